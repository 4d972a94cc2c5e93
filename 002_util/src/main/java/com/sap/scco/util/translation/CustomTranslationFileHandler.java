package com.sap.scco.util.translation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and writes the user defined (custom) translations used by the {@link Translator}.
 */
public interface CustomTranslationFileHandler {

	/**
	 * Forgets all cached custom translations.
	 */
	void clearCache();

	/**
	 * @return true if the custom translations of exactly this locale hold the key
	 */
	boolean keyExistsInCustomTranslationForLocale(String key, Locale locale) throws IOException;

	/**
	 * @return the custom translations valid for the locale, including those of its fallback locales
	 */
	Map<String, String> getCustomTranslations(Locale locale) throws IOException;

	/**
	 * @return the custom translations of exactly this locale; empty if there are none
	 */
	Properties loadCustomTranslationFile(Locale locale) throws IOException;

	/**
	 * Stores the custom translations of the locale.
	 */
	void saveCustomTranslationFile(Properties translations, Locale locale) throws IOException;

	/**
	 * Deletes the custom translations of the given locales.
	 */
	void deleteCustomTranslationFiles(List<Locale> locales) throws IOException;
}
