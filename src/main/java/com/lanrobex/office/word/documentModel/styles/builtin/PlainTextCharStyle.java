/*
 * Built-in primary style "Plain Text Char", based on index 99 and placed at the caller's slot. Its
 * character properties depend on the document passed in, which must be ready to resolve font
 * indices at construction.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

public class PlainTextCharStyle extends ParagraphBaseStyle {
    private static final long SERIAL_VERSION_UID = 1L;

    public PlainTextCharStyle(int slotIndex, Document2 doc) {
        setName("Plain Text Char");
        setStyleIndex(slotIndex);
        setPrimary(true);
        setBaseIndex(99);
        setTableProperties(createPlainTextProperties(doc));
    }

    public static CharacterPropertyIds createPlainTextProperties(Document2 document) {
        CharacterPropertyIds cp = new CharacterPropertyIds();
        // The font id is whatever index the document's getFontIndex returns for "Courier New".
        // PlainTextStyle calls this same factory with its own document.
        cp.put(100, IntProperty.of(document.getFontIndex("Courier New")));
        cp.put(107, IntProperty.of(21));
        return cp;
    }
}
