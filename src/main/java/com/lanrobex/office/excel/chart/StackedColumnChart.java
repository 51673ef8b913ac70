/*
 * Lays out a stacked column chart. The first non-null series seeds the x extent, base and sum, and
 * the other series widen the extent, lower the base and add their maxima to the sum.
 * computeTotalBase and stack preparation then run before the axes, labels, series and legend. Each
 * renderer draws stacked shapes.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StackedColumnChart extends InternalNumberFormat {

	public StackedColumnChart(HSSFWorkbook book) {
		super(book);
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		ChartSeriesData series;
		boolean flag = false; // 判断是否是第一次
		int count;
		this.sum = 0.0d;
		this.base = 0.0d;
		this.maxX = 0.0d;
		this.minX = 0.0d;
		if (seriesList != null) {
			count = seriesList.size();
			for (int i = 0; i < count; i++) {
				series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					if (flag) {
						if (this.minX > series.getMinX())
							this.minX = series.getMinX();
						if (this.maxX < series.getMaxX())
							this.maxX = series.getMaxX();
						if (this.base > series.getMinValue())
							this.base = series.getMinValue();
						// With maxima of 4, 6 and 2, the sum becomes 12.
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
			// The base from the loop is handed to computeTotalBase, and the stacks are prepared
			// before the axes are built from them.
			this.base = this.computeTotalBase();
			this.prepareStacks();
			this.prepareAxes();
			this.prepareLabels();
			this.prepareSeries();
			this.prepareLegend();
		}
	}

	@Override
	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null) {
			renderer.drawStacked(canvas, this.seriesList);
		}
	}

}
