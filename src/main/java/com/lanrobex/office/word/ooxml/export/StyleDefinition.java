/*
 * Describes one style: its kind object, picked from a type string, plus its id, based-on and
 * next-style links, display name, priority and an index range. The constructor creates only the
 * kind object and the display name; other fields stay at defaults until assigned.
 */
package com.lanrobex.office.word.ooxml.export;

import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;

public class StyleDefinition {
    public AbstractStyle styleKind;
    public int priority;
    public String styleId;
    public String basedOn;
    public String nextStyle;
    public IndexRange range;
    public String displayName;

    public StyleDefinition(final String s, final String displayName) {
        // The type string must not be null, since compareTo is called on it. A string matching
        // none of the four names leaves styleKind null.
        if (s.compareTo("paragraph") == 0) {
            this.styleKind = new ParagraphStyle();
        }
        else if (s.compareTo("character") == 0) {
            this.styleKind = new ParagraphBaseStyle();
        }
        else if (s.compareTo("table") == 0) {
            this.styleKind = new ParagraphStyle2();
        }
        else if (s.compareTo("numbering") == 0) {
            this.styleKind = new CharacterStyle2();
        }
        this.displayName = displayName;
    }

    /**
     * The second argument becomes the start and the first the end: setRange(10, 4) gives start 4
     * and end 10.
     */
    public void setRange(final int n, final int n2) {
        this.range = new IndexRange(n2, n);
    }
}
