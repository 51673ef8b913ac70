package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The axes of a column, line or area chart's plot area: categories run across from minimum to
 * maximum by step, values up from startValue to endValue by interval. It maps both to screen
 * coordinates and draws grid, frame and labels. Horizontal bars use a ValueAxis, which turns the
 * two round.
 */
public class Axis {
	/**
	 * Default series colours, taken in turn by index (see getIndex).
	 */
	protected static final int[] COLORS = { 0xFF4F81BD, 0xFFC0504D, 0xFF9BBB59, 0xFF8064A2, 0xFF4BACC6, 0xFFF79646 };

	protected Chart chart;
	protected Rect bounds = new Rect();
	protected Rect plotArea = new Rect();
	protected Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int gridColor = 0xFF808080;
	protected double minimum = 0.0, maximum = 1.0, step = 1.0;
	protected double startValue = 0.0, endValue = 1.0, interval = 1.0;
	protected double rangeMin, rangeMax;
	protected boolean includeZero = true;
	protected boolean labelsFit = true;
	protected boolean horizontal = false;
	protected float offset = 0.0f;
	protected float unitLength = 1.0f;
	protected int visibleSteps = 0;

	public void drawBackdrop(ChartCanvas sd) {
		sd.fillRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 0xFFF4F4F4);
	}

	public void drawGridlines(ChartCanvas sd) {
		// A zero or negative interval would never end the loop, so nothing is drawn.
		if (interval <= 0.0) return;
		sd.setColor(0xFFD0D0D0);
		sd.reset();
		// interval / 1000 lets the last line through despite rounding: 0.1 added ten times falls
		// short of 1.0.
		for (double v = startValue; v <= endValue + interval / 1000; v += interval)
			sd.drawLine(bounds.left, toScreenY(v), bounds.right, toScreenY(v));
	}

	public void drawFrame(ChartCanvas sd) {
		sd.setColor(gridColor);
		sd.reset();
		sd.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom);
		sd.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom);
	}

	/** The category labels, one at each category's middle. */
	public void drawLabels(ChartCanvas sd) {
		if (step <= 0.0) return;
		sd.setColor(0xFF000000);
		sd.reset();
		sd.setStrokeWidth(getTextSize());
		float h = sd.getTextHeight();
		// a label that would overlap the one before it is left out
		float end = -Float.MAX_VALUE;
		for (double x = minimum; x <= maximum; x += step) {
			String label = formatLabel(x);
			if (label == null) continue;
			float p = toScreenX(x);
			float size = sd.measureText(label);
			// Labels are centred on p, and the next one must start 2 pixels past the last one's
			// right edge.
			if (p - size / 2 < end) continue;
			end = p + size / 2 + 2;
			sd.drawText(label, p - size / 2, bounds.bottom + h);
		}
	}

	public void drawTicks(ChartCanvas sd) {
		if (interval <= 0.0) return;
		sd.setColor(gridColor);
		sd.reset();
		for (double v = startValue; v <= endValue + interval / 1000; v += interval)
			sd.drawLine(bounds.left - 4, toScreenY(v), bounds.left, toScreenY(v));
	}

	/** The value labels beside the value gridlines. */
	public void drawTickLabels(ChartCanvas sd) {
		if (interval <= 0.0) return;
		sd.setColor(0xFF000000);
		sd.reset();
		sd.setStrokeWidth(getTextSize());
		float h = sd.getTextHeight();
		for (double v = startValue; v <= endValue + interval / 1000; v += interval) {
			String label = formatValue(v);
			// Right-aligned 6 pixels left of the axis; h / 3 brings the text roughly level with
			// the gridline.
			sd.drawText(label, bounds.left - 6 - sd.measureText(label), toScreenY(v) + h / 3);
		}
	}

	public void setOffset(int value) {
		offset = value;
	}

	/** Where the value 0 (or the nearest end of the value range) lies. */
	public float getOrigin() {
		// Values 5 to 20 give 5, -10 to -2 give -2, and -10 to 20 give 0.
		return toScreenY(Math.max(startValue, Math.min(0.0, endValue)));
	}

	protected float getLength() {
		return bounds.width();
	}

	protected float getHeight() {
		return bounds.height();
	}

	public int getLabelOffset() {
		return 0;
	}

	public double getMaximum() {
		return maximum;
	}

	public double getMinimum() {
		return minimum;
	}

	/** The widest category label, at most a quarter of the chart's width. */
	protected float getLabelWidth() {
		// Measures on a canvas with no bitmap, using the axis's text size.
		ChartCanvas canvas = new ChartCanvas(new Canvas());
		canvas.setStrokeWidth(getTextSize());
		float result = 0;
		for (double x = minimum; x <= maximum && step > 0.0; x += step) {
			String label = formatLabel(x);
			if (label != null)
				result = Math.max(result, canvas.measureText(label));
		}
		// Once a label is cut to the limit, labelsFit stays false.
		float limit = plotArea.width() / 4;
		if (result > limit) {
			labelsFit = false;
			result = limit;
		}
		return result;
	}

	public float getTextSize() {
		return linePaint.getTextSize();
	}

	/** The middle of category x. */
	public float toScreenX(double value) {
		// With minimum 0, step 1 and unitLength 40, category 2 lies at left + offset + 100.
		return (float) (bounds.left + offset + (value - minimum + step / 2) / step * unitLength);
	}

	public float toScreenY(double value) {
		// startValue maps to the bottom edge and endValue to the top, so larger values give
		// smaller y.
		return (float) (bounds.bottom - (value - startValue) / (endValue - startValue) * bounds.height());
	}

	public int getMaxOffset() {
		return 0;
	}

	public void setScrollOffset(int value) {
		// Scrolling on by value moves the content back, hence the negated offset.
		offset = -value;
	}

	public String formatValue(double value) {
		return chart != null ? chart.formatValue(value) : String.valueOf(value);
	}

	public String formatLabel(double value) {
		// Null means no label, which drawLabels and getLabelWidth skip.
		return chart != null ? chart.labelAt(value) : null;
	}

	/** The default colour of point number index, where a series gives none. */
	public int getIndex(int index) {
		// Math.abs keeps negative indexes in range; index 7 gives the second colour.
		return COLORS[Math.abs(index) % COLORS.length];
	}

	public double getStart() {
		return minimum;
	}

	public double getEnd() {
		return maximum;
	}

	public float getBottom() {
		return bounds.bottom;
	}

	public Rect getBounds() {
		return bounds;
	}
}
