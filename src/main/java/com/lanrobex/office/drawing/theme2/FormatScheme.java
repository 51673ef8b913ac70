/*
 * Routes a theme's format scheme into the Theme: the fill style list through FillStyleHandler and
 * the line style list through LineStyleList, both feeding the same Theme object.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;

public class FormatScheme extends ElementHandler{
	
	public FormatScheme( Theme theme ){
		
		super("fmtScheme");
		
		
		// Mode 1 sends the fill list to the fill styles.
		children = new ChildBinding[]{new ThemeElement("fillStyleLst", new FillStyleHandler(new ThemeFillConsumer( theme, 1)), true),
				new ThemeElement( "lnStyleLst", new LineStyleList( theme ), true )
		};
		
	}
	
	public static final int DEFAULT_STYLE =	1;


}
