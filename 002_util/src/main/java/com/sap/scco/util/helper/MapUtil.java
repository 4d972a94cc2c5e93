/*
 * Copies a String-to-String map into a LinkedHashMap whose iteration order follows ascending keys
 * or ascending values, and includes a small demo entry point.
 */
package com.sap.scco.util.helper;

import com.sap.scco.util.logging.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for {@link Map}s.
 **/
public class MapUtil {
	private static final Logger LOG = Logger.getLogger(MapUtil.class);
	
	/**
	 * sorts a map<String,String> by its keys in ascending order.
	 * @param p_oUnsortedMap the unsorted map
	 * @return the sorted map
	 */
	public static LinkedHashMap<String, String> sortStringMapForKeys(Map<String, String> p_oUnsortedMap) {
	  // A null map gives null, not an empty map.
	  if (null == p_oUnsortedMap ) {
	    return null;
	  }
	  // Maps with zero or one entry have only one possible order, so they are copied without
	  // sorting, and the caller still gets a new map.
	  if( p_oUnsortedMap.size() == 0 || p_oUnsortedMap.size() == 1) {
		  return new LinkedHashMap<String,String>(p_oUnsortedMap);
	  }
	  List<String> keys = new LinkedList<String>(p_oUnsortedMap.keySet());
	  // This uses natural String order, which is case-sensitive ("B" sorts before "a"); a null key
	  // would make the sort throw NullPointerException.
	  Collections.sort(keys);
	  LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
	  for (String key : keys) {
	    result.put(key,p_oUnsortedMap.get(key));
	  }
	  return result;
	}
	
	/**
	 * sorts a map<String,String> by its values in ascending order.
	 * @param p_oUnsortedMap the unsorted map
	 * @return the sorted map
	 */
	public static LinkedHashMap<String, String> sortStringMapForValues(Map<String, String> p_oUnsortedMap) {
	  if (null == p_oUnsortedMap) {
	    return null;
	  }
	  if (   p_oUnsortedMap.size() == 0
	      || p_oUnsortedMap.size() == 1) {
		  return new LinkedHashMap<String,String>(p_oUnsortedMap);
	  }
	  List<Map.Entry<String, String>> entries = new LinkedList<Map.Entry<String, String>>(p_oUnsortedMap.entrySet());
	  // The sort is stable, so entries with equal values keep the input map's iteration order; a
	  // null value would throw NullPointerException.
	  Collections.sort(entries, Map.Entry.<String, String>comparingByValue());
	  LinkedHashMap<String,String> result = new LinkedHashMap<String,String>(entries.size());
	  for (Map.Entry<String, String> entry : entries) {
		  result.put(entry.getKey(), entry.getValue());
	  }
	  return result;
	}

	/**
	 * Sorting by key gives A=b, B=c, C=a; sorting by value gives C=a, A=b, B=c.
	 */
	public static final void main(String p_sArgs[]) {
		Map<String,String> testMap = new LinkedHashMap<String,String>();
		testMap.put("C", "a");
		testMap.put("B", "c");
		testMap.put("A", "b");
		LOG.info("map ordered by keys:" + sortStringMapForKeys(testMap));
		LOG.info("####################");
		LOG.info("map ordered by values:" + sortStringMapForValues(testMap));
		
	}
}
