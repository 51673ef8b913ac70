/*
 * Reads the val attribute of a tblStyle element on open and passes it, when present, to a
 * TableStyleSink as the style name.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

public class TableStyleHandler extends NamedElementHandler
{
	/**
	 * A sink must be given; open calls it whenever val is present.
	 */
	protected TableStyleSink owner;
	
	public TableStyleHandler(TableStyleSink sink)
	{
		super("tblStyle");
		owner = sink;
	}
	
	 @Override
	 public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
	        super.open(name, attrs, p);
	        final String val = getAttribute(attrs, "val", p);
	        if (val != null) {
	            owner.setStyleName(val);
	        }
	 }

}
