/*
 * Decrypts a whole array in place with RC4 in 512-byte blocks, keying block 0, 1, 2 and so on from
 * the number of each block. It then copies back the first len bytes as they were before
 * decryption. The constructor's isValid flag chooses whether Rc4CryptoApi checks the stored
 * verifier or generates a new one.
 */
package com.lanrobex.office.crypto;

public class CryptoReader {

    private Rc4CryptoApi cipher;

    public CryptoReader(String password, Rc4Header cryptoHeader, boolean isValid) {
        cipher = new Rc4CryptoApi(password, cryptoHeader, isValid);
    }



    public void decrypt(byte[] bytes, int len) {
        // Keeps the first len bytes for restoring later; len must not exceed bytes.length, or this
        // copy throws.
        byte _red[] = null;
        if (len > 0)
        {
            _red = new byte[len];
            System.arraycopy(bytes, 0, _red, 0, len);
        }

        int srcOffset = 0;
        int fileOffset = 0;
        int decryptLen;
        // srcOffset is always 0, so this branch runs only for an empty array.
        if (srcOffset >= bytes.length)
        {
            if (len > 0)
            {
                System.arraycopy(_red, fileOffset, bytes, srcOffset, len);
            }
            return;
        }

        decryptLen = (bytes.length - srcOffset);
        // A 1300-byte array, for example, is processed as 512, 512 and 276 bytes under the block
        // keys 0, 1 and 2.
        if (decryptLen > 512)
        {
            decryptLen = 512;
        }

        cipher.deriveBlockKey(0);

        // i counts the bytes decrypted so far; each block after the first is keyed by its number,
        // and at the end the first len bytes are put back as they were.
        int i = 0;
        int blockCount = 0;
        while (true) {
            cipher.crypt(bytes, srcOffset + i, decryptLen);
            i += decryptLen;
            if (srcOffset + i >= bytes.length)
            {
                if (len > 0)
                {
                    System.arraycopy(_red, fileOffset, bytes, srcOffset, len);
                }
                return;
            }
            blockCount++;
            cipher.deriveBlockKey(blockCount);
            decryptLen = (bytes.length - srcOffset - i);
            if (decryptLen > 512)
            {
                decryptLen = 512;
            }
        }
    }
}
