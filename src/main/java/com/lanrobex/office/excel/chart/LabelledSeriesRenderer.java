package com.lanrobex.office.excel.chart;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * The renderer of bar, column and line series: each point is a segment between a lower and an
 * upper value (0 and the value, or the stacked sums), drawn as a bar of width size at offsetX from
 * the category's middle (across, on a horizontal ValueAxis), or, for lines, as a line through the
 * upper values. The back layer is
 * the same shape cast as a shadow, drawn for all series before their fronts.
 */
public class LabelledSeriesRenderer extends SeriesRenderer {
	private static final int PLAIN = 0, STACKED = 1, PERCENT = 2;
	private static final float SHADOW = 3.0f;

	protected boolean line = false;

	public LabelledSeriesRenderer(boolean line) {
		this.line = line;
	}

	@Override
	public void draw(ChartCanvas canvas) {
		paint(canvas, null, PLAIN, false);
	}

	@Override
	public void drawStacked(ChartCanvas canvas, ArrayList list) {
		paint(canvas, list, STACKED, false);
	}

	@Override
	public void drawPercentStacked(ChartCanvas canvas, ArrayList list) {
		paint(canvas, list, PERCENT, false);
	}

	public void drawStackedBehind(ChartCanvas canvas, ArrayList list) {
		paint(canvas, list, STACKED, true);
	}

	public void drawPercentBehind(ChartCanvas canvas, ArrayList list) {
		paint(canvas, list, PERCENT, true);
	}

	private void paint(ChartCanvas canvas, ArrayList list, int mode, boolean behind) {
		// A step of 0 or less would never end the loop below, so nothing is drawn.
		if (data == null || axis == null || axis.step <= 0.0)
			return;
		float shift = behind ? SHADOW : 0.0f;
		// The shadow is translucent black, 3 px right of and below the front shape.
		int fill = behind ? 0x40000000 : color;
		Path path = new Path();
		boolean hasSeen = false;
		canvas.setColor(fill);
		// The reset keeps the colour just set but clears a STROKE style left by an earlier line.
		canvas.reset();
		canvas.paint.setStrokeWidth(line ? 3.0f : strokeWidth);
		for (double x = axis.getStart(); x <= axis.getEnd(); x += axis.step) {
			if (!data.hasValue(x)) {
				// A missing point breaks the line: the next point starts a new subpath with
				// moveTo.
				hasSeen = false;
				continue;
			}
			double low = 0.0, high = data.getValue(x);
			if (mode == STACKED) {
				low = cumulativeSum(x, list, data);
				high = sumThrough(x, list, data);
			} else if (mode == PERCENT) {
				low = percentBefore(x, list, data);
				high = percentThrough(x, list, data);
			}
			if (axis.horizontal) {
				// a ValueAxis: categories are rows from the bottom, values run across
				float at = axis.toScreenY(x) + axis.unitLength / 2 + offsetX;
				// Plain bars start at the axis origin; stacked and percent bars start at the sum
				// before this series.
				float from = mode == PLAIN ? axis.getOrigin() : axis.toScreenX(low);
				canvas.fillRect(from + shift, at - size / 2 + shift, axis.toScreenX(high) + shift, at + size / 2 + shift, fill);
				continue;
			}
			float at = axis.toScreenX(x) + offsetX;
			float from = mode == PLAIN ? axis.getOrigin() : axis.toScreenY(low);
			float to = axis.toScreenY(high);
			if (!line)
				canvas.fillRect(at - size / 2 + shift, from + shift, at + size / 2 + shift, to + shift, fill);
			else if (hasSeen)
				path.lineTo(at + shift, to + shift);
			else
				path.moveTo(at + shift, to + shift);
			hasSeen = true;
		}
		// Bars were filled in the loop; a line is only stroked once the whole path is built.
		if (line) {
			canvas.paint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.canvas.drawPath(path, canvas.paint);
		}
	}
}
