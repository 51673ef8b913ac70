/*
 * Lays out and paints an area chart whose stacks are scaled to 100 percent. layoutAxes gathers the
 * x extent of all series, fixes the value total at 100 and the scale at 10, then runs the
 * inherited axis, label, series and legend preparation in that order. When the chart is stacked,
 * painting makes two passes over the series, so every behind layer is drawn before any stacked
 * layer. The direction of both passes follows reverseOrder. Values print as whole numbers with a
 * percent sign.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PercentAreaChart extends SimpleNumberFormat {

	/**
	 * The chart is not clustered, and the series are painted from last to first by default.
	 */
	public PercentAreaChart(HSSFWorkbook book) {
		super(book);
		this.clustered = false;
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		// minX and maxX start at 0 rather than at the first series' values, so the x range always
		// contains 0.
		this.sum = 0.0d;
		this.base = 0.0d;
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
			// sum and scale are set after computeBase and do not depend on the data, so every
			// layout gets the same 100-based value axis.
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
	void adjustSpacing(int num) {
		// With more than one series, the gap is cut to a third, so 12 becomes 4.
		if (num > 1) {
			spacing = spacing / (3f);
		}
	}

	@Override
	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null) {
			renderer.drawPercentStacked(canvas, this.seriesList); // 根据组集合绘制图形
		}
	}

	@Override
	protected void paintSeries(ChartCanvas canvas) {
		// In stacked mode only labelled renderers are drawn and all others are skipped. A chart
		// that is not stacked uses the inherited painting.
		if (this.stacked) {
			assert (canvas != null);
			if (seriesList != null) {
				int size = seriesList.size();
				int index;
				if (reverseOrder) {
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentBehind(canvas, this.seriesList); // 第一遍
							}
						}
					}
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentStacked(canvas, this.seriesList); // 第二遍
							}
						}
					}
				} else {
					for (index = 0; index < size; index++) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentBehind(canvas, this.seriesList);
							}
						}
					}
					for (index = 0; index < size; index++) {
						ChartSeriesData series = (ChartSeriesData) this.seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentStacked(canvas, this.seriesList);
							}
						}
					}
				}
			}
		} else
			super.paintSeries(canvas);
	}

	@Override
	public String formatValue(double value) {
		// The value is truncated toward zero, so 37.9 prints as "37%" and -2.5 prints as "-2%".
		String text = Integer.toString((int) value);
		return new StringBuilder(text).append("%").toString();
	}
	
	
}
