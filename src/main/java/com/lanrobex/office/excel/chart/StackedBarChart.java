/*
 * Lays out and paints a stacked bar chart. The extent, base and sum start at 0; each series widens
 * the x range, can lower the base and adds its maximum to the sum. computeTotalBase, stack
 * preparation, axes, labels, series and legend follow in that order. When stacked, painting draws
 * every behind layer before any stacked layer, in the direction set by reverseOrder.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StackedBarChart extends NamedNumberFormat {

	public StackedBarChart(HSSFWorkbook book) {
		super(book);
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		this.sum = 0.0d;
		this.base = 0.0d;
		this.maxX = 0.0d;
		// Because everything starts at 0, the base is never above 0. For example, minima of 1 and
		// 2 with maxima of 3 and 5 give a base of 0 and a sum of 8.
		this.minX = 0.0d;
		if (seriesList != null) {
			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					if (this.minX > series.getMinX())
						this.minX = series.getMinX();
					if (this.maxX < series.getMaxX())
						this.maxX = series.getMaxX();
					if (this.base > series.getMinValue())
						this.base = series.getMinValue();
					this.sum += series.getMaxValue();
				}
			}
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
		if (renderer != null)
			renderer.drawStacked(canvas, this.seriesList);
	}

	@Override
	protected void paintSeries(ChartCanvas canvas) {
		// In stacked mode only labelled renderers are drawn; a chart that is not stacked uses the
		// inherited painting.
		if (this.stacked) {
			if (seriesList != null) {
				int size = seriesList.size();
				int index;
				if (reverseOrder) {
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawStackedBehind(canvas, this.seriesList);
							}
						}
					}
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawStacked(canvas, this.seriesList);
							}
						}
					}
				} else {
					for (index = 0; index < size; index++) {
						ChartSeriesData series = (ChartSeriesData) this.seriesList.get(index);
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
