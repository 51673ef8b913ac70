/*
 * Lays out a line chart whose stacks are scaled to 100 percent. The x extent starts at 0 and
 * widens to cover every series. The total is then fixed at 100 and the scale at 10 before the
 * inherited axis, label, series and legend preparation. Values print as truncated whole numbers
 * followed by a percent sign.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PercentLineChart extends WorkbookNumberFormat {

	public PercentLineChart(HSSFWorkbook book) {
		super(book);
		this.clustered = false;
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		this.sum = 0.0d;
		this.base = 0.0d;
		// Starting both ends at 0 makes the x range always contain 0; for example, series spanning
		// 3..7 give 0..7.
		this.maxX = 0.0d;
		this.minX = 0.0d;
		if (seriesList != null) {
			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					if (this.minX > series.getMinX())
						this.minX = series.getMinX();
					if (this.maxX < series.getMaxX())
						this.maxX = series.getMaxX();
				}
			}
			this.base = this.computeBase();
			this.sum = 100.0d;
			this.scale = 10.0d;
			this.prepareAxes();
			this.prepareLabels();
			this.prepareSeries();
			this.prepareLegend();
		}
	}

	@Override
	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null) {
			renderer.drawPercentStacked(canvas, this.seriesList);
		}
	}

	@Override
	public String formatValue(double value) {
		// Truncation means 0.9 prints as "0%".
		String text = Integer.toString((int) value);
		return new StringBuilder(text).append("%").toString();
	}
	
	
}
