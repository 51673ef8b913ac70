/*
 * Applies RC4 in 1024-byte blocks and rekeys the cipher from the block number at every block
 * boundary. The constructor builds an Rc4CryptoApi that writes a fresh verifier into the header
 * when initialize is true, or checks the password against it otherwise, then starts over at block
 * 0.
 */
package com.lanrobex.office.crypto;

public class ChunkedRc4Stream {

    private static final short BLOCK_SIZE = 512 * 2;
    private int blockIndex;
    private short remaining;

    private Rc4CryptoApi cipher;
    private byte[] oneByte = new byte[1];

    public ChunkedRc4Stream(String password, KeyData rc4Header, boolean initialize) {
        if (initialize) {
            cipher = new Rc4CryptoApi(password, rc4Header, false);
        } else {
            cipher = new Rc4CryptoApi(password, rc4Header, true);
        }
        reset();
    }

    /**
     * Splits the range at block boundaries. For example, with 24 bytes left in the block and
     * length 100, it crypts 24 bytes, keys block 1 and crypts the other 76.
     */
    public void crypt(byte[] buffer, int offset, int length) {
        while (length > 0) {
            int target;
            if (length >= remaining) {
                target = remaining;
            } else {
                target = length;
            }
            cipher.crypt(buffer, offset, target);
            offset += target;
            length -= target;
            remaining -= target;
            if (remaining <= 0) {
                blockIndex++;
                startBlock();
            }
        }
    }

    public void startBlock() {
        cipher.deriveBlockKey(blockIndex);
        remaining = BLOCK_SIZE;
    }

    public void reset() {
        blockIndex = 0;
        startBlock();
    }

    /**
     * Goes through crypt one byte at a time so that block boundaries still trigger rekeying; the
     * scratch byte's contents are thrown away.
     */
    public void skip(int length) {
        while (length > 0) {
            length--;
            crypt(oneByte, 0, 1);
        }
    }
}
