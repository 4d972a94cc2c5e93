/*
 * Runs the web app once per class in an embedded Jetty on the loopback address and a free port,
 * then drives its servlets over real HTTP through call, which stores the latest response status in
 * a shared static field. Tests check the JSON of the settings, translation, language, locale and
 * protected-resource servlets, and a user barcode that round-trips through CCrypt. They also check
 * that failing requests still answer with JSON and reach the notification service, including those
 * from an added servlet that always throws InsufficientPermissionException. One test builds
 * Settings directly through SettingsFactory, without HTTP.
 */
package com.sap.scco.commonui.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.scco.commonui.dto.Settings;
import com.sap.scco.commonui.factory.SettingsFactory;
import com.sap.scco.util.jmx.CNotificationMXBeanProxy;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.security.ProtectedResourceRegistry.ProtectedResourceId;
import com.sap.scco.util.utilities.CCrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the web app from its real web.xml in an embedded Jetty and calls its servlets over HTTP.
 */
public class WebAppTest {

	/**
	 * Encodes request bodies and decodes responses, so expected texts with umlauts compare
	 * exactly.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Shared by all tests: started in startWebApp and stopped in stopWebApp.
	 */
	private static Server server;

	/**
	 * Ends with "/", so paths given to call start without one.
	 */
	private static String baseUrl;

	/**
	 * Overwritten by every call, so a test must read it before its next request.
	 */
	private static int lastStatus;

	@BeforeClass
	public static void startWebApp() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port, so the real port is known only after
		// server.start().
		connector.setPort(0);
		server.addConnector(connector);
		// The webapp directory path is relative, so the tests must run with the module root as
		// working directory.
		WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
		// Classes are looked up on the test's class path first, so the web app and the test load
		// CCrypt and the notification proxy from there.
		webApp.setParentLoaderPriority(true);
		// A servlet failing at startup makes server.start() throw, so the class setup fails at
		// once instead of each test getting an unavailable app.
		webApp.setThrowUnavailableOnStartupException(true);
		// Registered next to the servlets of web.xml, under its own path.
		webApp.addServlet(new ServletHolder(new ForbiddenServlet()), "/ForbiddenServlet");
		server.setHandler(webApp);
		server.start();
		baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/";
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		server.stop();
	}

	/**
	 * Without a body the request is a GET; setDoOutput turns it into a POST with a JSON body. The
	 * answer comes back as UTF-8 text.
	 */
	private static String call(String path, String jsonBody) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		if (jsonBody != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(jsonBody.getBytes(UTF8));
			}
		}
		// Sends the request if it has not gone yet; it must run before either response stream is
		// read.
		lastStatus = connection.getResponseCode();
		// For statuses from 400 on, getInputStream throws, so the body comes from the error
		// stream, which lets the 403 test read its JSON.
		try (InputStream in = lastStatus < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return IOUtils.toString(in, UTF8);
		}
	}

	@Test
	public void startsInServerModeWithTheMonitorUrls() throws IOException {
		// The servlet nests the values under a "settings" key.
		JSONObject settings = JSONObject.fromObject(call("SettingsServlet", null)).getJSONObject("settings");
		assertTrue(settings.getBoolean("isInServerMode"));
		assertEquals("/B1iXcellerator/exec/ipo/vP.001sap0013.in_HCSX/com.sap.b1i.vplatform.runtime/INB_HT_CALL_SYNC_XPT/"
				+ "INB_HT_CALL_SYNC_XPT.ipo/proc?action=GetRoles&biu=sap.POSUI.GetRoles&msglog=true&setvar=false",
				settings.getString("getRolesUrl"));
	}

	@Test
	public void settingsOutsideServerModeAreTheCcoUrls() {
		// Outside server mode each URL is the base with the action name appended, e.g.
		// "/base?action=" + "GetRoles".
		Settings settings = SettingsFactory.createSettings("/base?action=", false);
		assertFalse(settings.getIsInServerMode());
		assertEquals("/base?action=GetRoles", settings.getGetRolesUrl());
	}

	@Test
	public void translatesKeysInTheRequestedLanguage() throws IOException {
		// NO_SUCH_KEY has no translation and must come back as its own name.
		String keys = "[\"LANGUAGE_CODE.DE\",\"INVALID_USER\",\"NO_SUCH_KEY\"]";
		assertEquals(JSONObject.fromObject("{\"LANGUAGE_CODE.DE\":\"Deutsch\",\"INVALID_USER\":\"Der Benutzer ist ung\u00fcltig.\","
				+ "\"NO_SUCH_KEY\":\"NO_SUCH_KEY\"}"), JSONObject.fromObject(call("TranslationServlet?languageCode=de", keys)));
		// The same body with languageCode=en gives English texts.
		assertEquals("The user is invalid.",
				JSONObject.fromObject(call("TranslationServlet?languageCode=en", keys)).getString("INVALID_USER"));
	}

	@Test
	public void listsTheLanguagesInTheUsersLanguage() throws IOException {
		// Ten entries: index 0 is a blank choice with an empty key, index 5 is PT_BR, and the
		// texts are in the requested language.
		JSONArray german = JSONObject.fromObject(call("LanguageDefinitionServlet?languageCode=de", null)).getJSONArray("languageList");
		assertEquals(10, german.size());
		assertEquals("", german.getJSONObject(0).getString("key"));
		assertEquals("PT_BR", german.getJSONObject(5).getString("key"));
		assertEquals("Niederl\u00e4ndisch", german.getJSONObject(9).getString("text"));
		JSONArray english = JSONObject.fromObject(call("LanguageDefinitionServlet?languageCode=en", null)).getJSONArray("languageList");
		assertEquals("Dutch", english.getJSONObject(9).getString("text"));
	}

	@Test
	public void listsTheLocalesSortedByTheirDisplayName() throws IOException {
		JSONArray locales = JSONObject.fromObject(call("LocaleDefinitionServlet?languageCode=de", null)).getJSONArray("localeList");
		assertEquals("", locales.getJSONObject(0).getString("text"));
		String previous = "";
		boolean germany = false;
		// Starts at 1 because entry 0 is the blank choice with empty text.
		for (int i = 1; i < locales.size(); i++) {
			String text = locales.getJSONObject(i).getString("text");
			// Checks that names never decrease under String.compareTo; the message shows the pair
			// that broke the order.
			assertTrue(previous + " / " + text, previous.compareTo(text) <= 0);
			previous = text;
			// Also proves the display names are German, not the JVM default language.
			germany |= "de_DE".equals(locales.getJSONObject(i).getString("key")) && "Deutsch (Deutschland)".equals(text);
		}
		assertTrue(germany);
	}

	@Test
	public void definesEveryProtectedResourceWithItsTexts() throws IOException {
		JSONObject resources = JSONObject.fromObject(call("ProtectedResourceDefinitionServlet?languageCode=en", null))
				.getJSONObject("protectedResourceMap");
		// A constant added to ProtectedResourceId without a definition in the servlet makes this
		// count fail.
		assertEquals(ProtectedResourceId.values().length, resources.size());
		JSONObject discount = resources.getJSONObject("SALES_UNIT_DISCOUNT");
		// "translation.label" is a single key containing a dot, not a nested path.
		assertEquals("Item discount", discount.getString("translation.label"));
		assertEquals("Grant discounts on sales items", discount.getString("translation.description"));
		assertFalse(discount.getBoolean("serverOnly"));
		assertTrue(resources.getJSONObject("TIMERECORDING").getBoolean("serverOnly"));
		JSONObject parameter = discount.getJSONArray("permissionParameterList").getJSONObject(0);
		assertEquals("SALES_UNIT_DISCOUNT_PERCENTAGE", parameter.getString("permissionParameterTemplateId"));
		assertEquals("Discount percentage", parameter.getString("translation.label"));
		assertEquals("NUMBER", parameter.getString("dataType"));
		assertEquals(Arrays.asList(">", ">=", "<", "<=", "="), parameter.getJSONArray("allowedCompareOperators"));
	}

	@Test
	public void givesTheLoginBarcodeOfAUser() throws IOException {
		JSONObject answer = JSONObject.fromObject(call("UserBarcodeServlet", "{\"userName\":\"anna\",\"password\":\"secret\"}"));
		assertEquals("success", answer.getString("status"));
		// The barcode decrypts to user name and password joined by ":".
		assertArrayEquals("anna:secret".toCharArray(), new CCrypt().decrypt(answer.getString("loginBarcodeString").toCharArray()));

		assertEquals("A blank password is not allowed.",
				JSONObject.fromObject(call("UserBarcodeServlet", "{\"userName\":\"anna\"}")).getString("description"));
		// With both fields missing, the invalid-user message wins, so the user name is checked
		// before the password.
		assertEquals("The user is invalid.", JSONObject.fromObject(call("UserBarcodeServlet", "{}")).getString("description"));
	}

	@Test
	public void aBadRequestGivesAnErrorThatReachesTheNotificationService() throws IOException {
		// Unparsable JSON still answers with HTTP 200; the failure shows only in the status field.
		JSONObject answer = JSONObject.fromObject(call("UserBarcodeServlet", "not json"));
		assertEquals(200, lastStatus);
		assertEquals("error", answer.getString("status"));
		assertEquals("The request could not be processed.", answer.getString("description"));
		// lastMessages is oldest first, so the newest notification is the last element.
		String[] messages = new CNotificationMXBeanProxy().lastMessages();
		assertEquals("The request could not be processed.", messages[messages.length - 1]);

		answer = JSONObject.fromObject(call("ForbiddenServlet", null));
		// A permission failure is the case that answers with 403, and the exception text becomes
		// the description.
		assertEquals(403, lastStatus);
		assertEquals("Not for you", answer.getString("description"));
		messages = new CNotificationMXBeanProxy().lastMessages();
		assertEquals("Not for you", messages[messages.length - 1]);
	}

	/** A servlet of the web app whose request needs a permission the caller lacks. */
	private static final class ForbiddenServlet extends BaseHttpServlet {
		private static final long serialVersionUID = 1L;

		/**
		 * Nothing to prepare or read, so the request goes straight to processRequest.
		 */
		@Override
		protected void initialize(BaseCCORequestContext context) {
		}

		@Override
		protected void fetchParameters(Map<String, String[]> parameterMap, BaseCCORequestContext context) {
		}

		@Override
		protected Map<String, Object> processRequest(Map<String, String[]> parameterMap, BaseCCORequestContext context)
				throws InsufficientPermissionException {
			// This text is expected both in the response and in the notifications.
			throw new InsufficientPermissionException("Not for you");
		}
	}
}
