/*
 * Draws a round color swatch button and tracks pressing. Subclasses override openPicker, which
 * runs when a touch that went down inside the view is released inside it while still pressed. The
 * swatch shows selectedColor when hasColor is set; otherwise it shows a light fill crossed by two
 * lines. An outer ring is drawn with shadePaint, or with highlightPaint while pressed, and both
 * ring gradients are rebuilt in onSizeChanged.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSelectorBase extends View {

	protected Rect drawingRect = new Rect();

	protected int selectedColor;
	protected boolean hasColor;

	protected Paint circlePaint = new Paint();
	protected Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected boolean pressed = false;
	protected TextPaint textPaint = new TextPaint();
	protected boolean chosen = false;

	/**
	 * Four evenly spaced radial stops: the inner third of each ring gradient is transparent, so
	 * only its outer part shows.
	 */
	protected final int[] shadeColors = { 0x00000000, 0x00000000, 0xFFD5D5D5,
			0xFF919191 };
	protected final int[] highlightColors = { 0x00000000, 0x00000000,
			0xFFFAE18A, 0xFFFEC500 };

	public ColorSelectorBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(true);
		this.setBackgroundColor(Color.TRANSPARENT);
		// resetState runs before layout, when the drawing rect can be empty; updateGradients then
		// skips the shaders until onSizeChanged.
		resetState();
	}

	/**
	 * Square side of three font-spacing units, so a spacing of 19 px gives 57 px; the measure
	 * specs are ignored.
	 */
	private int measureSize() {
		textPaint.setTypeface(Typeface.DEFAULT);
		int textMargin = (int) textPaint.getFontSpacing();
		int height = 2 * textMargin + textMargin;
		int width = height;
		return width;
	}

	private void resetState() {
		this.circlePaint.setFlags(0);
		this.circlePaint.setShader(null);
		this.selectedColor = Color.WHITE;
		this.hasColor = false;
		updateGradients();
	}

	/**
	 * The radius is two fifths of the width, so a width of 100 px gives 40. A zero radius, as
	 * before layout, leaves the previous shaders in place.
	 */
	private void updateGradients() {

		getDrawingRect(drawingRect);

		int cx = (drawingRect.left + drawingRect.right) / 2;
		int cy = (drawingRect.top + drawingRect.bottom) / 2;
		int radius = drawingRect.width() * 2 / 5;

		if (radius > 0) {

			RadialGradient shade = new RadialGradient(cx, cy, radius,
					shadeColors, null, Shader.TileMode.CLAMP);
			this.shadePaint.setShader(shade);
			this.shadePaint.setStyle(Paint.Style.FILL);

			RadialGradient highlight = new RadialGradient(cx, cy, radius,
					highlightColors, null, Shader.TileMode.CLAMP);
			this.highlightPaint.setShader(highlight);
			this.highlightPaint.setStyle(Paint.Style.FILL);
		}
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	protected void openPicker() {

	}

	public boolean isChosen() {
		return chosen;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		getDrawingRect(drawingRect);

		circlePaint.setStyle(Paint.Style.FILL);

		if (hasColor) {
			circlePaint.setColor(selectedColor);
		} else {
			circlePaint.setColor(0xFFF2F2F2);
		}

		int cx = (drawingRect.left + drawingRect.right) / 2;
		int cy = (drawingRect.top + drawingRect.bottom) / 2;
		// With width 100 the swatch radius is 28, the cross arms reach 22 each way and the ring
		// radius is 40; the ring is drawn last, over the swatch.
		int radius = drawingRect.width() * 7 / 25;

		canvas.drawCircle(cx, cy, radius, circlePaint);

		if (!hasColor) {

			int length = radius * 4 / 5;

			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setColor(0xFFD7D7D6);

			canvas.drawLine(cx - length, cy - length, cx + length, cy + length,
					circlePaint);

			canvas.drawLine(cx - length, cy + length, cx + length, cy - length,
					circlePaint);
		}

		radius = drawingRect.width() * 2 / 5;
		Paint paint = pressed ? highlightPaint : shadePaint;

		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Clears pressed on focus loss so the highlight does not stay on without a release.
		if (!gainFocus) {
			pressed = false;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = measureSize();
		int height = width;

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateGradients();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		boolean handled = false;
		int y = (int) event.getY();
		int x = (int) event.getX();

		getDrawingRect(drawingRect);

		switch (action) {
		// A down outside the rect returns false, so the view does not get the rest of that
		// gesture.
		case MotionEvent.ACTION_DOWN:
			if (drawingRect.contains(x, y)) {
				pressed = true;
				invalidate();
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving out cancels the press and moving back in restores it, so a release counts
			// only if the pointer ends inside.
			if (!drawingRect.contains(x, y) && pressed) {
				// Cancel click
				pressed = false;
				invalidate();
			} else if (drawingRect.contains(x, y) && !pressed) {
				pressed = true;
				invalidate();
			}
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			if (drawingRect.contains(x, y) && pressed) {
				// Released inside the view
				openPicker();
			}
			pressed = false;
			invalidate();
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * Sets neither hasColor nor chosen; the swatch shows this color only if hasColor is already
	 * true.
	 */
	public void setSelectedColor(int newColor) {
		this.selectedColor = newColor;
		this.invalidate();
	}

}
