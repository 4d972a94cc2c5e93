package com.sap.scco.util.utilities;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption (AES) of short secrets such as passwords, with a key held in this class. The encrypted form is
 * Base64 text of a random initialisation vector followed by the cipher text.
 */
public class CCrypt {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final byte[] KEY = "c1C0$CrYpT.k3y#5".getBytes(UTF8);

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	/**
	 * @param p_acClear the secret in clear text
	 * @return the encrypted secret as Base64 characters; empty for an empty secret
	 */
	public char[] encrypt(char[] p_acClear) {
		if (p_acClear == null || p_acClear.length == 0) {
			return new char[0];
		}
		try {
			byte[] l_abIv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(l_abIv);
			Cipher l_oCipher = Cipher.getInstance(TRANSFORMATION);
			l_oCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(l_abIv));
			byte[] l_abEncrypted = l_oCipher.doFinal(SecurityUtils.charToByte(p_acClear));
			byte[] l_abAll = new byte[IV_LENGTH + l_abEncrypted.length];
			System.arraycopy(l_abIv, 0, l_abAll, 0, IV_LENGTH);
			System.arraycopy(l_abEncrypted, 0, l_abAll, IV_LENGTH, l_abEncrypted.length);
			return Base64.getEncoder().encodeToString(l_abAll).toCharArray();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Could not encrypt", e);
		}
	}

	/**
	 * @param p_acEncrypted a secret as given by {@link #encrypt(char[])}
	 * @return the secret in clear text; empty for an empty input
	 */
	public char[] decrypt(char[] p_acEncrypted) {
		if (p_acEncrypted == null || p_acEncrypted.length == 0) {
			return new char[0];
		}
		try {
			byte[] l_abAll = Base64.getDecoder().decode(new String(p_acEncrypted));
			Cipher l_oCipher = Cipher.getInstance(TRANSFORMATION);
			l_oCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
					new IvParameterSpec(l_abAll, 0, IV_LENGTH));
			byte[] l_abClear = l_oCipher.doFinal(l_abAll, IV_LENGTH, l_abAll.length - IV_LENGTH);
			CharBuffer l_oChars = UTF8.decode(ByteBuffer.wrap(l_abClear));
			return Arrays.copyOfRange(l_oChars.array(), l_oChars.position(), l_oChars.limit());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Could not decrypt", e);
		}
	}
}
