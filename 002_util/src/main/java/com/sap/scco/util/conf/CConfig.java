/*
 * Builds and holds the application's configuration as a single shared instance. The constructor
 * loads built-in defaults from the classpath, lays the user's properties file under the
 * application home over them or merges it with them, copies "system." entries into JVM system
 * properties, and reads the service class list. It then copies the bundled config files, print
 * templates and fonts to disk. The static path methods all derive from one cached root path, so
 * that root decides where every file is read or written. Typed getters and setters read and write
 * one shared Properties object, which saveConfiguration writes back to disk.
 */
package com.sap.scco.util.conf;

import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.services.ConfigMXBean;
import com.sap.scco.util.update.CConfigDiff;
import com.sap.scco.util.update.CManifestInfo;
import com.sap.scco.util.utilities.CCrypt;
import com.sap.scco.util.utilities.SecurityHelpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * INSTANCE is the only constant, so the constructor and its file setup run exactly once, when the
 * enum class is first initialized.
 */
public enum CConfig implements ConfigMXBean {

	INSTANCE;

	public static final String TRANSLATIONS_FOLDER_NAME = "translations";

	public static final String JMX_NAME = "com.sap:type=config";

	private final Logger logger = Logger.getLogger(CConfig.class);

	/**
	 * Cached by getRootPath on first use and shared by every static path method; setTestRootPath
	 * resets and changes it.
	 */
	private static String rootPath = null;

	public static final String CFG_NAME = "/customerCheckout.properties";

	public static final String APP_NAME = "SAP Customer Checkout";

	private CManifestInfo MANIFEST = new CManifestInfo();

	public static final String APP_HOME = "cco";

	public enum ProductComponent {

		POS, SERVER, MONITOR
	};

	private ProductComponent activeProductComponent;

	private String baseSettingsControllerUrl;

	private boolean serverMode;

	/**
	 * Config resources copied into the conf folder only when no file of that name exists yet, so
	 * user edits survive restarts.
	 */
	private List<String> RES_TO_EXTRACT = new ArrayList<String>();

	/**
	 * Config resources copied into the conf folder on every start, replacing whatever file is
	 * already there.
	 */
	private List<String> RES_TO_EXTRACT_AND_OVERWRITE = new ArrayList<String>();

	/**
	 * Filled by createCustomTranslationFiles and never cleared, so entries from earlier calls stay
	 * in the list.
	 */
	private List<String> TRANSLATIONS_TO_CREATE = new ArrayList<String>();

	private void fillResToExtract() {
		RES_TO_EXTRACT.add("/quartz.properties");
		RES_TO_EXTRACT.add("/log4j.properties");

	}

	private void fillResToExtractAndOverwrite() {
		RES_TO_EXTRACT_AND_OVERWRITE.add("/logging.properties");
	}

	/**
	 * Print templates copied into the print template folder only if absent, without placeholder
	 * expansion.
	 */
	public List<String> PRINT_TEMPLATES_TO_EXTRACT = new ArrayList<String>();

	private void fillPrintTemplatesToExtract() {
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/BaseIncludesJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/BaseIncludes.xsl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/CashDeskClosingPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/CashingUpPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/CashInOutPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/FooterTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/HeaderTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/SalesReceiptPrintTemplateA4.xsl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/SalesReceiptPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/VoucherPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/VoucherPrintTemplateA4.xsl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/VoucherSlipStationPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/ProofOfPaymentPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/CashDeskClosingPrintTemplateA4.xsl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/CashingUpPrintTemplateA4.xsl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/NoSaleReceiptPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/TimeRecordingPrintTemplateJPOS.ftl");
		PRINT_TEMPLATES_TO_EXTRACT.add("/print_templates/OrderPrintTemplateJPOS.ftl");
	}

	public List<String> PRINT_TEMPLATE_FONTS_TO_EXTRACT = new ArrayList<String>();

	private void fillPrintTemplateFontsToExtract() {
		PRINT_TEMPLATE_FONTS_TO_EXTRACT.add("/print_templates_fonts/FRE3OF9X.ttf");
	}

	/**
	 * Fields declared further down, such as customerCheckoutProps and m_oServiceClassNames, are
	 * set up before this body runs. The order matters: defaults must be loaded before the user
	 * file is laid over them, and the merged values must exist before system properties and
	 * service classes are read from them.
	 */
	CConfig() {
		fillPrintTemplatesToExtract();
		fillPrintTemplateFontsToExtract();
		fillResToExtract();
		fillResToExtractAndOverwrite();

		// init POS by default
		activeProductComponent = ProductComponent.POS;

		// by default always true
		isHttpsSuccessfullyStarted = true;

		// Any exception is recorded in m_bError and m_sErrorMsg instead of being thrown, so the
		// enum still initializes; callers check isError and getStartErrorMessage.
		try {
			init();
			initPropertiesFile();
			initConfiguredSystemProperties();
			serviceClasses();

			// Only these config resources get placeholder expansion, so paths and the db user
			// inside them match this installation.
			extractResource(RES_TO_EXTRACT, getCfgPath(), true, false);
			extractResource(RES_TO_EXTRACT_AND_OVERWRITE, getCfgPath(), true, true);

			// Subfolders are created before the templates and fonts are copied, because extraction
			// writes straight into them.
			createSubDirs();
			extractResource(PRINT_TEMPLATES_TO_EXTRACT, getPrintTemplatePath(), false, false);
			extractResource(PRINT_TEMPLATE_FONTS_TO_EXTRACT, getPrintTemplateFontPath(), false, false);

		}
		catch (Exception oX) {
			oX.printStackTrace();

			m_bError = true;
			m_sErrorMsg = oX.getMessage() + " " + oX.getClass().getName();
		}
	}

	public static String getAppHome() {
		return getRootPath() + "/" + APP_HOME;
	}

	/**
	 * Lazily resolves the root: app.home if that system property is set, else user.home. For
	 * example, with no app.home and user.home "C:\Users\pos", this returns "C:/Users/pos", which
	 * makes getAppHome "C:/Users/pos/cco".
	 */
	public static String getRootPath() {
		if (null == rootPath) {
			rootPath = StringUtils.defaultString(System.getProperty("app.home"), System.getProperty("user.home"));
			// Backslashes become forward slashes so the paths built by string concatenation stay
			// uniform, and they can be used as replaceAll replacement text without escaping.
			rootPath = rootPath.replace("\\", "/");
		}
		return rootPath;
	}

	/**
	 * Change Root Path to a local folder for tests.
	 * 
	 */
	public void switchToTestMode() throws IOException {
		setTestRootPath();
	}

	/**
	 * The cache is nulled first so the root is resolved again from system properties before the
	 * suffix is added; otherwise a second call would append "/ccotest" twice. Only paths computed
	 * after this call change; files the constructor already set up stay where they were.
	 */
	private static void setTestRootPath() {
		CConfig.rootPath = null; // enforces reset in getRootPath
		getRootPath();

		// For example, a root of "/home/u" becomes "/home/u/ccotest", so getAppHome turns into
		// "/home/u/ccotest/cco".
		CConfig.rootPath += "/ccotest";
	}

	public static String getCfgPath() {
		return getAppHome() + "/conf";
	}

	public static String getLogoPath() {
		return getAppHome() + "/logo";
	}

	public static String getPrintTemplatePath() {
		return getAppHome() + "/print_templates";
	}

	public static String getPrintTemplateFontPath() {
		return getPrintTemplatePath() + "/fonts";
	}

	public static String getLocalUpdatePath() {
		return getAppHome() + "/updates";
	}

	/**
	 * Strips the slash from CFG_NAME, so "/customerCheckout.properties" becomes
	 * "customerCheckout.properties".
	 */
	public static String getCfgFileName() {
		return CFG_NAME.replaceAll("/", "");
	}

	public static final String getMaterialLogoPath() {
		return getAppHome() + "/materialImages/";
	}

	public static String getDocPath() {
		return getRootPath() + "/doc";
	}

	public static String getLogPath() {
		return getRootPath() + "/log";
	}

	public static String getLibPath() {
		return getAppHome() + "/lib";
	}

	public static String getPOSPluginPath() {
		return getAppHome() + "/POSPlugins";
	}

	public static String getTranslationsPath() {
		return getAppHome() + File.separator + TRANSLATIONS_FOLDER_NAME;
	}

	public CManifestInfo getManifestInfo() {
		return MANIFEST;
	}

	public static CConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Holds the live configuration. It starts as the classpath defaults, is then overlaid or
	 * merged with the user file, and is changed in place by every setter.
	 */
	private Properties customerCheckoutProps = new Properties();

	/**
	 * Starts as the JVM default zone and changes only through setTimeZone, which rejects null.
	 */
	private TimeZone m_oTZ = TimeZone.getDefault();

	/**
	 * Filled by serviceClasses from internal.service.classes; getServiceClassNames returns this
	 * same list object.
	 */
	private final List<String> m_oServiceClassNames = new ArrayList<String>();

	private boolean m_bError = false;

	private String m_sErrorMsg = "";

	/**
	 * The default userDefinedTranslations.properties is always added. Each locale adds one file,
	 * e.g. Locale.GERMANY adds "/userDefinedTranslations_de_DE.properties"; createResource creates
	 * only the files that do not exist yet.
	 */
	public void createCustomTranslationFiles(final List<Locale> locales) {

		// Always create default file
		TRANSLATIONS_TO_CREATE.add("/userDefinedTranslations.properties");

		if (locales != null) {

			for (Locale locale : locales) {

				// Root, empty and English locales are skipped because the default file without a
				// suffix covers them; the "en" string check also catches English locales that are
				// not equal to Locale.ENGLISH.
				if (!locale.equals(Locale.ROOT) && !"".equals(locale.toString()) && !locale.equals(Locale.ENGLISH)
						&& !"en".equalsIgnoreCase(locale.toString())) {

					TRANSLATIONS_TO_CREATE.add("/userDefinedTranslations_" + locale.toString() + ".properties");
				}
			}
		}

		createResource(TRANSLATIONS_TO_CREATE, getTranslationsPath());
	}

	/**
	 * Creates the fixed set of subfolders under the application home; folders that already exist
	 * are skipped.
	 */
	private void createSubDirs() {
		String[] dirs = { "updates", "lib", "logo", "materialImages", "print_templates", "print_templates/fonts",
				TRANSLATIONS_FOLDER_NAME };

		String appHome = getAppHome();

		File oHome = new File(appHome);

		// Nothing is created when the application home is missing. By this point
		// initPropertiesFile has normally created it with mkdirs for the conf folder.
		if (!oHome.exists()) {
			return;
		}

		for (String subDir : dirs) {

			File oSubDir = new File(getAppHome() + "/" + subDir);

			// A failed mkdirs is only logged, so later extraction into that folder fails per file
			// and is logged there.
			if (!oSubDir.isDirectory()) {
				if (!oSubDir.mkdirs()) {
					logger.warning("Fails to create subdir: " + oSubDir.getAbsolutePath());
				}
				else {
					logger.info("created subdir: " + oSubDir.getAbsolutePath());
				}
			}
		}
	}

	public boolean isError() {
		return m_bError;
	}

	public String getStartErrorMessage() {
		return m_sErrorMsg;
	}

	/**
	 * Also called again by updateCustomerCheckoutPropertiesFile, where clearing first drops every
	 * value loaded earlier, leaving only the classpath defaults until the merge.
	 */
	private void init() {

		// read from internal defaults from class
		InputStream oIn = CConfig.class.getResourceAsStream(CFG_NAME);
		// A missing bundled config file is fatal: the IllegalStateException reaches the
		// constructor's catch and sets the error flag.
		if (null == oIn) {
			throw new IllegalStateException("configuration data not found");
		}
		try {
			try {
				if (customerCheckoutProps == null) {
					customerCheckoutProps = new Properties();
				}
				else {
					customerCheckoutProps.clear();
				}
				customerCheckoutProps.load(oIn);
			}
			finally {
				oIn.close();
			}
		}
		catch (IOException oX) {
			// Read failures are rethrown unchecked, so this private method declares no checked
			// exceptions.
			throw new IllegalStateException("unable to read configuration data");
		}
		logger.fine("internal default configuration loaded");
	}

	/**
	 * Handles three cases: no user file yet, where the defaults are written out as the user file;
	 * a normal start, where the user file is loaded over the defaults; and a start with the
	 * updateDone system property "true", where old and new values are merged.
	 */
	private void initPropertiesFile() throws FileNotFoundException, IOException {
		// load user configuration file if exists, if not create it in the
		// configuration directory
		File oHome = new File(getCfgPath());
		if (!oHome.exists()) {
			// create the folder if it doesn't exist
			if (!oHome.mkdirs()) {
				logger.warning("Could not create local configuration directory in " + getCfgPath());
				// If the conf folder cannot be created, the method returns and the configuration
				// stays at the classpath defaults.
				return;

			}
		}
		File oCfgFile = new File(oHome.getAbsolutePath() + CFG_NAME);
		// On first start the current defaults are exported so the user has a complete file to
		// edit.
		if (!oCfgFile.exists()) {
			// was just created create now as export of internal config file
			// from classpath
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(oCfgFile));
			try {
				customerCheckoutProps.store(bos, "auto created default cfg");
				logger.fine("Exported configuration for customization");
			}
			finally {
				bos.close();
			}

		}
		else if (!Boolean.valueOf(System.getProperty("updateDone"))) {

			// no update done, just load it

			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(oCfgFile));
			try {
				// load over the defaults previously loaded, this will
				// replace matched fields with ones specified by user
				customerCheckoutProps.load(bis);
				logger.fine("Loaded previously exported configuration");
			}
			finally {
				bis.close();
			}
		}
		else {
			// application update operation has happened, so
			// merge partially

			// read old config file into map
			Properties oOldData = new Properties();

			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(oCfgFile));

			try {
				oOldData.load(bis);

			}
			finally {
				bis.close();
			}

			// merge the new default data into the oOldData
			// skipping writing for now
			CConfigDiff.mergeConfig(oOldData, customerCheckoutProps, false);

			// replace default with values from merge
			customerCheckoutProps.clear();
			// The merge result is held in oOldData, as this putAll shows, and it replaces the
			// defaults completely.
			customerCheckoutProps.putAll(oOldData);
		}
	}

	/**
	 * Reads the user file (a missing file throws FileNotFoundException), reloads the defaults with
	 * init, and merges them into the old values. The file is rewritten only when mergeConfig
	 * reports a change, so an unchanged file keeps its contents.
	 */
	public void updateCustomerCheckoutPropertiesFile() throws IOException, FileNotFoundException {
		Properties oOldData = new Properties();

		File configFile = new File(getCfgPath() + CFG_NAME);

		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(configFile));

		try {
			oOldData.load(bis);

		}
		finally {
			bis.close();
		}

		// reload new defaults for merge
		init();

		// merge the new defaults into the partially "loaded" customer settings
		boolean changedConfigKeys = CConfigDiff.mergeConfig(oOldData, customerCheckoutProps, true);

		// finally
		// replace default with values from merge
		customerCheckoutProps.clear();
		// Clearing first makes the merged set replace the in-memory defaults rather than being
		// added to them.
		customerCheckoutProps.putAll(oOldData);

		if (changedConfigKeys) {
			logger.fine("Exported merged configuration for further customization after update");

			BufferedOutputStream bos;
			// write back resulting configuration file
			bos = new BufferedOutputStream(new FileOutputStream(configFile));
			try {
				customerCheckoutProps.store(bos, "auto created default cfg (updated)");
			}
			finally {
				bos.close();
			}
		}
	}

	/**
	 * Each key starting with "system." becomes a JVM system property without the prefix; for
	 * example, "system.file.encoding=UTF-8" sets file.encoding to "UTF-8".
	 */
	public void initConfiguredSystemProperties() {
		logger.fine("System properties");
		String prefix = "system.";
		for (Map.Entry<Object, Object> entry : customerCheckoutProps.entrySet()) {
			if (entry.getKey().toString().startsWith(prefix)) {
				String sysName = entry.getKey().toString().substring(prefix.length());
				System.setProperty(sysName, StringUtils.defaultString(entry.getValue().toString()));
				logger.fine("Overwritten system property: " + sysName + "=" + entry.getValue().toString());
			}
		}
	}

	/**
	 * Splits internal.service.classes on commas and trims each part; for example, " a.B , c.D"
	 * gives ["a.B", "c.D"]. A blank or missing value leaves the list empty.
	 */
	private void serviceClasses() {
		m_oServiceClassNames.clear();
		String sAllClasses = customerCheckoutProps.getProperty("internal.service.classes", "");
		sAllClasses = sAllClasses.trim();

		if (StringUtils.isEmpty(sAllClasses)) {
			return;
		}

		String[] asServiceClasses = sAllClasses.split(",");

		for (String className : asServiceClasses) {
			m_oServiceClassNames.add(className.trim());
		}

		logger.info("Added " + m_oServiceClassNames.size() + " service class names");
	}

	/**
	 * Rewrites an extracted .properties file in place, replacing the literal tokens {user.home},
	 * {user.dir}, {app.home}, {db.user} and {db.database}. For example, "{app.home}/log" becomes
	 * "/home/u/cco/log". Any other file type is left unchanged.
	 */
	private void expandPlaceholdersInExpandedProperties(String fileName) throws IOException {
		if (!fileName.endsWith(".properties")) {
			return;
		}
		logger.fine(String.format("default expansion on: %s", fileName));

		File file = new File(fileName);
		String fileContent = FileUtils.readFileToString(file, Charset.forName("UTF-8"));

		// The user.home and user.dir values have backslashes turned into slashes before use,
		// because replaceAll treats a backslash in the replacement text as an escape character.
		fileContent = fileContent.replaceAll("\\{user.home\\}", System.getProperty("user.home").replace("\\", "/"))
				.replaceAll("\\{user.dir\\}", System.getProperty("user.dir").replace("\\", "/"))
				.replaceAll("\\{app.home\\}", getAppHome()).replaceAll("\\{db.user\\}", getDbUser())
				.replaceAll("\\{db.database\\}", getDbName());

		FileUtils.writeStringToFile(file, fileContent, Charset.forName("UTF-8"), false);
	}

	/**
	 * Copies each classpath resource into the path folder. A resource that is missing from the
	 * classpath is skipped silently, and an I/O failure is logged and the loop goes on, so one bad
	 * file never stops the others.
	 */
	private void extractResource(List<String> resourceArray, String path, boolean expandProps, boolean overwrite) {
		logger.fine("Extracting additional resources ...");

		for (String resName : resourceArray) {
			logger.fine("Res: " + resName);

			try {

				InputStream oIn = CConfig.class.getResourceAsStream(resName);
				try {
					if (null != oIn) {

						try {
							// Keeps the last slash so it joins the folder and the name; for
							// example, "/print_templates/BaseIncludes.xsl" gives path +
							// "/BaseIncludes.xsl".
							int idx = resName.lastIndexOf("/");
							if (-1 == idx) {
								idx = 0;
							}
							String fileName = path + resName.substring(idx);
							File oFl = new File(fileName);
							// Expansion below runs only right after a fresh copy, so an existing
							// file that was not overwritten keeps its current contents.
							if (!oFl.exists() || overwrite) // RES_TO_EXTRACT_AND_OVERWRITE
															// have to overwrite
															// existing files
							{
								OutputStream oOut = new FileOutputStream(oFl);
								try {
									IOUtils.copy(oIn, oOut);
								}
								finally {
									oOut.close();
								}

								if (expandProps) {
									expandPlaceholdersInExpandedProperties(fileName);
								}
							}
						}
						catch (IOException oX) {
							logger.warning("error extracting:" + oX.getMessage());
						}
					}
				}
				finally {
					if (oIn != null) {
						oIn.close();
					}
				}
			}
			catch (IOException oX) {
				logger.warning("error extracting:" + oX.getMessage());
			}

		}
	}

	/**
	 * Creates empty files named after each entry's last path segment; existing files are never
	 * touched, and failures are only logged.
	 */
	private void createResource(List<String> resourceArray, String path) {
		logger.fine("Creating additional resources ...");

		for (String resName : resourceArray) {
			logger.fine("Res: " + resName);

			try {
				int idx = resName.lastIndexOf("/");
				if (-1 == idx) {
					idx = 0;
				}
				String fileName = path + resName.substring(idx);
				File oFl = new File(fileName);
				if (!oFl.exists()) {
					oFl.createNewFile();
				}
			}
			catch (IOException oX) {
				logger.warning("error creating: " + oX.getMessage());
			}

		}
	}

	/**
	 * Unlike the list version, this throws WrongUsageException when the resource is missing or
	 * copying fails. With overwrite and createBackupBeforeOverwriting both set, the existing file
	 * is copied into path + "/archive" before it is replaced.
	 */
	public void extractResource(String resName, String path, boolean overwrite, boolean createBackupBeforeOverwriting)
			throws WrongUsageException {
		logger.fine("Extracting additional resource " + resName);

		try {
			InputStream oIn = CConfig.class.getResourceAsStream(resName);
			try {
				if (null != oIn) {

					try {
						int idx = resName.lastIndexOf("/");
						if (-1 == idx) {
							idx = 0;
						}
						String fileName = path + resName.substring(idx);
						File templateFile = new File(SecurityHelpers.getSecurePath(fileName));
						if (!templateFile.exists() || overwrite) {
							if (templateFile.exists() && createBackupBeforeOverwriting) { // backup
								// current
								// template
								// in
								// /archive
								String backupFileName = resName.substring(idx) + "." + System.currentTimeMillis() / 1000; // current
								// time
								// in
								// seconds
								// since
								// 1970
								File backupFile = new File(SecurityHelpers.getSecurePath(path + "/archive"),
										backupFileName);
								FileUtils.copyFile(templateFile, backupFile);
							}
							OutputStream oOut = new FileOutputStream(templateFile);
							try {
								IOUtils.copy(oIn, oOut);
							}
							finally {
								oOut.close();
							}
						}
					}
					catch (IOException oX) {
						throw new WrongUsageException("Error extracting: " + oX.getMessage());
					}
				}
				else {
					throw new WrongUsageException("Could not find resource \"" + resName + "\".");
				}
			}
			finally {
				if (oIn != null) {
					oIn.close();
				}
			}
		}
		catch (IOException oX) {
			throw new WrongUsageException("Error extracting: " + oX.getMessage());
		}
	}

	/**
	 * Each db setter stores "" in place of null, because Properties.setProperty cannot store a
	 * null value.
	 */
	public void setDbDriver(String dbDriver) {

		if (dbDriver == null)
			dbDriver = "";
		customerCheckoutProps.setProperty("db.driver", dbDriver);
	}

	@Override
	public String getDbDriver() {
		return customerCheckoutProps.getProperty("db.driver");
	}

	public void setDbSchema(String dbSchema) {
		if (dbSchema == null)
			dbSchema = "";
		customerCheckoutProps.setProperty("db.schema", dbSchema);
	}

	public String getDbSchema() {
		return customerCheckoutProps.getProperty("db.schema");
	}

	public void setDbAdditionalOptions(String additionalOptions) {

		if (additionalOptions == null)
			additionalOptions = "";
		customerCheckoutProps.setProperty("db.additionalOptions", additionalOptions);
	}

	public String getDbAdditionalOptions() {
		return customerCheckoutProps.getProperty("db.additionalOptions");
	}

	public void setDbProtocol(String protocol) {
		if (protocol == null)
			protocol = "";
		customerCheckoutProps.setProperty("db.protocol", protocol);
	}

	@Override
	public String getDbProtocol() {
		return customerCheckoutProps.getProperty("db.protocol");
	}

	public void setDbName(String database) {

		if (database == null)
			database = "";
		customerCheckoutProps.setProperty("db.database", database);
	}

	@Override
	public String getDbName() {
		return customerCheckoutProps.getProperty("db.database");
	}

	public void setDbUser(String user) {

		if (user == null)
			user = "";

		customerCheckoutProps.setProperty("db.user", user);
	}

	@Override
	public String getDbUser() {
		return customerCheckoutProps.getProperty("db.user");
	}

	public void setDbDataSource(String dataSource) {

		if (dataSource == null)
			dataSource = "";

		customerCheckoutProps.setProperty("db.dataSource", dataSource);
	}

	@Override
	public String getDbDataSource() {
		return customerCheckoutProps.getProperty("db.dataSource");
	}

	public void setDbPwd(char[] newPassword) {
		if (newPassword == null)
			newPassword = new char[] {};

		// Stores the value returned by CCrypt.encrypt, not the plain characters.
		customerCheckoutProps.setProperty("db.pwd", new String(new CCrypt().encrypt(newPassword)));
	}

	/**
	 * A missing db.pwd becomes an empty array before it is passed to decrypt.
	 */
	@Override
	public char[] getDbPwdDecrypted() {
		char[] pwProp = StringUtils.defaultString(customerCheckoutProps.getProperty("db.pwd")).toCharArray();
		return new CCrypt().decrypt(pwProp);
	}

	/**
	 * Returns the stored form exactly as it is in the properties, without calling decrypt.
	 */
	public char[] getDbPwd() {
		return StringUtils.defaultString(customerCheckoutProps.getProperty("db.pwd")).toCharArray();
	}

	public void setDbEmbedded(boolean embedded) {
		customerCheckoutProps.setProperty("db.embedded", embedded ? "true" : "false");
	}

	@Override
	public boolean isDbEmbedded() {
		// A missing db.embedded counts as true.
		return Boolean.parseBoolean(customerCheckoutProps.getProperty("db.embedded", "true"));
	}

	public String getDbUpdaterClass() {
		return customerCheckoutProps.getProperty("internal.db.updater.class");
	}

	public List<String> getServiceClassNames() {
		return m_oServiceClassNames;
	}

	public TimeZone getTimeZone() {
		return m_oTZ;
	}

	public void setTimeZone(TimeZone oTZ) {
		if (null == oTZ) {
			throw new IllegalArgumentException("Need a timezone to set");
		}
		m_oTZ = oTZ;
	}

	public Properties getCCOProperties() {
		return customerCheckoutProps;
	}

	/**
	 * Adds to the existing set and overwrites matching keys; keys not in the argument are kept,
	 * and a null or empty argument does nothing.
	 */
	public void setCCOProperties(Properties p_oProperties) {
		if (null != p_oProperties && !p_oProperties.isEmpty()) {
			customerCheckoutProps.putAll(p_oProperties);
		}
	}

	/**
	 * Writes the whole in-memory set, defaults and merged values included, to the conf folder,
	 * replacing the file, with the write time in the header comment.
	 */
	public void saveConfiguration() throws IOException {
		OutputStream l_oFos = new BufferedOutputStream(
				new FileOutputStream(getCfgPath() + "/" + CFG_NAME));
		try {
			customerCheckoutProps.store(l_oFos, "Generated File, don't change!\nFile was written on " + new Date());
		}
		finally {
			l_oFos.close();
		}
	}

	public ProductComponent getActiveProductComponent() {
		return activeProductComponent;
	}

	public void setActiveProductComponent(ProductComponent activeProductComponent) {
		this.activeProductComponent = activeProductComponent;
	}

	public String getBaseSettingsControllerUrl() {
		return baseSettingsControllerUrl;
	}

	public void setBaseSettingsControllerUrl(String baseSettingsControllerUrl) {
		this.baseSettingsControllerUrl = baseSettingsControllerUrl;
	}

	public boolean isServerMode() {
		return serverMode;
	}

	public void setServerMode(boolean serverMode) {
		this.serverMode = serverMode;
	}

	public boolean isWebServerUseCompression() {
		return Boolean.parseBoolean(customerCheckoutProps.getProperty("internal.web.server.usecompression", "true"));
	}

	public void setKeyphrase(String keyPhrase) {
		customerCheckoutProps.setProperty("internal.app.keyphrase", keyPhrase);
	}

	public String getKeyphrase() {
		return customerCheckoutProps.getProperty("internal.app.keyphrase");
	}

	public boolean isPseudoTranslationActive() {
		return Boolean.parseBoolean(customerCheckoutProps.getProperty("internal.language.q2", "false"));
	}

	public boolean isUI2NoLoad() {
		return Boolean.parseBoolean(customerCheckoutProps.getProperty("internal.ui2.noload", "true"));
	}

	/**
	 * Whether remote access to the application is allowed (value is set in the configuration file).
	 */
	public boolean isRemoteAccess() {
		return Boolean.parseBoolean(customerCheckoutProps.getProperty("internal.web.server.remoteAccess", "false"));
	}

	/**
	 * 
	 * @return the port on which tomcat is running
	 */
	public int getTomcatServicePort() {
		// Falls back to 9998 when the key is absent; a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(customerCheckoutProps.getProperty("internal.tomcat.service.port", "9998"));
	}

	/**
	 * whether https was successfully started
	 */
	private boolean isHttpsSuccessfullyStarted;

	/**
	 * Starts as true from the constructor and changes only through the setter.
	 */
	public boolean isHttpsSuccessfullyStarted() {
		return isHttpsSuccessfullyStarted;
	}

	public void setHttpsSuccessfullyStarted(boolean isHttpsSuccessfullyStarted) {
		this.isHttpsSuccessfullyStarted = isHttpsSuccessfullyStarted;
	}

}
