/*
 * Built-in custom style named by DEFAULT_PARAGRAPH_FONT_NAME, hidden when unused and based on
 * index 1; it takes no slot argument and sets no style index itself.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

public class DefaultParagraphFontStyle extends ParagraphBaseStyle {

    private static final long SERIAL_VERSION_UID = 1L;
    public static final String DEFAULT_PARAGRAPH_FONT_NAME = "Default Paragraph Font";


    public DefaultParagraphFontStyle() {
        setCustom(true);
        setName(DEFAULT_PARAGRAPH_FONT_NAME);
        setHiddenWhenUnused(true);
        setBaseIndex(1);
    }
}
