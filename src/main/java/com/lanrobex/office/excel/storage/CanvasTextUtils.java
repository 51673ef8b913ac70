/*
 * Draws a single line of text inside a Rect on an Android Canvas, either centred or pinned to the
 * top-left corner. Both methods turn the font's ascent into a baseline offset, because
 * Canvas.drawText positions text by its baseline.
 */
package com.lanrobex.office.excel.storage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;

public class CanvasTextUtils {

	/**
	 * Every call to drawTextCentered reuses this one metrics object instead of allocating a new
	 * one, so calls must not overlap across threads.
	 */
	private static FontMetricsInt sharedMetrics = new FontMetricsInt();

	public static void drawTextCentered(Canvas canvas, Paint textPaint,
			String text, Rect bounds) {
		// Adding 0.5 before the int cast rounds the measured float width to the nearest pixel.
		int textWidth = (int) (0.5 + textPaint.measureText(text));
		textPaint.getFontMetricsInt(sharedMetrics);
		int textHeight = sharedMetrics.descent - sharedMetrics.ascent;

		int x, y;
		// For example, a 100x40 rectangle and text 60 wide and 20 tall give x = (100-60+2)/2 = 21
		// and y = (40-20+2)/2 = 11. A negative offset is clamped to 0, so text larger than the
		// rectangle starts at its left or top edge.
		x = (bounds.width() - textWidth + 2) / 2;
		if (x < 0)
			x = 0;
		y = (bounds.height() - textHeight + 2) / 2;
		if (y < 0)
			y = 0;
		// Ascent is negative, so subtracting it moves y from the top of the text box down to the
		// baseline.
		y += -sharedMetrics.ascent;
		canvas.drawText(text, x + bounds.left, y + bounds.top, textPaint);
	}
	
	public static void drawTextAtTop(Canvas canvas, Paint textPaint,
			String text, Rect bounds) {
		FontMetricsInt fm = textPaint.getFontMetricsInt();
		
		// The baseline is placed at top minus ascent, so the tallest glyphs touch bounds.top.
		canvas.drawText(text, bounds.left, bounds.top - fm.ascent, textPaint);
	}
	
}
