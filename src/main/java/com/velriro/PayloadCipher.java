/*
 * Encrypts a text payload with AES under a caller-given key and returns it as single-line Base64
 * text.
 */
package com.velriro;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PayloadCipher {
	// AES under the key's UTF-8 bytes, in Base64; a key not 16, 24 or 32 bytes long throws.
	public static String \u02ce(String payload, String key) throws Exception {
		// The bare "AES" transformation leaves the mode and padding to the provider's default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		// NO_WRAP keeps the output free of line breaks.
		return Base64.encodeToString(cipher.doFinal(payload.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
