package com.sap.scco.util.json.deserializer;

import net.sf.json.JSONNull;

import org.apache.commons.lang3.StringUtils;

/**
 * The JsonFieldHandler is a utility to handle edge cases of json fields. JSON fields are always serialized as string instances from 
 * {@link net.sf.json.JSONObject} which can be problematic when converting them back into {@link String Objects}.
 *
 */
public class JsonFieldHandler {
	
	/**
	 * See {@link #handleNullableField(Object, Class)}
	 * 
	 * @param jsonStringField
	 * @return The char array if it exists, otherwise null
	 */
	public static char[] handleNullableCharArrayField(Object jsonStringField) {
		String stringValue = handleNullableStringField(jsonStringField);
		// Blank text also yields null, so callers cannot tell an empty value from a missing one.
		return StringUtils.isNotBlank(stringValue) ? stringValue.toCharArray() : null;
	}
	
	/**
	 * See {@link #handleNullableField(Object, Class)}
	 * 
	 * @param jsonStringField
	 * @return The string if it exists and isn't blank, otherwise null
	 */
	public static String handleNullableStringField(Object jsonStringField) {
		String stringValue = handleNullableField(jsonStringField, String.class);
		return StringUtils.isNotBlank(stringValue) ? stringValue : null;
	}
	
	/**
	 * This method is used to deserialize nullable values. If the given json value
	 * is null, it will be serialized as "null" string instead of a simple
	 * null-value. When attempting to convert back into a string, it will produce
	 * the "null"-String which isn't the same as a simple null-value. This will
	 * return the value, if it was in fact a valid {@code T} otherwise it will
	 * return null.
	 * 
	 * @param jsonField - field retrieved from json
	 * @param clazz - class which it should be casted to
	 * 
	 * @return null if the field was a "null"-entity, otherwise the serialized instance of class {@code T}
	 */
	public static <T> T handleNullableField(Object jsonField, Class<T> clazz) {
		// This check matters when clazz is Object or JSONNull, where isInstance alone would pass
		// the JSONNull through.
		if (jsonField instanceof JSONNull) {
			return null;
		}

		// A value of another type, such as an Integer asked for as String, yields null instead of
		// a ClassCastException. A null field yields null as well.
		return clazz.isInstance(jsonField) ? clazz.cast(jsonField) : null;
	}
}
