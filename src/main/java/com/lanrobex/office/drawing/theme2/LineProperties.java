/*
 * Holds one theme line style; copy builds a new instance with the same values and shares the
 * fillColor object.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.graphics.Color2;

public class LineProperties{
	
	public static final int ENABLED = 1;
	public static final int NONE = 0;
	public static final int UNSET = -1;
	public int dashStyle;
	public int fillType;
	public Color2 fillColor;
	public int joinStyle;
	public int width;

	public LineProperties copy() {
		LineProperties lp = new LineProperties();
		lp.width = width;
		lp.dashStyle = dashStyle;
		lp.joinStyle = joinStyle;
		lp.fillType = fillType;
		lp.fillColor = fillColor;
		return lp;
	}
	
	/**
	 * Width, dash and join start as UNSET (-1); fillType starts at 0, equal to NONE, and fillColor
	 * is null.
	 */
	public LineProperties(){
		width = UNSET;
		dashStyle = UNSET;
		joinStyle = UNSET;
	}

	
}
