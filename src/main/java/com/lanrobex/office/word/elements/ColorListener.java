package com.lanrobex.office.word.elements;

import com.lanrobex.office.word.documentModel.properties.HighlightColor;

/**
 * Receives the highlight color parsed from an element.
 */
public interface ColorListener {
    void setColor(HighlightColor p0);
}
