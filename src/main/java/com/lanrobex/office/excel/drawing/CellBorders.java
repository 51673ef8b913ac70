/*
 * Copies the border sides chosen on this object into an HSSFCellStyle, each side with its own
 * color.
 */
package com.lanrobex.office.excel.drawing;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

/**
 * Border styles and colors for the four sides of a cell; a style of -1 leaves that side unchanged.
 */
public class CellBorders {
	
	public short leftBorderStyle = -1;
	public short rightBorderStyle = -1;
	public short topBorderStyle = -1;
	public short bottomBorderStyle = -1;
	/**
	 * Every color defaults to 8, and a color is written to a style only together with its side's
	 * border style.
	 */
	public short leftBorderColor = 8;
	public short rightBorderColor = 8;
	public short topBorderColor = 8;
	public short bottomBorderColor = 8;
	
	public void apply(HSSFCellStyle style) {
		// This check throws regardless of whether JVM assertions are enabled.
		if (null == style) {
			throw new AssertionError();
		}
		// Style and color are set as a pair: a color set on a side whose style is still -1 is
		// never written to the style.
		if (-1 != leftBorderStyle) {
			style.setBorderLeft(leftBorderStyle);
			style.setLeftBorderColor(leftBorderColor);
		}
		if (-1 != rightBorderStyle) {
			style.setBorderRight(rightBorderStyle);
			style.setRightBorderColor(rightBorderColor);
		}
		if (-1 != topBorderStyle) {
			style.setBorderTop(topBorderStyle);
			style.setTopBorderColor(topBorderColor);
		}
		if (-1 != bottomBorderStyle) {
			style.setBorderBottom(bottomBorderStyle);
			style.setBottomBorderColor(bottomBorderColor);
		}
	}
}
