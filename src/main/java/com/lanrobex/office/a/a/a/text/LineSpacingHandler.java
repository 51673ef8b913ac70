/*
 * Reads the spcPct or spcPts child of a lnSpc element into a SpacingSink.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.util.DisplayUtil;

import org.xml.sax.Attributes;

public class LineSpacingHandler extends NamedHandler {
	SpacingSink spacing;

	public LineSpacingHandler(SpacingSink spacing) {
		super(-1000, "lnSpc");
		this.spacing = spacing;
	}

	@Override
	public void startChild(OfficeXmlParser ctx, String tagName, Attributes attrs)
			  {
		String localName = this.localName(tagName, ctx);
		if ( localName.equals("spcPct")){
            String valueStr = getAttribute(attrs, "val", ctx);
            if (valueStr != null) {
                int val = Integer.parseInt(valueStr);
                // Integer division truncates, so "150000" gives 150.
                spacing.setLineSpacing(val / 1000);
            }
		}
		if ( localName.equals("spcPts")){
			String valueStr = getAttribute(attrs, "val", ctx);
            if (valueStr != null) {
                int val = Integer.parseInt(valueStr);
                // spcPts passes the negated DisplayUtil.toUnits result, while spcPct passes its
                // value unnegated. For non-negative inputs, the sign tells the two apart.
                spacing.setLineSpacing(-DisplayUtil.toUnits(val));
            }
		}
		// Every child, recognized or not, then goes to the fallback handler.
		ctx.useFallbackHandler();
	}

}
