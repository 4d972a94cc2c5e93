/*
 * Sets up the util library as an application would at start: app home, a translation bundle, a
 * configuration provider fed from a map of canned answers, and a mail worker on the monitoring
 * hub. It then translates one key into two languages, runs commands through the registry, changes
 * and saves a configuration value, and pushes an error message before shutting the hub down. The
 * settings objects are dynamic proxies whose getters look up their own method name in one shared
 * map.
 */
import com.sap.scco.util.CCommandRegistry;
import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.conf.CContext;
import com.sap.scco.util.conf.ConfigurationBridge;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.EmailNotificationSettings;
import com.sap.scco.util.conf.LocaleSettings;
import com.sap.scco.util.conf.MonitoringSettings;
import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.types.LogItemSeverityCode;
import com.sap.scco.util.utilities.MonitoringHub;
import com.sap.scco.util.utilities.MonitoringHubGroupKey;
import com.sap.scco.util.utilities.MonitoringHubKey;
import com.sap.scco.util.utilities.MonitoringMail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Example: a program that uses the util library, as the cash desk does.
 * Usage: UtilExample APP_HOME SMTP_HOST SMTP_PORT
 */
public class UtilExample {

	/**
	 * Needs three arguments: fewer throw ArrayIndexOutOfBoundsException, and a non-numeric port
	 * throws NumberFormatException.
	 */
	public static void main(String[] args) throws Exception {
		// what the program does at its start
		System.setProperty("app.home", args[0]);
		Translator.INSTANCE.addTranslationFile("translations.translations");
		ConfigurationProvider.INSTANCE.init(bridge(args[1], Integer.parseInt(args[2])));
		MonitoringHub.getInstance().addWorker(MonitoringMail.INSTANCE);

		System.out.println("LANGUAGE_CODE.DE in English: " + Translator.INSTANCE.translate("LANGUAGE_CODE.DE", Locale.ENGLISH));
		System.out.println("LANGUAGE_CODE.DE in German: " + Translator.INSTANCE.translate("LANGUAGE_CODE.DE", Locale.GERMAN));

		CCommandRegistry commands = CCommandRegistry.getInstance();
		// COLOR is then read back both through the getenv command and directly from CContext, so
		// the two results can be compared.
		System.out.println("setenv COLOR blue -> " + commands.execute("setenv", "setenv", "COLOR", "blue"));
		System.out.println("getenv COLOR -> " + commands.execute("getenv", "getenv", "COLOR") + ", COLOR is "
				+ CContext.INSTANCE.get("COLOR"));
		System.out.println("help:");
		commands.execute("help", "help");

		CConfig config = CConfig.INSTANCE;
		System.out.println("db.user was '" + config.getDbUser() + "'");
		config.setDbUser("cashier");
		config.saveConfiguration();
		// The printed path is assembled here from getCfgPath, not returned by saveConfiguration.
		System.out.println("db.user saved as '" + config.getDbUser() + "' in " + CConfig.getCfgPath() + "/customerCheckout.properties");

		// The error goes through the hub to the mail worker added at start, with the SMTP host and
		// port taken from the arguments.
		MonitoringHub.getInstance().pushErrorMessage("Example error", MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LOG,
				new IllegalStateException("example"));
		System.out.println("error message pushed, mailed to admin@localhost over " + args[1] + ":" + args[2]);
		MonitoringHub.getInstance().shutdown();
	}

	/** The program's settings: monitoring by e-mail over the given SMTP server, hardware language English. */
	private static ConfigurationBridge bridge(String smtpHost, int smtpPort) {
		// Keys are method names of the settings interfaces; a getter without a key answers null,
		// which throws NullPointerException when its return type is primitive.
		Map<String, Object> values = new HashMap<>();
		values.put("getMonitoringLevel", LogItemSeverityCode.Information.value());
		values.put("getPingInterval", 0);
		values.put("getNotificationType", "EMAIL");
		values.put("isCentralMonitoringSystemLoggingEnabled", false);
		values.put("getSmtpHost", smtpHost);
		values.put("getSmtpPort", smtpPort);
		values.put("isUseTls", false);
		values.put("getSender", "cashdesk@localhost");
		values.put("getReceivers", Arrays.asList("admin@localhost"));
		values.put("getSubject", "Cash desk monitoring");
		values.put("getCashDeskPrefix", "DESK1");
		values.put("getBodyPrefix", "Message of cash desk DESK1:");
		values.put("getBodyAppendix", "-- SAP Customer Checkout");
		values.put("getSeverity", LogItemSeverityCode.Information);
		values.put("getTimeOut", 60);
		values.put("getMaxSend", 10);
		// All four severity filters answer an empty list.
		for (String filter : new String[] { "getFilterDebug", "getFilterInfo", "getFilterWarning", "getFilterErrors" }) {
			values.put(filter, Collections.emptyList());
		}
		values.put("getHardwareLocale", Locale.ENGLISH);
		// Each nested settings proxy reads the shared map at call time, so entries added after
		// this line are still seen.
		values.put("getMonitoringSettings", settings(MonitoringSettings.class, values));
		values.put("getEmailNotificationSettings", settings(EmailNotificationSettings.class, values));
		values.put("getLocaleSettings", settings(LocaleSettings.class, values));
		return settings(ConfigurationBridge.class, values);
	}

	/** Settings of the given type whose getters answer from the map. */
	private static <T> T settings(Class<T> type, Map<String, Object> values) {
		// The handler ignores the arguments and answers every method from the map, including
		// toString, equals and hashCode; the last two have primitive return types, so they throw
		// NullPointerException.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, methodArgs) -> values.get(method.getName())));
	}
}
