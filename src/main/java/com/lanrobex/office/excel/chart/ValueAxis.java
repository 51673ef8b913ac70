package com.lanrobex.office.excel.chart;

import android.graphics.Canvas;

/**
 * Draws a numeric axis on a ChartCanvas from inherited fields such as minimum, maximum, step,
 * unitLength, offset and bounds. Gridlines and labels walk from minimum to maximum one step at a
 * time, starting at bounds.bottom shifted by offset and rising by unitLength each step. Ticks and
 * tick labels instead spread whole intervals from startValue to endValue across the width and
 * store the rounded range in rangeMin and rangeMax. toScreenX and getOrigin read those two fields,
 * so a tick pass must run before them. A zero step turns drawing off.
 */
public class ValueAxis extends Axis {

	public ValueAxis() {
		
	}

	@Override
	public void drawBackdrop(ChartCanvas sd) {
		// Nothing
	}
	
	@Override
	public void drawGridlines(ChartCanvas sd) {
		// Example: minimum 0, maximum 10 and step 5 draw lines for 0, 5 and 10, each unitLength
		// above the last; each line starts half a digit width left of bounds.left.
		if (step == 0.0) return;
		sd.setColor(0xAAFFFFFF & gridColor);
		double value = minimum;
		float width = getTextSize();
		sd.reset();
		sd.setStrokeWidth(width);
		sd.setPaint(linePaint);
		float box0 = sd.measureText("0") / 2; 
		float y = bounds.bottom + offset;
		float x = bounds.left;
		while (true) {
			if (value > maximum) 
				break;
			sd.drawLine(x - box0, y, bounds.right, y);
			value += step;
			y -= unitLength;
		}
	}
	
	@Override
	public void drawFrame(ChartCanvas sd) {
		// Nothing
	}
	
	/**
	 * Each label sits half a unitLength above its gridline position, just right of the plot area's
	 * left edge; a null label skips drawing but still advances.
	 */
	@Override
	public void drawLabels(ChartCanvas sd) {
		if (step == 0.0) return;
		sd.setColor(0xAAFFFFFF & gridColor);
		double value = minimum;
		float width = getTextSize();
		sd.reset();
		sd.setStrokeWidth(width);
		sd.setPaint(linePaint);
		float y = bounds.bottom + offset;
		while (true) {
			if (!(value <= maximum)) 
				break;
			String label = formatLabel(value);
			if (label != null) {
				sd.drawText(label,
						plotArea.left + 2, 
						y - unitLength / 2.0F);
			}
			value += step;
			y -= unitLength;
		}
	}
	
	@Override
	public void drawTicks(ChartCanvas sd) {
		if (step == 0.0) return;
		sd.setColor(0xAAFFFFFF & gridColor);
		// from and to are measured in intervals until they are multiplied back below.
		double from = startValue / interval;
		double to = endValue / interval;

		// Round the range outwards to whole intervals
		if (includeZero && to >= 0)
			to ++;
		if (from == 0.0 &&  startValue < 0) 
			from --;
		// As in drawTickLabels, a negative from is widened only when the range reaches zero or
		// above, so both methods settle on the same range.
		if (from < 0 && to >= 0)
			from --;
		
		// Example: startValue -5, endValue 10, interval 5 and includeZero give from -1 and to 2,
		// then 3, and from widens to -2, so the range becomes -10 to 15.
		from *= interval;
		to *= interval;
		
		rangeMin = from;
		rangeMax = to;
		// The first line sits one interval in from bounds.left. With the range -10 to 15, the loop
		// draws at -5, 0, 5 and 10.
		from += interval;
		float diff = (float) ((to - rangeMin) / interval);
		// A zero span leaves no width to divide, though rangeMin and rangeMax have already been
		// updated.
		if (diff == 0) return;
		float extent = bounds.width() / diff;
		float width = getTextSize();
		float x = bounds.left + extent;
		
		sd.reset();
		sd.setStrokeWidth(width);
		sd.setPaint(linePaint);
		
		float box0 = sd.measureText("0") / 2;
		
		while (true) {
			if (from >= to) 
				break;
			sd.drawLine(x, bounds.bottom + box0, x, bounds.top);
			from += interval;			
			x += extent;
		}
		
		// Closes the last interval at the right edge, which is x after the loop.
		sd.drawLine(x, bounds.bottom + box0, x, bounds.top);
	}
	
	/**
	 * Repeats the range rounding of drawTicks, so either pass leaves the same rangeMin and
	 * rangeMax; labels sit one text height below bounds.bottom.
	 */
	@Override
	public void drawTickLabels(ChartCanvas sd) {
		if (step == 0.0) return;
		sd.setColor(0xAAFFFFFF & gridColor);
		double from = startValue / interval;
		double to = endValue / interval;

		// Round the range outwards to whole intervals
		if (includeZero && to >= 0)
			to ++;
		if (from == 0.0 &&  startValue < 0) 
			from --;
		if (from < 0 && to >= 0)
			from --;

		from *= interval;
		to *= interval;
		
		rangeMin = from;
		rangeMax = to;
		from += interval;
		float diff = (float) ((to - rangeMin) / interval);
		if (diff == 0) return;
		float extent = bounds.width() / diff;
		float y = bounds.bottom;
		float width = getTextSize();
		float x = bounds.left + extent;
		
		sd.reset();
		sd.setStrokeWidth(width);
		sd.setPaint(linePaint);
		
		float v = sd.getTextHeight();
		
		while (true) {
			if (from >= to) 
				break;
			sd.drawText(formatValue(from), x, y + v);
			from += interval;			
			x += extent;
		}
		
		// The final label shows the top of the rounded range at the right edge.
		sd.drawText(formatValue(to), x, y + v);
	}

	/**
	 * Ignores the value; in this class offset changes only through setScrollOffset.
	 */
	@Override
	public void setOffset(int value) {
	}
	
	/**
	 * Gives the x of value 0 when the range dips below zero; rangeMin -10, rangeMax 15 and width
	 * 250 put it at left + 100. Otherwise it is the left edge.
	 */
	@Override
	public float getOrigin() {
		float result;
		
		if (rangeMin < 0) 
			result = (float) (-rangeMin * bounds.width() / (rangeMax - rangeMin) + bounds.left);
		else
			result = bounds.left;
		
		return result;
	}
	
	@Override
	protected float getLength() {
		return bounds.width() - 1;
	}
	
	@Override
	protected float getHeight() {
		return bounds.height();
	}
	
	@Override
	public int getLabelOffset() {
		return 0;
	}

	/**
	 * Highest value visible at the current scroll: offset / unitLength turns pixels into steps,
	 * one extra step is added and the result is capped at maximum. Example: minimum 0, step 10,
	 * unitLength 20, offset 40 and visibleSteps 5 give 0 + 20 + 50 + 10 = 80.
	 */
	@Override
	public double getMaximum() {
		double max = minimum + offset / unitLength * step + visibleSteps * step + step;
		if (max > maximum) max = maximum;
		return max;
	}

	/**
	 * One step below the first visible value, floored at minimum.
	 */
	@Override
	public double getMinimum() {
		double min = minimum + offset / unitLength * step - step;
		if (min < minimum) min = minimum;
		return min;
	}
	
	/**
	 * Widest formatted label, capped at a quarter of the plot width; hitting the cap clears
	 * labelsFit.
	 */
	@Override
	protected float getLabelWidth() {
		float result = 0;
		if (step == 0.0) return result;
		double value = minimum;
		// As this method does not have a canvas, use one of our own to provide the text measuring
		ChartCanvas canvas = new ChartCanvas(new Canvas());
		float width = getTextSize();
		canvas.reset();
		canvas.setStrokeWidth(width);
		while (true) {
			if (value > maximum) 
				break;
			String label = formatLabel(value);
			if (label != null) {
				float w = canvas.measureText(label);
				if (result < w) result = w;
			}
			value += step;
		}
		//	Limit the label width to a quarter of the plot area width
		float limit = this.plotArea.width() / 4;
		if (result > limit) {
			labelsFit = false;
			result = limit;
		}
		return result;
	}	

	/**
	 * Maps minimum to one unitLength above bounds.bottom + offset and rises unitLength per step.
	 * Example: minimum 0, step 5 and unitLength 20 put value 10 60 pixels above that point.
	 */
	@Override
	public float toScreenY(double value) {
		return (float) ((float) bounds.bottom + offset - 
				((value - minimum) / step * unitLength + unitLength));
	}
	
	/**
	 * Linear between rangeMin at bounds.left and rangeMax at bounds.right.
	 */
	@Override
	public float toScreenX(double value) {
		return (float) ((value - rangeMin) * bounds.width() / (rangeMax - rangeMin)
				+ bounds.left);
	}

	/**
	 * Pixel scroll range: the steps beyond the visible window times unitLength, clamped at 0.
	 * Example: minimum 0, maximum 100, step 10, visibleSteps 5 and unitLength 20 give (50 / 10) *
	 * 20 = 100.
	 */
	@Override
	public int getMaxOffset() {
		int debug = (int) (((maximum - visibleSteps * step) - minimum) / step * unitLength);
		return debug < 0 ? 0 : debug;
	}

	/**
	 * Reverses the scroll value: 0 gives the largest offset, and getMaxOffset gives 0.
	 */
	@Override
	public void setScrollOffset(int value) {
		offset = getMaxOffset() - value;
	}
	
	
}
