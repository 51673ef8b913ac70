/*
 * Holds RC4 state: the 256-entry S-box and the two indices, stored as signed bytes that Rc4Cipher
 * masks back to 0 to 255.
 */
package com.lanrobex.office.crypto;

public class Rc4State {
    public byte outerIndex;
    public byte innerIndex;
    public byte[] sBox = new byte[256];
}
