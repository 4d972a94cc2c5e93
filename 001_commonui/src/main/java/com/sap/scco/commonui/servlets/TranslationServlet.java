/*
 * Translates a batch of keys into one language. fetchParameters stores the Locale for the optional
 * languageCode parameter and the raw JSON body as "keys" in the request context. processRequest
 * parses the body as a JSON array and returns, under ROOT_ENTRY, a JSON object that maps each
 * string key to its translation.
 */
package com.sap.scco.commonui.servlets;

import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.translation.Translator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TranslationServlet extends BaseHttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void initialize(final BaseCCORequestContext requestContext) {

	}

	@Override
	protected void fetchParameters(final Map<String, String[]> parameterMap, final BaseCCORequestContext context) {
		final Locale locale;
		// Only the first languageCode value counts, and without it the JVM default locale is used.
		if (parameterMap.get("languageCode") == null) {
			locale = Locale.getDefault();
		} else {
			locale = Translator.INSTANCE
					.getLocaleForLanguageCode(parameterMap.get("languageCode")[0]);
		}
		context.setAdditionalRequestObject("locale", locale);

		context.setAdditionalRequestObject("keys", getJsonPayloadAsString(context));
	}

	@Override
	protected Map<String, Object> processRequest(Map<String, String[]> parameterMap, BaseCCORequestContext context)
			throws ValidationException, InsufficientPermissionException {
		final String keys = context.getAdditionalRequestObject("keys", String.class);
		final Map<String, Object> resultMap = new HashMap<String, Object>();
		final Locale userLocale;
		if (context.getAdditionalRequestObject("locale") == null) {
			userLocale = Locale.getDefault();
		} else {
			userLocale = (Locale) context.getAdditionalRequestObject("locale");
		}

		// The body is expected to be a JSON array of keys. For example, ["OK","CANCEL"] yields
		// {"OK":…, "CANCEL":…} with each value translated for userLocale.
		final JSONArray translationKeyListJson = JSONArray.fromObject(keys);

		final JSONObject translationJson;
		if (translationKeyListJson != null) {
			translationJson = new JSONObject();
			for (Object keyObject : translationKeyListJson) {
				// Elements that are not strings, such as numbers or nested objects, are skipped
				// rather than rejected, so they leave no entry in the result.
				if (keyObject instanceof String) {
					translationJson.put(keyObject, Translator.INSTANCE.translate((String) keyObject, userLocale));
				}
			}
			resultMap.put(ROOT_ENTRY, translationJson);
		} else {
			resultMap.put(ROOT_ENTRY, null);
		}
		return resultMap;
	}


}
