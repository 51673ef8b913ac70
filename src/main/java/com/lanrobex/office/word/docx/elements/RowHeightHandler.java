/*
 * Reads a trHeight element's attributes when it opens and forwards the height value and height
 * rule, each as an IntProperty, to a RowHeightSink.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public class RowHeightHandler extends NamedElementHandler
{
	protected RowHeightSink owner;
	
	public RowHeightHandler(RowHeightSink sink)
	{
		super("trHeight");
		owner = sink;
	}
	
	 @Override
	 public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
	        super.open(name, attrs, p);
	        // With no sink the element is still opened, but its attributes are ignored.
	        if (owner != null) {
	            final String val = getAttribute(attrs, "val", p);
	            if (val != null) {
	                final IntegerValue ival = new IntegerValue();
	                // Each attribute is forwarded only when present; val is parsed by IntegerValue
	                // and unboxed to an int.
	                ival.setFromString(val);
	                owner.setHeight(IntProperty.of(ival.getValue().intValue()));
	            }
	            final String ruleStr = getAttribute(attrs, "hRule", p);
	            if (ruleStr != null) {
	               // Maps auto to 0, exact to 1 and atLeast to 2; any other string also gives 0,
	               // so hRule="exact" yields IntProperty.of(1).
	               int rule = (ruleStr.compareTo("auto") == 0) ? 0 : ((ruleStr.compareTo("exact") == 0) ? 1 : ((ruleStr.compareTo("atLeast") == 0) ? 2 : 0));
	               this.owner.setHeightRule(IntProperty.of(rule));
	            }
	        }
	  }

}
