/*
 * Parses a theme's colour scheme. Each of its twelve named children (dk1, lt1, dk2, lt2, accent1
 * to accent6, hlink and folHlink) goes to a ColorElement that reports back through this class as a
 * ColorMap. Received colours are written into the shared Theme, and lookups read from that same
 * Theme, so the scheme colours become visible to every later element.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.ColorElement;
import com.lanrobex.office.drawing.theme.ColorMap;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;

public class ColorScheme extends ElementHandler implements ColorMap{

	Theme theme;

	public ColorScheme(Theme s){
		
		super("clrScheme");
		
		theme = s;
		
		children = new ChildBinding[]{ new ThemeElement("dk1", new ColorElement( this )),new ThemeElement("lt1", new ColorElement( this )),
				new ThemeElement("dk2", new ColorElement( this )), new ThemeElement("lt2", new ColorElement( this )),
				new ThemeElement("accent1", new ColorElement( this )), 
				new ThemeElement("accent2", new ColorElement( this )), 
				new ThemeElement("accent3", new ColorElement( this )), 
				new ThemeElement("accent4", new ColorElement( this )), 
				new ThemeElement("accent5", new ColorElement( this )), 
				new ThemeElement("accent6", new ColorElement( this )),
				new ThemeElement("hlink", new ColorElement( this )),
				new ThemeElement("folHlink", new ColorElement( this ))
		};
	}
	

	@Override
	public void putColor(String name, Color2 c) {
		theme.putColor(name, c);
	}

	@Override
	public Color2 getColor(String name) {
		// Goes through Theme.getColor, which applies the font map before the colour table is
		// searched.
		return theme.getColor(name);
	}


	@Override
	public Theme getTheme() {
		return theme;
	}	
}
