/*
 * Parses an encryption header from a little-endian stream: a size, the flags, a reserved field
 * that must be zero, the algorithm id, the hash algorithm id, the key size and the provider type.
 * It then skips whatever the declared size has left, so the stream ends up right after the header.
 */
package com.lanrobex.office.crypto;

import java.io.IOException;
import java.io.InputStream;

import com.lanrobex.office.errors.CorruptFileException;

import org.apache.poi.util.LittleEndian;

public class EncryptionHeader
{
    /**
     * These bit masks are tested by EncryptionInfo.validateFlags.
     */
    public static final int FLAG_PASSWORD_PROTECTED = 0x0001;
    public static final int FLAG_CERTIFICATE = 0x0002;
    public static final int FLAG_CRYPTO_API = 0x0004;
    public static final int FLAG_DOC_PROPS = 0x0008;
    public static final int FLAG_EXTERNAL = 0x0010;
    public static final int FLAG_AES = 0x0020;

    public static final int ALG_ID_RC4 = 0x6801;
    public static final int ALG_ID_AES_128 = 0x660E;
    public static final int ALG_ID_AES_192 = 0x660F;
    public static final int ALG_ID_AES_256 = 0x6610;

    public static final int ALG_ID_SHA1 = 0x8004;

    private int flags;
    private int algId;
    private int algIdHash;
    private int keySize;
    private int providerType;

    public EncryptionHeader(InputStream fis) throws IOException {
        final int size = LittleEndian.readInt(fis);
        flags = LittleEndian.readInt(fis);
        final int sizeExtra = LittleEndian.readInt(fis);
        // size counts the bytes after the size field itself, and the flags and reserved fields
        // take the first 8 of them.
        int nbytes = size - 4 - 4;
        if (sizeExtra != 0) {
            throw new CorruptFileException();
        }

        algId = LittleEndian.readInt(fis);
        nbytes -= 4;

        algIdHash = LittleEndian.readInt(fis);

        keySize = LittleEndian.readInt(fis);
        providerType = LittleEndian.readInt(fis);
        nbytes -= 4;
        nbytes -= 4;
        nbytes -= 4;

        // The six fixed fields take 24 bytes, so a size of 32, for example, leaves 8 bytes to
        // skip.
        long u = fis.skip(nbytes);
        // A short skip, for example at the end of the stream, is treated as a corrupt file.
        if (nbytes != u) {
            throw new CorruptFileException();
        }
    }

    public int getAlgId()
    {
        return algId;
    }

    public int getAlgIdHash()
    {
        return algIdHash;
    }

    public int getFlags()
    {
        return flags;
    }

    public int getKeySize()
    {
        return keySize;
    }

    public int getProviderType()
    {
        return providerType;
    }
}
