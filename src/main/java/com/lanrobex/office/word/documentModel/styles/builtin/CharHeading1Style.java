/*
 * Built-in primary style named "Heading 1 Char", based on index 9 and placed at the slot the
 * caller gives. Its character settings come from the static createCharProperties and are stored
 * through setTableProperties; Heading1Style reuses the same factory.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NamedIntValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

public class CharHeading1Style extends ParagraphBaseStyle {
    private static final long SERIAL_VERSION_UID = 1L;

    public CharHeading1Style(int slotIndex) {
        setName("Heading 1 Char");
        setStyleIndex(slotIndex);
        setPrimary(true);
        setBaseIndex(9);
        setTableProperties(createCharProperties());
    }

    /**
     * A new set is built on each call, so styles that use this factory never share one instance.
     * Id 108 holds a NamedIntValue that carries "accent1" alongside the raw constant.
     */
    public static CharacterPropertyIds createCharProperties() {
        CharacterPropertyIds cp = new CharacterPropertyIds();
        cp.put(105, BooleanValue.TRUE);
        cp.put(108, new NamedIntValue(0xFF365F91,"accent1",191,0));
        cp.put(107, IntProperty.of(28));
        return cp;
    }
}
