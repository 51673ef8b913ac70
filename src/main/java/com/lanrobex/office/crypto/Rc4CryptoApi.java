/*
 * Turns a password of at most 16 characters and a 16-byte salt into an RC4 key using MD5, and keys
 * each block from that key and the block number. One constructor puts a random salt and an
 * encrypted verifier into a KeyData, another checks a password against a stored verifier, and a
 * third takes a key that is already derived. Each constructor that takes a password leaves the
 * cipher keyed for block 0 and 32 bytes into its keystream.
 */
package com.lanrobex.office.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import com.lanrobex.office.errors.EncryptedFileException;
import com.lanrobex.office.errors.UnsupportedFeatureException;

/** This class implements a CryptoAPI based encryption. */
public class Rc4CryptoApi extends Rc4Cipher {
    /**
     * Only the first 5 of its 16 bytes go into block keys.
     */
    private EncryptionKey key;
    /**
     * One MD5 instance is shared by initKey, generateVerifier, verifyPassword and deriveBlockKey.
     * Each of them ends its sequence of updates with digest(), which resets the instance for the
     * next use.
     */
    private MessageDigest digest;

    /**
     * No block is keyed here, so deriveBlockKey must run before crypt.
     */
    public Rc4CryptoApi(EncryptionKey key) {
        initDigest();
        this.key = key;
    }

    private void initDigest() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptedFileException();
        }
    }

    /**
     * With verify false, the salt and verifier fields in keyData are overwritten. With verify
     * true, a wrong password throws UnsupportedFeatureException.
     */
    public Rc4CryptoApi(String password, KeyData keyData, boolean verify) {
        initDigest();
        this.key = new EncryptionKey();
        if (!verify) {
            generateVerifier(password, keyData);
        } else {
            verifyPassword(password, keyData);
        }
    }


    public Rc4CryptoApi(String password, KeyData keyData) {
        initDigest();

        this.key = new EncryptionKey();
        generateVerifier(password, keyData);
    }

    /**
     * Fills key.keyBytes with the key derived from the password and the salt.
     */
    private void initKey(String password, byte[] salt) {
        final int passwordLength = password.length();
        if (passwordLength > 16) {
            throw new AssertionError();
        }

        try {
            byte buffer[] = new byte[64];
            // Each char goes in as two bytes, low byte first, which is UTF-16LE for characters in
            // the basic plane.
            for (int i = 0; i < passwordLength; i++) {
                final char c = password.charAt(i);
                buffer[2 * i] = (byte) (c & 0xff);
                buffer[2 * i + 1] = (byte) ((c >> 8) & 0xff);
            }
            for (int i = 2 * passwordLength; i < 64; i++) {
                buffer[i] = 0;
            }

            // Only the 2 * length password bytes are hashed; an empty password hashes nothing.
            digest.update(buffer, 0, password.length() * 2);
            byte[] generatedKey = digest.digest();

            // Hash the first 5 bytes of the password hash followed by the salt, 16 times over
            int start = 0;
            int len = 5;
            int pos = 0;
            // Each unit is 5 key bytes followed by the 16-byte salt, and units run on across
            // 64-byte blocks. Sixteen units make 336 bytes, which is five full blocks plus 16
            // bytes. That final part holds only salt, and it is the single point where pos lands
            // on 16.
            while (true) {
                if (64 - pos < 5) {
                    len = 64 - pos;
                }
                System.arraycopy(generatedKey, start, buffer, pos, len);
                pos += len;
                if (pos != 64) {
                    System.arraycopy(salt, 0, buffer, pos, 16);
                    pos += 16;
                    len = 5;
                    start = 0;
                } else {
                    pos = 0;
                    digest.update(buffer, 0, 64);
                    // The rest of the split 5-byte unit starts the next block. For example, with 1
                    // byte written before the flush, the next copy takes key bytes 1 to 4.
                    start = len;
                    len = 5 - len;
                }
                if (pos == 16) {
                    digest.update(buffer, 0, 16);
                    digest.digest(key.keyBytes, 0, 16);
                    break;
                }
            }
        } catch (DigestException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Convert the password to a key, generate a random salt and encryption verifier,
     * store the verifier hash in the specified <code>keyData</code> Object and
     * encrypt the verifier and its hash in place.
     */
    private void generateVerifier(String password, KeyData keyData) {
        final int passwordLength = password.length();
        if (passwordLength > 16) {
            throw new AssertionError();
        }

        if (keyData.salt.length != 16 ||
                keyData.encryptedVerifier.length != 16) {
            throw new AssertionError();
        }

        SecureRandom random = new SecureRandom();
        // The salt and the plain verifier are both random for each call.
        random.nextBytes(keyData.salt);


        random.nextBytes(keyData.encryptedVerifier);

        initKey(password, keyData.salt);
        // The hash is taken over the plain verifier before either of them is encrypted.
        digest.update(keyData.encryptedVerifier, 0, keyData.encryptedVerifier.length);
        try {
            digest.digest(keyData.encryptedVerifierHash, 0, keyData.encryptedVerifierHash.length);
        } catch (DigestException e) {
            e.printStackTrace();
        }

        int blocksize = 0;
        // The verifier and its hash share one 32-byte run of the block 0 keystream, so
        // verifyPassword must decrypt them in this same order.
        deriveBlockKey(blocksize);
        crypt(keyData.encryptedVerifier, 0, keyData.encryptedVerifier.length);
        crypt(keyData.encryptedVerifierHash, 0, keyData.encryptedVerifierHash.length);
    }

    private void verifyPassword(String password, KeyData keyData) {
        if (password.length() > 16) {
            throw new UnsupportedFeatureException();
        }

        try {
            initKey(password, keyData.salt);

            final byte[] localVerifier = new byte[16];
            byte localHashBuf[] = new byte[16];
            System.arraycopy(keyData.encryptedVerifier, 0, localVerifier, 0, 16);
            System.arraycopy(keyData.encryptedVerifierHash, 0, localHashBuf, 0, 16);

            int blocksize = 0;
            deriveBlockKey(blocksize);
            crypt(localVerifier, 0, 16);
            crypt(localHashBuf, 0, 16);
            // Puts the MD5 of the decrypted verifier over localVerifier so it can be compared with
            // the decrypted stored hash.
            digest.update(localVerifier, 0, 16);
            digest.digest(localVerifier, 0, 16);
            // Compares from index 15 down to 0: it returns only when all 16 bytes match and throws
            // at the first byte that differs.
            int i = 16;
            do {
                if (i <= 0) {
                    return;
                }
                i--;
            } while (localVerifier[i] == localHashBuf[i]);

            throw new UnsupportedFeatureException();
        } catch (DigestException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public synchronized void crypt(byte data[], int start, int len) {
        super.crypt(data, start, len);
    }

    public EncryptionKey getKey() {
        return key;
    }

    /**
     * Derive the RC4 key of a block from the MD5 hash of the first 5 key bytes
     * and the block number.
     */
    public void deriveBlockKey(int blockNumber) {
        // The block number is added as 4 little-endian bytes, so block 258, for example, adds 02
        // 01 00 00.
        digest.update(key.keyBytes, 0, 5);
        digest.update((byte) ((blockNumber >> 0) & 0xff));
        digest.update((byte) ((blockNumber >> 8) & 0xff));
        digest.update((byte) ((blockNumber >> 16) & 0xff));
        digest.update((byte) ((blockNumber >> 24) & 0xff));
        byte[] encryptedHash = digest.digest();
        int hashLength = 16;
        // This is the key-scheduling overload, not encryption: the whole 16-byte hash becomes the
        // RC4 key and the keystream starts over.
        crypt(encryptedHash, hashLength);
    }

    @Override
    public synchronized void skipBytes(int len) {
        super.skipBytes(len);
    }
}
