/*
 * Checks that a password-derived RC4 key round-trips through its header. The writer's key encrypts
 * a block, the header is written to bytes and parsed again, and the key that the same password
 * yields from the parsed header decrypts the block. A different password must be refused with
 * UnsupportedFeatureException.
 */
package com.lanrobex.office.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.lanrobex.office.errors.UnsupportedFeatureException;

import org.junit.Test;

public class Rc4CryptoApiTest {

	/** A block written under a password's key reads back under the key that the same password verifies; another password is refused. */
	@Test
	public void passwordKeyDecryptsWhatItEncrypted() throws Exception {
		Rc4Header written = new Rc4Header();
		Rc4CryptoApi writer = new Rc4CryptoApi(writerKey("secret", written));
		// The reader below derives the same block number, 3, before its crypt call, so both sides
		// work on that block.
		writer.deriveBlockKey(3);
		byte[] block = "some document text".getBytes("UTF-8");
		writer.crypt(block, 0, block.length);
		assertNotEquals("some document text", new String(block, "UTF-8"));

		byte[] stored = new byte[Rc4Header.HEADER_SIZE];
		written.write(stored, 0);
		Rc4Header read = new Rc4Header(stored);
		// The password is checked against the header read back, and the key it yields is wrapped
		// in a fresh instance that does the decrypting.
		Rc4CryptoApi reader = new Rc4CryptoApi(new Rc4CryptoApi("secret", read, true).getKey());
		reader.deriveBlockKey(3);
		reader.crypt(block, 0, block.length);
		assertEquals("some document text", new String(block, "UTF-8"));

		try {
			new Rc4CryptoApi("guess", read, true);
			fail("wrong password accepted");
		} catch (UnsupportedFeatureException expected) {
		}
	}

	private static EncryptionKey writerKey(String password, Rc4Header header) {
		return new Rc4CryptoApi(password, header).getKey();
	}
}
