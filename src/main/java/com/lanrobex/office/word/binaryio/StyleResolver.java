/*
 * Selects one PropertyBundle slot of a ParagraphStyle2 by a selector value set earlier. The first
 * time a slot is requested, an empty bundle is created and stored in it. Callers set the selector
 * with setStyleIndex and then call getStyle. The selector is a single bit: 0x80 down to 1 choose
 * the named slots, and 256 up to 2048 choose level formats 0 to 3.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.documentModel.styles.PropertyBundle;

public class StyleResolver {

	private ParagraphStyle2 styles;
	/**
	 * Selector that getStyle reads; it starts at 0, which selects the default format.
	 */
	private int styleIndex;
	
	public StyleResolver(ParagraphStyle2 styles) {
		super();
		// The container itself is kept, and the bundles that getStyle creates are passed to its
		// setters, so later lookups through the container find them.
		this.styles = styles;
	}
	
	/**
	 * Each slot is filled lazily, so repeated calls return the stored bundle; for example, index
	 * 512 maps to level format 1, and any value not listed, such as 3, falls back to the default
	 * format in the same way as 0.
	 */
	public PropertyBundle getStyle(){
	 	PropertyBundle currentStyle = null;
		switch(styleIndex){
		case 0x80:
			currentStyle = styles.getPrimaryFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setPrimaryFormat(currentStyle);
			}
			break;
		case 64:
			currentStyle = styles.getSecondaryFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setSecondaryFormat(currentStyle);
			}
			break;
		case 32:
			currentStyle = styles.getAltFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setAltFormat(currentStyle);
			}
			break;
		case 16:
			currentStyle = styles.getSecondAltFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setSecondAltFormat(currentStyle);
			}
			break;
		case 8:
			currentStyle = styles.getTabs();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setTabs(currentStyle);
			}
			break;
		case 4:
			currentStyle = styles.getFrame();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setFrame(currentStyle);
			}
			break;
		case 2:
			currentStyle = styles.getNumbering();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setNumbering(currentStyle);
			}
			break;
		case 1:
			currentStyle = styles.getSpacing();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setSpacing(currentStyle);
			}
			break;
		case 256:
			currentStyle = styles.getLevelFormat(0);
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setLevelFormat(0,currentStyle);
			}
			break;
		case 512:
			currentStyle = styles.getLevelFormat(1);
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setLevelFormat(1,currentStyle);
			}
			break;
		case 1024:
			currentStyle = styles.getLevelFormat(2);
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setLevelFormat(2,currentStyle);
			}
			break;
		case 2048:
			currentStyle = styles.getLevelFormat(3);
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setLevelFormat(3,currentStyle);
			}
			break;
		case 0:
			currentStyle = styles.getDefaultFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setDefaultFormat(currentStyle);
			}
			break;
		default:
			currentStyle = styles.getDefaultFormat();
			if(currentStyle == null){
				currentStyle = new PropertyBundle ();
				styles.setDefaultFormat(currentStyle);
			}
		}
		return currentStyle;
	}
	
	public ParagraphStyle2 getStyles() {
		return styles;
	}
	
	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}
}
