package com.lanrobex.office.parser.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.lanrobex.compound.CompoundDocument;
import com.lanrobex.compound.EntryOutputStream;

/**
 * Password protection of a saved package: the bytes written to the stream are stored, when it is
 * closed, as a compound file with an EncryptionInfo stream (RC4 CryptoAPI, SHA-1, 128-bit key,
 * as office.crypto.EncryptionInfo reads it) and an EncryptedPackage stream (the length, then the
 * bytes in one RC4 key stream from the key of block 0, as DecryptingInputStream reads them).
 */
public class CipherFactory {
	private static final int KEY_BITS = 128;
	private static final String PROVIDER = "Microsoft Enhanced Cryptographic Provider v1.0\0";

	/**
	 * A stream that encrypts what is written to it into file; salt is the 16-byte salt to use,
	 * or null for a random one.
	 */
	public static OutputStream createCipherStream(final String password, final File file, byte[] salt) {
		if (salt == null) {
			salt = new byte[16];
			new SecureRandom().nextBytes(salt);
		}
		final byte[] keySalt = salt;
		return new ByteArrayOutputStream() {
			private boolean closed;

			@Override
			public void close() throws IOException {
				if (!closed) {
					closed = true;
					writePackage(password, keySalt, toByteArray(), file);
				}
			}
		};
	}

	private static void writePackage(String password, byte[] salt, byte[] data, File file) throws IOException {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(salt);
			byte[] passwordHash = sha1.digest(password.getBytes("UTF-16LE"));
			sha1.update(passwordHash);
			byte[] blockKey = sha1.digest(new byte[4]);		// block 0
			Cipher verifierCipher = rc4(blockKey);
			byte[] verifier = new byte[16];
			new SecureRandom().nextBytes(verifier);
			byte[] encryptedVerifier = verifierCipher.update(verifier);
			byte[] encryptedHash = verifierCipher.update(sha1.digest(verifier));

			CompoundDocument doc = new CompoundDocument(file.getPath());
			EntryOutputStream info = doc.createStream("EncryptionInfo");
			byte[] provider = PROVIDER.getBytes("UTF-16LE");
			writeShort(info, 3);
			writeShort(info, 2);
			writeInt(info, 0x04);						// CryptoAPI
			writeInt(info, 32 + provider.length);		// header size
			writeInt(info, 0x04);
			writeInt(info, 0);							// size extra
			writeInt(info, 0x6801);						// RC4
			writeInt(info, 0x8004);						// SHA-1
			writeInt(info, KEY_BITS);
			writeInt(info, 1);							// provider type
			writeInt(info, 0);
			writeInt(info, 0);
			info.write(provider, 0, provider.length);
			writeInt(info, 16);
			info.write(salt, 0, 16);
			info.write(encryptedVerifier, 0, 16);
			writeInt(info, 20);
			info.write(encryptedHash, 0, 20);
			info.close();

			EntryOutputStream out = doc.createStream("EncryptedPackage");
			writeInt(out, data.length);
			writeInt(out, 0);
			byte[] encrypted = rc4(blockKey).doFinal(data);
			out.write(encrypted, 0, encrypted.length);
			out.close();
			doc.close();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static Cipher rc4(byte[] blockKey) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(blockKey, 0, KEY_BITS / 8, "ARCFOUR"));
		return cipher;
	}

	private static void writeShort(OutputStream out, int value) throws IOException {
		out.write(value);
		out.write(value >> 8);
	}

	private static void writeInt(OutputStream out, int value) throws IOException {
		writeShort(out, value);
		writeShort(out, value >> 16);
	}
}
