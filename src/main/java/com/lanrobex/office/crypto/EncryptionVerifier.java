/*
 * Reads the verifier part of the encryption info, in this order: a salt size that must be 16, the
 * 16-byte salt, the 16-byte encrypted verifier, the declared verifier hash size, then hashSize
 * bytes of encrypted hash. A short read at any step throws CorruptFileException.
 */
package com.lanrobex.office.crypto;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.office.errors.CorruptFileException;

import org.apache.poi.util.LittleEndian;

/**
 * Salt and encrypted password verifier of an encrypted document.
 */
public class EncryptionVerifier {
    private byte[] salt;
    private byte[] encryptedVerifier;
    private int verifierHashSize;
    private byte[] encryptedVerifierHash;

    public EncryptionVerifier(InputStream in, int hashSize) throws IOException {
        final int saltSize = LittleEndian.readInt(in);
        if (saltSize != 16) {
            throw new CorruptFileException();
        }
        salt = new byte[16];
        // A single read() has to return all 16 bytes; fewer bytes in one call counts as corrupt.
        if (16 != in.read(salt)) {
            throw new CorruptFileException();
        }

        encryptedVerifier = new byte[16];
        if (16 != in.read(encryptedVerifier)) {
            throw new CorruptFileException();
        }

        // Stored as declared; the hash buffer below is sized by the caller's hashSize instead.
        verifierHashSize = LittleEndian.readInt(in);

        encryptedVerifierHash = new byte[hashSize];
        if (hashSize != in.read(encryptedVerifierHash)) {
            throw new CorruptFileException();
        }
    }

    public byte[] getEncryptedVerifier() {
        return encryptedVerifier;
    }

    public byte[] getEncryptedVerifierHash() {
        return encryptedVerifierHash;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getVerifierHashSize() {
        return verifierHashSize;
    }
}
