package com.sap.scco.util.utilities;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Helpers for handling secrets.
 */
public class SecurityUtils {

	/**
	 * @return the UTF-8 bytes of the given characters
	 */
	public static byte[] charToByte(char[] p_acChars) {
		ByteBuffer l_oBytes = Charset.forName("UTF-8").encode(CharBuffer.wrap(p_acChars));
		return Arrays.copyOfRange(l_oBytes.array(), l_oBytes.position(), l_oBytes.limit());
	}

	/**
	 * @return the text of a login barcode: user name and password, joined by ":" and encrypted with {@link CCrypt}
	 */
	public static String getLoginBarcodeString(String userName, String password) {
		return new String(new CCrypt().encrypt((userName + ":" + password).toCharArray()));
	}
}
