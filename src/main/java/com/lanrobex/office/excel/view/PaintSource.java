package com.lanrobex.office.excel.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Paint information source for cells/views
 *
 */
public interface PaintSource {

	/**
	 * Apply basic paints
	 * @param paint		paint to apply data
	 */
	public void applyBasePaint(Paint paint);

	/**
	 * Apply basic paints and bounds
	 * @param paint		paint to apply data
	 * @param rect		bounds rectangle to process
	 */
	public void applyPaintBounds(Paint paint, Rect rect);

	/**
	 * Typeface object to use
	 * @return	typeface
	 */
	public Typeface	getTypeface();

	/**
	 * Apply bold paint
	 * @param paint	paint to apply data
	 */
	public void applyBoldPaint(Paint paint);

	/**
	 * Apply bold paint and bounds
	 * @param paint		paint to apply data
	 * @param rect		bounds rectangle
	 */
	public void applyBoldPaintBounds(Paint paint, Rect rect);

	/**
	 * Apply italic paint
	 * @param paint		typeface paint
	 */
	public void applyItalicPaint(Paint paint);

	/**
	 * Apply underline paint
	 * @param paint		typeface paint
	 */
	public void applyUnderlinePaint(Paint paint);

	/**
	 * Apply strike paint
	 * @param paint		paint
	 */
	public void applyStrikePaint(Paint paint);

	/**
	 * Get font size
	 * @return	text size
	 */
	public int getTextSize();

	/**
	 * Get line height
	 * @return	line height
	 */
	public int getLineHeight();

	/**
	 * Get ascent
	 * @return		ascent
	 */
	public int getAscent();

	/**
	 * Apply fill paint
	 * @param paint	paint to fill polygons
	 */
	public void applyFillPaint(Paint paint);

	/**
	 * Apply border paint
	 * @param paint		paint to draw polygons border
	 */
	public void applyBorderPaint(Paint paint);

	/**
	 * Apply align paint
	 * @param paint	paint to render alignment hints
	 */
	public void applyAlignPaint(Paint paint);

	/**
	 * Apply wrap paint
	 * @param paint	paint to render wrap area hint
	 */
	public void applyWrapPaint(Paint paint);

	/**
	 * Apply numeric paint
	 */
	public void applyNumberPaint(Paint paint);

	/**
	 * Get descent
	 * @return		descent
	 */
	public int getDescent();
}
