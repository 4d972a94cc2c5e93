/*
 * Reads, merges, caches, writes and deletes per-locale properties files of user-defined
 * translations, each file located through getFile. getCustomTranslations layers the root file,
 * then the language file, then the language-and-country file into one map, so later layers
 * override earlier keys, and caches that map per requested locale. Saving or deleting files leaves
 * the cache as it is, so a cached map keeps its content until clearCache runs.
 */
package com.sap.scco.util.translation;

import com.sap.scco.util.conf.CConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The default {@link CustomTranslationFileHandler}: keeps the custom translations in the files
 * {@code userDefinedTranslations.properties} (root, also used for "en") and
 * {@code userDefinedTranslations_<locale>.properties} in {@link CConfig#getTranslationsPath()}.
 */
public class CustomTranslationFileHandlerFallback implements CustomTranslationFileHandler {

	/**
	 * Keyed by the requested locale, with null stored as Locale.ROOT because a ConcurrentHashMap
	 * rejects null keys.
	 */
	private final Map<Locale, Map<String, String>> cache = new ConcurrentHashMap<>();

	@Override
	public void clearCache() {
		cache.clear();
	}

	@Override
	public boolean keyExistsInCustomTranslationForLocale(String key, Locale locale) throws IOException {
		// Checks only the one file of this locale, not the merged layers: a key found only in the
		// root file gives false for Locale.GERMAN.
		return loadCustomTranslationFile(locale).containsKey(key);
	}

	@Override
	public Map<String, String> getCustomTranslations(Locale locale) throws IOException {
		// Example: for de_CH the map takes the root keys, then de overrides them, then de_CH
		// overrides both.
		Locale loc = locale == null ? Locale.ROOT : locale;
		Map<String, String> translations = cache.get(loc);
		// Check and put are not atomic: two threads may both build the map, and the later put wins
		// with the same content.
		if (translations == null) {
			translations = new HashMap<>();
			putAll(translations, Locale.ROOT);
			if (!StringUtils.isEmpty(loc.getLanguage())) {
				putAll(translations, new Locale(loc.getLanguage()));
				if (!StringUtils.isEmpty(loc.getCountry())) {
					putAll(translations, new Locale(loc.getLanguage(), loc.getCountry()));
				}
			}
			cache.put(loc, translations);
		}
		return translations;
	}

	private void putAll(Map<String, String> translations, Locale locale) throws IOException {
		Properties props = loadCustomTranslationFile(locale);
		for (String key : props.stringPropertyNames()) {
			translations.put(key, props.getProperty(key));
		}
	}

	@Override
	public Properties loadCustomTranslationFile(Locale locale) throws IOException {
		Properties props = new Properties();
		File file = getFile(locale);
		// A missing file gives empty properties, so a locale without a file adds nothing instead
		// of failing.
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			}
		}
		return props;
	}

	@Override
	public void saveCustomTranslationFile(Properties translations, Locale locale) throws IOException {
		File file = getFile(locale);
		// Missing parent directories are created first, and a failure there surfaces as an
		// IOException.
		if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
			throw new IOException("Could not create " + file.getParent());
		}
		try (OutputStream out = new FileOutputStream(file)) {
			translations.store(out, "User defined translations");
		}
	}

	@Override
	public void deleteCustomTranslationFiles(List<Locale> locales) throws IOException {
		for (Locale locale : locales) {
			File file = getFile(locale);
			// A missing file is skipped; the loop stops at the first failed delete, leaving the
			// files of later locales in place.
			if (file.exists() && !file.delete()) {
				throw new IOException("Could not delete " + file.getPath());
			}
		}
	}

	private File getFile(Locale locale) {
		// Example: null, Locale.ROOT and "en" all map to the bare file name, Locale("de", "CH")
		// gets "_de_CH", and "en_US" is not "en", so it gets "_en_US".
		String suffix = (locale == null || "".equals(locale.toString()) || "en".equalsIgnoreCase(locale.toString())) ? ""
				: "_" + locale.toString();
		return new File(CConfig.getTranslationsPath(), Translator.USER_DEFINED_TRANSLATION_FILE + suffix + ".properties");
	}
}
