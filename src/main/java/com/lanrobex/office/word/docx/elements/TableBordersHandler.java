/*
 * Parses a tblBorders element by binding each of its six children, top, left, bottom, right,
 * insideH and insideV, to a separate BorderHandler that reports to the same BorderListener with
 * the given theme.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.word.elements.ColorElement;

public class TableBordersHandler extends ElementHandler 
{
    
    /**
     * TablePropsExBase passes itself as listener, and its setBorder picks the property key by side
     * name.
     */
    public TableBordersHandler(BorderListener listener, Theme writer) 
    {
        super("tblBorders");
        children = (new ChildBinding[] {
            new ColorElement("top", new BorderHandler(listener, writer)), 
            new ColorElement("left", new BorderHandler(listener, writer)),
            new ColorElement("bottom", new BorderHandler(listener, writer)), 
            new ColorElement("right", new BorderHandler(listener, writer)),
            new ColorElement("insideH", new BorderHandler(listener, writer)), 
            new ColorElement("insideV", new BorderHandler(listener, writer))
        });
    }
}
