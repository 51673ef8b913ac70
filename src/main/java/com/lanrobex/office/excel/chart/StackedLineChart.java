/*
 * Lays out a stacked line chart. The first non-null series seeds the x extent, base and sum, and
 * each later series widens the extent, can lower the base and adds its maximum to the sum.
 * computeTotalBase, stack preparation, axes, labels, series and legend then follow in that order.
 * Each renderer draws stacked lines.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StackedLineChart extends WorkbookNumberFormat {

	public StackedLineChart(HSSFWorkbook book) {
		super(book);
		this.reverseOrder = true;
	}

	@Override
	public void layoutAxes() {
		this.sum = 0.0d;
		this.base = 0.0d;
		this.maxX = 0.0d;
		this.minX = 0.0d;
		if (seriesList != null) {
			boolean flag = false; // 如果是下一次迭代为true
			for (int i = 0; i < seriesList.size(); i++) {
				ChartSeriesData series = (ChartSeriesData) seriesList.get(i);
				if (series != null) {
					if (flag) {
						if (this.minX > series.getMinX())
							this.minX = series.getMinX(); // 如果大于最小,则为当前最小
						if (this.maxX < series.getMaxX())
							this.maxX = series.getMaxX();
						// Series minima of 2 and -1 leave a base of -1.
						if (this.base > series.getMinValue())
							this.base = series.getMinValue(); // 如果大于最小值,则为当前最小值
						// 计算总数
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
			// Stacks are prepared only after the total base is computed, and before the axes are
			// laid out.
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
			renderer.drawStacked(canvas, this.seriesList); // 根据组集合绘制图形
		}
	}

}
