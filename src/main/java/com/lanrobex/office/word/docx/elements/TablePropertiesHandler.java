/*
 * Extends the table-properties parser with the tblStyle and bidiVisual children, both writing into
 * the inherited props set that close hands to the TablePropsSink.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;
import com.lanrobex.office.word.handlers.ContentElement;

public class TablePropertiesHandler extends TablePropsExBase implements TableStyleSink
{
    
    public TablePropertiesHandler(TablePropsSink o, WordReaderContext ctx) 
    {
        super("tblPr", o, ctx);
        // tblStyle and bidiVisual are put in front of the inherited child bindings
        final ChildBinding[] newChildren = new ChildBinding[super.children.length + 2];
        newChildren[0] = new ColorElement("tblStyle", new TableStyleHandler(this));
        newChildren[1] = new ColorElement("bidiVisual", new ContentElement("bidiVisual", new BidiVisualHandler(this)));
        // Base bindings start at index 2 and keep their relative order.
        System.arraycopy(super.children, 0, newChildren, 2, super.children.length);
        super.children = newChildren;
    }
    
    @Override
    public void setStyleName(final String name) 
    {
        // The context's countOf result is stored under key 0; a result of -1 leaves the key unset,
        // so such a name sets nothing.
        final int index = ((WordReaderContext)docRef.get()).countOf(name);
        if (index != -1) {
            super.props.setProperty(0, IntProperty.of(index));
        }
    }
}
