/*
 * Lays out and paints a stacked area chart. layoutAxes takes the x extent from all series, takes
 * the lowest minimum value as the base, and takes the sum of every series' maximum as the stack
 * height. It then runs computeTotalBase, stack preparation, axes, labels, series and legend in
 * that order. When stacked, painting draws every behind layer before any stacked layer, in the
 * direction set by reverseOrder. A chart that is not stacked uses the inherited painting.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StackedAreaChart extends SimpleNumberFormat {

    /**
     * Series are painted from last to first by default.
     */
    public StackedAreaChart(HSSFWorkbook book) {
        super(book);
        this.reverseOrder = true;
    }

    @Override
    public void layoutAxes() {
        int index;
        ChartSeriesData series;
        // The first non-null series sets the starting extent, base and sum, so leading null
        // entries do not drag the values toward 0.
        boolean flag = false;
        this.minX = 0;
        this.maxX = 0;
        this.sum = 0;
        this.base = 0;
        if (seriesList != null) {
            for (index = 0; index < seriesList.size(); index++) {
                series = (ChartSeriesData) seriesList.get(index);
                if (series != null) {
                    if (flag) {
                        if (this.minX > series.getMinX())
                            this.minX = series.getMinX();
                        if (this.maxX < series.getMaxX())
                            this.maxX = series.getMaxX();
                        if (this.base > series.getMinValue())
                            this.base = series.getMinValue();
                        // The stack height adds each series' maximum; maxima of 3 and 5 give a sum
                        // of 8.
                        this.sum += series.getMaxValue();
                    } else {
                        flag = true;
                        this.minX = series.getMinX();
                        this.maxX = series.getMaxX();
                        this.base = series.getMinValue();
                        this.sum = series.getMaxValue();
                    }
                }
            }
            // computeTotalBase runs after sum and base are gathered, and prepareStacks runs before
            // the axes are built from them.
            this.base = this.computeTotalBase();
            this.prepareStacks();
            this.prepareAxes();
            this.prepareLabels();
            this.prepareSeries();
            this.prepareLegend();
        }
    }

    @Override
    void adjustSpacing(int num) {
        // With more than one series, the gap is cut to a third.
        if (num > 1)
            spacing = spacing / (3f);
    }

    @Override
    protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
        if (renderer != null) {
            renderer.drawStacked(canvas, this.seriesList);
        }
    }

    @Override
    protected void paintSeries(ChartCanvas canvas) {
        if (this.stacked) {
            // The canvas is checked only when assertions are enabled.
            assert (canvas != null);
            if (seriesList != null) {
                int size = seriesList.size();
                int index;
                // The behind pass runs fully before the stacked pass, so every behind layer is
                // drawn before any stacked shape.
                if (reverseOrder) {
                    for (index = size - 1; index >= 0; index--) {
                        ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
                        if (series != null) {
                            SeriesRenderer renderer = series.getOwner();
                            if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
                                ((LabelledSeriesRenderer) renderer).drawStackedBehind(canvas, this.seriesList); // 第一遍
                            }
                        }
                    }
                    for (index = size - 1; index >= 0; index--) {
                        ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
                        if (series != null) {
                            SeriesRenderer renderer = series.getOwner();
                            if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
                                ((LabelledSeriesRenderer) renderer).drawStacked(canvas, this.seriesList); // 第二遍
                            }
                        }
                    }
                } else {
                    for (index = 0; index < size; index++) {
                        ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
                        if (series != null) {
                            SeriesRenderer renderer = series.getOwner();
                            if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
                                ((LabelledSeriesRenderer) renderer).drawStackedBehind(canvas, this.seriesList);
                            }
                        }
                    }
                    for (index = 0; index < size; index++) {
                        ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
                        if (series != null) {
                            SeriesRenderer renderer = series.getOwner();
                            if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
                                ((LabelledSeriesRenderer) renderer).drawStacked(canvas, this.seriesList);
                            }
                        }
                    }
                }
            }
        } else
            super.paintSeries(canvas);
    }

}
