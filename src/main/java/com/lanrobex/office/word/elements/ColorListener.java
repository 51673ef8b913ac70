/*
 * Callback through which a color handler delivers its parsed highlight value.
 */
package com.lanrobex.office.word.elements;

import com.lanrobex.office.word.documentModel.properties.EnumProperty;

public interface ColorListener {
    void setColor(EnumProperty p0);
}
