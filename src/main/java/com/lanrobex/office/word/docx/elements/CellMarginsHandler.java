/*
 * Parses a cell-margins element, whose name is passed in, by binding its top, left, bottom and
 * right children each to its own TableWidthHandler reporting to the same width listener.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.word.elements.ColorElement;

public class CellMarginsHandler extends ElementHandler 
{
    
    /**
     * All four sides share listener o, which gets the side name with each width to tell them
     * apart, as TableBorderSideHandler does.
     */
    public CellMarginsHandler(WidthListener o, String name) 
    {
        super(name);
        children = (new ChildBinding[] {
            new ColorElement("top", new TableWidthHandler(o)), 
            new ColorElement("left", new TableWidthHandler(o)),
            new ColorElement("bottom", new TableWidthHandler(o)), 
            new ColorElement("right", new TableWidthHandler(o))
        });
    }
}
