/*
 * Exercises the CConfig singleton against a throw-away application home named by the app.home
 * system property. The property is set once before any test touches CConfig.INSTANCE, so all tests
 * share one instance and the files it creates. Startup behaviour across restarts runs in child
 * JVMs. Each child starts this class's main with its own app.home and updateDone flag and prints
 * one line, which startAndRead parses. Other tests cover merging defaults, the encrypted database
 * password, system.* keys, resource extraction and custom translation files.
 */
package com.sap.scco.util.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.update.CConfigDiff;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class CConfigTest {

	private static File home;

	@BeforeClass
	public static void setUp() throws IOException {
		// The path is made absolute so the comparison with getAppHome compares like with like.
		home = new File("target/cconfigtest").getAbsoluteFile();
		FileUtils.deleteDirectory(home);
		// Must run before the singleton is first used, because the tests expect CConfig to take
		// its home from this property.
		System.setProperty("app.home", home.getPath());
	}

	@Test
	public void firstUseCreatesTheConfigurationFromTheDefaults() throws IOException {
		// The start error message is the assertion text, so a failed startup shows why it failed.
		assertFalse(CConfig.INSTANCE.getStartErrorMessage(), CConfig.INSTANCE.isError());
		// The application home is a cco folder below app.home; the expectation uses a forward
		// slash, so it fits only systems with that separator.
		assertEquals(home.getPath() + "/cco", CConfig.getAppHome());
		// On first use the default customerCheckout.properties is written out, and it carries
		// db.embedded=true.
		assertEquals("true", load(new File(CConfig.getCfgPath(), "customerCheckout.properties")).getProperty("db.embedded"));
		assertTrue(new File(CConfig.getCfgPath(), "log4j.properties").isFile());
		assertTrue(new File(CConfig.getTranslationsPath()).isDirectory());
		assertTrue(new File(CConfig.getPrintTemplateFontPath()).isDirectory());
	}

	@Test
	public void userValuesAreReadOnTheNextStartAndNewDefaultsMergedAfterAnUpdate() throws Exception {
		// A separate home means the child JVMs start with only the user file written below, in the
		// cco/conf layout the first test observed.
		File restartHome = new File(home, "restart");
		Properties user = new Properties();
		user.setProperty("db.user", "anna");
		// The spaces around the entries are deliberate: the expected output [a.B, c.D] shows the
		// names are split at commas and trimmed.
		user.setProperty("internal.service.classes", " a.B , c.D ");
		user.setProperty("system.cco.test.key", "from the user");
		store(user, new File(restartHome, "cco/conf/customerCheckout.properties"));

		// The fields are db user, db schema (empty here), service classes and the cco.test.key
		// system property. Both runs give the same line, so with updateDone true the merged
		// defaults leave the user's values in place.
		assertEquals("anna||[a.B, c.D]|from the user", startAndRead(restartHome, false));
		assertEquals("anna||[a.B, c.D]|from the user", startAndRead(restartHome, true));
	}

	@Test
	public void updateWritesTheMergedFile() throws IOException {
		// This call only makes sure the singleton has started, so its configuration file exists
		// before the test edits it.
		CConfig.INSTANCE.getDbName();
		File cfg = new File(CConfig.getCfgPath(), "customerCheckout.properties");
		Properties user = load(cfg);
		// db.schema is dropped so the update must restore it from the defaults, where it is empty;
		// db.user is changed to check that user values survive.
		user.remove("db.schema");
		user.setProperty("db.user", "bob");
		store(user, cfg);

		CConfig.INSTANCE.updateCustomerCheckoutPropertiesFile();

		Properties merged = load(cfg);
		assertEquals("", merged.getProperty("db.schema"));
		assertEquals("bob", merged.getProperty("db.user"));
		// The instance itself holds the merged value after the update, not only the file.
		assertEquals("bob", CConfig.INSTANCE.getDbUser());
	}

	@Test
	public void mergeReportsAChangeOnlyWhenTheCallerWritesAndAKeyWasAdded() {
		Properties defaults = new Properties();
		defaults.setProperty("k", "default");
		Properties target = new Properties();
		target.setProperty("k", "user");
		// An existing key keeps the user's value, and false is returned because nothing was added.
		assertFalse(CConfigDiff.mergeConfig(target, defaults, true));
		assertEquals("user", target.getProperty("k"));

		defaults.setProperty("n", "new");
		// With the write flag false the result is false even though n is missing; with true and a
		// new key n the result is true and n is copied.
		assertFalse(CConfigDiff.mergeConfig(new Properties(), defaults, false));
		assertTrue(CConfigDiff.mergeConfig(target, defaults, true));
		assertEquals("new", target.getProperty("n"));
	}

	@Test
	public void passwordIsStoredEncryptedAndSaved() throws IOException {
		CConfig.INSTANCE.setDbPwd("s3cret".toCharArray());
		// getDbPwd returns the stored, encrypted form, while getDbPwdDecrypted returns the plain
		// characters.
		String stored = new String(CConfig.INSTANCE.getDbPwd());
		assertNotEquals("s3cret", stored);
		assertEquals("s3cret", new String(CConfig.INSTANCE.getDbPwdDecrypted()));

		CConfig.INSTANCE.saveConfiguration();
		// The saved file holds the same encrypted text, never the plain password.
		assertEquals(stored, load(new File(CConfig.getCfgPath(), "customerCheckout.properties")).getProperty("db.pwd"));

		CConfig.INSTANCE.setDbPwd(null);
		// Clearing with null gives an empty array from getDbPwdDecrypted, not null.
		assertEquals(0, CConfig.INSTANCE.getDbPwdDecrypted().length);
	}

	@Test
	public void systemKeysBecomeSystemProperties() {
		Properties props = new Properties();
		props.setProperty("system.cco.test.key", "y");
		// Only keys with the system. prefix are copied, with the prefix stripped:
		// system.cco.test.key becomes cco.test.key, and only once initConfiguredSystemProperties
		// runs.
		CConfig.INSTANCE.setCCOProperties(props);
		CConfig.INSTANCE.initConfiguredSystemProperties();
		assertEquals("y", System.getProperty("cco.test.key"));
	}

	@Test
	public void extractResourceKeepsABackupAndRefusesUnknownResources() throws Exception {
		File dir = new File(home, "extract");
		dir.mkdirs();
		// The first extraction into an empty folder creates no archive. The second finds the file
		// already there and moves a copy into archive, which then holds exactly one entry.
		CConfig.INSTANCE.extractResource("/log4j.properties", dir.getPath(), true, true);
		assertFalse(new File(dir, "archive").exists());
		CConfig.INSTANCE.extractResource("/log4j.properties", dir.getPath(), true, true);
		assertEquals(1, new File(dir, "archive").list().length);
		assertTrue(new File(dir, "log4j.properties").isFile());
		try {
			// A resource missing from the class path raises WrongUsageException whose message
			// names it.
			CConfig.INSTANCE.extractResource("/no-such.properties", dir.getPath(), true, true);
			fail();
		} catch (WrongUsageException e) {
			assertTrue(e.getMessage().contains("/no-such.properties"));
		}
	}

	@Test
	public void createsTheCustomTranslationFiles() {
		// For GERMAN and ENGLISH the base file and the _de file are created, while no _en file
		// appears.
		CConfig.INSTANCE.createCustomTranslationFiles(Arrays.asList(Locale.GERMAN, Locale.ENGLISH));
		File dir = new File(CConfig.getTranslationsPath());
		assertTrue(new File(dir, "userDefinedTranslations.properties").isFile());
		assertTrue(new File(dir, "userDefinedTranslations_de.properties").isFile());
		assertFalse(new File(dir, "userDefinedTranslations_en.properties").exists());
	}

	/** Starts CConfig in a new JVM on the given home and prints what it read. */
	public static void main(String[] args) {
		// The single VALUE= line is what startAndRead looks for; the fields are joined with | in
		// the order the tests expect.
		CConfig cfg = CConfig.INSTANCE;
		System.out.println("VALUE=" + cfg.getDbUser() + "|" + cfg.getDbSchema() + "|" + cfg.getServiceClassNames() + "|"
				+ System.getProperty("cco.test.key"));
	}

	private static String startAndRead(File appHome, boolean updateDone) throws Exception {
		// The child runs on the same JVM and class path and takes app.home and updateDone as -D
		// options. Standard error is merged so startup errors show in the failure message.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dapp.home=" + appHome.getPath(), "-DupdateDone=" + updateDone,
				CConfigTest.class.getName()).redirectErrorStream(true).start();
		// All output is read until the child closes its stream, before waitFor, so the child
		// cannot stall on a full pipe.
		String out = IOUtils.toString(process.getInputStream(), Charset.forName("UTF-8"));
		process.waitFor();
		// The dot does not match line breaks, so the group stops at the end of the VALUE line, and
		// trim drops a trailing carriage return.
		Matcher m = Pattern.compile("VALUE=(.*)").matcher(out);
		assertTrue(out, m.find());
		return m.group(1).trim();
	}

	private static Properties load(File file) throws IOException {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		return props;
	}

	private static void store(Properties props, File file) throws IOException {
		// Parent folders are created so a user file can be placed before the application home
		// exists.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
	}
}
