/*
 * Auto-fits one sheet column as a Runnable, then refreshes the table and closes the progress
 * dialog. run measures the cell at the index held in tableView.selection.anchorRow for every row,
 * measuring through view, and keeps the widest. It converts that width to 1/256-character units
 * and stores it in tableView's sheet model, together with the previous width. Any exception still
 * ends with the dialog dismissed.
 */
package com.lanrobex.office.excel.view;

import android.app.ProgressDialog;
import android.text.TextPaint;

import com.lanrobex.office.excel.storage.ScreenMetrics;

import java.io.IOException;

/**
 * Fits the selected column to the widest cell content.
 */
public class ColumnAutoFitTask implements Runnable {

    final TableView view;
    TableView tableView;

    ProgressDialog progressDialog;

    protected ColumnAutoFitTask(TableView view, TableView tableView, ProgressDialog progressDlg) {
        this.view = view;
        this.tableView = tableView;
        progressDialog = progressDlg;
    }

    @Override
    public void run() {
        try {
            TextPaint p = new TextPaint();
            ScreenMetrics scale = view.zoomMetrics;
            float maxWidth = 0;
            for (int i = 0; i < view.sheetModel.getRowCount(); i++) {
                maxWidth = Math.max(maxWidth, view.measureCellWidth(p, scale, i, tableView.selection.anchorRow, true));
            }
            final int UNITS_PER_POINT_SIZE = 256; //Excel 文档中宽度单位是字符个数的 1/256
            // Previous width in the same units. It is computed before setColumnWidth overwrites
            // it, then passed to setRowColumnSize.
            int columnwidth= tableView.columnWidth(tableView.selection.anchorRow) * UNITS_PER_POINT_SIZE / tableView.defaultCharWidth();
            if (maxWidth > 0) {
                // The cast truncates maxWidth before scaling. For example, 70.6 px with a default
                // char width of 7 gives 70 * 256 / 7 = 2560.
                tableView.sheetModel.setColumnWidth(tableView.selection.anchorRow, (int) maxWidth * UNITS_PER_POINT_SIZE / tableView.defaultCharWidth());
                try {
                    tableView.sheetModel.setRowColumnSize(false, tableView.selection.anchorRow, columnwidth);
                } catch (IOException e) {
                    e.printStackTrace();
                    this.progressDialog.dismiss();
                    view.reportError(e);
                }
            }
            tableView.resetCaches();
            tableView.rebuildRowOffsets();
            tableView.rebuildColumnOffsets();
            tableView.postInvalidate();
            this.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            this.progressDialog.dismiss();
        }
    }
}
