/*
 * Runs RestClient against an embedded JDK HttpServer on the loopback interface, with a port chosen
 * at start-up. /echo answers with the method, body and selected request headers as JSON. /error
 * always returns a body carrying errorCode and errorMsg, with status 200 or 500 depending on
 * whether a query string is present. /file returns three fixed bytes. The server is shared by all
 * tests and started and stopped once.
 */
package com.sap.scco.util.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sap.scco.util.exception.XState;
import com.sap.scco.util.rest.RestClient.AuthCredentials;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RestClientTest {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static HttpServer server;

	private static String baseUrl;

	@BeforeClass
	public static void setUp() throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 leaves the queue length to the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers what it got: method, body and the headers the client sets
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				JSONObject answer = new JSONObject();
				answer.put("method", ex.getRequestMethod());
				answer.put("body", IOUtils.toString(ex.getRequestBody(), UTF8));
				for (String header : new String[] { "Authorization", "X-SuperUserAuth", "X-Trace", "X-Bad" }) {
					// String.valueOf turns a missing header into the text "null", which the tests
					// use to tell that the client did not send it.
					answer.put(header, String.valueOf(ex.getRequestHeaders().getFirst(header)));
				}
				reply(ex, 200, answer.toString().getBytes(UTF8));
			}
		});
		server.createContext("/error", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Without a query the status is 200 and with one it is 500, so the tests can show
				// an errorCode body is treated as an error at either status.
				reply(ex, ex.getRequestURI().getQuery() == null ? 200 : 500,
						"{\"errorCode\":\"E42\",\"errorMsg\":\"Broken\"}".getBytes(UTF8));
			}
		});
		server.createContext("/file", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, 200, new byte[] { 1, 2, 3 });
			}
		});
		server.start();
		// The base URL ends in a slash; actions are given both with and without a leading slash
		// below.
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		// The length sent matches the body exactly, and closing the response stream completes the
		// exchange.
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void callsJsonServicesWithCredentialsAndWhitelistedHeaders() throws Exception {
		// The password contains a non-ASCII character, so the expected Authorization value depends
		// on how the client encodes it to bytes.
		RestClient client = new RestClient(baseUrl, new AuthCredentials("anna", "s\u00e9cret".toCharArray()));
		client.setSuperUserCredentials(new AuthCredentials("root", "pw".toCharArray()));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Trace", "abc-1");
		// The X-Bad value contains a CR LF; it comes back as "null" while X-Trace arrives, so a
		// header value with line breaks is not sent.
		headers.put("X-Bad", "a\r\nInjected: yes");

		JSONObject payload = new JSONObject();
		payload.put("item", "\u00e4");
		JSONObject answer = client.executeCall("echo", RestClient.HTTPMethod.POST, payload, headers);

		assertEquals("POST", answer.getString("method"));
		// The body is compared as JSON, so the umlaut must survive the round trip while key order
		// and escaping may differ.
		assertEquals(payload, JSONObject.fromObject(answer.getString("body")));
		assertEquals("Basic YW5uYTpzw6ljcmV0", answer.getString("Authorization"));
		// The super-user credentials arrive in their own header, in a different format from the
		// Basic header.
		assertEquals("cm9vdA==:cHc=", answer.getString("X-SuperUserAuth"));
		assertEquals("abc-1", answer.getString("X-Trace"));
		assertEquals("null", answer.getString("X-Bad"));

		// The overload without headers and with a null method sends GET, and a leading slash on
		// the action still reaches /echo.
		assertEquals("GET", new RestClient(baseUrl).executeCall("/echo", null, null).getString("method"));
		assertEquals("DELETE", new RestClient(baseUrl).executeCall("echo", RestClient.HTTPMethod.DELETE, null).getString("method"));
	}

	@Test
	public void anErrorCodeAnswerThrows() throws Exception {
		// Both the 200 and the 500 reply throw, with errorCode mapped to getErrorCode and errorMsg
		// to the message.
		for (String action : new String[] { "error", "error?status=500" }) {
			try {
				new RestClient(baseUrl).executeCall(action, RestClient.HTTPMethod.PUT, new JSONObject());
				fail();
			} catch (RestClientException e) {
				assertEquals("E42", e.getErrorCode());
				assertEquals("Broken", e.getMessage());
			}
		}
		try {
			// Downloads map an error body to RestClientException the same way.
			new RestClient(baseUrl).executeDownload("error?status=500", null, null);
			fail();
		} catch (RestClientException e) {
			assertEquals("E42", e.getErrorCode());
		}
	}

	@Test
	public void downloadReturnsTheBytes() throws Exception {
		assertArrayEquals(new byte[] { 1, 2, 3 }, new RestClient(baseUrl).executeDownload("file", null, null));
	}

	@Test
	public void invalidBaseUrlsAreRefused() {
		// An empty base URL is accepted. A non-HTTP scheme, a script URL or a URL with a space is
		// refused with XState.
		new RestClient("");
		for (String url : new String[] { "ftp://host/x", "javascript:alert(1)", "http://host/a b" }) {
			try {
				new RestClient(url);
				fail(url);
			} catch (XState e) {
				assertEquals("Invalid endpoint URL!", e.getMessage());
			}
		}
	}
}
