package com.lanrobex.office.crypto;

/**
 * Holds one RC4 state; the caller must call seekBlock before crypting, since a new state has an
 * all-zero box.
 */
public class Rc4Stream {
    private Rc4State state = new Rc4State();
    private EncryptionSecret secret;

    /**
     * Constructor taking an {@link EncryptionSecret}.
     *
     * @param secret The {@link EncryptionSecret} from the document.
     */
    public Rc4Stream(EncryptionSecret secret) {
        this.secret = secret;
    }


    /**
     * Decrypts a {@link byte} array in-place.
     *
     * @param data The array to decrypt.
     */
    public void crypt(byte[] data) {
        crypt(data, 0, data.length);
    }

    /**
     * Decrypts a {@link byte} array in-place.
     *
     * @param data The array to decrypt.
     * @param start The index within data from which to start decrypting.
     * @param len The number of {@link byte}s to decrypt.
     */
    public void crypt(byte[] data, int start, int len) {
        Rc4Cipher.process(data, start, len, state);
    }

    /**
     * Seeks to the beginning of the given data block.
     *
     * @param block The data block to decrypt next.
     */
    public void seekBlock(int block) {
        // Rekeys from the start of block; bytes already within that block must then be skipped.
        KeyDeriver.initRc4State(block, state, secret.getKey(), secret.getKeySize());
    }

    /**
     * Skip n bytes from the current stream.
     *
     * @param n The number of bytes to skip.
     */
    public void skipBytes(long n) {
        byte[] buffer = new byte[1];
        while (n > 0) {
            n--;
            crypt(buffer, 0, 1);
        }
    }
}
