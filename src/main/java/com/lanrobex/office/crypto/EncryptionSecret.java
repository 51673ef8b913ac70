package com.lanrobex.office.crypto;

import com.lanrobex.office.errors.UnsupportedFeatureException;

/**
 * This class is used to access the secret key needed to decrypt the encrypted document.
 */
public class EncryptionSecret {
    private byte[] key;
    private short keySize;

    /**
     * Constructor that creates an {@link EncryptionSecret} given the user's password and the
     * {@link EncryptionInfo} from the document.
     *
     * @param password The document's password.
     * @param info The document's record describing the encryption data.
     */
    public EncryptionSecret(String password, EncryptionInfo info) {
        // The key keeps the unverified hash only until verifyKey passes; a wrong password throws
        // instead of leaving a secret.
        key = KeyDeriver.hashPassword(password, info);
        boolean verified = KeyDeriver.verifyKey(key, info);
        if (verified) {
            keySize = (short) info.getKeySize();
        } else {
            throw new UnsupportedFeatureException();
        }
    }

    /**
     * Returns the {@link byte} array that contains the key.
     *
     * @return The byte {@link byte} array that contains the key.
     */
    byte[] getKey() {
        return key;
    }

    /**
     * Returns the size of the key in bits.
     *
     * @return The size of the key in bits.
     */
    short getKeySize() {
        return keySize;
    }
}
