package com.sap.scco.util.utilities;

/**
 * Makes texts harmless before they are embedded in script code.
 */
public class InjectionPreventionUtils {

	/**
	 * @return the text with {@code <} and {@code >} replaced by {@code &lt;} and {@code &gt;}
	 */
	public static String process(String text) {
		return text.replace("<", "&lt;").replace(">", "&gt;");
	}
}
