/*
 * Checks the security helpers in the util module. It covers RSA encryption of passwords with a
 * freshly generated key pair, SHA hashing and Base64, and CCrypt round trips, including the login
 * barcode. It also checks the textual path cleaning and traversal check, and the
 * ProtectedResourceRegistry singleton, whose contents the last test changes.
 */
package com.sap.scco.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.scco.util.exception.WrongUsageException;
import com.sap.scco.util.security.ProtectedResourceRegistry.ProtectedResourceId;
import com.sap.scco.util.utilities.CCrypt;
import com.sap.scco.util.utilities.SecurityHelpers;
import com.sap.scco.util.utilities.SecurityUtils;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

public class SecurityTest {

	@Test
	public void passwordEncryptorRsaShaAndBase64() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A new 1024-bit key pair is made on each run, so the test depends on no stored key.
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();

		// This overload takes modulus and exponent as decimal strings, while the one below takes
		// the BigIntegers directly.
		byte[] encrypted = PasswordEncryptor.rsaEncrypt("secret", publicKey.getModulus().toString(),
				publicKey.getPublicExponent().toString());
		assertEquals("secret", PasswordEncryptor.decryptWithKey(encrypted, keys.getPrivate()));
		// A blank password gives null instead of ciphertext.
		assertNull(PasswordEncryptor.rsaEncrypt(" ", publicKey.getModulus(), publicKey.getPublicExponent()));

		// The same password and salt always hash alike, and changing only the salt changes the
		// result.
		assertEquals(PasswordEncryptor.hashSHABase64("pw", "salt"), PasswordEncryptor.hashSHABase64("pw", "salt"));
		assertNotEquals(PasswordEncryptor.hashSHABase64("pw", "salt"), PasswordEncryptor.hashSHABase64("pw", "pepper"));
		// The raw hash is 20 bytes, the length of a SHA-1 digest.
		assertEquals(20, PasswordEncryptor.hashSHA("pw", "salt").length);
		// Bytes 1, 2, 3 form the bit groups 000000 010000 001000 000011, which are indexes 0, 16,
		// 8, 3, giving AQID with no padding.
		assertEquals("AQID", PasswordEncryptor.encodeBase64(new byte[] { 1, 2, 3 }));
	}

	@Test
	public void cryptRoundTripsAndTheBarcodeHidesThePassword() {
		CCrypt crypt = new CCrypt();
		char[] encrypted = crypt.encrypt("p\u00e4ss".toCharArray());
		// A non-ASCII character round-trips, and empty input maps to an empty array in both
		// directions, not null.
		assertNotEquals("p\u00e4ss", new String(encrypted));
		assertArrayEquals("p\u00e4ss".toCharArray(), crypt.decrypt(encrypted));
		assertEquals(0, crypt.encrypt(new char[0]).length);
		assertEquals(0, crypt.decrypt(new char[0]).length);

		// The barcode is the CCrypt-encrypted user:password pair, so a freshly made CCrypt can
		// decrypt it.
		String barcode = SecurityUtils.getLoginBarcodeString("anna", "secret");
		assertFalse(barcode.contains("secret"));
		assertEquals("anna:secret", new String(crypt.decrypt(barcode.toCharArray())));
	}

	@Test
	public void securityHelpersCleanPathsAndDetectTraversal() {
		// Dot segments are removed as text, not resolved: /data/../etc/passwd becomes
		// /data/etc/passwd, not /etc/passwd.
		assertEquals("/data/etc/passwd", SecurityHelpers.getSecurePath("/data/../etc/passwd"));
		assertEquals("/data/a", SecurityHelpers.getSecurePath("/data/./a"));
		// Backslash, the .. segment and * are all dropped, so a\b/../c* becomes ab/c, and a bare
		// .. becomes empty.
		assertEquals("ab/c", SecurityHelpers.getSecureFile("a\\b/../c*"));
		// A trailing .. is removed but its slash stays, giving /data/.
		assertEquals("/data/", SecurityHelpers.getSecurePath("/data/.."));
		assertEquals("", SecurityHelpers.getSecureFile(".."));
		// Relative paths, wildcards and .. segments are flagged, a plain absolute path is not, and
		// null gives false.
		assertTrue(SecurityHelpers.checkTraversalAttack(new File("relative/file")));
		assertTrue(SecurityHelpers.checkTraversalAttack(new File("/data/a*b")));
		assertFalse(SecurityHelpers.checkTraversalAttack(new File("/data/file")));
		assertTrue(SecurityHelpers.checkTraversalAttack(new File("/data/..")));
		assertFalse(SecurityHelpers.checkTraversalAttack(null));
	}

	@Test
	public void registryAddsLooksUpAndRefusesDuplicates() throws Exception {
		ProtectedResourceRegistry registry = ProtectedResourceRegistry.INSTANCE;
		registry.init();
		// init loads one entry for each ProtectedResourceId value.
		assertEquals(ProtectedResourceId.values().length, registry.getProtectedResources().size());
		assertTrue(registry.getProtectedResource(ProtectedResourceId.TIMERECORDING).isServerOnly());
		// The discount percentage parameter allows every numeric compare operator.
		assertEquals(CompareOperator.getAllNumeric(),
				registry.getPermissionParameterTemplate("SALES_UNIT_DISCOUNT_PERCENTAGE").getAllowedCompareOperators());

		// A new object with an already registered id is refused, and the error message names the
		// id.
		ProtectedResource duplicate = new ProtectedResource("SALES_SCREEN");
		try {
			registry.addProtectedResource(duplicate);
			fail();
		} catch (WrongUsageException e) {
			assertTrue(e.getMessage().contains("SALES_SCREEN"));
		}
		// Removing through this unregistered object still empties the SALES_SCREEN slot, after
		// which adding it works.
		registry.removeProtectedResource(duplicate);
		assertNull(registry.getProtectedResource("SALES_SCREEN"));
		registry.addProtectedResource(duplicate);
		// Lookups by enum and by string reach the same entry, and it is the object just added.
		assertEquals(duplicate, registry.getProtectedResource(ProtectedResourceId.SALES_SCREEN));
	}
}
