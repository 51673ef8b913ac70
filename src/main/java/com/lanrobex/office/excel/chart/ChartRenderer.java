package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Draws the chart of a {@link ChartView}: its series as columns (bars across for horizontal bar
 * charts), lines, areas or pie slices with a value axis, category labels and a legend.
 */
public class ChartRenderer {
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

	private static String format(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : String.format("%.2f", v);
	}

	private static int seriesColor(SeriesData s, int i) {
		return SERIES_COLORS[i % SERIES_COLORS.length];
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(-scrollX, -scrollY);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(bounds, paint);
		if (chart == null || chart.getPointCount() == 0) {
			canvas.restore();
			return;
		}
		float text = Math.max(12, bounds.height() / 30f);
		paint.setTextSize(text);
		int count = 0;
		double max = 0;
		double min = 0;
		for (int s = 0; s < chart.getPointCount(); s++) {
			SeriesData data = chart.getPoint(s);
			count = Math.max(count, data.getStoredValueCount());
			for (int i = 0; i < data.getStoredValueCount(); i++) {
				max = Math.max(max, data.getValueAt(i));
				min = Math.min(min, data.getValueAt(i));
			}
		}
		float top = bounds.top + text * 2.5f;
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(chart.getName(), bounds.centerX(), bounds.top + text * 1.5f, paint);
		RectF plot = new RectF(bounds.left + text * 4, top, bounds.right - text * 8, bounds.bottom - text * 2.5f);
		if (chart.getStyle() == ChartObject.TYPE_4)
			drawPie(canvas, plot);
		else
			drawSeries(canvas, plot, count, min, max == min ? min + 1 : max, text);
		drawLegend(canvas, plot.right + text, top, text);
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, RectF plot, int count, double min, double max, float text) {
		short style = chart.getStyle();
		boolean across = style == ChartObject.TYPE_1;
		float length = across ? plot.width() : plot.height();
		float zero = (float) (-min / (max - min) * length);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawRect(plot, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int k = 0; k <= 4; k++) {
			double v = min + (max - min) * k / 4;
			float y = plot.bottom - (float) ((v - min) / (max - min)) * plot.height();
			if (!across) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(plot.left, y, plot.right, y, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(format(v), plot.left - 4, y + text / 3, paint);
			}
		}
		int series = chart.getPointCount();
		float slot = (across ? plot.height() : plot.width()) / Math.max(1, count);
		float bar = slot * 0.8f / series;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			paint.setColor(Color.BLACK);
			if (!across)
				canvas.drawText(chart.getCategoryLabel(i, workbook), plot.left + slot * (i + 0.5f), plot.bottom + text * 1.2f, paint);
		}
		for (int s = 0; s < series; s++) {
			SeriesData data = chart.getPoint(s);
			paint.setColor(seriesColor(data, s));
			Path path = new Path();
			for (int i = 0; i < data.getStoredValueCount(); i++) {
				float v = (float) ((data.getValueAt(i) - min) / (max - min) * length);
				float start = slot * i + slot * 0.1f + bar * s;
				if (style == ChartObject.TYPE_2 || style == ChartObject.TYPE_3) {
					float x = plot.left + slot * (i + 0.5f);
					float y = plot.bottom - v;
					if (i == 0)
						path.moveTo(x, style == ChartObject.TYPE_3 ? plot.bottom - zero : y);
					if (i == 0 && style == ChartObject.TYPE_3)
						path.lineTo(x, y);
					else if (i > 0)
						path.lineTo(x, y);
					if (style == ChartObject.TYPE_3 && i == data.getStoredValueCount() - 1)
						path.lineTo(x, plot.bottom - zero);
				} else if (across) {
					canvas.drawRect(plot.left + Math.min(zero, v), plot.top + start, plot.left + Math.max(zero, v), plot.top + start + bar, paint);
				} else {
					canvas.drawRect(plot.left + start, plot.bottom - Math.max(zero, v), plot.left + start + bar, plot.bottom - Math.min(zero, v), paint);
				}
			}
			if (style == ChartObject.TYPE_2) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
			} else if (style == ChartObject.TYPE_3) {
				canvas.drawPath(path, paint);
			}
		}
	}

	private void drawPie(Canvas canvas, RectF plot) {
		SeriesData data = chart.getPoint(0);
		double sum = 0;
		for (int i = 0; i < data.getStoredValueCount(); i++)
			sum += Math.abs(data.getValueAt(i));
		float size = Math.min(plot.width(), plot.height());
		RectF oval = new RectF(plot.centerX() - size / 2, plot.centerY() - size / 2, plot.centerX() + size / 2, plot.centerY() + size / 2);
		float angle = -90;
		for (int i = 0; i < data.getStoredValueCount() && sum > 0; i++) {
			float sweep = (float) (Math.abs(data.getValueAt(i)) / sum * 360);
			paint.setColor(SERIES_COLORS[i % SERIES_COLORS.length]);
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}

	private void drawLegend(Canvas canvas, float left, float top, float text) {
		paint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < chart.getPointCount(); s++) {
			SeriesData data = chart.getPoint(s);
			float y = top + s * text * 1.5f;
			paint.setColor(seriesColor(data, s));
			canvas.drawRect(left, y, left + text, y + text, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(data.getName() == null ? "" : data.getName(), left + text * 1.5f, y + text, paint);
		}
	}
}
