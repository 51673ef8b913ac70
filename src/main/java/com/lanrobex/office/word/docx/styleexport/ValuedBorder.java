/*
 * A tag name paired with the border value to write under that tag.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.BorderValue;

/**
 * Tag name and border value pair.
 *
 */
public class ValuedBorder {

    byte[] key;
    /**
     * If this is null, writeBorderEntries skips the entry.
     */
    BorderValue value;

    public ValuedBorder(byte[] key, BorderValue value) {
        this.key = key;
        this.value = value;
    }
}
