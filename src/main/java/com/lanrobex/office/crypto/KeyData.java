/*
 * Holds the 16-byte salt, encrypted verifier and encrypted verifier hash that Rc4CryptoApi reads
 * or fills in.
 */
package com.lanrobex.office.crypto;

public class KeyData {

    public byte[] salt = new byte[16];
    public byte[] encryptedVerifier = new byte[16];
    public byte[] encryptedVerifierHash = new byte[16];
}
