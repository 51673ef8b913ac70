package com.lanrobex.office.crypto;

/** Used to store an encryption key */
public class EncryptionKey {
    /**
     * Always 16 bytes, as filled by the MD5 derivation.
     */
    byte[] keyBytes = new byte[16];

    EncryptionKey() {}
}
