/*
 * Draws the [startIndex, endIndex) slice of a TextRun one glyph at a time, placing each glyph at
 * positions built from the run's per-character widths. It adds an optional underline, records its
 * bounds through layout and then fills a highlight over those bounds. hitTest uses the same widths
 * to find the character boundary nearest a tap.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.model.Node;
import com.lanrobex.edit.rtf.model.TextRun;

/**
 * This {@link LayoutBox} represents a {@link TextRun}.
 */
class TextBox extends LayoutBox {

	private TextRun source;
	private TextPaint textPaint;
	/**
	 * Shared by every text box; its colour is reset before each highlight is drawn.
	 */
	static TextPaint highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * AvoidXfermode in TARGET mode restricts the highlight fill to destination pixels that match
	 * its key colour within the tolerance.
	 */
	static Xfermode highlightMode = new AvoidXfermode(-1, 0xFF, AvoidXfermode.Mode.TARGET);
	
	public TextBox(TextRun source, int startIndex, int endIndex,
			float w, TextPaint paint, float height) {
		this.source = source;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		// The w argument becomes the box's x offset, and the height argument becomes right, which
		// layout and LineLayout use as the box's width.
		this.left = w;
		this.textPaint = paint;
		this.right = height;
	}

	@Override
	public void draw(Canvas canvas, float x, float y, float height) {
		// draw text
		int segLen = endIndex - startIndex;
		float shift = x + left;
		float offset = 0;

		float widths[] = getCharWidths();
		// Holds an (x, y) pair per glyph, as drawPosText expects: each x is the box start plus the
		// widths of the earlier characters, and y is the baseline.
		float[] x_positions = new float[2 * segLen];
		for (int i = 0; i < segLen; i++) {
			x_positions[2 * i] = shift + offset;
			x_positions[2 * i + 1] = y;
			offset += widths[i];
		}
		
		String text = source.getText();
		String subStr = text.substring(startIndex, endIndex);
		canvas.drawPosText(subStr, x_positions, textPaint);
		if (source.isUnderline())
			canvas.drawLine(shift, y + textPaint.descent(), 1 + (right + shift), y + textPaint.descent(), textPaint);
		
		// Bounds must be set before the highlight, which is drawn from them; right + 1 makes up
		// for the -1 in layout's right edge.
		layout(x, y, height);
		
		int highlightColor = source.getHighlightColor();
		if (-1 != highlightColor) {
			highlightPaint.setColor(highlightColor);
			highlightPaint.setXfermode(highlightMode);
			canvas.drawRect(bounds.left, bounds.top, bounds.right+1, bounds.bottom, highlightPaint);
		}
	}

	@Override
	public Node getSource() {
		return source;
	}

	@Override
	protected float[] getCharWidths() {
		// The run's widths array must cover endIndex, since the slice is copied from startIndex.
		float[] widths_all = source.getCharWidths();
		int segLen = endIndex - startIndex;
		float[] widths = new float[segLen];
		for (int i = 0; i < segLen; i++)
			widths[i] = widths_all[startIndex + i];
		return widths;
	}

	@Override
	protected int hitTest(float x, int[] bias) {
		float[] widths = getCharWidths();
		int desiredIndex = -1;
		float prevX = bounds.left;
		int result = bounds.left;
		// currentX: right bound of the i'th character
		for (int i = 0; i < widths.length; i++) {
			float currentX = prevX + widths[i];
			if (Math.abs(currentX - x) < Math.abs(result - x)) {
				desiredIndex = i;
				result = (int) currentX;
			}
			prevX = currentX;
		}
		bias[0] = desiredIndex;
		return result;
	}
}
