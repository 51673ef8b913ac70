/*
 * Lays out and paints a bar chart whose stacks are scaled to 100 percent. layoutAxes seeds the x
 * extent from the first non-null series and widens it with the rest. It then fixes the total at
 * 100 and the scale at 20 before the inherited axis, label, series and legend preparation. When
 * stacked, painting draws every behind layer before any stacked layer, in the direction set by
 * reverseOrder. Values print as truncated whole numbers followed by a percent sign.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PercentBarChart extends NamedNumberFormat {

	/**
	 * The chart is not clustered, and the series are painted from last to first by default.
	 */
	public PercentBarChart(HSSFWorkbook book) {
		super(book);
		this.clustered = false;
		this.reverseOrder = true;
	}

    @Override
	public void layoutAxes() {
		this.sum = 0.0d;
		this.base = 0.0d;
		this.maxX = 0.0d;
		this.minX = 0.0d;
		if (seriesList != null) {
			// Because the first series seeds the extent, an x range of 3..7 stays 3..7 and is not
			// stretched to include 0.
			boolean flag = false;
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
						// The base and sum taken from the first series are replaced just after the
						// loop, by computeBase and by the fixed 100.
						this.base = series.getMinValue();
						this.sum = series.getMaxValue();
					}
				}
			}
			this.base = this.computeBase();
			this.sum = 100.0d;
			this.scale = 20.0d;
			this.prepareAxes();
			this.prepareLabels();
			this.prepareSeries();
			this.prepareLegend();
		}
	}

	/**
	 * Divides spacing by three for any positive num, so 12 becomes 4.
	 */
	void shrinkSpacing(int num) {
		if (num > 0)
			spacing = spacing / (3f);
	}

	@Override
	protected void renderSeries(SeriesRenderer renderer, ChartCanvas canvas) {
		if (renderer != null) {
			renderer.drawPercentStacked(canvas, this.seriesList);
		}
	}

	@Override
	protected void paintSeries(ChartCanvas canvas) {
		// Two passes: the behind layers of all labelled renderers go first, then their stacked
		// layers, so no stacked shape is covered by a later behind layer.
		if (this.stacked) {
			if (seriesList != null) {
				int size = seriesList.size();
				int index;
				if (reverseOrder) {
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) this.seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentBehind(canvas, this.seriesList);
							}
						}
					}
					for (index = size - 1; index >= 0; index--) {
						ChartSeriesData series = (ChartSeriesData) seriesList.get(index);
						if (series != null) {
							SeriesRenderer renderer = series.getOwner();
							if (renderer != null && renderer instanceof LabelledSeriesRenderer) {
								((LabelledSeriesRenderer) renderer).drawPercentStacked(canvas, this.seriesList);
							}
						}
					}
				} else {
					for (index = 0; index < size; index++) {
						ChartSeriesData series = (ChartSeriesData) this.seriesList.get(index);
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
		// Truncates toward zero before adding the percent sign, so 99.9 prints as "99%".
		String text = Integer.toString((int) value);
		return new StringBuilder(text).append("%").toString();
	}
	
	
}
