/*
 * Built-in paragraph style "Plain Text", hidden when unused, flagged with KEY_DEFAULT, based on
 * index 99 and placed at slot idx. It takes its character settings from
 * PlainTextCharStyle.createPlainTextProperties, so it needs a document, and adds three paragraph
 * properties in a new DefaultProperties set.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.StyleProperties;

public class PlainTextStyle extends ParagraphStyle {
    private static final long SERIAL_VERSION_UID = 1L;

    public PlainTextStyle(int idx, Document2 doc) {
        setName("Plain Text");
        setHiddenWhenUnused(true);
        setBaseIndex(99);
        setStyleIndex(idx);
        setProperty(StyleProperties.KEY_DEFAULT, BooleanValue.TRUE);
        setTableProperties(PlainTextCharStyle.createPlainTextProperties(doc));
        DefaultProperties dp = new DefaultProperties();
        dp.put(206, IntProperty.of(240));
        dp.put(205, IntProperty.of(0));
        dp.put(204, IntProperty.of(0));
        setParagraphProperties(dp);
    }
}
