/*
 * Shows one workbook chart in a scrollable ZoomView by handing all drawing to a ChartRenderer. The
 * view passes the renderer its chart, its bounds and its scroll offsets, and takes its content
 * size from the renderer. Bounds are passed again after each chart change and each resize. zoomIn
 * and zoomOut route through setZoomLevel, which does nothing, so zooming leaves the view
 * unchanged.
 */
package com.lanrobex.office.excel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lanrobex.office.excel.controller.ViewController;
import com.lanrobex.office.excel.view.ZoomView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * This view renders the chart. It supports zoom and scroll.
 */

public class ChartView extends ZoomView {

	private static final int DEFAULT_ZOOM = 150;
	private static final int ZOOM_STEP = 25;
	private static final int ZOOM_STEP_OUT = 25;

	protected ViewController controller;

	protected ChartRenderer chartDrawer;
	
	/**
	 * Starts at 150 / 2 = 75, so zoomIn passes 100 and zoomOut passes 50; no shown code ever
	 * updates it.
	 */
	int zoomLevel2 = DEFAULT_ZOOM / 2;

	// the index of the chart that is currently selected
	protected int chartIndex = 0;
	// the index of the sheet that is currently selected
	protected int sheetIndex = 0;
	protected boolean editMode = false;
	// pointer to the chart object, associated with this renderer
	protected ChartObject chartData = null;	
	// the underlying workbook
	protected HSSFWorkbook workbook = null;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scheduleHideControls();
	}

	protected void scheduleHideControls() {
		// The constructor builds the renderer here, and setChartData, refreshChart, scrollTo and
		// the content-size getters use it without a null check.
		chartDrawer = new ChartRenderer();
		chartDrawer.setBounds(getChartBounds());
		invalidate();
	}

	public int getChartIndex() {
		return chartIndex;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public boolean isEditMode() {
		return editMode;
	}
	
	public void setChartData(HSSFWorkbook book, ChartObject chart, int sheetIndex, int chartIndex) {
		// cache the metainfo
		this.sheetIndex	= sheetIndex;
		this.chartIndex	= chartIndex;
		this.chartData	= chart;
		// pass the chart to the drawer and update its bounds
		chartDrawer.setChart(book, chartData, sheetIndex);
		chartDrawer.setBounds(getChartBounds());
		invalidate();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void refreshChart() {
		chartDrawer.updateChart(chartData);
		chartDrawer.setBounds(getChartBounds());
		invalidate();
	}

	public ChartObject getChartData() {
		return chartData;
	}

	@Override
	public int getContentWidth() {
		return chartDrawer.getContentWidth();
	}

	@Override
	public int getContentHeight() {
		return chartDrawer.getContentHeight();
	}

	public Rect getChartBounds() {
		// Uses the view's position within its parent, not a zero-based size: a view at left 10
		// that is 300 wide gives left 10 and right 310.
		return new Rect(getLeft(),
				getTop(),
				getRight(),
				getBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chartDrawer != null) {
			chartDrawer.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (chartDrawer != null) {
			chartDrawer.setBounds(getChartBounds());
			invalidate();
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		int oldX = scrollX;
		int oldY = scrollY;
		scrollX = x;
		scrollY = y;
		// Clamping happens before the comparison, so a request that clamps back to the old
		// position causes no renderer update or redraw.
		clampScroll();
		if (scrollX != oldX || scrollY != oldY) {
			chartDrawer.setScrollX(scrollX);
			chartDrawer.setScrollY(scrollY);
			postInvalidate();
		}
	}

	public void setZoomLevel(int level) {
		// intentionally does nothing
	}

	@Override
	public void zoomIn() {
		setZoomLevel(zoomLevel2 + ZOOM_STEP);
	}

	@Override
	public void zoomOut() {
		setZoomLevel(zoomLevel2 - ZOOM_STEP_OUT);
	}

	@Override
	public void zoomAt(int level, int x, int y) {
		// intentionally does nothing
	}

}
