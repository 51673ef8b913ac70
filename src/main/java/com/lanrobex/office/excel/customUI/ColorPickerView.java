/*
 * Draws a color wheel and turns touches into a chosen color. A touch's angle around the center
 * picks a hue between neighbouring hueColors entries, and its distance picks a band of
 * shadeColors. blendColor mixes the two into an opaque color, kept in selectedColor and painted by
 * the indicator. Both wheel shaders are centered at the origin and sized by radius, so onDraw
 * translates to the view center and onSizeChanged rebuilds them.
 */
package com.lanrobex.office.excel.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	private static final float PI_VALUE = 3.141593F;

	private int selectedColor;

	private Paint hueRingPaint;
	private Paint saturationPaint;
	private Paint indicatorPaint;

	private Rect drawingRect = new Rect();

	private int centerX = 130;
	private int centerY = 130;
	private int radius = 130;

	private static final int INDICATOR_RADIUS = 20;
	private static final int DEFAULT_RADIUS = 130;
	private static final int STROKE_WIDTH = 5;

	/**
	 * Nine stops spread evenly around the sweep gradient, and blendColor interpolates the same
	 * array by angle. The first and last entries are equal, so the ring closes.
	 */
	private final int[] hueColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000,
			0xFFFF0000 };

	private final int[] shadeColors = { 0xFFFFFFFF, 0xFFFFFFFF, 0x88FFFFFF,
			0x00FFFFFF, 0x00000000, 0x88000000, 0xCC000000 };

	public ColorPickerView(Context context, int selectedColor) {
		super(context);
		initPaints(selectedColor);
		setFocusable(true);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(0);
		setFocusable(true);
	}

	/**
	 * Linear interpolation of one channel, rounded: from 0 to 255 at p 0.5 gives 128.
	 */
	private int getChannel(int c1, int c2, float p) {
		return Math.round((c2 - c1) * p) + c1;
	}

	/**
	 * The angle from atan2, divided by a full turn, lies in (-0.5, 0.5], and negative values gain
	 * 1, giving a position in [0, 1) around the ring. For example, cx 0 and cy 50 give 0.25 and a
	 * distance of 50.
	 */
	private void updateSelection(float cx, float cy) {

		float theta = (float) Math.atan2(cy, cx);

		float norm = theta / (2 * PI_VALUE);

		float unit = norm < 0 ? norm + 1 : norm;

		double dist = Math.sqrt(cx * cx + cy * cy);

		this.selectedColor = blendColor(hueColors, unit, dist);
		indicatorPaint.setColor(this.selectedColor);
	}

	/**
	 * Splits the radius into six bands using integer division. Radius 130 gives bands of 21, so r
	 * 50 becomes 2.38 and blends shadeColors[2] and [3] at 0.38; r of 126 or more returns
	 * 0xFF000000.
	 */
	private int shadeColorAt(double r) {

		int index = shadeColors.length - 1;

		float fraction = (float) (r / (radius / index));

		index = (int) fraction;
		fraction = fraction - index;

		int newColor = 0xFF000000;

		if (index < shadeColors.length - 1) {

			int color1 = shadeColors[index];
			int color2 = shadeColors[index + 1];

			int alpha = getChannel(Color.alpha(color1), Color.alpha(color2),
					fraction);
			int red = getChannel(Color.red(color1), Color.red(color2), fraction);
			int green = getChannel(Color.green(color1), Color.green(color2),
					fraction);
			int blue = getChannel(Color.blue(color1), Color.blue(color2),
					fraction);

			newColor = Color.argb(alpha, red, green, blue);
		}

		return newColor;
	}

	private void initPaints(int color) {

		SweepGradient sweep = new SweepGradient(0, 0, hueColors, null);
		this.hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.hueRingPaint.setShader(sweep);
		this.hueRingPaint.setStyle(Paint.Style.FILL);

		RadialGradient shade = new RadialGradient(0, 0, radius, shadeColors,
				null, Shader.TileMode.CLAMP);
		this.saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.saturationPaint.setShader(shade);
		this.saturationPaint.setStyle(Paint.Style.FILL);

		this.selectedColor = color;
		this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.indicatorPaint.setColor(this.selectedColor);
		this.indicatorPaint.setStrokeWidth(STROKE_WIDTH);

		getDrawingRect(drawingRect);
	}

	/**
	 * f picks a point among the eight segments of colors: f 0.3 gives 2.4, mixing entries 2 and 3
	 * at 0.4. An f of 0 or below takes the first entry, and 1 or above takes the last.
	 */
	private int blendColor(int[] colors, float f, double r) {

		int color = 0;

		if (f > 0) {
			if (f < 1) {

				float p = (colors.length - 1) * f;
				int index = (int) p;
				float fraction = p - index;

				int color1 = colors[index];
				int color2 = colors[index + 1];

				int alpha = getChannel(Color.alpha(color1),
						Color.alpha(color2), fraction);
				int red = getChannel(Color.red(color1), Color.red(color2),
						fraction);
				int green = getChannel(Color.green(color1),
						Color.green(color2), fraction);
				int blue = getChannel(Color.blue(color1), Color.blue(color2),
						fraction);

				color = Color.argb(alpha, red, green, blue);

			} else {
				color = colors[colors.length - 1];
			}
		} else {
			color = colors[0];
		}

		int newColor = shadeColorAt(r);

		// The shade's alpha decides how far each RGB channel moves from the hue toward the shade
		// color. Alpha 0 keeps the hue, and the result is always opaque.
		float fraction = Color.alpha(newColor) / 255.0f;
		int red = getChannel(Color.red(color), Color.red(newColor), fraction);
		int green = getChannel(Color.green(color), Color.green(newColor),
				fraction);
		int blue = getChannel(Color.blue(color), Color.blue(newColor), fraction);

		int result = Color.argb(255, red, green, blue);

		return result;
	}

	private void updateShaders() {

		SweepGradient sweep = new SweepGradient(0, 0, hueColors, null);
		this.hueRingPaint.setShader(sweep);
		this.hueRingPaint.setStyle(Paint.Style.FILL);

		RadialGradient shade = new RadialGradient(0, 0, radius, shadeColors,
				null, Shader.TileMode.CLAMP);
		this.saturationPaint.setShader(shade);
		this.saturationPaint.setStyle(Paint.Style.FILL);
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shaders are centered at the origin, hence the translate. The indicator offset
		// cancels it, placing the swatch at (25, 25) from the view's top-left whatever the size.
		canvas.translate(centerX, centerY);
		canvas.drawCircle(0, 0, radius, hueRingPaint);
		canvas.drawCircle(0, 0, radius, saturationPaint);
		canvas.drawCircle(INDICATOR_RADIUS + STROKE_WIDTH - centerX,
				INDICATOR_RADIUS + STROKE_WIDTH - centerY, INDICATOR_RADIUS,
				indicatorPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int mode;
		int width = 0;
		int height = 0;

		// Unspecified specs give 260 wide and 285 high (2 * 130 + 5 + 20).
		mode = MeasureSpec.getMode(widthMeasureSpec);
		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			width = 2 * DEFAULT_RADIUS;
			break;
		case MeasureSpec.AT_MOST:
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.EXACTLY:
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		}

		mode = MeasureSpec.getMode(heightMeasureSpec);
		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			height = 2 * DEFAULT_RADIUS + STROKE_WIDTH + INDICATOR_RADIUS;
			break;
		case MeasureSpec.AT_MOST:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// A non-square view gets the radius of its shorter side. RadialGradient fixes its radius
		// when built, so the shaders are rebuilt here.
		centerX = w / 2;
		centerY = h / 2;
		radius = Math.min(w, h) / 2;
		getDrawingRect(drawingRect);
		updateShaders();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float cx = event.getX() - centerX;
		float cy = event.getY() - centerY;

		// Returns true for every event, so move events keep arriving after the down.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateSelection(cx, cy);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			updateSelection(cx, cy);
			invalidate();
			break;
		}
		return true;
	}

	public void setSelectedColor(int newValue) {
		selectedColor = newValue;
		indicatorPaint.setColor(selectedColor);
		invalidate();
	}
}
