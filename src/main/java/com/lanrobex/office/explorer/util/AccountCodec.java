package com.lanrobex.office.explorer.util;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's cipher for stored account names and passwords: AES under a key made from the package
 * name, written as URL-safe Base64 (no '&', which separates the account name from its service).
 * The same text always gives the same code, so an account saved twice keeps one key.
 */
public class AccountCodec {
	private final SecretKeySpec key;

	public AccountCodec(Context context) {
		try {
			// The key is the first 16 bytes of the digest, giving AES-128. It depends only on the
			// package name, so codes stay readable across runs and installs.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes("UTF-8"));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encode(String text) {
		try {
			// With ECB there is no IV, which is what makes equal text give equal code.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives null for null or for text that this cipher did not make.
	 */
	public String decode(String code) {
		if (code == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Base64 that is not valid throws IllegalArgumentException, and a wrong key or length
			// throws a GeneralSecurityException; both give null.
			return new String(cipher.doFinal(Base64.decode(code, Base64.URL_SAFE)), "UTF-8");
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always available, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
