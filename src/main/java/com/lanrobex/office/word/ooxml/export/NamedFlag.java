/*
 * Pairs a name with a visibility flag, defaulting to null and false.
 */
package com.lanrobex.office.word.ooxml.export;

class NamedFlag {
    String name;
    public boolean visible;
}
