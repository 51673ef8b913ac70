/*
 * Reads the type attribute of a tblLayout element on open and reports the layout to a
 * TableLayoutSink as an IntProperty.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public class TableLayoutHandler extends NamedElementHandler
{
    /**
     * Held weakly and checked for null on each open.
     */
    protected WeakReference owner;
    
    public TableLayoutHandler(TableLayoutSink p_owner) 
    {
        super("tblLayout");
        owner = new WeakReference(p_owner);
    }
    
    @Override
    public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
        super.open(name, attrs, p);
        TableLayoutSink ts = (TableLayoutSink) owner.get();
        // If the sink has been collected, the attributes are not read.
        if (ts != null) {
            final String type = getAttribute(attrs, "type", p);
            // type="fixed" gives IntProperty.of(1); autofit or any other value gives 0.
            if (type.compareTo("fixed") != 0) {
                ts.setTableLayout(IntProperty.of(0));
            }
            else {
                ts.setTableLayout(IntProperty.of(1));
            }
        }
    }

}
