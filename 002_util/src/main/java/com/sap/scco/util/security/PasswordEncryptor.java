/*
 * Static helpers that RSA-encrypt text with a public key built from a modulus and exponent,
 * RSA-decrypt bytes back to UTF-8 text, hash a string with a salt and Base64-encode results. The
 * String overload of rsaEncrypt parses its numbers and hands them to the BigInteger version. That
 * version builds the key and delegates to encryptWithKey. The key-building, cipher and hashing
 * methods catch any exception inside them, log it and return null.
 */
package com.sap.scco.util.security;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.xml.bind.DatatypeConverter;

import org.apache.log4j.Logger;

public class PasswordEncryptor {

	private static final Logger logger = Logger.getLogger(PasswordEncryptor.class);


	public static final byte[] rsaEncrypt(String string, BigInteger mod, BigInteger publicKeyExt) {
		// Null, empty or whitespace-only input returns null before any key is built, so "  " gives
		// null. Any other input is encrypted untrimmed.
		if ((string == null) || (string.trim().length() == 0)) {
			return null;
		}
		try {
			RSAPublicKeySpec spec = new RSAPublicKeySpec(mod, publicKeyExt);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = factory.generatePublic(spec);

			return encryptWithKey(string.getBytes(Charset.forName("UTF-8")), publicKey);

		} catch (Exception e) {
			logger.error("Error while encrypting a string", e);
		}
		return null;

	}

	public static final byte[] rsaEncrypt(String string, String mod, String publicKey) {
		// The decimal strings are parsed here, outside the callee's try block. A non-numeric or
		// null argument therefore throws to the caller instead of producing null.
		return rsaEncrypt(string, new BigInteger(mod), new BigInteger(publicKey));
	}

	public static final String rsaEncryptBase64(String string, String mod, String publicKey) {
		byte[] encrypted = rsaEncrypt(string, mod, publicKey);
		return encrypted == null ? null : DatatypeConverter.printBase64Binary(encrypted);
	}

	public static final byte[] hashSHA(String string, String salt) {
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("SHA");

			// The salt is appended after the string, so "abc" with salt "x1" hashes "abcx1". A
			// null salt is concatenated as the text "null".
			String toHash = string + salt;

			md.update(toHash.getBytes("UTF-8"));

			return md.digest();
		} catch (Exception e) {
			logger.error("Error while encrypting a string", e);
		}
		return null;
	}

	public static final String hashSHABase64(String string, String salt) {
		return DatatypeConverter.printBase64Binary(hashSHA(string, salt));
	}

	public static final String encodeBase64(byte[] b) {
		return DatatypeConverter.printBase64Binary(b);
	}

	public static final byte[] encryptWithKey(byte[] plain, Key publicKey) {
		// Null or zero-length input returns null without creating a cipher.
		if ((plain == null) || (plain.length == 0)) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			return cipher.doFinal(plain);
		} catch (Exception e) {
			logger.error("Error while encrypting a string", e);
		}
		return null;
	}

	public static String decryptWithKey(byte[] encrypted, Key privateKey) {
		if ((encrypted == null) || (encrypted.length == 0)) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] out = cipher.doFinal(encrypted);
			// The output is decoded as UTF-8, the same encoding rsaEncrypt uses to turn text into
			// bytes.
			return new String(out, Charset.forName("UTF-8"));
		} catch (Exception e) {
			logger.error("Error while encrypting a string", e);
		}
		return null;
	}

}
