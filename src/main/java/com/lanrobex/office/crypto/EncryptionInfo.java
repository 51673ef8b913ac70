/*
 * Reads the encryption info stream and accepts a single setup. It allows version 2.2 or 3.2, the
 * CryptoAPI flag without the AES or external flags, RC4 with SHA-1, 40 to 128 bits in whole bytes
 * and provider type 1, then reads a verifier with a 20-byte hash. Every other case throws, so a
 * finished instance is ready for key derivation.
 */
package com.lanrobex.office.crypto;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.office.errors.CorruptFileException;
import com.lanrobex.office.errors.EncryptedFileException;

import org.apache.poi.util.LittleEndian;

public class EncryptionInfo {
    private EncryptionHeader header;
    private EncryptionVerifier verifier;
    private int keySize;

    protected static void validateFlags(int flags) {
        // Keeps only the CryptoAPI, external and AES bits. For example, 0x05 masks to 0x04 and
        // passes, 0x14 fails the external check with CorruptFileException, and 0x24 fails the last
        // check.
        flags = flags & 0x34;

        if (flags == EncryptionHeader.FLAG_EXTERNAL) {
            throw new EncryptedFileException();
        }
        if ((flags & EncryptionHeader.FLAG_EXTERNAL) != 0) {
            throw new CorruptFileException();
        }
        if (flags != EncryptionHeader.FLAG_CRYPTO_API) {
            throw new EncryptedFileException();
        }
    }

    public EncryptionInfo(InputStream in) throws IOException {
        int major = LittleEndian.readUShort(in);
        int minor = LittleEndian.readUShort(in);
        if (major < 2 || 3 < major || minor != 2) {
            throw new EncryptedFileException();
        }
        validateFlags(LittleEndian.readInt(in));

        header = new EncryptionHeader(in);
        validateFlags(header.getFlags());
        if (header.getAlgId() != EncryptionHeader.ALG_ID_RC4) {
            throw new EncryptedFileException();
        }
        if (header.getAlgIdHash() != EncryptionHeader.ALG_ID_SHA1) {
            throw new EncryptedFileException();
        }
        keySize = header.getKeySize();
        // A key size of zero is read as 40 bits.
        if (keySize == 0) {
            keySize = 40;
        }
        // The low-bit test rejects sizes that are not whole bytes: 56 passes, 60 fails.
        if (keySize < 40 || keySize > 128 || (keySize & 7) != 0) {
            throw new EncryptedFileException();
        }
        if (header.getProviderType() != 1) {
            throw new EncryptedFileException();
        }

        verifier = new EncryptionVerifier(in, 20);
    }

    int getKeySize() {
        return keySize;
    }

    EncryptionHeader getHeader() {
        return header;
    }

    EncryptionVerifier getVerifier() {
        return verifier;
    }
}
