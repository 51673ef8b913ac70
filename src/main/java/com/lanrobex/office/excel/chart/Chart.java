package com.lanrobex.office.excel.chart;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The base of the chart types: it holds the series (ChartSeriesData), lays out the axes from
 * their extents (layoutAxes, which the stacked and percent types replace), gives each series its
 * renderer and draws grid, series, labels and legend on a ChartCanvas.
 */
public class Chart {
	/**
	 * The kind picks the axis (a ValueAxis for BAR) and the renderer (AreaRenderer for AREA, lines
	 * for LINE).
	 */
	public static final int COLUMN = 0, BAR = 1, LINE = 2, AREA = 3;

	/**
	 * Raw lists of ChartSeriesData; null entries are skipped throughout.
	 */
	protected ArrayList seriesList = null;
	protected ArrayList legend = null;
	protected Axis axis = null;
	protected Rect plotArea = new Rect();
	protected String title = "";
	protected int kind = COLUMN;
	/**
	 * sum and base bound the value range, minX and maxX the categories; a scale above 0 fixes the
	 * gridline interval.
	 */
	protected double sum, base, minX, maxX, scale;
	protected float spacing;
	protected boolean stacked = false;
	protected boolean clustered = true;
	protected boolean reverseOrder = false;
	protected float textSize = 12.0f;

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setTitle(String title) {
		this.title = title != null ? title : "";
	}

	public void setSeries(ArrayList list) {
		seriesList = list;
	}

	public void setBounds(Rect bounds) {
		plotArea = new Rect(bounds);
		// Text grows with the chart but never below 12: a chart 600 pixels high gets 20.
		textSize = Math.max(12.0f, bounds.height() / 30.0f);
	}

	/** Plain (clustered) layout: X over all series, values from min(0, least) to the largest. */
	public void layoutAxes() {
		sum = 0.0d;
		base = 0.0d;
		minX = 0.0d;
		maxX = 0.0d;
		if (seriesList != null) {
			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					// If the first series is null, 0 stays in the X range.
					minX = i == 0 ? series.getMinX() : Math.min(minX, series.getMinX());
					maxX = i == 0 ? series.getMaxX() : Math.max(maxX, series.getMaxX());
					// Both start at 0, so the value range always includes zero.
					sum = Math.max(sum, series.getMaxValue());
					base = Math.min(base, series.getMinValue());
				}
			}
			// Order matters: labels need the axis, series need unitLength from prepareLabels, and
			// the legend needs each series' renderer.
			prepareAxes();
			prepareLabels();
			prepareSeries();
			prepareLegend();
		}
	}

	/** The base of a percent chart: -100 when any series goes below zero, else 0. */
	protected double computeBase() {
		for (int i = 0; seriesList != null && i < seriesList.size(); i++) {
			ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
			if (series != null && series.getMinValue() < 0.0)
				return -100.0d;
		}
		return 0.0d;
	}

	/** The base of a stacked chart: the negative minima of all series stacked together. */
	protected double computeTotalBase() {
		// Minima of -3, 5 and -2 give -5; positive minima add nothing.
		double result = 0.0d;
		for (int i = 0; seriesList != null && i < seriesList.size(); i++) {
			ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
			if (series != null && series.getMinValue() < 0.0)
				result += series.getMinValue();
		}
		return result;
	}

	protected void prepareStacks() {
		stacked = true;
		clustered = false;
	}

	/** Plot bounds inside the chart, category range, and a value range from base to sum. */
	protected void prepareAxes() {
		axis = kind == BAR ? new ValueAxis() : new Axis();
		axis.chart = this;
		axis.horizontal = kind == BAR;
		axis.includeZero = false;
		axis.linePaint.setTextSize(textSize);
		float legendWidth = textSize * 8;
		axis.plotArea = plotArea;
		// Leaves 4 text sizes on the left for value labels, 2.5 above for the title, 8 on the
		// right for the legend and 2 below for category labels.
		axis.bounds = new Rect((int) (plotArea.left + textSize * 4), (int) (plotArea.top + textSize * 2.5f),
				(int) (plotArea.right - legendWidth), (int) (plotArea.bottom - textSize * 2));
		// categories minX .. maxX - 1, each a slot of unitLength
		axis.minimum = minX;
		// With maxX at most minX + 1 there is one category, at minX; minX 0 and maxX 5 give
		// categories 0 to 4.
		axis.maximum = maxX - 1 > minX ? maxX - 1 : minX;
		axis.step = 1.0d;
		// A range with nothing above base gets a height of 1.
		double top = sum > base ? sum : base + 1.0d;
		// About five gridlines unless scale fixes the step: a range of 0 to 37 gives raw 7.4, step
		// 10 and values 0 to 40.
		double step = scale > 0.0 ? scale : niceStep((top - base) / 5);
		axis.interval = step;
		axis.startValue = Math.floor(base / step) * step;
		axis.endValue = Math.ceil(top / step) * step;
		axis.rangeMin = axis.startValue;
		axis.rangeMax = axis.endValue;
	}

	private static double niceStep(double raw) {
		// Rounds up to 1, 2, 5 or 10 times a power of ten: 0.03 gives 0.05.
		double unit = Math.pow(10, Math.floor(Math.log10(raw)));
		double[] steps = { 1, 2, 5, 10 };
		for (int i = 0; i < steps.length; i++)
			if (steps[i] * unit >= raw)
				return steps[i] * unit;
		return 10 * unit;
	}

	/** Category labels come from the first series; bars leave room for the widest of them. */
	protected void prepareLabels() {
		if (kind == BAR)
			axis.bounds.left = (int) Math.max(axis.bounds.left, plotArea.left + axis.getLabelWidth() + 8);
		axis.visibleSteps = (int) ((axis.maximum - axis.minimum) / axis.step) + 1;
		// Bars lay categories down the height, the others across the width: width 400 with 5
		// categories gives 80 each.
		axis.unitLength = (kind == BAR ? axis.bounds.height() : axis.bounds.width()) / (float) axis.visibleSteps;
	}

	String labelAt(double x) {
		ChartSeriesData first = seriesList != null && seriesList.size() > 0 ? (ChartSeriesData) seriesList.get(0) : null;
		String label = first != null ? first.labelAt(x) : null;
		// Without a label, categories are numbered from 1: x = minX gives "1".
		return label != null ? label : "" + (int) (x - minX + 1);
	}

	/** One renderer a series, sized to the category slot, side by side where clustered. */
	protected void prepareSeries() {
		int count = seriesList.size();
		for (int i = 0; i < count; i++) {
			ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
			if (series == null)
				continue;
			SeriesRenderer renderer = kind == AREA ? new AreaRenderer() : new LabelledSeriesRenderer(kind == LINE);
			if (series.getDefaultIndex() == ChartSeriesData.MISSING_VALUE)
				series.setDefaultIndex(axis.getIndex(i));
			series.setOwner(renderer);
			renderer.setAxis(axis);
			// spacing ends up holding the last series' value; adjustSpacing does nothing here.
			spacing = renderer.getSpacing();
			adjustSpacing(count);
			// A series keeps at least half of its slot: unitLength 80 with spacing 20 gives 60,
			// with spacing 60 gives 40.
			float width = Math.max(axis.unitLength / 2, axis.unitLength - spacing);
			if (clustered) {
				renderer.setSize(width / count);
				// Clustered series share the slot side by side: width 60 and 3 series give 20
				// each, centred at -20, 0 and 20.
				renderer.setOffsetX(-width / 2 + width / count * (i + 0.5f));
			} else {
				renderer.setSize(width);
			}
		}
	}

	void adjustSpacing(int num) {
	}

	/** The legend's entries: each series' name and colour. */
	protected void prepareLegend() {
		legend = new ArrayList();
		for (int i = 0; i < seriesList.size(); i++) {
			ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
			if (series != null && series.getOwner() != null)
				legend.add(series);
		}
	}

	public String formatValue(double value) {
		// Whole numbers below 1e15 print without decimals, others with two (3.0 gives "3", 2.5
		// gives "2.50"), in the default locale.
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : String.format("%.2f", value);
	}

	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null)
			renderer.draw(canvas);
	}

	protected void paintSeries(ChartCanvas canvas) {
		if (seriesList == null)
			return;
		int size = seriesList.size();
		for (int i = 0; i < size; i++) {
			// reverseOrder draws the last series first, leaving the first one on top.
			ChartSeriesData series = (ChartSeriesData) seriesList.get(reverseOrder ? size - 1 - i : i);
			if (series != null)
				renderSeries(series.getOwner(), canvas);
		}
	}

	public void draw(ChartCanvas canvas) {
		canvas.fillRect(plotArea.left, plotArea.top, plotArea.right, plotArea.bottom, 0xFFFFFFFF);
		// Without series only the white background is drawn; otherwise layoutAxes must already
		// have run, since axis comes from it.
		if (seriesList == null)
			return;
		canvas.setColor(0xFF000000);
		canvas.reset();
		canvas.setStrokeWidth(textSize);
		canvas.drawText(title, plotArea.centerX() - canvas.measureText(title) / 2, plotArea.top + textSize * 1.5f);
		axis.drawBackdrop(canvas);
		axis.drawGridlines(canvas);
		// the ticks settle the value range that the series are drawn in
		axis.drawTicks(canvas);
		axis.drawTickLabels(canvas);
		paintSeries(canvas);
		// The frame is drawn after the series so they do not cover the axis lines.
		axis.drawFrame(canvas);
		axis.drawLabels(canvas);
		drawLegend(canvas);
	}

	private void drawLegend(ChartCanvas canvas) {
		float left = axis.bounds.right + textSize;
		for (int i = 0; legend != null && i < legend.size(); i++) {
			ChartSeriesData series = (ChartSeriesData) legend.get(i);
			float y = axis.bounds.top + i * textSize * 1.5f;
			// The legend holds only series that have a renderer, so getOwner() is not null here.
			canvas.fillRect(left, y, left + textSize, y + textSize, series.getOwner().color);
			canvas.setColor(0xFF000000);
			canvas.reset();
			canvas.setStrokeWidth(textSize);
			canvas.drawText(series.getName() != null ? series.getName() : "", left + textSize * 1.5f, y + textSize);
		}
	}
}
