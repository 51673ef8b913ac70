package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The drawing surface of a chart: an Android canvas with the one paint that the axes and the
 * series renderers set up before each figure.
 */
public class ChartCanvas {
	/**
	 * The Android canvas being drawn on; series renderers may use it and the paint directly.
	 */
	protected Canvas canvas;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/** Back to a plain paint, keeping the colour set before. */
	public void reset() {
		// Paint.reset also clears the colour and anti-aliasing, so both are put back afterwards.
		int color = paint.getColor();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(color);
	}

	/** The size of the text measured and drawn next: the axes pass their text size. */
	public void setStrokeWidth(float width) {
		paint.setTextSize(width);
	}

	/** Takes the line settings (width, typeface) of the given paint. */
	public void setPaint(Paint p) {
		if (p != null) {
			paint.setStrokeWidth(p.getStrokeWidth());
			paint.setTypeface(p.getTypeface());
		}
	}

	public float measureText(String text) {
		return paint.measureText(text);
	}

	public float getTextHeight() {
		// Ascent is negative, so this is the full height of a text line.
		return paint.descent() - paint.ascent();
	}

	public void drawLine(float x0, float y0, float x1, float y1) {
		canvas.drawLine(x0, y0, x1, y1, paint);
	}

	public void drawText(String text, float x, float y) {
		// Forces FILL, since a line series may have left the paint in STROKE style.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, paint);
	}

	public void fillRect(float left, float top, float right, float bottom, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Min and max order the corners, so a bar running below the origin still draws.
		canvas.drawRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), paint);
	}

	public void fillPath(Path path, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}
}
