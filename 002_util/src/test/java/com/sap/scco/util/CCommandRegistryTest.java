/*
 * Tests the singleton command registry's help, setenv and getenv commands and its return codes.
 * Success returns 0, a wrong argument count returns -1, and empty and unknown commands return
 * their own constants. setUp loads the translations and installs a configuration with an English
 * hardware locale, so the help descriptions come out in English.
 */
package com.sap.scco.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.conf.ConfigurationBridge;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.LocaleSettings;
import com.sap.scco.util.translation.Translator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class CCommandRegistryTest {

	/**
	 * A singleton, so values set through setenv stay in CContext for later tests.
	 */
	private static final CCommandRegistry REG = CCommandRegistry.getInstance();

	@BeforeClass
	public static void setUp() {
		Translator.INSTANCE.addTranslationFile("translations.translations");
		// SettingsProxy makes getHardwareLocale answer English and every other getter answer null.
		LocaleSettings english = SettingsProxy.of(LocaleSettings.class, "getHardwareLocale", Locale.ENGLISH);
		ConfigurationProvider.INSTANCE.init(SettingsProxy.of(ConfigurationBridge.class, "getLocaleSettings", english));
	}

	@Test
	public void helpListsEveryCommandWithItsDescription() throws Exception {
		// Help prints to System.out, so stdout is swapped for a buffer and restored in finally
		// even if execute throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			assertEquals(0, REG.execute("HELP", "help"));
		} finally {
			System.setOut(stdout);
		}
		// \R matches any line break, so the split also handles CRLF output.
		List<String> lines = Arrays.asList(out.toString("UTF-8").trim().split("\\R"));
		// One line per registered command, so adding a command changes this count.
		assertEquals(3, lines.size());
		assertTrue(lines.contains("help, Lists the available commands"));
		assertTrue(lines.contains("getenv, Shows a context value: getenv KEY"));
		assertTrue(lines.contains("setenv, Sets a context value: setenv KEY VALUE"));
	}

	@Test
	public void setenvThenGetenv() {
		LogCapture log = new LogCapture();
		assertEquals(0, REG.execute("setenv", "setenv", "COLOR", "blue"));
		assertEquals("blue", CContext.INSTANCE.get("COLOR"));
		assertEquals(0, REG.execute("getenv", "getenv", "COLOR"));
		assertTrue(log.toString(), log.toString().contains("INFO Object present for key: COLOR value is: blue"));

		// setenv needs a key and a value, and getenv needs a key; with fewer arguments both return
		// -1.
		assertEquals(-1, REG.execute("setenv", "setenv", "ONLY_KEY"));
		assertEquals(-1, REG.execute("getenv", "getenv"));
	}

	@Test
	public void emptyAndUnknownCommands() {
		LogCapture log = new LogCapture();
		assertEquals(CCommandRegistry.EMPTY_CMD, REG.execute(""));
		assertEquals(CCommandRegistry.UKN_CMD, REG.execute("nope", "nope"));
		// The unknown command is logged through severe, which appears as FATAL in log4j.
		assertTrue(log.toString(), log.toString().contains("FATAL Unknown command: nope"));
	}
}
