/*
 * Holds the settings of one theme fill or background style; ThemeFillConsumer adds instances to
 * the Theme as they are parsed, and Theme hands them out by index.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.graphics.Color2;

import java.util.Vector;

public class ParagraphStyle{
	
	public static final int UNSET = -1;
	
	public int styleIndex;
	public int fillType;
	public Color2 fillColor;
	public int alpha;
	public int alphaMod;
	public boolean hasLine;
	public int pattern;
	public Color2 lineColor;
	public Vector gradientStops;
	public Vector pathStops;
	public int shade;
	public int gradAngle;
	public boolean rotWithShape;
	public int insetLeft;
	public int insetTop;
	public int insetRight;
	public int insetBottom;
	
	
	/**
	 * Both stop lists start as empty Vectors, not null.
	 */
	public ParagraphStyle(){
		
		gradientStops = new Vector();
		pathStops = new Vector();
	}
	
	/**
	 * Scalar values are copied, but fillColor, lineColor and both stop Vectors are shared with the
	 * source, so adding a stop through the copy also changes the original.
	 */
	public ParagraphStyle copy(){

		ParagraphStyle copy = new ParagraphStyle();
		
		
		copy.fillColor = fillColor;
		copy.fillType = fillType;
		copy.pattern = pattern;
		copy.alpha = alpha;
		copy.alphaMod = alphaMod;
		
		copy.styleIndex = styleIndex;
		
		copy.lineColor = lineColor;
		copy.shade = shade;
		
		copy.hasLine = hasLine;
		
		
		copy.gradientStops = gradientStops;
		copy.pathStops = pathStops;
		
		
		return copy;
	}
	
	

}
