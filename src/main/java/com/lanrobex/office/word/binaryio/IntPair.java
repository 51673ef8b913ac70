/*
 * Mutable pair of ints, a key and a value, set by the constructor.
 */
package com.lanrobex.office.word.binaryio;

class IntPair {
    int key;
    int value;

    public IntPair(int key, int value) {
        super();
        this.key = key;
        this.value = value;
    }
}
