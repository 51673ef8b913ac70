/*
 * Root handler for the theme element; it passes themeElements and objectDefaults to child handlers
 * built around one shared Theme, and ThemePart returns it as its theme handler.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.LeafHandler;

public class ThemeHandler extends LeafHandler{

	protected ThemeElements elements;
	protected boolean validated;
	
	public ThemeHandler(Theme theme){
		super("theme");
		
		children = new ChildBinding[]{
				new ThemeElement("themeElements", new ThemeElements( theme ), true),
				new ThemeElement("objectDefaults", new ObjectDefaultsHandler( theme ), false ),
		};
		
		
		
	}
}
