/*
 * Built-in custom style named by NORMAL_TABLE_NAME, hidden when unused, flagged with KEY_DEFAULT
 * and based on index 99. Its table settings are five widths typed as twips. They sit in the tab
 * format of one new PropertyBundle, which replaces the default bundle ParagraphStyle2 created.
 */
package com.lanrobex.office.word.documentModel.styles.builtin;

import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;
import com.lanrobex.office.word.documentModel.styles.StyleProperties;

public class NormalTableStyle extends ParagraphStyle2 {
    public static final String NORMAL_TABLE_NAME = "Normal Table";
    private static final long SERIAL_VERSION_UID = 1L;

    public NormalTableStyle() {
        setName(NORMAL_TABLE_NAME);
        setCustom(true);
        setHiddenWhenUnused(true);
        setBaseIndex(99);
        setProperty(StyleProperties.KEY_DEFAULT, BooleanValue.TRUE);
        PropertyBundle bundle = new PropertyBundle();
        TableProperties tableProps = new TableProperties();
        tableProps.put(1002, new WidthValue(WidthValue.TYPE_TWIPS, 0));
        tableProps.put(1003, new WidthValue(WidthValue.TYPE_TWIPS, 0));
        tableProps.put(1005, new WidthValue(WidthValue.TYPE_TWIPS, 108));
        tableProps.put(1004, new WidthValue(WidthValue.TYPE_TWIPS, 0));
        tableProps.put(1006, new WidthValue(WidthValue.TYPE_TWIPS, 108));
        // The TableProperties object fills the StyleBase-typed tab slot, so when onChange reaches
        // the default format it is remapped along with the bundle's other sets.
        bundle.setTabFormat(tableProps);
        setDefaultFormat(bundle);
    }
}
