/*
 * Lays out a column chart whose stacks are scaled to 100 percent. The first non-null series seeds
 * the x extent and the other series widen it. The value total is then fixed at 100 and the scale
 * at 20 before the inherited axis, label, series and legend preparation. Each renderer draws
 * percent-stacked shapes, and values print as whole numbers with a percent sign.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PercentColumnChart extends InternalNumberFormat {

	public PercentColumnChart(HSSFWorkbook book) {
		super(book);
		this.clustered = false;
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		// Marks whether a series has already seeded the extent, so null series never set it.
		boolean flag = false;
		this.sum = 0.0d;
		this.base = 0.0d;
		this.maxX = 0.0d;
		this.minX = 0.0d;
		if (seriesList != null) {
			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					if (flag) {
						if (this.minX > series.getMinX())
							this.minX = series.getMinX();
						if (this.maxX < series.getMaxX())
							this.maxX = series.getMaxX();
					} else {
						flag = true;
						this.minX = series.getMinX();
						this.maxX = series.getMaxX();
						this.base = series.getMinValue();
						this.sum = series.getMaxValue();
					}
				}
			}
			this.base = this.computeBase();
			// sum and scale are fixed after computeBase, whatever the data holds.
			this.sum = 100.0d;
			this.scale = 20.0d;
			this.prepareAxes();
			this.prepareLabels();
			this.prepareSeries();
			this.prepareLegend();
		}
	}

	@Override
	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null) {
			renderer.drawPercentStacked(canvas, this.seriesList); // 根据组集合绘制图形
		}
	}

	@Override
	public String formatValue(double value) {
		// For example, 12.7 prints as "12%".
		String text = Integer.toString((int) value);
		return new StringBuilder(text).append("%").toString();
	}
	
	
}
