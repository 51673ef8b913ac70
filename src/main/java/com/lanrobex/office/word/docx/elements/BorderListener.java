/*
 * Callback that receives each parsed border together with its element name.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.BorderValue;

public interface BorderListener {
    void setBorder(String str, BorderValue borderValue);
}
