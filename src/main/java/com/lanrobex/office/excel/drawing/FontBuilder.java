/*
 * Collects font properties through setters, each of which sets one bit in appliedFlags, then
 * applyTo creates a new HSSFFont in a workbook and attaches it to a cell style. For every property
 * whose bit is set, the builder's value is used; otherwise the property is copied from the style's
 * current font, and the builder's default is used only when the style has no font. The font name
 * uses its own null check instead of a flag, falling back to the base font's name or Arial.
 */
package com.lanrobex.office.excel.drawing;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class FontBuilder {

	private double heightPoints;
	private FontFamily family;
	private String fontName;
	private boolean bold;
	private boolean italic;
	private byte underline;
	private boolean strikeout;
	

	/**
	 * Bit values: 1 height, 2 family, 4 bold, 8 italic, 16 underline, 32 strikeout, 64 color
	 * index.
	 */
	private byte appliedFlags;
	
	private short colorIndex;
	
	public FontBuilder() {
		// The default of 11 points is written to the font only when neither a height was set nor a
		// base font exists.
		heightPoints = 11.0;
		family = FontFamily.ENotSet;
		fontName = null;
		bold = false;
		italic = false;
		underline = 0;
		strikeout = false;
		appliedFlags = 0;
		colorIndex = 8;
	}

	protected void setBold(boolean inBold) {
		bold = inBold;
		appliedFlags |= (byte) 4;
	}
	
	protected void setColorIndex(short cI) {
		colorIndex = cI;
		appliedFlags |= (byte) 64;
	}

	protected void setFamily(FontFamily family) {
		this.family = family;
		appliedFlags |= 2;
	}

	protected void setItalic(boolean inItalic) {
		this.italic = inItalic;
		appliedFlags |= 8;
	}

	/**
	 * Sets no flag: a null name means the base font's name or Arial is used in applyTo.
	 */
	public void setFontName(String inName) {
		this.fontName = null;
		if (inName != null) {
			this.fontName = new String(inName);
		}
	}

	protected void setHeightPoints(double heightPoints) {
		this.heightPoints = heightPoints;
		this.appliedFlags |= 1;
	}
	
	protected void setStrikeout( boolean in ){
		
		this.strikeout = in;
		appliedFlags |= (byte) 32;
	}
	
	protected void setUnderline( byte in )
	{
		this.underline = in;
		appliedFlags |= (byte) 16;
	}

	/**
	 * Both arguments are required and a null raises AssertionError; every call adds a new font to
	 * the workbook.
	 */
	public void applyTo( HSSFWorkbook wb, HSSFCellStyle style )
	{
		if (style == null) {
			throw new AssertionError();
		}
		if (wb == null) {
			throw new AssertionError();
		}

			HSSFFont font = wb.createFont();
			HSSFFont baseFont = HSSFStyleGetter.getFont( style , wb );

			/*
			 * if we haven't specified a font name, use the base font's or the default
			 */
			{
				if (fontName == null) {
					if (baseFont != null) {
						font.setFontName(baseFont.getFontName());
					} else {
						font.setFontName("Arial");
					}
				} else {
					font.setFontName(this.fontName);
				}

			}

			/*
			 * Text heights are accurate to 1/20th of a point (twip height).
			 */
			short twipHeight = (short) (20.0 * this.heightPoints);
			

			/*
			 * Check the appliedFlags and if the property has NOT been
			 * applied, then we check against the baseFont.
			 */
			{
				// Height is stored in twips, 1/20 point, so 11.0 points becomes 220 and 10.5
				// becomes 210.
				if ((this.appliedFlags & 1) == 0) {
					// not applied
					if (baseFont == null) {
						font.setFontHeight(twipHeight);
					} else {
						font.setFontHeight(baseFont.getFontHeight());
					}
				} else {
					font.setFontHeight(twipHeight);
					// applied
				}
			
				
			}
			
			/*
			 * if not set, fall back on base font to prevent excessively rude
			 * bold/italic issues.
			 */
			{
				// italic
				if ((appliedFlags & 8) == 0) {
					// not applied
					if (baseFont == null) {
						font.setItalic(this.italic);
					} else {
						font.setItalic( baseFont.getItalic() );
					}
				} else {
					// applied
					font.setItalic(this.italic);
				}
			
				
				// underline
				if ((appliedFlags & 16) == 0) {
					// not applied
					if (baseFont == null) {
						font.setUnderline(this.underline);
					} else {
						font.setUnderline( baseFont.getUnderline() );
					}
				} else {
					// applied
					font.setUnderline(this.underline);
				}
				
				// bold
				int boldness = this.bold ? 700 : 400;
				// The boldweight is 700 for bold and 400 for normal.
				if ((appliedFlags & 4 ) == 0) {
					if (baseFont == null) {
						font.setBoldweight((short) (boldness));
					} else {
						font.setBoldweight(baseFont.getBoldweight());
					}
				}
				else {
					font.setBoldweight((short) (boldness));
				}
				
				// strikeout
				if ((appliedFlags & 32 ) == 0) {
					if (baseFont == null) {
						font.setStrikeout(this.strikeout);
					} else {
						font.setStrikeout(baseFont.getStrikeout());
					}
				}	else {

					font.setStrikeout(this.strikeout);
				}

				// color index
				if ((appliedFlags & 64 ) == 0) {
					if (baseFont == null) {
						font.setColor(this.colorIndex);
					} else {
						font.setColor(baseFont.getColor() );
					}
				} else {
					font.setColor(this.colorIndex);
				}

				
			
			}

			// The style passed in is changed in place to point at the new font.
			style.setFont(font);
		}

	
}
