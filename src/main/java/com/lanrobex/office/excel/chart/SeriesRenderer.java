package com.lanrobex.office.excel.chart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A helper class for renderer, <i>SeriesRenderer</i> should only be used 
 * as an implementation class, without accessing it directly. It may 
 * properly handle a single series of the chart, which allows us not to
 * bother too much about the notion of the series, but concentrate on 
 * drawing a single series with a certain color. It also handles different
 * series types in a single reusable way.  
 */

public class SeriesRenderer {
		    
    // renderer parameters
    protected boolean    visible     = false;
    protected int        color       = Color.BLACK;
    protected float      strokeWidth = 1.0f;
    
    // a link to the actual data 
    protected ChartSeriesData data   = null;
    // the axis that maps values to screen coordinates
    protected Axis axis       = null;
  
    // a view offset     
    protected float            offsetX = 0.0f;
    protected float            offsetY = 0.0f;
    protected float size;
    
    /**
     * This method renders the series
     */
    public void draw(ChartCanvas canvas) {
        
    }
    
    /** For stacked charts we need to merge the data of all series */
    public void drawStacked(ChartCanvas canvas, ArrayList list) {
        
    }
    
    /** 
     * For percent stacked charts we need to first compute yValues for each point,
     * then normalize them, then draw the areas 
     */
    public void drawPercentStacked(ChartCanvas canvas, ArrayList list) {
        
    }       
    
    /** 
     * This method returns the bottom point of a stacked segment: the sum of the
     * values at x of all series before the given one, without the series itself.
     */
    protected double cumulativeSum(double x, ArrayList list, ChartSeriesData source) {
        // store the result
        double result = 0.0;
        // store the outcome
        if (list != null) {
            int count = list.size();
            // seek for the point with a specified x
            ChartSeriesData element;
            // go for all the elements
            for (int i = 0; i < count; i++) {
                element = (ChartSeriesData)list.get(i);
                // check if finished (do not account for the point itself)
                if (element == source) {
                    // return previous result
                    return result;
                }    
                // add the point value if it is present
                result = (element != null) ? result + element.getValue(x) : result;
            }
        } 
    
        return result;
    }
    
    /** 
     * This method returns the percentage of the lower part of the segment
     * relative to the sum of the absolute values at this point.
     */ 
    protected double percentBefore(double x, ArrayList list, ChartSeriesData source) {
        // store the result
        double result = 0.0;
        
        if (list != null) {
            int count       = list.size();
            double before   = 0.0;
            double sum      = 0.0;
            // an additional flag for correct stacking
            boolean pass    = false;
             
            // seek for the point with a specified x 
            ChartSeriesData element;
            double yValue;
            // go for all the elements
            for (int i = 0; i < count; i++) {
                element = (ChartSeriesData)list.get(i);
                // check if finished (do not account for the point itself)
                if (element == source) {
                    pass = true;
                }   
                // check if empty
                if (element != null) {
                    yValue  = element.getValue(x);
                    before += (pass) ? 0.0 : yValue; 
                    // evaluate the modulus
                    yValue  = (yValue >= 0) ? yValue : -1.0 * yValue; 
                    sum    += yValue;                            
                }
            }
            // For values 2, -3, 5 with source third: before = -1, sum = 10, result -10.
            return 100.0 * before / sum;
        } 
        
        return result;
    }
    
      /** 
     * This method returns the top point of a stacked segment: the sum of the
     * values at x of all series up to and including the given one.
     */
    protected double sumThrough(double x, ArrayList list, ChartSeriesData source) {
        // store the result
        double result = 0.0;
        // store the outcome
        if (list != null) {
            // seek for the point with a specified x
            int            count    = list.size();
            ChartSeriesData element;
            // go for all the elements
            for (int i = 0; i < count; i++) {
                // get the element
                element = (ChartSeriesData)list.get(i);
                // check if empty
                if (element != null) {
                    result += element.getValue(x);
                }
                // check if finished (account for the point itself)
                if (element == source) {
                    // return the result
                    return result;
                }                    
            }
        } 
    
        return result;
    }
    
    /** 
     * This method returns the percentage of the upper part of the segment
     * relative to the sum of the absolute values at this point.
     */ 
    protected double percentThrough(double x, ArrayList list, ChartSeriesData source) {
        // store the result
        double result = 0.0;
        
        if (list != null) {
            int count       = list.size();
            double before   = 0.0;
            double sum      = 0.0;
            // an additional flag for correct stacking
            boolean pass    = false;
             
            // seek for the point with a specified x 
            ChartSeriesData element;
            double yValue;
            // go for all the elements
            for (int i = 0; i < count; i++) {
                element = (ChartSeriesData)list.get(i);
                // check if empty
                if (element != null) {
                    yValue  = element.getValue(x);
                    before += (pass) ? 0.0 : yValue; 
                    // evaluate the modulus
                    yValue  = (yValue >= 0) ? yValue : -1.0 * yValue; 
                    sum    += yValue;                            
                }
                // check if finished (the point itself is already accounted for)
                if (element == source) {
                    pass = true;
                }   
            }
            // For values 2, -3, 5 with source second: before = -1, sum = 10, result -10.
            return 100.0 * before / sum;
        } 
        
        return result;
    }
        
    /**
     * Defines if the given series is the last present one of the same sign
     * at this point, i.e. the outer edge of the stack
     */
    protected boolean isBoundarySeries(double x, ArrayList list, ChartSeriesData source) {
        // store the result
        boolean result = false;
        ChartSeriesData positive = null, negative = null;
        
        if (list != null) {
            int count       = list.size();
              
            // seek for the point with a specified x 
            ChartSeriesData element;
            // only non-empty points are considered
            if (source.hasValue(x)) {
                double yValue = source.getValue(x);
                // go for all the elements
                for (int i = 0; i < count; i++) {
                    element = (ChartSeriesData)list.get(i);
                    // check if the point is present
                    if (element != null && element.hasValue(x)) {
                        double yValue2 = element.getValue(x);
                        // Remembers the last present series with the same sign as source; a zero
                        // counts as positive.
                        if (yValue >= 0.0 && yValue2 >= 0.0) {
                            positive = element;
                        }
                        if (yValue < 0.0 && yValue2 < 0.0) {
                            negative = element;
                        }                            
                    }
                }
                // source is the outer edge only if no later series of the same sign has a value at
                // x.
                result = (positive == source || negative == source);    
            }             
        } 
        return result;
    }

    /** This method is used to identify if a series is the last one in the chain */
    protected boolean isLast(ArrayList list, ChartSeriesData source) {
        ChartSeriesData last = (list != null) ? (ChartSeriesData)list.get(list.size() - 1) : source;
        return (last == source);
    }
    
    public boolean isReversed() {
        return false;
    }
    
    /** Indicates the space that we leave between columns of stacked chart */
    public float getSpacing() {
        return 5.0f;
    }
    
    public void setColor(int color) {
        this.color = color;
    }
    
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
    
    public void setData(ChartSeriesData data) {
        this.data = data;
    }
    
    public void setAxis(Axis axis) {
        this.axis = axis;
    }
    
    public void setOffsetX(float offset) {
        this.offsetX = offset;
    }
    
    public void setOffsetY(float offset) {
        this.offsetY = offset;
    }
    
    public void setSize(float size) {
        this.size = size;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
 
}
