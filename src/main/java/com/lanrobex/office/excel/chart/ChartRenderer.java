/*
 * Draws a sheet's chart object onto an Android canvas, shifted by scrollX and scrollY within a
 * view-sized area. setChart supplies workbook, chart and sheet, and draw then takes one of two
 * paths. Either it builds a Chart through createChart, fills it with the series loadSeries reads
 * from the cells, lays out its axes and draws it, or, for TYPE_4, it draws the first series itself
 * as a pie with title and legend. One paint serves background, pie and legend, so each step sets
 * the colour and alignment it needs.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Draws the chart of a {@link ChartView}: column, bar, line and area charts, plain, stacked or
 * percent, through the chart type for its style ({@link #createChart}), pies as slices with a
 * legend.
 */
public class ChartRenderer {
	/**
	 * Slice and legend colours go by position modulo six, so a seventh slice takes the first
	 * colour again.
	 */
	private static final int[] SERIES_COLORS = { 0xFF4F81BD, 0xFFC0504D, 0xFF9BBB59, 0xFF8064A2, 0xFF4BACC6, 0xFFF79646 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HSSFWorkbook workbook;
	private ChartObject chart;
	private int sheetIndex;
	private Rect bounds = new Rect();
	private int scrollX;
	private int scrollY;

	public void setChart(HSSFWorkbook book, ChartObject chart, int sheetIndex) {
		this.workbook = book;
		this.chart = chart;
		this.sheetIndex = sheetIndex;
	}

	public void updateChart(ChartObject chart) {
		this.chart = chart;
	}

	/**
	 * Only the size is kept, with the origin at 0,0: draw applies scrolling as a canvas
	 * translation, and the reported content size equals this size.
	 */
	public void setBounds(Rect bounds) {
		this.bounds = new Rect(0, 0, bounds.width(), bounds.height());
	}

	public void setScrollX(int x) {
		scrollX = x;
	}

	public void setScrollY(int y) {
		scrollY = y;
	}

	public int getContentWidth() {
		return bounds.width();
	}

	public int getContentHeight() {
		return bounds.height();
	}

	private static int seriesColor(SeriesData s, int i) {
		return SERIES_COLORS[i % SERIES_COLORS.length];
	}

	/**
	 * The chart type for the chart's style and its attributes (1 stacked, 2 percent): column,
	 * bar, line and area charts with the workbook's number format, or their stacked and percent
	 * kinds.
	 */
	static Chart createChart(HSSFWorkbook book, short style, int attributes) {
		// Plain is 0, stacked 1 and percent 2; percent wins when both bits are set, and 0xFFFF
		// counts as plain. So 3 gives 2, 1 gives 1 and 0xFFFF gives 0.
		int kind = attributes == 0xFFFF ? 0 : (attributes & 2) != 0 ? 2 : attributes & 1;
		// the values are shown in the workbook's "General" number format (index 0)
		switch (style) {
		case ChartObject.TYPE_1:
			NamedNumberFormat bar = kind == 2 ? new PercentBarChart(book) : kind == 1 ? new StackedBarChart(book) : new NamedNumberFormat(book);
			bar.setFormatIndex(0);
			bar.setKind(Chart.BAR);
			return bar;
		case ChartObject.TYPE_2:
			WorkbookNumberFormat line = kind == 2 ? new PercentLineChart(book) : kind == 1 ? new StackedLineChart(book) : new WorkbookNumberFormat(book);
			line.setFormatIndex(0);
			line.setKind(Chart.LINE);
			return line;
		case ChartObject.TYPE_3:
			SimpleNumberFormat area = kind == 2 ? new PercentAreaChart(book) : kind == 1 ? new StackedAreaChart(book) : new SimpleNumberFormat(book);
			area.setFormatIndex(0);
			area.setKind(Chart.AREA);
			return area;
		// Any style other than the three cases above is drawn as columns.
		default:
			InternalNumberFormat column = kind == 2 ? new PercentColumnChart(book) : kind == 1 ? new StackedColumnChart(book) : new InternalNumberFormat(book);
			column.setFormatIndex(0);
			column.setKind(Chart.COLUMN);
			return column;
		}
	}

	/** Each series' values, labels and colours, read from the workbook's cells. */
	private ArrayList loadSeries() {
		ArrayList result = new ArrayList();
		HSSFDataFormatter formatter = new HSSFDataFormatter();
		for (int s = 0; s < chart.getPointCount(); s++) {
			SeriesData data = chart.getPoint(s);
			CellRangeLoader series = new CellRangeLoader();
			series.setFormatter(formatter);
			// the sheet of a range read by HSSFBridge.getChart is already a sheet index
			series.setExternSheetLookup(false);
			series.loadRange(workbook, chart, data, sheetIndex);
			// Only opaque black counts as having no colour of its own; Chart.prepareSeries then
			// gives such a series a palette colour by its position.
			if (data.getFillColor() == 0xFF000000)
				series.setDefaultIndex(ChartSeriesData.MISSING_VALUE);
			result.add(series);
		}
		return result;
	}

	public void draw(Canvas canvas) {
		// The translation must be undone on every return path below, so each branch calls restore
		// before leaving.
		canvas.save();
		canvas.translate(-scrollX, -scrollY);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(bounds, paint);
		if (chart == null || chart.getPointCount() == 0) {
			canvas.restore();
			return;
		}
		if (chart.getStyle() != ChartObject.TYPE_4) {
			Chart typed = createChart(workbook, chart.getStyle(), chart.getAttributes());
			typed.setTitle(chart.getName());
			typed.setBounds(bounds);
			typed.setSeries(loadSeries());
			// layoutAxes needs the series and the text size set above, and it must run before
			// draw, which reads the axis it builds.
			typed.layoutAxes();
			typed.draw(new ChartCanvas(canvas));
			canvas.restore();
			return;
		}
		// This follows the same text size rule as Chart.setBounds. A 600-pixel-high view gives 20,
		// so the title baseline sits at 30, the pie area starts at 50, and 160 pixels on the right
		// stay free for the legend.
		float text = Math.max(12, bounds.height() / 30f);
		paint.setTextSize(text);
		float top = bounds.top + text * 2.5f;
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(chart.getName(), bounds.centerX(), bounds.top + text * 1.5f, paint);
		RectF plot = new RectF(bounds.left + text * 4, top, bounds.right - text * 8, bounds.bottom - text * 2.5f);
		drawPie(canvas, plot);
		drawLegend(canvas, plot.right + text, top, text);
		canvas.restore();
	}

	private void drawPie(Canvas canvas, RectF plot) {
		SeriesData data = chart.getPoint(0);
		double sum = 0;
		for (int i = 0; i < data.getStoredValueCount(); i++)
			sum += Math.abs(data.getValueAt(i));
		float size = Math.min(plot.width(), plot.height());
		RectF oval = new RectF(plot.centerX() - size / 2, plot.centerY() - size / 2, plot.centerX() + size / 2, plot.centerY() + size / 2);
		float angle = -90;
		// Each sweep is a share of the absolute sum, running from twelve o'clock. Values 1 and -3
		// give 90 and 270 degrees, and an all-zero series draws no slice.
		for (int i = 0; i < data.getStoredValueCount() && sum > 0; i++) {
			float sweep = (float) (Math.abs(data.getValueAt(i)) / sum * 360);
			paint.setColor(SERIES_COLORS[i % SERIES_COLORS.length]);
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}

	private void drawLegend(Canvas canvas, float left, float top, float text) {
		paint.setTextAlign(Paint.Align.LEFT);
		// one entry a slice of the first series, in its slice's colour, named by its category
		SeriesData data = chart.getPoint(0);
		// Category names come from the first series as read from the cells; where it has none, an
		// entry shows its number, starting at 1.
		ChartSeriesData categories = (ChartSeriesData) loadSeries().get(0);
		for (int s = 0; s < data.getStoredValueCount(); s++) {
			String label = categories.labelAt(categories.getMinX() + s);
			float y = top + s * text * 1.5f;
			paint.setColor(seriesColor(data, s));
			canvas.drawRect(left, y, left + text, y + text, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(label == null ? "" + (s + 1) : label, left + text * 1.5f, y + text, paint);
		}
	}
}
