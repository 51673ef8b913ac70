/*
 * Built-in style "Hyperlink" placed at the caller's slot, with character settings built by
 * createHyperlinkProperties; it sets no flags or base index itself.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

public class HyperlinkStyle extends ParagraphBaseStyle {
    private static final long SERIAL_VERSION_UID = 1L;

    public HyperlinkStyle(int slotIndex) {
        setName("Hyperlink");
        setStyleIndex(slotIndex);
        setTableProperties(createHyperlinkProperties());
    }

    public static CharacterPropertyIds createHyperlinkProperties() {
        CharacterPropertyIds cp = new CharacterPropertyIds();
        // Id 108 here holds an AutoIntValue around the raw constant, whereas CharHeading1Style
        // stores a NamedIntValue under the same id.
        cp.put(108, new AutoIntValue(0xFF0000FF));
        cp.put(106, IntProperty.of(1));
        return cp;
    }
}
