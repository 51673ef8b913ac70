/*
 * Plain holder for four ints, index, offset, length and count, with no behavior.
 */
package com.lanrobex.office.word.binaryio;

class RunInfo {
    int index;
    int offset;
    int length;
    int count;
}
