/*
 * Puts a leading 16-bit field that must be 1 in front of the Rc4Header layout, for 54 bytes in
 * total.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.errors.EncryptedFileException;

import org.apache.poi.util.LittleEndian;

/**
 * Encryption header.
 */
public class Rc4HeaderV2 extends Rc4Header {

    public static final short EXTENDED_HEADER_SIZE = Rc4Header.HEADER_SIZE + 2;

    public Rc4HeaderV2() {

    }

    /**
     * Reads the base header after the leading short, which must be 1.
     */
    public Rc4HeaderV2(byte[] buffer) {
        // The base header is parsed first, because super must come first, so a buffer that is too
        // short throws InvalidDocumentException before the leading short is checked.
        super(buffer, 2);
        int version = LittleEndian.getShort(buffer);
        if (version != 0x01) {
            throw new EncryptedFileException();
        }
    }

    @Override
    public void write(byte[] buffer, int offset) {
        // The base header goes at offset + 2 and runs its bounds check from that point.
        LittleEndian.putShort(buffer, offset, (short) 0x01);
        super.write(buffer, offset + 2);
    }
}
