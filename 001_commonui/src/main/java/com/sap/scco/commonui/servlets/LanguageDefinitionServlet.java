/*
 * Answers with a "languageList" JSON array of a blank entry followed by nine fixed language codes,
 * each paired with its name translated into the caller's locale. fetchParameters turns the
 * "languageCode" parameter into a Locale through Translator and stores it under "locale" in the
 * request context. processRequest reads that back, falling back to the JVM default locale, and
 * BaseHttpServlet serializes the returned map.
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

/**
 * Returns a definition of languages, translated into the locale given by the "languageCode" parameter
 * 
 */
public class LanguageDefinitionServlet extends BaseHttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void initialize(BaseCCORequestContext context) {
	}

	@Override
	protected void fetchParameters(Map<String, String[]> parameterMap, BaseCCORequestContext context) {
		// Without the parameter the JVM default locale is used; when it is repeated, only its
		// first value counts.
		if (parameterMap.get("languageCode") == null) {
			context.setAdditionalRequestObject("locale", Locale.getDefault());
		} else {
			context.setAdditionalRequestObject("locale", Translator.INSTANCE.getLocaleForLanguageCode(parameterMap.get("languageCode")[0]));
		}
	}

	@Override
	protected Map<String, Object> processRequest(Map<String, String[]> parameterMap, BaseCCORequestContext context) throws ValidationException,
			InsufficientPermissionException {
		Map<String, Object> resultMap = new HashMap<String, Object>();

		Locale userLocale;
		// Also covers a null Locale stored by fetchParameters, for example if Translator yields
		// none for the given code.
		if (context.getAdditionalRequestObject("locale") == null) {
			userLocale = Locale.getDefault();
		} else {
			userLocale = (Locale)context.getAdditionalRequestObject("locale");
		}

		JSONArray languageListJson = new JSONArray();

		// Leading entry with empty key and text; the entries after it reach the client in the
		// order they are added.
		JSONObject languageJson = new JSONObject();
		languageJson.put("key", "");
		languageJson.put("text", "");
		languageListJson.add(languageJson);

		languageListJson.add(addLanguage("EN", userLocale));
		languageListJson.add(addLanguage("DE", userLocale));
		languageListJson.add(addLanguage("ES", userLocale));
		languageListJson.add(addLanguage("PL", userLocale));
		languageListJson.add(addLanguage("PT_BR", userLocale));
		languageListJson.add(addLanguage("FR", userLocale));
		languageListJson.add(addLanguage("IT", userLocale));
		languageListJson.add(addLanguage("JA", userLocale));
		languageListJson.add(addLanguage("NL", userLocale));

		resultMap.put("languageList", languageListJson);

		return resultMap;
	}

	/**
	 * The translation key is the code with a prefix, so "PT_BR" is looked up as
	 * "LANGUAGE_CODE.PT_BR" in the user's locale.
	 */
	private JSONObject addLanguage(String languageCode, Locale userLocale) {

		JSONObject languageJson = new JSONObject();
		languageJson.put("key", languageCode);
		languageJson.put("text", Translator.INSTANCE.translate("LANGUAGE_CODE." + languageCode, userLocale));

		return languageJson;
	}
}
