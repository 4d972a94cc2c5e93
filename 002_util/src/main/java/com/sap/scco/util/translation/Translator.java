package com.sap.scco.util.translation;

import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.exception.WrongConfigurationException;
import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.utilities.InjectionPreventionUtils;
import com.sap.scco.util.utilities.OutputEscapingStreamWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Single shared instance; all file lists and caches are shared by every caller.
 */
public enum Translator {
	INSTANCE;

	protected static String USER_DEFINED_TRANSLATION_FILE = "userDefinedTranslations";

	protected static Locale DEFAULT_LOCALE = Locale.ENGLISH;

	private String REFERENCE_SEQUENCE = "->";

	private List<String> translationFiles = new CopyOnWriteArrayList<>();
	
	private List<String> commonUI5TranslationFiles = new ArrayList<>();

	private List<String> additionalTranslationFiles = new ArrayList<>();

	private RootFallbackControl rootFallbackControl = new RootFallbackControl();

	private Map<String, Properties> embeddedTranslationsCache = new ConcurrentHashMap<>();

	private Map<String, String> printTemplateTranslationCache = new ConcurrentHashMap<>();
	
	// translationCache is used to get properties file with translations
	// It depends on the app and locale
	private Map<String, Properties> translationCache = new ConcurrentHashMap<>();

	// translationKeysCache is used to get translation keys
	// It depends on the app and locale
	private Map<String, Set<String>> translationKeysCache = new ConcurrentHashMap<>();

	private CustomTranslationFileHandler customTranslationFileHandler = new CustomTranslationFileHandlerFallback();

	private Logger logger = Logger.getLogger(Translator.class);

	public static final String Q2_LANGUAGE = "en_US_sappsd";

	/**
	 * Must run after every change to the file lists or to custom translations, because each cache
	 * holds results computed from them.
	 */
	private void clearCache() {
		ResourceBundle.clearCache(); // clear the ResourceBundle cache as the ResourceBundle might have changed.
		customTranslationFileHandler.clearCache();
		embeddedTranslationsCache.clear();
		printTemplateTranslationCache.clear();
		translationCache.clear();
		translationKeysCache.clear();
	}

	public String translate(String key, Object[] params, Locale locale) {
		return translate(key, params, locale, new ArrayList<String>());
	}

	private String translate(String key, Object[] params, Locale locale, List<String> cycleDetectionList) {
		logger.fine("Translating key '" + key + "' for locale '" + locale + "'.");

		// Try to find the translation for the key
		String translation = findTranslationForKey(key, locale);
		if (translation != null) {
			// If the translation starts with REFERENCE_SEQUENCE,
			// then it references another key, so translate this key.
			if (translation.startsWith(REFERENCE_SEQUENCE)) {
				// If (REFERENCE_SEQUENCE) has been found.
				// Remove the REFERENCE_SEQUENCE sequence and any starting/trailing whitespace.
				String referencedTranslation = translation.substring(REFERENCE_SEQUENCE.length()).trim();
				// The key is recorded before the check, and one list travels through the whole
				// chain. For a -> b and b -> a, translating a records a, recurses into b, records
				// b, finds a already recorded, warns, and falls through so the reference text of b
				// itself ("-> a") is formatted and returned.
				cycleDetectionList.add(key);
				if (cycleDetectionList.contains(referencedTranslation)) {
					logger.warning("A cycle in the translation reference has been detected while translating the key " + key);
				} else {
					// For example, the value "-> other.key" translates other.key with the same
					// params and locale. Whitespace after the arrow is trimmed.
					return translate(referencedTranslation, params, locale, cycleDetectionList);
				}
			}
			translation = replaceSpecialCharacters(translation);

			// Format the parameters using java.text.MessageFormat
			MessageFormat formatter = new MessageFormat(translation);
			formatter.setLocale(locale);
			// With null params MessageFormat leaves each placeholder as literal text, so "{0}"
			// stays "{0}" in every overload that passes no params.
			translation = formatter.format(params);

			return translation;
		} else {
			logger.warning("Could not find translation for key '" + key + "' and locale '" + locale + "'");

			// The key itself is the fallback, so translate never returns null.
			return key;
		}
	}

	/**
	 * Step 1 must stay first. It doubles every single quote, so it would also double the quotes
	 * added by steps 2, 3 and 5 if they ran before it. For example, steps 1 and 3 turn "It's ${x}"
	 * into "It''s '${'x}", which MessageFormat prints as "It's ${x}". Step 5 drops the backslash:
	 * "\{" becomes "'{'" and prints as "{".
	 */
	private String replaceSpecialCharacters(String translation) {
		// Prepare the translations to be compatible with java.text.MessageFormat :)
		// MessageFormat requires escaping of special characters, in order to avoid errors like the following:
		// 	java.lang.IllegalArgumentException: Unmatched braces in the pattern.
		// There are 5 cases:
		// 1. Single quotation marks are doubled, so MessageFormat outputs them literally.
		translation = translation.replace("'", "''");
		// 2. Double quotation marks are output as two single quotation marks.
		translation = translation.replace("\"", "''''");
		// 3. Output of ${parameter} must be escaped by ''
		translation = translation.replace("${", "'${'");
		// 4. Prevent injection when translations are embedded in script code.
		translation = InjectionPreventionUtils.process(translation);
		// 5. The backslash \ may only be used to escape { and }, in order to make the curly braces
		//	not translation syntax
		translation = translation.replace("\\{", "'{'");

		return translation;
	}

	private String findTranslationForKey(String key, Locale locale) {
		Locale loc = locale;
		boolean notFoundForLanguage = false;

		// A null key yields an empty string, so translate returns "" rather than the key, and
		// isTranslationExisting reports false.
		if (key == null) {
			return "";
		}

		// Only exactly Locale.ENGLISH becomes ROOT, which skips the exact-locale checks below.
		// en_US still runs them, but getPropertyFileNameForResource maps any English language to
		// the base file.
		if (loc == null || loc.equals(Locale.ENGLISH)) {
			loc = Locale.ROOT;
		}

		// try to find the translation in the defined order
		String translation = null;

		/**
		 * check First user defined translations
		 */
		try {
			Map<String, String> customTranslationMap = getUserDefinedTranslations(loc);

			if (customTranslationMap != null && customTranslationMap.containsKey(key)) {
				translation = customTranslationMap.get(key);

				// The map can hold the key through a fallback locale. When the handler reports it
				// missing for this exact locale, the value is kept only as a provisional result
				// that later sources can replace.
				if (!loc.equals(Locale.ROOT) && !customTranslationFileHandler.keyExistsInCustomTranslationForLocale(key, loc)) {
					notFoundForLanguage = true;

					logger.fine("Key: '" + key + "'. Could not find the key in bundle " + "for user defined translation file for locale '" + loc
							+ "'. Using fallback locale instead " + "or selecting it from embedded translation file.");
				} else {
					notFoundForLanguage = false;
				}
			}
		} catch (Exception e) {
			logger.warning("Could not load user defined bundle '" + USER_DEFINED_TRANSLATION_FILE + "': " + e.getMessage());
		}

		/**
		 * Check Additional translation files if user defined is not valid
		 */
		if (translation == null || notFoundForLanguage) {
			// A user-defined value that exists only for a fallback locale is provisional: the
			// additional files are searched and any hit here replaces it. The first file
			// containing the key ends the loop. Whether that hit counts as locale-specific is
			// decided over all additional files, not just the one that matched.
			for (String translationFile : additionalTranslationFiles) {
				try {
					ResourceBundle bundle = ResourceBundle.getBundle(translationFile, loc, rootFallbackControl);

					if (bundle != null && bundle.containsKey(key)) {
						translation = bundle.getString(key);

						if (!loc.equals(Locale.ROOT) && !keyExistsInTranslationForLocale(additionalTranslationFiles, key, loc)) {
							notFoundForLanguage = true;
							logger.fine("Key: '" + key + "'. Could not find the key in bundle " + "for additional translation file for locale '" + loc
									+ "'. Using fallback locale instead " + "or selecting it from embedded translation file.");
						} else {
							notFoundForLanguage = false;
						}
						break;
					}
				} catch (Exception e) {
					logger.warning("Could not load additional translation file '" + translationFile + "': " + e.getMessage());
				}
			}
		}

		/**
		 * Check fall back to translations.properties
		 */
		if (translation == null || notFoundForLanguage) {
			// The first base file containing the key wins, even when the value came only through a
			// fallback bundle, and it replaces any provisional value left by the earlier steps.
			for (String translationFile : translationFiles) {
				try {
					ResourceBundle bundle = ResourceBundle.getBundle(translationFile, loc, rootFallbackControl);

					if (bundle != null && bundle.containsKey(key)) {
						translation = bundle.getString(key);

						if (!loc.equals(Locale.ROOT)) {
							if (!keyExistsInTranslationForLocale(translationFiles, key, loc)) {
								logger.fine("Key: '" + key + "'. Could not find the key in bundle " + "for normal translation file for locale '" + loc
										+ "'. Using fallback locale instead.");
							}
						}
						break;
					}
				} catch (Exception e) {
					logger.warning("Could not load translation file '" + translationFile + "': " + e.getMessage());
				}
			}
		}

		return translation;
	}

	/**
	 * Checks, if translation for the given key is existing in the current user's language
	 *
	 * @param key
	 *            translation key
	 * @return true if translation for the given key is not null in the current user's language
	 */
	public boolean isTranslationExistingInUserLanguage(String key) {
		return isTranslationExisting(key, (Locale) CContext.INSTANCE.get(CContext.CURRENT_USER_LOCALE));
	}

	/**
	 *
	 * Checks if translation for the given key is existing in the given locale
	 *
	 * @param key
	 *            translation key
	 * @return true if translation for the given key is not null
	 */
	public boolean isTranslationExisting(String key, Locale locale) {
		String translation = findTranslationForKey(key, locale);
		// An empty translation counts as missing, and so does a null key.
		return !StringUtils.isEmpty(translation);
	}

	public Map<String, String> getUserDefinedTranslations(Locale locale) throws IOException, WrongUsageException {
		return customTranslationFileHandler.getCustomTranslations(locale);
	}

	/**
	 * Get the translation for print bundles
	 */
	public ResourceBundle getPrintTemplatesBundle(Locale locale) throws MalformedURLException {
		return ResourceBundle.getBundle("translations.printTemplates", locale, rootFallbackControl);
	}

	/**
	 * Translates the given key to the given locale
	 * 
	 * @param key The key which should be translated
	 * @param locale The given {@link Locale}
	 * @return String with the desired translation
	 */
	public String translate(String key, Locale locale) {
		return translate(key, null, locale);
	}

	/**
	 * It's same as {@link Translator#translate(String, Object[], Locale)}, but it tries to translate the
	 * given key using the hardware locale
	 * 
	 * @param key The key which should be translated.
	 * @param params Arguments referenced by the format specifiers in the format string.
	 * @return String with the desired translation
	 */
	public String translateInHardwareLanguage(String key, Object[] params) {
		Locale hardwareLocale = null;
		try {
			// Missing settings or a configuration error fall back to the JVM default locale, not
			// to DEFAULT_LOCALE.
			if (ConfigurationProvider.INSTANCE.getLocaleSettings() == null) {
				logger.warning("Locale settings are not maintained. Using the default locale");
				hardwareLocale = Locale.getDefault();
			} else {			
				hardwareLocale = ConfigurationProvider.INSTANCE.getLocaleSettings().getHardwareLocale();
			}
		} catch (WrongConfigurationException e) {
			logger.warning("Could not load the hardware language. Using the default locale", e);
			hardwareLocale = Locale.getDefault();
		}

		return translate(key, params, hardwareLocale);
	}

	/**
	 * It's same as {@link Translator#translateInHardwareLanguage(String, Object[])}, but without any formatting arguments
	 *
	 * @param key The key which should be translated.
	 * @return String with the desired translation
	 */
	public String translateInHardwareLanguage(String key) {
		return translateInHardwareLanguage(key, null);
	}

	/**
	 * It's same as {@link Translator#translate(String, Object[], Locale)}, but it tries to translate the
	 * given key using the current user's locale
	 * 
	 * @param key The key which should be translated.
	 * @param params Arguments referenced by the format specifiers in the format string.
	 * @return String with the desired translation
	 */
	public String translateInUserLanguage(String key, Object[] params) {
		return translate(key, params, (Locale) CContext.INSTANCE.get(CContext.CURRENT_USER_LOCALE));
	}

	/**
	 * It's same as {@link Translator#translateInUserLanguage(String, Object[])}, but without any formatting arguments
	 *
	 * @param key The key which should be translated.
	 * @return String with the desired translation
	 */
	public String translateInUserLanguage(String key) {
		return translateInUserLanguage(key, null);
	}

	/**
	 * Add a bundle to the translation handler. The file name shall be given in "translations.filename" structure
	 * E.g. there is a bundle in the location WEB-INF/classes/translations/myBundle.properties
	 * So the translation should be added as addTranslationFile("translations.myBundle")
	 *
	 * @param translationFile
	 *            The resource bundle.
	 */
	public void addTranslationFile(String translationFile) {
		// Registering an already known name does nothing and leaves the caches intact.
		if (!translationFiles.contains(translationFile)) {
			translationFiles.add(translationFile);

			clearCache();
		}
	}
	
	public void addCommonUI5TranslationFile(String translationFile) {
		if (!commonUI5TranslationFiles.contains(translationFile)) {
			commonUI5TranslationFiles.add(translationFile);
			translationFiles.add(translationFile);

			clearCache();
		}
	}

	/**
	 * Adds additional translation file. This translation file is checked prior to
	 * translations_XX.properties files and overrides keys there.
	 *
	 * @param additionalTranslationFile the additional translation file. The file name shall be given in "translations.filename" structure
	 *                                  E.g. there is a bundle in the location WEB-INF/classes/translations/myBundle.properties
	 *                                  So the translation should be added as addAdditionalTranslationFile("translations.myBundle")
	 */
	public void addAdditionalTranslationFile(String additionalTranslationFile) {
		if (!additionalTranslationFiles.contains(additionalTranslationFile)) {
			additionalTranslationFiles.add(additionalTranslationFile);
			clearCache();
		}
	}

	/**
	 * removes a given additional translation file from the list of translation files.
	 *
	 * @param additionalTranslationFile the additional translation file. The file name shall be given in "translations.filename" structure
	 *                                  E.g. there is a bundle in the location WEB-INF/classes/translations/myBundle.properties
	 *                                  So the translation should be added as removeAdditionalTranslationFile("translations.myBundle")
	 */
	public void removeAdditionalTranslationFile(String additionalTranslationFile) {
		additionalTranslationFiles.remove(additionalTranslationFile);
		clearCache();
	}

	/**
	 * Adds a translation to user defined translations for a specific locale. If there is an entry for this key, it is
	 * overwritten. Translation for default language will be updated if current locale is different from default language.
	 * 
	 * @param key The translation's key
	 * @param translation The desired translation
	 * @param locale To save translation in the corresponding file
	 * @throws IOException If file can't be saved
	 */
	public void addOrUpdateCustomTranslation(String key, String translation, Locale locale) throws IOException {
		Map<String, String> translationMap = new HashMap<>();
		translationMap.put(key, translation);
		addOrUpdateCustomTranslation(translationMap, locale);

	}

	/**
	 * Adds a translation to user defined translations for a specific locale. If there is an entry for this key, it is
	 * overwritten. Translation for default language will be updated if current locale is different from default language.
	 * 
	 * @param translationMap The translations
	 * @param locale To save translation in the corresponding file
	 * @throws IOException If file can't be saved
	 */
	public void addOrUpdateCustomTranslation(Map<String, String> translationMap, Locale locale) throws IOException {
		Locale loc = locale;
		// we always use root for the default locale
		if (DEFAULT_LOCALE.equals(locale)) {
			loc = Locale.ROOT;
		}

		// Open/create a properties file
		Properties transProp = customTranslationFileHandler.loadCustomTranslationFile(loc);

		// Set the property
		for (Map.Entry<String, String> translationEntry : translationMap.entrySet()) {
			transProp.setProperty(translationEntry.getKey(), translationEntry.getValue());
		}

		// Store the property in file
		customTranslationFileHandler.saveCustomTranslationFile(transProp, loc);

		// Update also the keys in default language if current locale doesn't represent the default language and the translation doesn't already exist for default language
		if (!Locale.ROOT.equals(loc)) {
			updateDefaultLocaleIfRequired(translationMap);
		}

		clearCache();
	}

	private void updateDefaultLocaleIfRequired(Map<String, String> translationMap) throws IOException {
		// Open/create the default language's properties file
		Properties transProp = customTranslationFileHandler.loadCustomTranslationFile(Locale.ROOT);

		// Set the translation, only if it doesn't already exist in default language
		for (Map.Entry<String, String> translationEntry : translationMap.entrySet()) {
			// This searches every source at ROOT, so a key already present in any embedded bundle
			// is not copied into the root custom file, and the existing root value is kept.
			if (!isTranslationExisting(translationEntry.getKey(), Locale.ROOT)) {
				transProp.setProperty(translationEntry.getKey(), translationEntry.getValue());
			}
		}

		// Store the property in file
		customTranslationFileHandler.saveCustomTranslationFile(transProp, Locale.ROOT);
	}

	public void removeCustomTranslation(String key, Locale locale) throws IOException {

		// Open/create a properties file
		Properties transProp = customTranslationFileHandler.loadCustomTranslationFile(locale);

		// Remove the property
		transProp.remove(key);

		// Store the property in file
		customTranslationFileHandler.saveCustomTranslationFile(transProp, locale);

		clearCache();
	}

	/**
	 * Fetches all custom-translations for the passed locales
	 *
	 * @param locales : the locales for which the translations should be fetched
	 *
	 * @return a map from locale(key) to properties-object(value) with the custom translations
	 */
	public Map<Locale, Properties> exportCustomTranslations(List<Locale> locales) {
		Map<Locale, Properties> customTranslationList = new HashMap<>();
		logger.info("Building the custom translation map");

		for (Locale loc : locales) {
			try {
				logger.info("Trying to add custom translation for Locale: " + loc);
				// A locale whose file fails to load is logged and left out of the result.
				customTranslationList.put(loc, customTranslationFileHandler.loadCustomTranslationFile(loc));
			} catch (Exception e) {
				logger.severe("Could not export custom translation file for locale: " + loc, e);
			}
		}

		return customTranslationList;
	}

	/**
	 * Saves all custom-translations from the passed map
	 *
	 * @param customTranslationMap : a map from locale(key) to properties-object(value)
	 *                             with the custom translations
	 */
	public void importCustomTranslations(Map<Locale, Properties> customTranslationMap) {
		logger.info("Import the custom translation map");
		// Each locale is saved on its own; a failure is logged and the remaining locales are still
		// saved. The caches are cleared once, after all of them.
		for (Locale loc : customTranslationMap.keySet()) {
			try {
				logger.info("Trying to save custom translation for Locale: " + loc);
				customTranslationFileHandler.saveCustomTranslationFile(customTranslationMap.get(loc), loc);
			} catch (Exception e) {
				logger.severe("Could not import custom translation file for locale: " + loc, e);
			}
		}
		clearCache();
	}

	/**
	 * Deletes the custom translation files for the passed locales.
	 *
	 * @param locales : a list of locales for which the custom translations should be
	 *                deleted.
	 */
	public void deleteCustomTranslations(List<Locale> locales) throws IOException {

		customTranslationFileHandler.deleteCustomTranslationFiles(locales);
		clearCache();
	}

	/**
	 * Returns the international locale object associated to the ISO code (eg.
	 * en_US)
	 * To support POS® locales, following exceptional cases have been added:
	 * - For en_US_sappsd, returned Locale is new Locale("en_US_sappsd")
	 * If languageCode is not in ISO format, the default system locale gets
	 * returned.
	 *
	 * @param languageCode the ISO code (eg. en_US)
	 *
	 * @return the object associated to the ISO code ; the default locale if the ISO
	 *         code is invalid
	 */
	public Locale getLocaleForLanguageCode(String languageCode) {
		if (StringUtils.isEmpty(languageCode)) {
			return Locale.getDefault();
		}
		languageCode = languageCode.replace('-', '_');

		if (Q2_LANGUAGE.equals(languageCode)) {
			// Q2_LANGUAGE is not an international locale, so it is created using the Constructor Locale(String language).
			return new Locale(languageCode);
		}

		// Limit 2 keeps everything after the first separator as the country: "en-US-x" gives
		// language "en" and country "US_x". Only Q2_LANGUAGE is kept whole as a language.
		String[] localeValue = languageCode.split("_", 2);
		Locale result;
		if (localeValue.length == 1) {
			result = new Locale(localeValue[0]);
		} else {
			result = new Locale(localeValue[0], localeValue[1]);
		}

		// If initialized by a languageCode has a weird formatting (for example irrelevant characters),
		// result can still be initialized as a Locale without a correct language.
		// "Properly initialized" Locale will have a language for sure.
		if (null == result || StringUtils.isEmpty(result.getLanguage())) {
			// A code that starts with a separator, such as "_DE", gives an empty language and
			// falls back to the JVM default.
			return Locale.getDefault();
		}
		return result;
	}

	/**
	 * Returns translation properties file
	 * If locale is null, then translation properties file is not restricted to certain locale
	 * If appName is null, then translation properties file is not restricted to certain appName
	 *
	 * @param locale locale for that translation properties file should be returned
	 * @param appName appName for that translation properties file should be returned
	 *
	 * @return Translation properties file based of given locale and appName
	 */
	public Properties getTranslations(final Locale locale, final String appName) {
		final String cacheKey = getCacheKey(locale, appName);

		// An empty Properties counts as uncached, so it is rebuilt on every call, for example for
		// an app without keys.
		if (translationCache.get(cacheKey) == null || translationCache.get(cacheKey).isEmpty()) {
			final Properties translationProperties = createTranslationProperties(locale, appName);
			translationCache.put(cacheKey, translationProperties);
		}

		return translationCache.get(cacheKey);
	}

	/**
	 * Provided key for translationCache
	 * @param locale
	 * @param appName
	 * @return String representing the key
	 */
	private String getCacheKey(final Locale locale, final String appName) {
		// Example: de_DE and "pos" give "de_DE-pos"; null and null give "-". A null locale and
		// ROOT both leave the locale part empty.
		return (locale != null ? locale.toString() : "") + "-" + (appName != null ? appName : "");
	}

	/**
	 * creates the properties
	 * @param locale
	 * @param appName
	 * @return the generated properties
	 */
	private Properties createTranslationProperties(final Locale locale, final String appName) {
		final Properties translation = new Properties();
		final Set<String> translationKeys = getTranslationKeys(locale, appName);

		for (final String translationKey : translationKeys) {
			// Each value goes through the full translate path, so references are resolved and
			// escaped quotes come out single. Placeholders such as "{0}" stay in place because no
			// params are passed.
			translation.put(translationKey, translate(translationKey, locale));
		}
		return translation;
	}

	/**
	 * Returns the translation keys with given locale and appName
	 *
	 * @param locale The desired locale.
	 * @param appName The desired appName.
	 * @return Set of translation keys based of given locale and appName
	 */
	private Set<String> getTranslationKeys(final Locale locale, final String appName) {
		final String cacheKey = getCacheKey(locale, appName);
		if (translationKeysCache == null || translationKeysCache.isEmpty() || !translationKeysCache.containsKey(cacheKey)) {
			Set<String> translationKeysCacheForLocale = new HashSet<>();

			if (StringUtils.isBlank(appName)) {
				translationKeysCacheForLocale.addAll(getKeysFromTranslationFiles(translationFiles, locale));
			} else {
				List<String> specificAppFiles = new ArrayList<>();
				String appTranslationFile = "i18n." + appName + ".i18n";
				// Registering the app file goes through addTranslationFile, which clears every
				// cache on first registration, this one included. The new entry is put only at the
				// end of this block, so it survives; moving the put above this call would lose it.
				// The registration also lets later translate calls find keys that exist only in
				// the app file, which createTranslationProperties relies on.
				addTranslationFile(appTranslationFile);
				specificAppFiles.add(appTranslationFile);
				translationKeysCacheForLocale.addAll(getKeysFromTranslationFiles(specificAppFiles, locale));
			}

			translationKeysCacheForLocale.addAll(getKeysFromTranslationFiles(commonUI5TranslationFiles, locale));
			translationKeysCacheForLocale.addAll(getKeysFromTranslationFiles(additionalTranslationFiles, locale));
			
			try {
				final Map<String, String> customTranslationMap = getUserDefinedTranslations(locale);
				if (customTranslationMap != null) {
					for (String key : customTranslationMap.keySet()) {
						translationKeysCacheForLocale.add(key);
					}
				}
			} catch (final Exception e) {
				logger.severe("Could not load user defined translation bundle for the following locale: '" + locale + "'");
			}
			if (translationKeysCache == null) {
				translationKeysCache = new ConcurrentHashMap<>();
			}
			translationKeysCache.put(cacheKey, translationKeysCacheForLocale);
		}
		return translationKeysCache.get(cacheKey);

	}

	/**
	 * Returns the translation keys from filenames from given resources and a locale
	 *
	 * @param translationFiles The translation files for which the keys are fetched.
	 * @param locale The desired locale.
	 * @return Set of translation keys from translationFiles with locale
	 */
	private Set<String> getKeysFromTranslationFiles(List<String> translationFiles, Locale locale) {
		final Set<String> translationKeys = new HashSet<>();
		for (String translationFile : translationFiles) {
			try {
				ResourceBundle additionalResourceBundle = ResourceBundle.getBundle(translationFile, locale, rootFallbackControl);
				if (additionalResourceBundle != null) {
					for (String key : additionalResourceBundle.keySet()) {
						translationKeys.add(key);
					}
				}
			} catch (Exception e) {
				logger.warning("Could not load translation file '" + translationFile + "': " + e.getMessage());
			}
		}
		return translationKeys;
	}

	/**
	 * Returns the printTemplate translations for every locale from the supportedLocales
	 *
	 * @param supportedLocales List of all supported locales
	 *                         for which the print templates translations should be returned
	 * @return printTemplateTranslationCache with all printTemplate Translations (for every requested supported locale)
	 */
	public Map<String, String> getPrintTemplateTranslationMap(List<Locale> supportedLocales) {

		// if cache used first time or cache is empty
		if (printTemplateTranslationCache == null || printTemplateTranslationCache.isEmpty()) {
			// The list is read only when the cache is empty. Later calls return the cached map
			// unchanged, whatever locales they pass, until the next cache clear.
			for (Locale loc : supportedLocales) {
				printTemplateTranslationCache.putAll(getPrintTemplateTranslationMap(loc));
			}
		}
		return printTemplateTranslationCache;
	}

	protected String getPropertyFileNameForResource(String resourceName, Locale locale) {
		if (resourceName == null) {
			return null;
		}
		// Example: "translations.myBundle" with de_DE gives
		// "translations/myBundle_de_DE.properties". A null locale, ROOT or any English locale
		// gives "translations/myBundle.properties". Only the exact locale file is named; de_DE
		// does not fall back to a de file here.
		return resourceName.replace(".", "/")
				+ ((locale != null && !Locale.ROOT.equals(locale) && !locale.getLanguage().equalsIgnoreCase("en")) ? "_" + locale.toString() : "")
				+ ".properties";
	}

	public static String T(String key) {
		return INSTANCE.translateInUserLanguage(key);
	}

	public static String T(String key, Object... params) {
		return INSTANCE.translateInUserLanguage(key, params);
	}

	/**
	 * checks whether the pseudo translation apect should be active
	 *
	 * @return true if pseudo translation is active
	 */
	public boolean isPseudoTranslationActive() {
		return CConfig.INSTANCE.isPseudoTranslationActive();
	}

	/**
	 * Checks if a translation key is exists in the given translationFiles for a given locale
	 *
	 * @param translationFileList
	 *            resource translation files with keys
	 * @param key
	 *            translation key
	 * @param locale
	 *            locale for the translations
	 * @return true if key exists else false
	 */
	private boolean keyExistsInTranslationForLocale(List<String> translationFileList, final String key, final Locale locale) {

		for (String translationFile : translationFileList) {
			String propFileName = getPropertyFileNameForResource(translationFile, locale);

			// Loaded files are cached by resource path. A missing resource is not cached, so it is
			// looked up again on every call.
			Properties translateProps = embeddedTranslationsCache.get(propFileName);
			if (translateProps == null) {
				try (InputStream in = Translator.class.getClassLoader().getResourceAsStream(propFileName);) {
					translateProps = new Properties();
					if (in == null) {
						logger.fine("Could not load translation ('" + translationFile + "') for locale '" + locale + "'");
						continue;
					}
					translateProps.load(in);
					embeddedTranslationsCache.put(propFileName, translateProps);
				} catch (IOException e) {
					logger.warning("Could not load translation ('" + translationFile + "') for locale '" + locale + "'", e);
					continue;
				}
			}

			if (translateProps.containsKey(key)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Returns the translation map for the Print templates:
	 *
	 * @param locale the requested locale
	 * @return Translations for all print templates for the given locale and custom user defined translations
	 *           or empty map
	 *
	 * Example: en_US_sapbpp.mm.pos.applicationstartedphrase
	 * en_US_sapbpp.pop.pos.pospopup
	 * .....
	 *
	 */
	private Map<String, String> getPrintTemplateTranslationMap(Locale locale) {

		// translations for given locale
		final Map<String, String> result = new HashMap<>();

		try {
			ResourceBundle printBundle = Translator.INSTANCE.getPrintTemplatesBundle(locale);
			Enumeration<String> printEnumeration = printBundle.getKeys();

			if ((locale != null) && (locale.toString() != null)) {

				while (printEnumeration.hasMoreElements()) {
					String key = printEnumeration.nextElement();
					// Keys are prefixed with the lowercased locale; de_DE and "title" give
					// "de_de.title".
					result.put(locale.toString().toLowerCase() + "." + key, printBundle.getString(key));
				}
			}

		} catch (Exception e) {
			logger.warning("Could not load print translation bundle for the following locale: '" + locale + "'");
		}

		// get user defined printtemplates translations
		try {
			final Map<String, String> customTranslationMap = getUserDefinedTranslations(locale);

			if (customTranslationMap != null) {

				for (String key : customTranslationMap.keySet()) {
					result.put(locale.toString() + "." + key, customTranslationMap.get(key));
				}
			}
		} catch (Exception e) {
			logger.severe("Could not load user defined translation bundle for the following locale: '" + locale + "'");
		}

		return result;
	}

	/**
	 * Writes the translations as .properties file. This can be used to serve translations to the
	 * UI5 application.
	 *
	 * @param locale The desired locale.
	 * @param appName The given appName
	 * @param out The stream the properties file is written to
	 * @throws IOException
	 */
	public static void createTranslationPropertiesFile(Locale locale, String appName, OutputStream out) throws IOException {
		final Properties translationProps = INSTANCE.getTranslations(locale, appName);
		if(null != translationProps){
			try(OutputEscapingStreamWriter escapeWriter = new OutputEscapingStreamWriter(out);){
				translationProps.store(escapeWriter, "Auto generated SAP UI5 translation properties file.");
			}
		}
	}

	public CustomTranslationFileHandler getCustomTranslationFileHandler() {
		return customTranslationFileHandler;
	}

	public void setCustomTranslationFileHandler(CustomTranslationFileHandler customTranslationFileHandler) {
		this.customTranslationFileHandler = customTranslationFileHandler;
	}
}
