package com.sap.scco.util.json.serializer;

import net.sf.json.JSONObject;

/**
 * Interface for all json serializer
 *
 * @param <T> Object-Type which should be converted in a equivalent JSONObject
 */
public interface JsonSerializer <T> {

	/**
	 * Serialize the given object and return the correspondend JSONObject
	 * @param t the object to serialize
	 * @return the correspondend JSONObject containing the object values
	 */
	public JSONObject serialize(T t);

}
