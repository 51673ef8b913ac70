/*
 * Reads text layout attributes into a StyleTable. The wrap, anchor and anchorCtr attributes come
 * from the element itself. The fontScale and lnSpcReduction attributes come from a child whose
 * name matches DrawingNames.NORM_AUTOFIT.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.DrawingNames;
import com.lanrobex.office.drawing.StyleTable;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.BooleanValue;

import org.xml.sax.Attributes;

public class AutoFitHandler extends ElementHandler {
	StyleTable table;

	public AutoFitHandler(StyleTable table) {
		super((String)null);
		this.table = table;
	     this.children = new ChildBinding[0];
	}

	@Override
	public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
	    // Wrap
		String wrap = this.getAttribute(attrs, "wrap", ctx);
		if (wrap != null){
			// Only wrap="square" gives true; any other present value gives false, and a missing
			// wrap leaves the table untouched.
			table.setVisible(wrap.equals("square"));
		}
		String centered = this.getAttribute(attrs, "anchorCtr", ctx);
		boolean bool = 
		centered != null ? BooleanValue.parseBoolean(centered): false;
		
		// Anchor
		int ix = table.getIndex();
		String anchor = this.getAttribute(attrs, "anchor", ctx);
		if (anchor != null) {
			
			// t, ctr and b map to 0, 1 and 2; any other anchor keeps the table's current index.
			ix = anchor.equals("t") ? 0: ix;
			ix = anchor.equals("ctr") ? 1: ix;
			ix = anchor.equals("b") ? 2: ix;
			
			// With anchorCtr true the index moves up by 3, so anchor="ctr" with anchorCtr="1" sets
			// index 4. An index of -1 is not written.
			if (bool && ix != -1){
				table.setIndex(ix + 3);
				super.startElement(localName, attrs, ctx);
			}
		}
	}
	
	@Override
	public void startChild(OfficeXmlParser ctx, String tagName, Attributes attrs)
			throws ParseException2 {
		String localName = qualify(tagName,
                ctx.findAttributeById(-1000));
		String fontScale ;		
		if (localName.equals(DrawingNames.NORM_AUTOFIT)){
			fontScale = getAttribute(attrs, "fontScale", ctx);
            if (fontScale != null) {
                int fScale = Integer.parseInt(fontScale);
				// Integer division truncates, so fontScale "62500" gives 62.
				table.setLineWidth(fScale / 1000);
            }
			fontScale = this.getAttribute(attrs, "lnSpcReduction", ctx);
            if (fontScale != null) {
                 int lineSpcSpace = Integer.parseInt(fontScale);
				 // lnSpcReduction "20000" gives 20 the same way.
				 table.setShapeHeight(lineSpcSpace / 1000);
            }
		}
		super.startChild(ctx, tagName, attrs);
	}

}
