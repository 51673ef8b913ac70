/*
 * Built-in custom paragraph style named by NORMAL_NAME and flagged with KEY_DEFAULT; its
 * constructor sets no slot, no base index and no formatting.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.StyleProperties;

public class NormalStyle extends ParagraphStyle {
    public static final String NORMAL_NAME = "Normal";
    private static final long SERIAL_VERSION_UID = 1L;

    public NormalStyle() {
        setCustom(true);
        setName(NORMAL_NAME);
        setProperty(StyleProperties.KEY_DEFAULT, BooleanValue.TRUE);
    }
}
