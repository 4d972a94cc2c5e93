package com.sap.scco.util.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

/**
 * Compression helpers.
 */
public class CompressUtils {

	/**
	 * @return the UTF-8 bytes of the text, deflated and encoded as Base64
	 */
	public static String deflateString(String text) {
		ByteArrayOutputStream l_oBytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream l_oDeflater = new DeflaterOutputStream(l_oBytes)) {
			l_oDeflater.write(text.getBytes(Charset.forName("UTF-8")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(l_oBytes.toByteArray());
	}
}
