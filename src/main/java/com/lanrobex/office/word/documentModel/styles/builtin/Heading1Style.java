/*
 * Built-in paragraph style "heading 1", flagged with KEY_DEFAULT and based on index 9. The
 * caller's slot number serves as both its style index and its base style id. It shares character
 * settings with CharHeading1Style through createCharProperties and adds two paragraph properties
 * of its own.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.StyleProperties;

public class Heading1Style extends ParagraphStyle {
    private static final long SERIAL_VERSION_UID = 1L;

    public Heading1Style(int slotIndex) {
        setName("heading 1");
        setProperty(StyleProperties.KEY_DEFAULT, BooleanValue.TRUE);
        setBaseIndex(9);
        setStyleIndex(slotIndex);
        setBaseStyleId(slotIndex);
        setTableProperties(CharHeading1Style.createCharProperties());
        DefaultProperties dp = new DefaultProperties();
        dp.put(203, IntProperty.of(480));
        dp.put(204, IntProperty.of(0));
        setParagraphProperties(dp);
    }
}
