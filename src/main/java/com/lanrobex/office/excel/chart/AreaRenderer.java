package com.lanrobex.office.excel.chart;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * This is a helper renderer for area charts.
 * @see ChartRenderer
 *
 */
public class AreaRenderer extends SeriesRenderer {
	
	@Override
	public void draw(ChartCanvas canvas) {		
		if (data == null || axis == null) {
			return;
		}	
		// consider all values inside the range of the axis
		double startPointX 	= axis.getStart();	
		double endPointX 		= axis.getEnd(); 
		double stepX           	= axis.step;
		
		// we need to connect adjacent points
		float lastX = 0, lastY = 0, newX, newY;
		boolean hasSeen = false;
		double value;
		// a segment is used for drawing
		Path segment = new Path();
		// set up the paint
		canvas.setColor(color);
		canvas.paint.setStrokeWidth(2);
		
		// Steps from start to end inclusive by the axis step; a step of zero or less would never
		// end the loop.
		for (double x = startPointX; x <= endPointX; x += stepX) {
			// connect with the previous point if both points are present
			if (hasSeen && data.hasValue(x)) {
				// compute Y value
				value = data.getValue(x);
				// compute screen coordinates
				newX = axis.toScreenX(x) + 0.0f;
				newY = axis.toScreenY(value);
				
				// fill the outline of the chart and fill it with flat color
				segment.reset();
				segment.moveTo(lastX, lastY); 
				segment.lineTo(newX, newY);
				// Each slice is a quadrilateral closed down to one pixel above the axis bottom,
				// from the previous point to the current one.
				segment.lineTo(newX, axis.getBottom() - 1);
				segment.lineTo(lastX, axis.getBottom() - 1);
				segment.lineTo(lastX, lastY);				
				canvas.fillPath(segment, color);
			}
			// check if the point is present
			if (data.hasValue(x)) {
				// update status
				hasSeen = true;
				// update values for caching
				value = data.getValue(x);
				// compute screen coordinates
				lastX = axis.toScreenX(x) + 0.0f;
				lastY = axis.toScreenY(value);
			} else {
				hasSeen = false;
			}
		}
	}
	
	@Override
	public void drawStacked(ChartCanvas canvas, ArrayList list) {		
		if (data == null || axis == null) {
			return;
		}	
		// consider all values inside the range of the axis
		double startPointX 	= axis.getStart();	
		double endPointX 		= axis.getEnd(); 
		double stepX           	= axis.step;
		
		// we need to connect adjacent points
		float newTop, newBottom, lastBottom = 0, lastTop = 0, lastX = 0, newX;
		boolean hasSeen = false;
		// a segment is used for drawing
		Path segment = new Path();
		// compute values at this point of X
		double sum, before;
		// set up the paint
		canvas.setColor(color);
		canvas.paint.setStrokeWidth(2);
		
		// The band for this series lies between the running total of the earlier series (bottom)
		// and the total including this one (top).
		for (double x = startPointX; x <= endPointX; x += stepX) {
			// connect with the previous point if both points are present
			if (hasSeen && data.hasValue(x)) {
				// compute Y values
				sum = sumThrough(x, list, data);				
				before = cumulativeSum(x, list, data);
				// compute screen coordinates
				newX = axis.toScreenX(x) + 0.0f;
				newTop = axis.toScreenY(sum);
				newBottom = axis.toScreenY(before);
				
				// Traces last bottom, last top, new top, new bottom and back, filling the band
				// between two adjacent x values.
				segment.reset();
				segment.moveTo(lastX, lastBottom); 
				segment.lineTo(lastX, lastTop);
				segment.lineTo(newX, newTop);
				segment.lineTo(newX, newBottom);
				segment.lineTo(lastX, lastBottom);				
				
				canvas.fillPath(segment, color);
			}
			// check if the point is present
			if (data.hasValue(x)) {
				// update status
				hasSeen = true;
				// update values for caching
				sum = sumThrough(x, list, data);				
				before = cumulativeSum(x, list, data);
				// compute screen coordinates
				lastX = axis.toScreenX(x) + 0.0f;
				lastTop = axis.toScreenY(sum);
				lastBottom = axis.toScreenY(before);
			} else {
				hasSeen = false;
			}
		}
	}
	
	@Override
	public void drawPercentStacked(ChartCanvas canvas, ArrayList list) {		
		if (data == null || axis == null) {
			return;
		}	
		// consider all values inside the range of the axis
		double startPointX 	= axis.getStart();	
		double endPointX 		= axis.getEnd(); 
		double stepX           	= axis.step;
		
		// we need to connect adjacent points
		float newTop, newBottom, lastBottom = 0, lastTop = 0, lastX = 0, newX;
		boolean hasSeen = false;
		// a segment is used for drawing
		Path segment = new Path();		
		// compute values at this point of X
		double sum, before;
		// set up the paint
		canvas.setColor(color);
		canvas.paint.setStrokeWidth(2);
		
		// Same banding as the stacked form, but both edges are percentages of the sum of absolute
		// values at x.
		for (double x = startPointX; x <= endPointX; x += stepX) {
			// connect with the previous point if both points are present
		    
			if (hasSeen && data.hasValue(x)) {
				// compute Y values
				sum = percentThrough(x, list, data);				
				before = percentBefore(x, list, data);
				// compute screen coordinates
				newX = axis.toScreenX(x) + 0.0f;
				newTop = axis.toScreenY(sum);
				newBottom = axis.toScreenY(before);
				
 		        segment.reset();
                segment.moveTo(lastX, lastBottom); 
                segment.lineTo(lastX, lastTop);
                segment.lineTo(newX, newTop);
                segment.lineTo(newX, newBottom);
                segment.lineTo(lastX, lastBottom);              
                canvas.fillPath(segment, color);
			}
			// check if the point is present
			if (data.hasValue(x)) {
				// update status
				hasSeen = true;
				// update values for caching
				sum = percentThrough(x, list, data);				
				before = percentBefore(x, list, data);
				// compute screen coordinates
				lastX = axis.toScreenX(x) + 0.0f;
				lastTop = axis.toScreenY(sum);
				lastBottom = axis.toScreenY(before);
			} else {
				hasSeen = false;
			}
		}
	}
	
	/** For area charts the spacing depends on the width of the axis bounds */
	@Override
	public float getSpacing() {
		// Spacing is one twentieth of the axis width, for example 400 / 20 = 20; with no axis the
		// fixed 2 is used.
		return (axis != null) ? axis.getBounds().width() / 20 : 2.0f;
	}
	
}
