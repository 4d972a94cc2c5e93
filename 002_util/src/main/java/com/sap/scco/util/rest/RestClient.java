/*
 * Sends JSON requests and binary downloads over HttpURLConnection to URLs formed from a checked
 * base URL plus an action path. Both executeCall and executeDownload build the URL with createURL
 * and open and configure the connection in prepareRestConnection. They then read the body through
 * an overridable handler. JSON error fields are turned into RestClientException by checkForError.
 * The proxy, timeout and super-user credentials are mutable fields read each time a connection is
 * prepared, so changing them affects only later calls.
 */
package com.sap.scco.util.rest;

import com.sap.scco.util.exception.XState;
import com.sap.scco.util.security.ArrayHelpers;
import com.sap.scco.util.utilities.SecurityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.persistence.internal.oxm.conversion.Base64;

public class RestClient {
	/**
	 * Uses the log4j logger directly rather than the local logging facade.
	 */
	private static final Logger logger = Logger.getLogger(RestClient.class);
    /**
     * Allows letters, digits, space and , . : ; ? / ~ ! @ ( ) + _ = -; matching needs at least one
     * character, and line breaks are outside the set.
     */
    private static Pattern headerValidationWhitelistPattern = Pattern.compile("[a-zA-Z0-9,.:;?/ ~!@()+_=-]+");
    /**
     * Milliseconds, so 30 seconds, used for both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

	/**
	 * The constant's name() is passed directly to setRequestMethod.
	 */
	public enum HTTPMethod {
		GET,
		POST,
		PUT,
		DELETE
	}
	
	/**
	 * Null or empty is accepted by checkBaseURL, but createURL then prepends nothing usable, so
	 * any call fails with MalformedURLException.
	 */
	protected String restBaseURL;
	
	/**
	 * Sent as a Basic Authorization header only when non-null and not marked low-level.
	 */
	protected AuthCredentials credentials;
	
	/**
	 * Sent as custom super-user headers; stays null unless the setter is called.
	 */
	protected AuthCredentials superUserCredentials;
	
	protected Proxy proxy;

	/**
	 * In milliseconds, applied to every connection opened after it is set.
	 */
	protected int timeout;

	public RestClient(String restBaseURL) {
		this(restBaseURL, null);
	}
	
	public RestClient(String restBaseURL, AuthCredentials credentials) {
		this(restBaseURL, credentials, null);
	}
	
	public RestClient(String restBaseURL, AuthCredentials credentials, Proxy proxy) {
		this(restBaseURL, credentials, proxy, DEFAULT_TIMEOUT);
    }
	
	public RestClient(String restBaseURL, AuthCredentials credentials, Proxy proxy, int timeout) {
        // Validation runs before any field is assigned, so an invalid URL stops construction with
        // XState.
        checkBaseURL(restBaseURL);
		this.restBaseURL = restBaseURL;
		this.credentials = credentials;
		this.proxy = proxy;
		this.timeout =  timeout;
	}

	/**
     * The regex only checks the general format of the URL; the URL is then additionally parsed
     * and its protocol verified.
     * @param restBaseURL
     */
    private void checkBaseURL(String restBaseURL) {
        // empty base URLs are allowed
        if (StringUtils.isEmpty(restBaseURL)) {
            // Null and "" skip both the regex and the parse check.
            return;
        }

        // first we check the general format
        if (!restBaseURL.matches("^(https|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
            // if this does not match we throw right away
            throw new XState("Invalid endpoint URL!");
        }

        // in case that the regex (by accident?) still does not cover security issues, we check the URL by calling
        // the URI and URL constructor. If this fails we also throw an exception

        try {
            URI uri = new URI(restBaseURL);
            URL url = uri.toURL();
            String proto = url.getProtocol();
            if (!"http".equals(proto) && !"https".equals(proto)) {
                // we throw an exception if the protocol is not what we expect.
                throw new XState("Invalid endpoint URL!");
            }
        } catch (MalformedURLException mue) {
            // if the URL is malformed, we throw an exception
            throw new XState("Invalid endpoint URL!", mue);
        } catch (URISyntaxException use) {
            // if the URL is malformed, we throw an exception
            throw new XState("Invalid endpoint URL!", use);
        } catch (Exception e) {
            // any other exception is only logged as a warning
            logger.warn("Error while checking base rest service URL", e);
        }
    }

    /**
     * Only connections opened afterwards use the new proxy; null means a direct connection.
     */
    public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}
	
	public JSONObject executeCall(String restAction, HTTPMethod httpMethod, JSONObject payload) throws RestClientException, IOException, MalformedURLException {
		// Delegates with no extra headers.
		return executeCall(restAction, httpMethod, payload, null);
	}

	public JSONObject executeCall(String restAction,
            HTTPMethod httpMethod, 
            JSONObject payload, 
            Map<String, String> headers) throws RestClientException, IOException, MalformedURLException {
	    // Built outside the try, so a MalformedURLException propagates without the error log
	    // below.
	    URL serviceURL = createURL(restAction);

		if (httpMethod == null) {
			// A null method means GET.
			httpMethod = HTTPMethod.GET;
		}

		try {
		    final long start = System.currentTimeMillis();
            final HttpURLConnection connection = prepareRestConnection(restAction, httpMethod, payload, headers, serviceURL);
            // The handler reads the body for error statuses too, so a 4xx or 5xx JSON body with
            // errorCode still reaches checkForError below.
            JSONObject responseObject = handleConnectionResult(connection);
		    // Disconnect only after the whole body has been read into the JSON object.
		    connection.disconnect();
		    if (logger.isDebugEnabled()) {
                logger.debug("Response of call to " + restBaseURL + ", Action: " + restAction + " (took " + (System.currentTimeMillis() - start) + "ms):");
                // The argument 2 pretty-prints the JSON with two-space indentation.
                logger.debug(responseObject.toString(2));
            }
		    // Runs after the debug logging, so error responses are still logged before the
		    // RestClientException is thrown.
		    checkForError(responseObject);

			return responseObject;
		} catch (IOException e) {
			// Only IOException is logged and rethrown unchanged; RestClientException from
			// checkForError passes through without this log.
			logger.error("Error in rest call to url: " + serviceURL.toString(), e);
			throw e;
		}

	}

    /**
     * Throws a RestClientException if the response contains an error code.
	 * @param responseObject
	 * @throws RestClientException
     */
	protected void checkForError(JSONObject responseObject) throws RestClientException {
        // check if the remote function has returned an error
	    // if yes, throw corresponding exception
        if (responseObject.containsKey("errorCode")) {
            // Example: {"errorCode":"E1","errorMsg":"x"} lacks errorMessage, so the fallback gives
            // "x"; if neither field exists, optString yields "" and the exception still carries
            // code E1.
            String code = responseObject.getString("errorCode");
            String errorMsg;
            if (responseObject.containsKey("errorMessage")) { // This is the expected field name
                errorMsg = responseObject.getString("errorMessage");
            } else { // otherwise fall back to the alternative field name
                errorMsg = responseObject.optString("errorMsg");
            }
            throw new RestClientException(code, errorMsg);
        }
    }

    /**
     * Simple whitelist check for http header keys and values
     * @param toCheck
     * @return
     */
    protected static boolean validateHeaderValue(String toCheck) {
        // matches() needs the whole string to fit the whitelist, so one disallowed character or an
        // empty string rejects it.
        Matcher m = headerValidationWhitelistPattern.matcher(toCheck);
        return m.matches();
    }

    /**
	 * Overwrite this if you need special handling.
	 * @param connection
	 * @return
	 * @throws IOException
	 */
	protected JSONObject handleConnectionResult(HttpURLConnection connection) throws IOException {
        // Collects the body as text for either the success or the error stream.
        StringWriter response = new StringWriter();

        if (connection.getResponseCode() >= 400) {
            // The error stream can be null when the server sent no body; the response then stays
            // empty and falls through to the empty-object case.
            try (InputStream errorStream = connection.getErrorStream()) {
                if (errorStream != null) {
                    IOUtils.copy(errorStream, response, Charset.forName("UTF-8"));
                }
            }
        } else {
            try (InputStream is = connection.getInputStream()) {
                IOUtils.copy(is, response, Charset.forName("UTF-8"));
            }
        }
        String responseBody = response.toString();
        if (!StringUtils.isEmpty(responseBody)) {
            // A non-empty body must be JSON object text, otherwise fromObject throws.
            return JSONObject.fromObject(response.toString());
        }
        // A bean with no properties converts to an empty JSON object, so callers get {} rather
        // than null for an empty body.
        return JSONObject.fromObject(new Object());
    }

    public byte[] executeDownload(String restAction, HTTPMethod httpMethod, JSONObject payload) throws RestClientException, IOException, MalformedURLException {
        // Delegates with no extra headers.
        return executeDownload(restAction, httpMethod, payload, null);
    }

    public byte[] executeDownload(String restAction,
                                  HTTPMethod httpMethod,
                                  JSONObject payload,
                                  Map<String, String> headers) throws RestClientException, IOException, MalformedURLException {

        URL serviceURL = createURL(restAction);

        if (httpMethod == null) {
            httpMethod = HTTPMethod.GET;
        }

        try {
            final long start = System.currentTimeMillis();
            final HttpURLConnection connection = prepareRestConnection(restAction, httpMethod, payload, headers, serviceURL);
            // Null when the status is 400 or above and the error body carries no errorCode;
            // success bodies are returned as raw bytes without any JSON check.
            byte[] responseObject = handleByteArrayConnectionResult(connection);
            connection.disconnect();
            if (logger.isDebugEnabled()) {
                // Logs only the timing here, never the binary body.
                logger.debug("Response of call to " + restBaseURL + ", Action: " + restAction + " (took " + (System.currentTimeMillis() - start) + "ms):");
            }

            return responseObject;
        } catch (IOException e) {
            logger.error("Error in rest call to url: " + serviceURL.toString(), e);
            throw e;
        }
    }

    private HttpURLConnection prepareRestConnection(String restAction,
                                                    HTTPMethod httpMethod,
                                                    JSONObject payload,
                                                    Map<String, String> headers,
                                                    URL serviceURL) throws IOException, ProtocolException {
        // All request properties must be set before getOutputStream below, because once the
        // connection is established, HttpURLConnection rejects further setRequestProperty calls.
        final HttpURLConnection connection;

        if (proxy != null) {
            connection = (HttpURLConnection) serviceURL.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) serviceURL.openConnection();
        }

        // Overridable hook that runs first; headers set later with the same name replace what it
        // sets.
        addCredentials(connection);

        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        connection.setRequestMethod(httpMethod.name());
        // Sent even for bodiless GET requests.
        connection.setRequestProperty("Content-Type", "application/json; charset=utf8");

        if (getSuperUserCredentials() != null) {
            if (getSuperUserCredentials().isLowLevel()) {
                // Low-level mode sends the Base64 user name twice: for user "bob" the header value
                // is "Ym9i:Ym9i"; getBytes uses the platform default charset.
                String authString = new String(Base64.base64Encode(getSuperUserCredentials().getUserName().getBytes()), "UTF-8");
                connection.setRequestProperty("X-SuperUserLowLevelAuth", authString + ":" + authString);
            } else {

                // Normal mode sends Base64(user) + ":" + Base64(password bytes) in
                // X-SuperUserAuth.
                String authString = new String(Base64.base64Encode(getSuperUserCredentials().getUserName().getBytes()), "UTF-8");
                authString += ":";
                authString += new String(Base64.base64Encode(SecurityUtils.charToByte(getSuperUserCredentials().getPassword())), "UTF-8");
                connection.setRequestProperty("X-SuperUserAuth", authString);
            }
        }
        if (headers != null) {
            for (final Map.Entry<String, String> headerEntry : headers.entrySet()) {
                // Entries whose key or value fails the whitelist are dropped silently; valid ones
                // are applied last and so replace earlier values, e.g. a "Content-Type" entry of
                // "text/plain" overrides the JSON default.
                if (validateHeaderValue(headerEntry.getKey()) && validateHeaderValue(headerEntry.getValue())) {
                    connection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Calling service " + restBaseURL + ", Action: " + restAction);
        }
        if (payload != null) {
            // Required before getOutputStream; with the JDK's default HTTP handler, a GET that
            // writes a payload is sent as POST.
            connection.setDoOutput(true);

            // Closing the writer flushes and closes the request body before the caller reads the
            // response.
            try (OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream(), Charset.forName("UTF-8"))) {
                osw.write(payload.toString());
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Payload: ");
                logger.debug(payload.toString());
            }
        }
        return connection;
    }

    protected void addCredentials(HttpURLConnection connection) {
        if (this.credentials != null && !this.credentials.isLowLevel()) {
			// The credentials class builds the Base64 "user:password" value.
			connection.setRequestProperty("Authorization", "Basic " + this.credentials.toBasicAuthString());
		}
	}

    protected byte[] handleByteArrayConnectionResult(HttpURLConnection connection) throws IOException, RestClientException {
        // On an error status, a non-blank error body is parsed as JSON, and an errorCode throws
        // RestClientException; non-JSON text makes fromObject throw, and any other case returns
        // null.
        if (connection.getResponseCode() >= 400) {
            try (InputStream errorStream = connection.getErrorStream()) {
                StringWriter errorMesage = new StringWriter();

                if (errorStream != null) {
                    IOUtils.copy(errorStream, errorMesage, Charset.forName("UTF-8"));

                    String errorMessageString = errorMesage.toString();
                    if (StringUtils.isNotBlank(errorMessageString)) {
                        checkForError(JSONObject.fromObject(errorMessageString));
                    }
                }

                return null;
            }
        } else {
            try (InputStream is = connection.getInputStream()) {
                // Reads the entire body into memory.
                return IOUtils.toByteArray(is);
            }
        }
    }

    protected URL createURL(String restAction) throws MalformedURLException {
		String action = restAction;

		if (action != null && !action.startsWith("/")) {
			action = "/" + action;
		}

		String baseURL = restBaseURL;
		if (baseURL != null && baseURL.endsWith("/")) {
			baseURL = baseURL.substring(0, baseURL.length() - 1);
		}

		return new URL(baseURL + action);
	}

	/**
	 * User name, password characters and a low-level flag that selects which header style the
	 * client sends.
	 */
	public static class AuthCredentials {
		
		private String userName;
		
		private char[] password;

		private boolean lowLevel;
		
		public AuthCredentials(String userName, char[] password) {
			this(userName, password, false);
		}
		
		public AuthCredentials(String userName, char[] password, boolean lowLevel) {
			this.userName = userName;
			this.password = password;
			this.lowLevel = lowLevel;
		}

		public String getUserName() {
			return userName;
		}

		public char[] getPassword() {
			return ArrayHelpers.safeCopy(password);
		}

		public void setLowLevel(boolean lowLevel) {
			this.lowLevel = lowLevel;
		}
		
		public boolean isLowLevel() {
			return lowLevel;
		}
		
		public String toBasicAuthString() {
			try {
				StringBuffer sb = new StringBuffer();
				// StringBuffer.append(char[]) appends the characters themselves, giving "bob:pw"
				// for user "bob" and password "pw".
				sb.append(userName).append(":").append(password);

				char[] charArr = new char[sb.length()];
				sb.getChars(0, sb.length(), charArr, 0);

				return new String(Base64.base64Encode(SecurityUtils.charToByte(charArr)), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Only new String(..., "UTF-8") can throw this, and every JVM must support UTF-8,
				// so the empty fallback is not reached in practice.
				return "";
			}
		}
	}

	public AuthCredentials getCredentials() {
		return credentials;
	}

	public AuthCredentials getSuperUserCredentials() {
		return superUserCredentials;
	}

	public void setSuperUserCredentials(AuthCredentials superUserCredentials) {
		this.superUserCredentials = superUserCredentials;
	}

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        // Milliseconds; HttpURLConnection treats 0 as no timeout and rejects negative values when
        // the next connection is prepared.
        this.timeout = timeout;
    }

    public void setTimeoutInSeconds(int timeout) {
        // Converts seconds to milliseconds, so 45 becomes 45000; values above 2147483 overflow the
        // int multiplication.
        this.timeout = timeout * 1000;
    }


}
