package com.sap.scco.util.json.deserializer;

import net.sf.json.JSONObject;

/**
 * Interface for all json deserializer
 *
 * @param <T> Object-Type which the JSONObject should be deserialized into
 */
public interface JsonDeserializer<T> {
	/**
	 * Deserialize the given JSONObject and return the correspondent Object.
	 * 
	 * @param jsonObject the JSONObject containing the object values
	 * @return Instance of Class T
	 */
	public T deserialize(final JSONObject jsonObject);
}
