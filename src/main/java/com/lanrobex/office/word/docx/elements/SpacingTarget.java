/*
 * Receives spacing-before, spacing-after, line spacing and line rule values from SpacingHandler,
 * one call for each attribute present on the spacing element.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.IntProperty;

public abstract interface SpacingTarget {
    public abstract void setSpacingAfter(IntProperty spacing);

    public abstract void setSpacingBefore(IntProperty spacing);

    public abstract void setLineRule(IntProperty staValue);

    public abstract void setLineSpacing(IntProperty intVal);
}
