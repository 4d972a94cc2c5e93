/*
 * Each overload returns a new array of the same length and contents, and passes null through as
 * null. The String version copies the references, so both arrays share the same String objects.
 */
package com.sap.scco.util.security;

import java.util.Arrays;

public class ArrayHelpers {

	public static final char[] safeCopy(char[] charArray) {
		if (charArray == null) {
			return null;
		} else {
			return Arrays.copyOf(charArray, charArray.length);
		}
	}

	public static final byte[] safeCopy(byte[] byteArray) {
		if (byteArray == null) {
			return null;
		} else {
			return Arrays.copyOf(byteArray, byteArray.length);
		}
	}

	public static final String[] safeCopy(String[] stringArray) {
		if (stringArray == null) {
			return null;
		} else {
			return Arrays.copyOf(stringArray, stringArray.length);
		}
	}

}
