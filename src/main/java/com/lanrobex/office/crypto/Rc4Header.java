/*
 * Reads and writes a 52-byte header. It starts with a 32-bit version that must be 0x10001, written
 * out as two shorts of 1. Then come the salt, the encrypted verifier and the encrypted verifier
 * hash, 16 bytes each at offsets 4, 20 and 36. It extends KeyData, so a parsed header can go
 * straight to Rc4CryptoApi.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.errors.EncryptedFileException;
import com.lanrobex.office.errors.InvalidDocumentException;

import org.apache.poi.util.LittleEndian;

/**
 * Encryption header.
 */
public class Rc4Header extends KeyData {
    public static final short HEADER_SIZE = 52;

    /**
     * Keeps the zero-filled KeyData arrays for a caller that fills them, for example through
     * generateVerifier.
     */
    public Rc4Header() {

    }

    public Rc4Header(byte[] buffer) {
        this(buffer, 0);
    }

    public Rc4Header(byte[] buffer, int offset) {
        // Checks that the whole 52 bytes fit before any field is read.
        if (offset + HEADER_SIZE > buffer.length) {
            throw new InvalidDocumentException();
        }
        // Read little-endian, 0x10001 is the short 1 followed by the short 1, which matches what
        // write produces.
        int version = LittleEndian.getInt(buffer, offset);
        if (version != 0x10001) {
            throw new EncryptedFileException();
        }
        System.arraycopy(buffer, offset + 4, salt, 0, 16);
        System.arraycopy(buffer, offset + 20, encryptedVerifier, 0, 16);
        System.arraycopy(buffer, offset + 36, encryptedVerifierHash, 0, 16);
    }

    public void write(byte[] buffer, int offset) {
        if (offset + HEADER_SIZE > buffer.length) {
            throw new AssertionError();
        }
        LittleEndian.putShort(buffer, offset + 0, (short) 0x01);
        LittleEndian.putShort(buffer, offset + 2, (short) 0x01);
        System.arraycopy(salt, 0, buffer, offset + 4, 16);
        System.arraycopy(encryptedVerifier, 0, buffer, offset + 20, 16);
        System.arraycopy(encryptedVerifierHash, 0, buffer, offset + 36, 16);

    }
}
