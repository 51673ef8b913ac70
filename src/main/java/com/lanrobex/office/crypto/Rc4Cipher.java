/*
 * RC4 over an Rc4State. initState runs key scheduling, which fills the 256-byte S-box from a key
 * and resets both indices. process XORs bytes with the keystream and saves the indices back, so a
 * later call carries on the same keystream. Each instance owns one state: crypt with two arguments
 * rekeys it and crypt with three advances it.
 */
package com.lanrobex.office.crypto;

/**
 * RC4 stream cipher that keeps its state between calls.
 */
class Rc4Cipher {
    private Rc4State state;
    private byte[] oneByte = new byte[1];

    static void initState(
            byte key[],
            int keylen,
            Rc4State state) {
        byte[] sbox = state.sBox;
        for (int ix = 0; ix < 256; ix++) {
            sbox[ix] = (byte) ix;
        }
        int j = 0;

        state.outerIndex = 0;
        state.innerIndex = 0;

        for (int i = 0; i < 256; i++) {
            // i % keylen cycles through the key, so a 5-byte key is repeated across all 256 steps.
            j = (j + ((int) key[i % keylen] & 0xff) + ((int) sbox[i] & 0xff)) % 256;

            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
        }
    }

    static void process(
            byte buf[],
            int start,
            int len,
            Rc4State state) {
        // The indices are stored as signed bytes, so masking restores the 0 to 255 range; a stored
        // -1 becomes 255.
        int x = state.outerIndex & 0xff;
        int y = state.innerIndex & 0xff;

        byte[] sbox = state.sBox;
        for (int ix = 0; ix < len; ix++) {
            x = (x + 1) % 256;
            y = (y + ((int) sbox[x] & 0xff)) % 256;

            byte tmp = sbox[x];
            sbox[x] = sbox[y];
            sbox[y] = tmp;

            int j = (((int) sbox[x] & 0xff) + ((int) sbox[y] & 0xff)) % 256;

            buf[start + ix] ^= sbox[j];
        }

        state.outerIndex = (byte) x;
        state.innerIndex = (byte) y;
    }

    protected Rc4Cipher() {
        state = new Rc4State();
    }

    public void crypt(byte[] data, int start, int len) {
        process(data, start, len, state);
    }

    protected void crypt(byte key[], int keysize) {
        initState(key, keysize, state);
    }

    /**
     * Advances the keystream len bytes by encrypting a scratch byte that is then thrown away.
     */
    public void skipBytes(int len) {
        while (len > 0) {
            len--;
            crypt(oneByte, 0, 1);
        }
    }
}
