/*
 * Binds the colour scheme, font scheme and format scheme children of themeElements to handlers
 * that all write into the same Theme.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.FontSchemeElement;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.LeafHandler;

public class ThemeElements extends LeafHandler{

	public ThemeElements(Theme theme){
		super("themeElements");
		
		children = new ChildBinding[]{ new ThemeElement("clrScheme", new ColorScheme (theme), true), 
				new ThemeElement("fontScheme", new FontSchemeElement( theme )),
				new ThemeElement("fmtScheme", new FormatScheme( theme ), true  )
		};
		
	}

}
