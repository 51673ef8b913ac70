/*
 * Built-in custom style named by NO_LIST_NAME, hidden when unused and based on index 99, the same
 * value StyleProperties.DEFAULTS gives an unset base.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;

public class NoListStyle extends CharacterStyle2 {
    public static final String NO_LIST_NAME = "No List";
    private static final long SERIAL_VERSION_UID = 1L;

    public NoListStyle() {
        setName(NO_LIST_NAME);
        setHiddenWhenUnused(true);
        setBaseIndex(99);
        setCustom(true);
    }
}
