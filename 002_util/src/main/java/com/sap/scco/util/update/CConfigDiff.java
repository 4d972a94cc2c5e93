package com.sap.scco.util.update;

import java.util.Properties;

/**
 * Merges the shipped default configuration into the user's configuration after an update.
 */
public class CConfigDiff {

	/**
	 * Adds every default key that the target lacks, with its default value; keys the target already has keep their
	 * value.
	 *
	 * @param p_oTarget the user's configuration, changed in place
	 * @param p_oDefaults the new default configuration
	 * @param p_bWrite whether the caller writes the merged result
	 * @return true if the caller writes the result and a key was added
	 */
	public static boolean mergeConfig(Properties p_oTarget, Properties p_oDefaults, boolean p_bWrite) {
		boolean l_bAdded = false;
		for (String l_sKey : p_oDefaults.stringPropertyNames()) {
			if (!p_oTarget.containsKey(l_sKey)) {
				p_oTarget.setProperty(l_sKey, p_oDefaults.getProperty(l_sKey));
				l_bAdded = true;
			}
		}
		return p_bWrite && l_bAdded;
	}
}
