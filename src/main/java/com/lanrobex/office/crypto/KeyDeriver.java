package com.lanrobex.office.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.lanrobex.office.errors.CorruptFileException;
import com.lanrobex.office.errors.InvalidDocumentException;

import org.apache.poi.util.LittleEndian;

/**
 * KeyDeriver is used to create the symmetric key material for a byte stream.
 */
public class KeyDeriver {
    /**
     * Derives a hashed password given the password and an EncryptionInfo.
     *
     * @param password The password to hash.
     * @param encryptionInfo The EncryptionInfo record containing the salt.
     * @return The hashed password.
     */
    public static byte[] hashPassword(String password, EncryptionInfo encryptionInfo) {
        try {
            // The salt is hashed before the UTF-16LE password bytes.
            byte[] passwordBytes = password.getBytes("UTF-16LE");
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(encryptionInfo.getVerifier().getSalt());
            return sha1.digest(passwordBytes);
        } catch (UnsupportedEncodingException e) {
            throw new InvalidDocumentException();
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidDocumentException();
        }
    }

    /**
     * Initializes a {@link Rc4State} for a given block.
     *
     * @param blockNumber The current block to use.
     * @param state The {@link Rc4State} to intitialize.
     * @param key The hashed password.
     * @param keyLength The key length in bits.
     */
    public static void initRc4State(int blockNumber, Rc4State state, byte[] key, int keyLength) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(key);
            // The block number is stored little-endian and hashed after the password hash.
            byte[] blockBytes = new byte[4]; // Storage for 4 bytes is sufficient
            LittleEndian.putInt(blockBytes, blockNumber);
            byte[] hash = sha1.digest(blockBytes);

            // A 40-bit key is padded with zeros to 16 bytes.
            keyLength = keyLength >> 3;
            if (keyLength == 5) {
                for (; keyLength != 16; keyLength++) {
                    hash[keyLength] = 0;
                }
            }
            Rc4Cipher.initState(hash, keyLength, state);
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidDocumentException();
        }
    }

    /**
     * Checks a hashed password against the encrypted verifier of an {@link EncryptionInfo} object.
     *
     * @param key The key to validate.
     * @param encryptionInfo The EncryptionInfo holding the encrypted verifier.
     * @return A boolean indicating whether or not the key is valid.
     */
    public static boolean verifyKey(byte[] key, EncryptionInfo encryptionInfo) {
        Rc4State state = new Rc4State();
        initRc4State(0, state, key, encryptionInfo.getKeySize());
        byte[] encryptedVerifier = encryptionInfo.getVerifier().getEncryptedVerifier();
        if (encryptedVerifier.length != 16) {
            throw new CorruptFileException();
        }
        // 20 bytes holds a full SHA-1 hash; the verifier uses only the first 16.
        byte[] buffer = new byte[20];
        byte[] passwordHash;
        System.arraycopy(encryptedVerifier, 0, buffer, 0, 16);
        // The hash below continues the same keystream after the 16 verifier bytes, so the order of
        // these two decrypts matters.
        Rc4Cipher.process(buffer, 0, 16, state);

        // Then we compute the SHA1 hash of the buffer.
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha1.update(buffer, 0, 16);
        passwordHash = sha1.digest();

        // Next, we decrypt the SHA1 hash stored in the document.
        byte[] encryptedVerifierHash = encryptionInfo.getVerifier().getEncryptedVerifierHash();
        if (encryptedVerifierHash.length != 20) {
            throw new CorruptFileException();
        }
        // The declared hash size is capped at 20 to stay within both buffers.
        int hashLength = encryptionInfo.getVerifier().getVerifierHashSize();
        if (hashLength > 20) {
            hashLength = 20;
        }
        System.arraycopy(encryptedVerifierHash, 0, buffer, 0, hashLength);
        Rc4Cipher.process(buffer, 0, hashLength, state);
        // Finally, we compare the values we have obtained for hashing the
        // password with the values that were stored in the document
        for (int i = hashLength; i > 0; i--) {
            if (passwordHash[i - 1] != buffer[i - 1]) {
                return false;
            }
        }
        return true;
    }
}
