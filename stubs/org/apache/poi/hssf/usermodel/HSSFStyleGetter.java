package org.apache.poi.hssf.usermodel;

import org.apache.poi.hssf.record.ExtendedFormatRecord;

/**
 * Stand-in for the modified POI's style reader: the attributes of a cell style as the grid draws
 * them, read from POI 3.9's HSSFCellStyle and its format record.
 */
public final class HSSFStyleGetter {
	private HSSFStyleGetter() {
	}

	private static ExtendedFormatRecord formatRecord(HSSFCellStyle style) {
		return HSSFBridge.formatRecord(style);
	}

	public static short getAlignment(HSSFCellStyle style) {
		return style.getAlignment();
	}

	public static short getVerticalAlignment(HSSFCellStyle style) {
		return style.getVerticalAlignment();
	}

	public static short getIndention(HSSFCellStyle style) {
		return style.getIndention();
	}

	public static boolean getWrapText(HSSFCellStyle style) {
		return style.getWrapText();
	}

	public static String getDataFormatString(HSSFCellStyle style) {
		return style.getDataFormatString();
	}

	public static HSSFFont getFont(HSSFCellStyle style, HSSFWorkbook workbook) {
		return style.getFont(workbook);
	}

	public static short getFillPattern(HSSFCellStyle style) {
		return style.getFillPattern();
	}

	public static short getFillForegroundColor(HSSFCellStyle style) {
		return style.getFillForegroundColor();
	}

	public static short getFillBackgroundColor(HSSFCellStyle style) {
		return style.getFillBackgroundColor();
	}

	public static short getBorderLeft(HSSFCellStyle style) {
		return style.getBorderLeft();
	}

	public static short getBorderRight(HSSFCellStyle style) {
		return style.getBorderRight();
	}

	public static short getBorderTop(HSSFCellStyle style) {
		return style.getBorderTop();
	}

	public static short getBorderBottom(HSSFCellStyle style) {
		return style.getBorderBottom();
	}

	public static short getLeftBorderColor(HSSFCellStyle style) {
		return style.getLeftBorderColor();
	}

	public static short getRightBorderColor(HSSFCellStyle style) {
		return style.getRightBorderColor();
	}

	public static short getTopBorderColor(HSSFCellStyle style) {
		return style.getTopBorderColor();
	}

	public static short getBottomBorderColor(HSSFCellStyle style) {
		return style.getBottomBorderColor();
	}

	/** Which diagonals show: 0 none, 1 down, 2 up, 3 both. */
	public static short getVisibleDiagonals(HSSFCellStyle style) {
		return formatRecord(style).getDiag();
	}

	/** The line style of the diagonals. */
	public static short getBorderDiagonals(HSSFCellStyle style) {
		return formatRecord(style).getAdtlDiagLineStyle();
	}

	public static short getDiagonalsColor(HSSFCellStyle style) {
		return formatRecord(style).getAdtlDiag();
	}
}
