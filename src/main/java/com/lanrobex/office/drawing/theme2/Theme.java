/*
 * Holds what is parsed from a theme part: named scheme colours, indexed fill, background and line
 * styles, major and minor font names, and default text settings taken from the spDef shape. Parser
 * helpers fill it through the add, put and set methods, and readers use the getters. An
 * out-of-range style index yields a fresh default object rather than an exception. Colour lookups
 * first pass through an optional font map that can rename the key.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.graphics.Color2;
import com.lanrobex.graphics.ColorConverter;
import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.a.a.a.text.TextStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Theme {

	protected Vector fillStyles;
	
	protected Map colors;
	
	protected Vector backgroundStyles;
	
	protected Vector lineStyles;
	
	protected String majorFont;
	
	protected String minorFont;
	
	
	private TextStyle[] textStyles;
	
	protected String defaultFont;
	protected Color2 defaultFontColor;
	
	
	protected Map fontMap;
	
	public Theme(){
		
		fillStyles = new Vector();
		
		colors = new HashMap();
		
		backgroundStyles = new Vector();
		
		lineStyles = new Vector();
		
	}
	
	public void addFillStyle( ParagraphStyle fs ){
		fillStyles.add( fs );
	}
	
	public void putColor(String name, Color2 c){
		colors.put(name, c);
	}
	
	public void addBackgroundStyle(ParagraphStyle paragraphStyle) {
		backgroundStyles.add( paragraphStyle );
	}
	
	public void addLineStyle( LineProperties line ) {
		lineStyles.add( line );
	}
	
	/**
	 * An in-range index returns the stored instance itself, so changes to it alter the theme. Any
	 * other index, including -1, returns a new ParagraphStyle with styleIndex -1.
	 */
	public ParagraphStyle getFillStyle( int index ){
		
		
		if( index >= 0 && index < fillStyles.size() ){
			return (ParagraphStyle) fillStyles.elementAt(index);
						
		}
		else{
			ParagraphStyle nf = new ParagraphStyle();
			nf.styleIndex = -1;
			return nf;
		}
	}
	
	public Color2 getColor( String name ){
		
		// If the font map has an entry for the requested name, the mapped name is looked up
		// instead; a name with no colour yields null.
		if( fontMap != null ){
			String mapped = (String)fontMap.get( name );
			if( mapped != null ){
				name = mapped;
			}
		}
		
		return (Color2) colors.get( name );
	}
	
	/**
	 * A missing base colour gives Color2(0). A shade below 0xFF scales the third component: 200
	 * with shade 128 becomes 200*128/255 = 100. A shade of 0xFF or more keeps the base colour.
	 */
	public Color2 getShadedColor( String name, int shade, int tint ){
		Color2 bgColor = new Color2( 0);
		Color2 baseColor = getColor( name );
		
		
		if( baseColor != null ){
			if( shade < 0xFF ){
				int[] comp = ColorConverter.toComponents(baseColor);
				comp[2] = comp[2] * shade / 0xFF;
				bgColor = ColorConverter.fromComponents(comp);
			}
			else{
				bgColor = baseColor;
			}
			
			// the tint is applied to the unshaded base color
			if( tint > 0 ){
				int[] comp = ColorConverter.toComponents(baseColor);
				// Moves the third component toward 0xFF: 100 with tint 128 becomes 100 +
				// 155*127/255 = 177.
				comp[2] = comp[2] + ( 0xFF - comp[2] ) * ( 0xFF - tint ) / 0xFF;
				bgColor = ColorConverter.fromComponents(comp);
			}
		}
		
		return bgColor;
	}

	public String getDefaultFont() {
		return defaultFont;
	}

	public Color2 getDefaultFontColor() {
		return defaultFontColor;
	}
	
	/**
	 * Returns a new array on each call, so replacing its entries leaves the theme's array alone,
	 * though the TextStyle objects are shared; null until styles are set.
	 */
	public TextStyle[] getTextStyles() {
		TextStyle[] styles = null;
		
		if( textStyles != null ){
			styles = new TextStyle[ textStyles.length ];
			System.arraycopy(textStyles, 0, styles, 0, styles.length);
		}
		
		return styles;
	}
	
	public ParagraphStyle getBackgroundStyle(int index) {
		
		if( index >= 0 && index < backgroundStyles.size() ){
			
			return (ParagraphStyle) backgroundStyles.elementAt(index);
						
		}
		else{
			ParagraphStyle ps = new ParagraphStyle();
			ps.styleIndex = -1;
			
			return ps;
		}
	}

	/**
	 * Only the prefix is checked: any name starting with "minor" gives minorFont, "major" gives
	 * majorFont, and anything else, or null, gives null.
	 */
	public String resolveFont( String fontName ) {
		
		
		String resolved = null;
		
		if( fontName != null ){
		
			if( fontName.startsWith("minor")){
				resolved = minorFont;
			}
			else if( fontName.startsWith("major") ){
				resolved = majorFont;
			}
		}
		
		return resolved;
		
	}
	/**
	 * An out-of-range index yields a new LineProperties with width, dash and join UNSET; it is not
	 * stored in the list.
	 */
	public LineProperties getLineStyle( int index ) {
		
		LineProperties lp;
		
		if( index >= 0 && index < lineStyles.size() ){
			lp = (LineProperties) lineStyles.elementAt( index );			
		}
		else {
		
			lp = new LineProperties();
		}
		return lp;
	}

	public String getMajorFont() {
		return majorFont;
	}

	public String getMinorFont() {
		return minorFont;
	}

	public void setFontMap(Map map) {
		this.fontMap = map;
	}
	public void setTextStyles(TextStyle[] styles) {
		this.textStyles = styles;
	}
	
	public void setMajorFont( String font ){
		this.majorFont = font;
	}
	
	public void setMinorFont( String font ){
		this.minorFont = font;
	}
	
	/**
	 * Called from ShapeHandler.onEnd; this replaces any text styles set earlier through
	 * setTextStyles.
	 */
	public void loadDefaults( DrawingShape shape ){
		defaultFont = shape.getDefaultFont();
		defaultFontColor = shape.getDefaultFontColor();		
		textStyles = shape.getTextBuilder().getStyles();
		
	}
}
