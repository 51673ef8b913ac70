/*
 * Parses the theme's spDef element into a PptxShapeBuilder and copies the result into the Theme as
 * defaults. Shape properties, body properties, list styles and style references each go to a child
 * handler that writes into the builder or its text StyleTable. onStart resets the builder with the
 * Theme and the parser's owner, and onEnd passes the builder to Theme.loadDefaults, which reads
 * its default font, font colour and text styles.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.StyleTable;
import com.lanrobex.office.drawing.ThemeStyleRefs;
import com.lanrobex.office.drawing.theme.ShapePropertiesElement;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.a.a.a.text.AutoFitHandler;
import com.lanrobex.office.a.a.a.text.ParagraphPropsHandler;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.powerpoint.formats.pptx.PowerPointBuilder;
import com.lanrobex.office.powerpoint.formats.pptx.PptxShapeBuilder;
import com.lanrobex.office.powerpoint.formats.pptx.handlers.PptxSequenceDescriptor;

import org.xml.sax.Attributes;

public class ShapeHandler extends ElementHandler{

	Theme theme;	
	
	PptxShapeBuilder shapeBuilder;
	
	public ShapeHandler(Theme theme) {
		super("spDef");
		shapeBuilder = new PptxShapeBuilder();
		this.theme = theme;
		
		StyleTable stb = shapeBuilder.getTextBuilder();
		
		// The StyleTable is reset once, when the handler is built; AutoFitHandler and
		// ParagraphPropsHandler write into this same table.
		stb.reset();
		
		children = new ChildBinding[]{new PptxSequenceDescriptor("spPr", new ShapePropertiesElement( shapeBuilder )),
				new ThemeElement("bodyPr",new AutoFitHandler( stb )), new ThemeElement("lstStyle",new ParagraphPropsHandler( stb ) ),
				new ThemeElement("style",new ThemeStyleRefs( shapeBuilder ) )
		};
	}
	@Override
	protected void onEnd(OfficeXmlParser parser) throws ParseException2 {
		theme.loadDefaults( shapeBuilder );
		super.onEnd( parser );
	}
	public void onStart( String uri, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		
		// The parser's owner must be a PowerPointBuilder; any other owner makes this cast throw
		// ClassCastException.
		PowerPointBuilder builder = (PowerPointBuilder) parser.getOwner();
		
		shapeBuilder.reset(theme, builder);
		
		super.onStart( uri, attributes, parser );
	}
}
