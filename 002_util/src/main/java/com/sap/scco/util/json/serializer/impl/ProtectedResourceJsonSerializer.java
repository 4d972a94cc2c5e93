package com.sap.scco.util.json.serializer.impl;

import com.sap.scco.util.json.serializer.JsonSerializer;
import com.sap.scco.util.security.CompareOperator;
import com.sap.scco.util.security.PermissionParameterTemplate;
import com.sap.scco.util.security.ProtectedResource;
import com.sap.scco.util.translation.Translator;

import java.util.List;
import java.util.Locale;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The Serializer for {@link ProtectedResource} objects.
 *
 */
public class ProtectedResourceJsonSerializer implements JsonSerializer<ProtectedResource> {

	private Locale locale;

	/**
	 * Creates a new instance of ProtectedResourceJsonSerializer.
	 *
	 * @param locale the locale the translated strings should be returned in
	 */
	public ProtectedResourceJsonSerializer(Locale locale) {
		this.locale = locale;
	}

	@Override
	public JSONObject serialize(ProtectedResource protectedResource) {
		if (protectedResource == null) {
			return null;
		}

		JSONObject protectedResourceJSON = new JSONObject();
		// A null locale is replaced once with the JVM default and kept for every later call on
		// this instance.
		if (this.locale == null) {
			this.locale = Locale.getDefault();
		}

		// The translation keys come from the id. For example, id "X" looks up "permission.label.X"
		// and "permission.description.X".
		protectedResourceJSON.put("protectedResourceId", protectedResource.getId());
		// The dotted keys are literal field names, not nested objects.
		protectedResourceJSON.put("translation.label",
				Translator.INSTANCE.translate("permission.label." + protectedResource.getId(), this.locale));
		protectedResourceJSON.put("translation.description",
				Translator.INSTANCE.translate("permission.description." + protectedResource.getId(), this.locale));
		
		protectedResourceJSON.put("serverOnly", protectedResource.isServerOnly());

		// Without a list the key is left out entirely, instead of being written as an empty array.
		if (protectedResource.getPermissionParameterList() != null) {
			JSONArray permissionParamsJSON = new JSONArray();
			for (PermissionParameterTemplate permParamTempl : protectedResource.getPermissionParameterList()) {
				// A null template is passed on as null from serializePermissionParameterTemplate.
				permissionParamsJSON.add(serializePermissionParameterTemplate(permParamTempl, this.locale));
			}

			protectedResourceJSON.put("permissionParameterList", permissionParamsJSON);
		}

		return protectedResourceJSON;
	}

	/**
	 * create the JSONObject for the given {@link PermissionParameterTemplate} instance
	 * @param permParamTempl
	 * @param locale
	 * @return the JSONObject, or null if the template is null
	 */
	private JSONObject serializePermissionParameterTemplate(PermissionParameterTemplate permParamTempl,
			Locale locale) {
		if (permParamTempl != null) {
			JSONObject result = new JSONObject();
			result.put("permissionParameterTemplateId", permParamTempl.getId());
			result.put("translation.label",
					Translator.INSTANCE.translate("permission.parameter.label." + permParamTempl.getId(), locale));
			result.put("translation.description",
					Translator.INSTANCE.translate("permission.parameter.description." + permParamTempl.getId(), locale));
			// getDataType must not return null, or this throws NullPointerException.
			result.put("dataType", permParamTempl.getDataType().toString());
			result.put("allowedCompareOperators",
					serializeCompareOperatorList(permParamTempl.getAllowedCompareOperators()));
			return result;
		}
		return null;
	}

	/**
	 * create the JSONArray for the given list of {@link CompareOperator}s
	 * @param compareOperatorList
	 * @return the JSONArray with the operator values, empty if the list is null
	 */
	private JSONArray serializeCompareOperatorList(List<CompareOperator> compareOperatorList) {
		JSONArray compareOperatorListJSON = new JSONArray();

		if (compareOperatorList != null) {
			for (CompareOperator compareOperator : compareOperatorList) {
				// Each operator in the list must be non-null, because getValue is called on it
				// directly.
				compareOperatorListJSON.add(compareOperator.getValue());
			}
		}

		return compareOperatorListJSON;
	}

}
