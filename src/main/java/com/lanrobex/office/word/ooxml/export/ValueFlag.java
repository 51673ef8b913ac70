package com.lanrobex.office.word.ooxml.export;

/**
 * Pairs an integer index with an enabled flag, defaulting to 0 and false.
 */
class ValueFlag {
    public int index;
    public boolean enabled;
}
