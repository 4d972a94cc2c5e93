package com.sap.scco.commonui.servlets;

import com.sap.scco.util.CLogUtils;
import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.jmx.CNotificationMXBeanProxy;
import com.sap.scco.util.json.StringNullWrapper;
import com.sap.scco.util.logging.Level;
import com.sap.scco.util.logging.Logger;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.translation.Translator;
import com.sap.scco.util.types.LogGDT;
import com.sap.scco.util.types.LogItemGDT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.CycleDetectionStrategy;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the factored out main servlet for the REST webservices.<br>
 * The target here is to make it very easy to create a new REST service, i.e. using it in a new context<br>
 * For this purpose, the main servlet exposes a number of abtract methods which need to be overriden.<br>
 * These are <ul> <li>{@linkplain #initialize(BaseCCORequestContext)}</li> <li> {@linkplain #fetchParameters(Map, BaseCCORequestContext)} </li>
 * <li> {@linkplain #processRequest(Map, BaseCCORequestContext)} </li> </ul> The method{@link #doPost(HttpServletRequest, HttpServletResponse)}
 * will thus call the abstract methods and do the work. As an extra, the BaseCCORequestContext can be used for additional objects.<br>
 * Additionally, the servlet is serializable and can be neatly registered e.g. in a web.xml.<br>
 * To actually use the servlet in a new context, create a new implementation This needs to implement the abstract methods. <br>
 * If extended functionallity is needed, please also overwrite the other methods as well if needed.<br>
 * Additionally logging has been added: if the response contains a "description" entry, it is passed to the notification proxy
 * (in all cases!), regardless of the reported status. <br>
 * 
 */
//SUPPRESS CHECKSTYLE this class needs that many lines of code and functions!
public abstract class BaseHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(BaseHttpServlet.class);

	/**
	 * One proxy per servlet instance, shared by all concurrent requests to it.
	 */
	private CNotificationMXBeanProxy m_oCNotificationMXBeanProxy = new CNotificationMXBeanProxy();

	/**
	 * Key for a response that is already JSON. writeToClient then writes that value's own string
	 * form instead of serializing the whole map.
	 */
	protected static final String ROOT_ENTRY = "";

	/**
	 * Final and routed to doPost, so GET and POST always go through the same processing.
	 */
	@Override
	protected final void doGet(HttpServletRequest reqest, HttpServletResponse response) throws ServletException, IOException {
		this.doPost(reqest, response);
	}

	/**
	 * First method to be called by the servlet container. Will process the send parameters and call methods to process the request<br>
	 * The returned {@literal Map} is transformed into a JSON String and attached to the Response. By calling
	 * {@linkplain #setContentType(String, BaseCCORequestContext) setContentType} one can adapt the
	 * {@literal ContentType}
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Must run before getParameterMap below, because the container decodes parameters on first
		// access. Setting the encoding afterwards has no effect.
		if (null == request.getCharacterEncoding()) {
			/*
			 * must set the CharacterEncoding, otherwise the parameterMap will get Strings in the default Tomcat encoding, which might be different than
			 * UTF-8 :-(
			 */
			request.setCharacterEncoding("UTF-8");
		}

		// Starts empty so the catch blocks have a map to fill. On success it is replaced by
		// whatever processRequest returns, which may be null.
		Map<String, Object> responseMap = new HashMap<String, Object>();
		Map<String, String[]> parameterMap = this.normalizeParameterMap(request.getParameterMap());
		BaseCCORequestContext context = new BaseCCORequestContext(request, response);

		// Fixed order: initialize, fetchParameters, then processRequest. An exception in one step
		// skips the later ones.
		try {
			this.initialize(context);
			this.fetchParameters(parameterMap, context);
			// Stored only after fetchParameters, so initialize and fetchParameters still see the
			// context's empty initial map.
			context.setParmeterMap(parameterMap);
			responseMap = this.processRequest(parameterMap, context);
		} catch (InsufficientPermissionException e) {
			// Only this branch changes the HTTP status, to 403. The other error branches keep the
			// default status and report the error only in the JSON body.
			responseMap.put("status", "error");
			responseMap.put("description", e.getMessage());
			// tell browser, "you cant do that!"
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		} catch (RuntimeException runtimeEx) {
			// The client gets a generic translated message; the exception details go only to the
			// log.
			responseMap.put("status", "error");
			responseMap.put("description", Translator.T("SERVLET_EXCEPTION_GENERIC"));
			LOG.log(Level.SEVERE, "The Servlet threw an unexpected RuntimeException!", runtimeEx);
		} catch (ValidationException e) {
			responseMap.put("status", "error");
			responseMap.put("description", Translator.T("SERVLET_EXCEPTION_GENERIC"));
			LOG.severe("The Servlet threw an unexpected Exception!", e);
		} finally {
			// Runs on every path, including an IOException from processRequest, which is not
			// caught and still propagates afterwards. A write failure is only logged, so it never
			// replaces the original exception.
			try {
				if (!context.isPreventAutoWriteToClient()) {
					this.writeToClient(response, responseMap, context);
				}
			} catch (Exception ex) {
				LOG.log(Level.SEVERE, "The Servlet threw a unexpected Exception", ex);
			}
		}
	}

	/**
	 * used to write the response to the client and outputs the data
	 * 
	 * @param httpServletResponse
	 *            the servlet response, in which the json result will be written.
	 * @param responseMap
	 *            a {@linkplain Map} with data provided by the backend.
	 * @param context
	 *            the {@linkplain BaseCCORequestContext requstcontext} you can pass around a number of objects to transfer them to the subclass of this
	 *            servlet where you can process them further.
	 * @throws IOException
	 *             possible IOException and/or any subclass (e.g. FileNOtFoundException or SocketTimeoutException) gets forwarded here and need to be
	 *             treated in the servlets.
	 */
	protected void writeToClient(HttpServletResponse httpServletResponse, Map<String, Object> responseMap, BaseCCORequestContext context)
			throws IOException {

		// Both calls must precede getWriter below, or the container ignores the charset.
		// setCharacterEncoding afterwards forces UTF-8 even if a custom content type named another
		// charset.
		httpServletResponse.setContentType(this.getContentType(context));
		// set the character encoding explicitly as well
		httpServletResponse.setCharacterEncoding("UTF-8");
		// attach data to the response
		String responseString = "";
		// Used only in the map branch. A ROOT_ENTRY value is written through its own toString, so
		// registered value processors do not apply to it.
		JsonConfig cfg = new JsonConfig();

		// that's some nice functionality for management of e.g. circular references in JSON!
		cfg.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
		cfg.registerJsonValueProcessor(StringNullWrapper.class, new JSONNullProcessor());

		// register the value processors supplied via the request context
		for (Map.Entry<Class<?>, JsonValueProcessor> entry : context.getValueProcessors().entrySet()) {
			cfg.registerJsonValueProcessor(entry.getKey(), entry.getValue());
		}

		// A ROOT_ENTRY value must be a JSON instance, otherwise the cast throws and doPost only
		// logs it, with nothing written. Its description is never passed to the notification
		// proxy.
		if ((null != responseMap) && responseMap.containsKey(ROOT_ENTRY)) {
			JSON jsonResponse = (JSON)responseMap.get(ROOT_ENTRY);

			if (jsonResponse != null) {
				responseString = jsonResponse.toString();
			}
		} else {
			JSONObject object = JSONObject.fromObject(responseMap, cfg);
			if (object != null) {
				responseString = object.toString();
			}

			// logging related: pass on the description if one is filled.
			if (null != responseMap && responseMap.containsKey("description")) {
				appendLog(responseMap.get("description"));
			}
		}

		// Counts UTF-8 bytes, not characters, and must match the encoding set above. For example,
		// "ä" is 1 char but 2 bytes.
		httpServletResponse.setContentLength(responseString.getBytes(Charset.forName("UTF-8")).length);

		Writer writer = httpServletResponse.getWriter();
		if (null != writer) {
			try{
				PrintWriter responseWriter = new PrintWriter(writer);
				if (null != responseString && responseWriter != null) {
					responseWriter.print(responseString);
					responseWriter.flush();
				}
				responseWriter.close();
			}catch(Exception e){
				LOG.log(Level.WARNING, "Unable to write to client, perhaps request is already cancelled", e);
			}
		}	
	}

	/**
	 * Custom appendlog. Passes the "description" element at the root level to the notification proxy.
	 * 
	 * @param p_sDescription
	 *            the logstring to be added.
	 */
	private void appendLog(Object p_sDescription) {
		try {
			// A non-String description throws ClassCastException here. That and any proxy failure
			// are swallowed, so logging never affects the response.
			m_oCNotificationMXBeanProxy.display((String)p_sDescription, "UI");
		} catch (Exception e) {
			// SUPPRESS CHECKSTYLE failures while logging are ignored
		}
	}

	/**
	 * Gets the contentType.
	 * 
	 * @param context
	 *            the {@linkplain BaseCCORequestContext}
	 * 
	 * @return the contentType as a {@literal String}. If you did not explicitely set one this method will return the default UTF-8 encoded
	 *         application/JSON Response
	 * @see #setContentType(String, BaseCCORequestContext)
	 */
	protected final String getContentType(BaseCCORequestContext context) {

		// An empty stored content type also falls back to the JSON default, since defaultIfEmpty
		// treats "" like null.
		return StringUtils.defaultIfEmpty(context.getAdditionalRequestObject("contentType", String.class),
				"application/json; charset=UTF-8");
	}

	/**
	 * You can set here the {@literal ContentType}.<br> Make SURE to know the provided parameter is a valid HTTP/1.1 {@literal ContentType}<br>
	 * 
	 * @param contentType
	 *            the ContentType
	 * @param context
	 *            the {@linkplain BaseCCORequestContext}
	 */
	protected final void setContentType(String contentType, BaseCCORequestContext context) {
		context.setAdditionalRequestObject("contentType", contentType);
	}

	/**
	 * Initialize all further data needed before the parameters are fetched.
	 * 
	 * @param context
	 *            the request context which holds useful objects, e.g. the {@linkplain HttpServletRequest}.
	 */
	protected abstract void initialize(BaseCCORequestContext context);

	/**
	 * Extracts and processes the parammeters from a request and put the resulting object into the request context
	 * 
	 * @param parameterMap
	 *            the {@literal Map} holding the parameter data of the request. The {@literal key} of the map is the Parameter name, the value the
	 *            {@value String}<br>
	 *            <br>
	 *            As POST attachments are not automatically contained in this map. you must manually read to the {@linkplain ServletInputStream} and
	 *            process the attachments yourself.<br>
	 *            As best practice you should process the attachments yourself and save the data to tempfiles on the hard disk<br>
	 *            and pass the path to the temp files via the request context<br>
	 *            to the overwritten service method.
	 * @param context
	 *            the {@linkplain BaseCCORequestContext}
	 */
	protected abstract void fetchParameters(Map<String, String[]> parameterMap, BaseCCORequestContext context);

	/**
	 * The service method which should be overwritten, to do the work<br>
	 * The returned {@linkplain Map} is written to the client; if it contains the {@link #ROOT_ENTRY} key, that JSON value is written as is.
	 * 
	 * @param parameterMap
	 *            the {@literal Map} holding the parameter data of the request. The {@literal key} of the map is the Parameter name, the value the
	 *            {@value String}
	 * @param context
	 *            the {@linkplain BaseCCORequestContext}
	 * @return a {@literal Map}, which will be converted in JSON format.
	 * @throws ValidationException
	 *             if the request could not be validated
	 */
	protected abstract Map<String, Object> processRequest(Map<String, String[]> parameterMap, BaseCCORequestContext context) throws ValidationException,
	InsufficientPermissionException, IOException;

	@SuppressWarnings("rawtypes")
	//CHECKSTYLE:OFF
	private final class JSONNullProcessor implements JsonValueProcessor {

        public Object processObjectValue(String key, Object value, JsonConfig cfg) {
           return value;
        }

		//SUPPRESS CHECKSTYLE unused method, but needs to implement interface!
		public Object processArrayValue(Object value, JsonConfig cfg) {
			return null;
		}
	}
	
	//CHECKSTYLE:ON

/**
 * Passes all {@literal Strings} occuring in the {@literal paramterMap} through {@link #preventHTML(String)}.
 * 
 * @param parameterMap the {@literal Map} holding the parameter data of the request. The {@literal key} of the map is the Parameter name, the value the
 *            {@value String}<br>
 * @return a {@linkplain Map} holding the processed values; an empty map if {@code parameterMap} is null.
 */
	protected Map<String, String[]> normalizeParameterMap(Map<String, String[]> parameterMap) {

		Map<String, String[]> normalizedParameterMap = new HashMap<String, String[]>();
		// A null input yields an empty map, so subclasses never receive null.
		if (parameterMap == null) {
			return normalizedParameterMap;
		}

		String[] currentValueArray = null;
		// The value arrays are updated in place, and the same array objects go into the new map,
		// so input and result share them.
		for (String key : parameterMap.keySet()) {

			currentValueArray = parameterMap.get(key);
			for (int i = 0; i < currentValueArray.length; i++) {
				String value = currentValueArray[i];
				currentValueArray[i] = this.preventHTML(value);
			}
			normalizedParameterMap.put(key, currentValueArray);
		}

		return normalizedParameterMap;
	}
	
	
	/**
	 * For a form-encoded POST, the getParameterMap call in doPost may already have consumed the
	 * body, leaving nothing to read here. Returns null on IOException, so callers must handle
	 * null.
	 */
	protected String getJsonPayloadAsString(BaseCCORequestContext context) {
		try {
			BufferedReader br = context.getRequest().getReader();
			StringBuilder payloadAsStringBuilder = new StringBuilder();
			
			String payloadLine = null;
			// readLine drops line terminators, so the lines are joined without separators. For
			// example, "{\n\"a\":1\n}" becomes "{\"a\":1}".
			while ((payloadLine = br.readLine()) != null) {
				payloadAsStringBuilder.append(payloadLine);
			}
			return payloadAsStringBuilder.toString();
		}
		catch(IOException e) {
			LOG.severe("Could not read the JSON payload.", e);
			return null;
		}
	}

	/**
	 * Not functional. Currently, HTML is allowed and the value is returned unchanged.
	 * 
	 * @param value
	 *            the String to be checked
	 * @return the unchanged String
	 */
	private String preventHTML(String value) {
		// currently we are allowing HTML atm!
		return value;
	}

	/**
	 * does some error handling. Checks, whether an error occurred and registers the message to be reported to the end user.<br>
	 * 
	 * @param p_oLog
	 *            the response from the RBO
	 * @return a {@literal Map} containing the error status and description.
	 */
	protected Map<String, Object> extractErrorMessages(LogGDT p_oLog) {

		Map<String, Object> l_oResponseMap = new HashMap<String, Object>();

		// With no erroneous items the map stays empty rather than holding a success status.
		if (this.containsErroneousLogItems(p_oLog)) {
			l_oResponseMap.put("status", "error");
			l_oResponseMap.put("description", this.getLogErrorMessage(p_oLog));
		}

		return l_oResponseMap;
	}

	/**
	 * Converts the {@linkplain LogItemGDT}s contained in the {@literal LogGDT p_oLog}<br>
	 * to a {@value String}.<br>
	 * This has been put in a separate method, so this can easily be extended to behave differently in certain occasions.<br>
	 * 
	 * @param p_oLog
	 *            the source {@linkplain LogGDT}
	 * @return the note of the log if set, otherwise the notes of the {@linkplain LogItemGDT}s, separated by line breaks.
	 */
	protected String getLogErrorMessage(LogGDT p_oLog) {
		// The log's own note wins over the item notes. With neither a note nor items the result is
		// "". Item notes "A" and "B" give "A\nB".
		String l_sErrorMessage = "";

		if (null != p_oLog.getNote()) {
			l_sErrorMessage = p_oLog.getNote();
		} else {
			for (LogItemGDT l_oLogItem : p_oLog.getItemList()) {
				if (l_sErrorMessage.isEmpty()) {
					l_sErrorMessage = l_oLogItem.getNote();
				} else {
					l_sErrorMessage += "\n" + l_oLogItem.getNote();
				}
			}
		}

		return l_sErrorMessage;
	}

	/**
	 * Checks whether the {@literal LogItemGDTs} contained in the parameter {@literal p_oLog} does contain erroneous {@linkplain LogItemGDT}s.
	 * 
	 * @param p_oLog
	 *            the {@linkplain LogGDT} to be checked
	 * @return {@literal true} if the provided log contains erroneous items. Otherwise {@literal false}.
	 */
	protected boolean containsErroneousLogItems(LogGDT p_oLog) {
		return CLogUtils.containsErroneousLogItems(p_oLog);
	}
}
