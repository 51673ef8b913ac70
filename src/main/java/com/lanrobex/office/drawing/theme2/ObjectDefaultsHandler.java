/*
 * Handles objectDefaults by binding its spDef child to a ShapeHandler, which stores shape defaults
 * into the Theme.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;

public class ObjectDefaultsHandler extends ElementHandler{

	
	public ObjectDefaultsHandler( Theme theme){
		super("objectDefaults");
		
		children = new ChildBinding[]{ new ThemeElement("spDef", new ShapeHandler(theme ), false ) };
	}
	
}
