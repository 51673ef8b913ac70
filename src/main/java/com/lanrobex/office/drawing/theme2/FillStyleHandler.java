/*
 * Builds a map from fill element names to handlers that all report into one FillConsumer. The map
 * is registered under namespace id -1000, the id ThemePart binds to the DrawingML main namespace.
 * Six fill kinds are covered: noFill, solidFill, gradFill, blipFill and pattFill each get their
 * own handler, and grpFill is given an EmptyFillHandler.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.a.a.a.fill.BlipFillHandler;
import com.lanrobex.office.a.a.a.fill.EmptyFillHandler;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.a.a.a.fill.GradientFillHandler;
import com.lanrobex.office.a.a.a.fill.NoFillHandler;
import com.lanrobex.office.a.a.a.fill.PatternFillHandler;
import com.lanrobex.office.a.a.a.fill.SolidFillHandler;
import com.lanrobex.office.parser.NamespacedMapHandler;

import java.util.HashMap;
import java.util.Map;

public class FillStyleHandler extends NamespacedMapHandler{
	
	public FillStyleHandler(FillConsumer consumer){
		
		super( null );
		
		Map children = new HashMap();
		NoFillHandler noFill = new NoFillHandler( consumer );
		SolidFillHandler solidFill = new SolidFillHandler( consumer );
		GradientFillHandler gradFill = new GradientFillHandler( consumer );
		
		BlipFillHandler bfh = new BlipFillHandler( consumer );
		children.put("noFill", noFill);
		children.put("solidFill", solidFill);
		children.put("gradFill", gradFill);
		children.put("blipFill", bfh);
		
		PatternFillHandler pfh = new PatternFillHandler( consumer );
		
		children.put("pattFill", pfh);
		children.put("grpFill", new EmptyFillHandler( consumer ));
		
		namespaceMap.put(-1000, children);	
		
	}

}
