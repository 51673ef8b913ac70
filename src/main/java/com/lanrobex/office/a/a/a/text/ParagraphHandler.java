/*
 * Fills one list level's TextStyle while its paragraph-properties element is parsed. onStart takes
 * the level from lvl, fetches that TextStyle from the ParagraphContext and applies alignment,
 * indent and margins. startChild handles the bullet size and bullet type elements. Child handlers
 * for line spacing, bullet colour, bullet font and default run properties call back through the
 * sink and ColorMap interfaces implemented here. onEnd hands the filled style back with setLevel,
 * so currentLevel and the three set-flags are only meaningful between onStart and its onEnd.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.ColorElement;
import com.lanrobex.office.drawing.theme.ColorMap;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.util.DisplayUtil;

import org.xml.sax.Attributes;

/**
 * Reads the paragraph properties of one list level into a {@link TextStyle}.
 *
 */
public class ParagraphHandler extends ElementHandler implements SpacingSink, RunFillTarget, FontSink, ColorMap{

	ParagraphContext context;
	TextStyle currentLevel;
	/**
	 * These flags mark indent and margins as given (or inherited because the context has a next
	 * level), so buNone leaves them alone instead of zeroing them.
	 */
	boolean indentSet;
	boolean marLSet;
	boolean marRSet;
	
	public ParagraphHandler(ParagraphContext context){
		
		// Namespace id -1000 is the one ThemePart maps to the DrawingML main namespace.
		super( -1000, null );
		
		this.context = context;
		
		children = new ChildBinding[]{ new ThemeElement("lnSpc", new LineSpacingHandler( this )),
				new ThemeElement("buClr", new ColorElement( this )), new ThemeElement("buFont", new FontHandler( this )),
				new ThemeElement("defRPr", new RunPropsHandler( this ))};
		
	}


	
	/**
	 * Unrecognised algn values leave alignment unchanged; l, ctr, r and just or justLow become 0,
	 * 1, 2 and 3. The numeric attributes must be decimal integers, or parseInt throws
	 * NumberFormatException.
	 */
	private void readAttributes( Attributes attributes, OfficeXmlParser parser ){
		
		String val = getAttribute( attributes, "algn", parser );
		if( val != null ){
			if( val.equals("l")) currentLevel.alignment = 0;
			if( val.equals("ctr") ) currentLevel.alignment = 1;
			if( val.equals("r")) currentLevel.alignment = 2;
			if( val.equals("just") || val.equals("justLow")) currentLevel.alignment = 3;
		}
		
		val = getAttribute( attributes, "indent", parser );
		if( val != null ){
			currentLevel.indent = DisplayUtil.toEmu(Integer.parseInt( val ) );
			indentSet = true;
		}
		
		val = getAttribute( attributes, "marL", parser );
		if( val != null ){
			currentLevel.marginLeft = DisplayUtil.toEmu(Integer.parseInt( val ) );
			marLSet = true;
		}
		val = getAttribute( attributes, "marR", parser );
		if( val != null ){
			currentLevel.marginRight = DisplayUtil.toEmu(Integer.parseInt( val ) );
			marRSet = true;
		}
		
	}
	@Override
	protected void onEnd( OfficeXmlParser parser) throws ParseException2{
		super.onEnd( parser );
		// setLevel must run before currentLevel is cleared; in the other order the context would
		// receive null.
		context.setLevel( currentLevel );
		currentLevel = null;
	}
	public void onStart(String uri, Attributes attributes, OfficeXmlParser parser) throws ParseException2 {
		
		// When the context has a next level, all three flags start true, so a later buNone will
		// not zero indent or margins.
		indentSet = marLSet = marRSet = context.hasNextLevel();
		
		int level = 0;
		
		// Without lvl the element describes level 0.
		String attr = getAttribute(attributes,"lvl",parser);
		if( attr != null ){
			level = Integer.parseInt(attr);
		}
		
		currentLevel = context.getLevel(level);
		currentLevel.level = level;
		// Attributes are applied before any child is seen, so an explicit indent or margin has set
		// its flag by the time buNone arrives.
		readAttributes( attributes, parser );
		
		super.onStart( uri, attributes, parser );
	}



	@Override
	public void setRunProperties(RunProperties props) {
		currentLevel.runProps = props;
	}



	@Override
	public void putColor(String name, Color2 finalColor) {
		// Only the bullet colour child is kept; colours reported under any other name are dropped.
		if( name.equals("buClr")){
			currentLevel.color = finalColor;
		}
	}



	@Override
	public void setBulletFont(String panose, String typeface, String pitchFamily, String charset) {
		// Only the typeface is stored; panose, pitch family and charset are ignored.
		currentLevel.name = typeface;
	}



	@Override
	public void setLineSpacing(int lineSpacing) {
		currentLevel.lineSpacing = lineSpacing;
	}



	@Override
	public boolean isStrict() {
		return false;
	}



	@Override
	public Color2 getColor(String name) {
		// Colour lookups from child colour elements resolve against the context's Theme, including
		// its font-map renaming.
		return context.getTheme().getColor( name );
	}



	@Override
	public RunProperties createRunProperties() {
		return new RunProperties();
	}



	@Override
	public Theme getTheme() {
		return context.getTheme();
	}



	@Override
	public void startChild(OfficeXmlParser parser, String uri,
			Attributes attributes) throws ParseException2 {
		
		

		String name = localName(uri,parser);
		// Worked values: buSzPct val 75000 gives -75 and buSzPts val 1800 gives 18; both use
		// integer division, so remainders are truncated.
		if( name.equals("buSzPct") ){
			String val = getAttribute(attributes,"val",parser);
			if( val != null ){
				// a percentage size is stored as a negative value
				currentLevel.bulletSize = -(Integer.parseInt(val)/1000);
			}
		}
		if(name.equals("buSzPts")){
			String val = getAttribute(attributes,"val", parser );
			if( val != null ){
				currentLevel.bulletSize =Integer.parseInt(val) /100;
			}
		}
		// bulletType 0 also zeroes indent and margins that this element did not set itself.
		if(name.equals("buNone")){
			currentLevel.bulletType = 0;
			if( !indentSet ){
				currentLevel.indent = 0;
			}
			if( ! marLSet ){
				currentLevel.marginLeft = 0;
			}
			if( ! marRSet ){
				currentLevel.marginRight = 0;
			}
		}
		if(name.equals("buAutoNum")){
			
			currentLevel.bulletType = 1;
			
			String val = getAttribute(attributes,"type",parser);
			if( val != null ){
				// The type string is turned into a numbering kind by TextStyle.indexOf.
				currentLevel.kind = TextStyle.indexOf(val);
			}
			String autonum = getAttribute(attributes,"startAt", parser);
			if( autonum != null ){
				currentLevel.startAt = Integer.parseInt(autonum);
			}
		}
		if(name.equals("buChar")){
			
			currentLevel.bulletType = 2;
			
			String val = getAttribute(attributes,"char",parser);
			if( val != null ){
				// Only the first character of the char attribute is kept.
				currentLevel.bulletChar = val.charAt(0);
			}
		}
		if(name.equals("buBlip")){
			
			currentLevel.bulletType = 3;
		}
		// Names are tested with independent ifs, and the base class still processes every child,
		// including the bullet ones handled above.
		super.startChild( parser, uri, attributes );
	}
		
	

}
