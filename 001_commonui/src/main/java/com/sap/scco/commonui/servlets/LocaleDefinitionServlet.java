package com.sap.scco.commonui.servlets;

import com.sap.scco.util.exception.ValidationException;
import com.sap.scco.util.security.InsufficientPermissionException;
import com.sap.scco.util.translation.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.LocaleUtils;

/**
 * Returns the list of available locales, sorted by their display name
 * <p>
 * Its elements have "key" and "text" attributes; the first element is empty.
 * <p>
 * The key is the locale's string form, like "en_US"
 * <p>
 * Content of the locale list depends on the environment
 * <p>
 * The element "text" is the display name in the user's locale, passed in the "languageCode" parameter;
 * without this parameter the default locale is used.
 */
public class LocaleDefinitionServlet extends BaseHttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void initialize(BaseCCORequestContext context) {
	}

	@Override
	protected void fetchParameters(Map<String, String[]> parameterMap, BaseCCORequestContext context) {
		// Only the first languageCode value is used. Without the parameter, the JVM default locale
		// applies.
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

		// Final so the anonymous comparator below can capture it. The null check also covers a
		// null stored by fetchParameters.
		final Locale userLocale;
		if (context.getAdditionalRequestObject("locale") == null) {
			userLocale = Locale.getDefault();
		} else {
			userLocale = (Locale)context.getAdditionalRequestObject("locale");
		}

		Set<Locale> availableLocaleSet = LocaleUtils.availableLocaleSet();
		List<Locale> localeList = new ArrayList<Locale>(availableLocaleSet);

		// Sorted by display name in the user's locale, so the order changes with languageCode.
		// String.compareTo compares char values, not locale collation, so uppercase names sort
		// before lowercase ones. Equal names keep their set order because the sort is stable.
		Collections.sort(localeList, new Comparator<Locale>() {
			@Override
			public int compare(Locale o1, Locale o2) {
				return o1.getDisplayName(userLocale).compareTo(o2.getDisplayName(userLocale));
			}
		});

		JSONArray localeListJson = new JSONArray();

		JSONObject localeJson = new JSONObject();
		localeJson.put("key", "");
		localeJson.put("text", "");
		localeListJson.add(localeJson);

		for (Locale locale : localeList) {
			localeJson = new JSONObject();
			// Locale.toString form with underscores, e.g. "en_US", which clients must send back in
			// the same form.
			localeJson.put("key", locale.toString());
			localeJson.put("text", locale.getDisplayName(userLocale));

			localeListJson.add(localeJson);
		}

		resultMap.put("localeList", localeListJson);

		return resultMap;
	}
}
