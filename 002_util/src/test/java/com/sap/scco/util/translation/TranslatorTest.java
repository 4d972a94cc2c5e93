/*
 * Tests the Translator singleton against the translations bundle that setUp registers. It covers
 * per-locale lookup with parameters and fallbacks, key references and cycles, escaping of markup
 * and choice of the user or hardware language. It also covers parsing language codes, custom
 * translations stored in files and the escaped properties output. The custom translations folder
 * is wiped once before the class runs. Custom entries added by one test stay in the shared
 * singleton and its files for the tests that follow.
 */
package com.sap.scco.util.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.scco.util.SettingsProxy;
import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.conf.ConfigurationBridge;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.LocaleSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class TranslatorTest {

	/**
	 * A shared singleton, so custom translations set by one test remain visible in the tests run
	 * after it.
	 */
	private static final Translator T = Translator.INSTANCE;

	@BeforeClass
	public static void setUp() throws IOException {
		// Old custom files are deleted first, because they would override the bundle texts the
		// tests expect.
		FileUtils.deleteDirectory(new File(CConfig.getTranslationsPath()));
		T.addTranslationFile("translations.translations");
	}

	@Test
	public void translatesPerLocaleWithParametersAndFallbacks() {
		Locale jvmDefault = Locale.getDefault();
		// The JVM default is set to German to show that fallbacks do not use it; the finally block
		// restores it for the other tests.
		Locale.setDefault(Locale.GERMAN);
		try {
			assertEquals("German", T.translate("LANGUAGE_CODE.DE", Locale.ENGLISH));
			assertEquals("Deutsch", T.translate("LANGUAGE_CODE.DE", Locale.GERMANY));
			// The {0} placeholder is filled from the parameter array.
			assertEquals("Unbekannter Befehl: foo", T.translate("cmd.ukn", new Object[] { "foo" }, Locale.GERMAN));
			// no German text: English, and an unknown locale gets English, not the JVM's German
			assertEquals("Sets a context value: setenv KEY VALUE", T.translate("cmd.setenv.descr", Locale.GERMAN));
			// An unknown language such as xx falls back to English.
			assertEquals("German", T.translate("LANGUAGE_CODE.DE", new Locale("xx")));
			// An unknown key is returned unchanged.
			assertEquals("NO_SUCH_KEY", T.translate("NO_SUCH_KEY", Locale.GERMAN));
			assertFalse(T.isTranslationExisting("NO_SUCH_KEY", Locale.GERMAN));
		} finally {
			Locale.setDefault(jvmDefault);
		}
	}

	@Test
	public void followsReferencesStopsAtCyclesAndEscapesMarkup() throws IOException {
		// A value starting with -> names another key, whose text is returned in its place.
		T.addOrUpdateCustomTranslation("REF_KEY", "-> INVALID_USER", Locale.ENGLISH);
		assertEquals("The user is invalid.", T.translate("REF_KEY", Locale.ENGLISH));

		T.addOrUpdateCustomTranslation("CYCLE_A", "-> CYCLE_B", Locale.ENGLISH);
		T.addOrUpdateCustomTranslation("CYCLE_B", "-> CYCLE_A", Locale.ENGLISH);
		// A reference cycle ends instead of looping; only the end of the result is checked, which
		// is the starting key.
		assertTrue(T.translate("CYCLE_A", Locale.ENGLISH).endsWith("CYCLE_A"));

		T.addOrUpdateCustomTranslation("MARKUP", "It's <b>{0}</b>", Locale.ENGLISH);
		// The apostrophe stays and {0} is still filled, while the angle brackets of the
		// translation text come out as &lt; and &gt;.
		assertEquals("It's &lt;b&gt;x&lt;/b&gt;", T.translate("MARKUP", new Object[] { "x" }, Locale.ENGLISH));
	}

	@Test
	public void userAndHardwareLanguage() {
		// T without a locale uses CURRENT_USER_LOCALE from CContext. It is removed afterwards so
		// later tests do not inherit it.
		CContext.INSTANCE.put(CContext.CURRENT_USER_LOCALE, Locale.GERMAN);
		assertEquals("Deutsch", Translator.T("LANGUAGE_CODE.DE"));
		CContext.INSTANCE.put(CContext.CURRENT_USER_LOCALE, Locale.ENGLISH);
		assertEquals("German", Translator.T("LANGUAGE_CODE.DE"));
		CContext.INSTANCE.remove(CContext.CURRENT_USER_LOCALE);

		// The hardware locale is German through the ConfigurationProvider, and init(null) in the
		// finally block drops this bridge for later tests.
		LocaleSettings german = SettingsProxy.of(LocaleSettings.class, "getHardwareLocale", Locale.GERMAN);
		ConfigurationProvider.INSTANCE.init(SettingsProxy.of(ConfigurationBridge.class, "getLocaleSettings", german));
		try {
			assertEquals("Deutsch", T.translateInHardwareLanguage("LANGUAGE_CODE.DE"));
		} finally {
			ConfigurationProvider.INSTANCE.init(null);
		}
	}

	@Test
	public void localeForLanguageCode() {
		// "de" maps to German, and "pt-BR" splits at the hyphen into language and country.
		assertEquals(Locale.GERMAN, T.getLocaleForLanguageCode("de"));
		assertEquals(new Locale("pt", "BR"), T.getLocaleForLanguageCode("pt-BR"));
		// This special code maps to Q2_LANGUAGE.
		assertEquals(new Locale(Translator.Q2_LANGUAGE), T.getLocaleForLanguageCode("en_US_sappsd"));
		// A code with an empty language part, or null, gives the JVM default locale.
		assertEquals(Locale.getDefault(), T.getLocaleForLanguageCode("_DE"));
		assertEquals(Locale.getDefault(), T.getLocaleForLanguageCode(null));
	}

	@Test
	public void customTranslationsOverrideTheBundlesAndRoundTrip() throws IOException {
		// A German custom value overrides the bundle only for German; English still gets the
		// bundle text.
		T.addOrUpdateCustomTranslation("LANGUAGE_CODE.DE", "Hochdeutsch", Locale.GERMAN);
		T.addOrUpdateCustomTranslation("NEW_KEY", "Neu", Locale.GERMAN);
		assertEquals("Hochdeutsch", T.translate("LANGUAGE_CODE.DE", Locale.GERMAN));
		assertEquals("German", T.translate("LANGUAGE_CODE.DE", Locale.ENGLISH));
		// NEW_KEY exists only as a German custom entry, yet English returns it too.
		assertEquals("Neu", T.translate("NEW_KEY", Locale.ENGLISH));
		// Keys in the print-template map are the language, a dot and the translation key.
		assertEquals("Hochdeutsch", T.getPrintTemplateTranslationMap(Arrays.asList(Locale.GERMAN)).get("de.LANGUAGE_CODE.DE"));

		// Custom German entries are kept in a per-language file in the translations folder.
		File germanFile = new File(CConfig.getTranslationsPath(), "userDefinedTranslations_de.properties");
		assertTrue(germanFile.isFile());
		List<Locale> locales = Arrays.asList(Locale.ROOT, Locale.GERMAN);
		Map<Locale, Properties> exported = T.exportCustomTranslations(locales);
		// Deleting for ROOT and German removes the file and restores the bundle text, while the
		// exported Properties keep the values for re-import.
		T.deleteCustomTranslations(locales);
		assertFalse(germanFile.exists());
		assertEquals("Deutsch", T.translate("LANGUAGE_CODE.DE", Locale.GERMAN));

		T.importCustomTranslations(exported);
		assertEquals("Hochdeutsch", T.translate("LANGUAGE_CODE.DE", Locale.GERMAN));

		// Removing one key restores its bundle text and leaves the other custom entry in place.
		T.removeCustomTranslation("LANGUAGE_CODE.DE", Locale.GERMAN);
		assertEquals("Deutsch", T.translate("LANGUAGE_CODE.DE", Locale.GERMAN));
		assertEquals("Neu", T.translate("NEW_KEY", Locale.GERMAN));
	}

	@Test
	public void writesAnEscapedUi5PropertiesFile() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The null argument leaves the second parameter unset; the output goes to an in-memory
		// stream.
		Translator.createTranslationPropertiesFile(Locale.GERMAN, null, out);

		byte[] bytes = out.toByteArray();
		for (byte b : bytes) {
			// Java bytes are signed, so every byte being positive means the output is pure 7-bit
			// ASCII with no NUL bytes.
			assertTrue(b > 0);
		}
		assertTrue(new String(bytes, "US-ASCII").contains("ung\\u00fcltig"));
		Properties read = new Properties();
		read.load(new ByteArrayInputStream(bytes));
		assertEquals("Der Benutzer ist ung\u00fcltig.", read.getProperty("INVALID_USER"));
		// Loading the file with Properties gives back exactly what getTranslations returns for
		// German.
		assertEquals(T.getTranslations(Locale.GERMAN, null), read);
	}
}
