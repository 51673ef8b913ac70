/*
 * Implements SheetAccess as a placeholder with no sheet behind it and no state of its own. Every
 * mutating call is ignored, and every lookup answers as if the sheet were empty: objects come back
 * null, cells read blank, nothing is frozen or hidden, and hasSheet() is false. Size queries still
 * return fixed numbers, so layout code can run before a real sheet is attached. Callers can test
 * hasSheet() before trusting any returned object.
 */
package com.lanrobex.office.excel.view;

import com.lanrobex.office.excel.renderer.CellRenderer;
import com.lanrobex.office.excel.storage.ScreenMetrics;
import com.lanrobex.office.excel.undo.BaseUndoAction;
import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.CellStyle;

public class NullSheetListener implements SheetAccess {

    /**
     * The old value and style are dropped, so no undo information is kept for this edit.
     */
    @Override
    public void setCellText(int row, int col, String oldValue, CellStyle oldStyle) {
    }


    @Override
    public void insertCellsAbove(CellRangeAddress range) {
    }


    @Override
    public void deleteCellsAbove(CellRangeAddress range) {
    }


    @Override
    public void insertCellsLeft(CellRangeAddress range) {
    }


    /**
     * The action is discarded, so nothing pushed here can be undone later.
     */
    @Override
    public void addCommand(BaseUndoAction action) {
    }


    /**
     * No edit bracket is tracked, so beginEdit, endEdit and discardEdit may be called in any order
     * or unbalanced without effect.
     */
    @Override
    public void beginEdit() {
    }


    @Override
    public void applyStyle(HSSFCellStyle style, CellRangeAddress range) {
    }


    @Override
    public void applyStyleToRange(HSSFCellStyle style, CellRangeAddress range) {
    }


    @Override
    public void applyStyleWithWrap(HSSFCellStyle style, boolean toggleOn, CellRangeAddress range) {
    }


    @Override
    public void clearRangeContents(CellRange range) {
    }


    @Override
    public void copyRange(HSSFWorkbook wb, CellRange range) {
    }


    @Override
    public void shiftRows(CellRange range) {
    }


    @Override
    public void shiftColumns(CellRange range) {
    }


    @Override
    public void discardEdit() {
    }


    /**
     * With false here, callers can skip getSheet, getRow and getCell, which would all return null.
     */
    @Override
    public boolean hasSheet() {
        return false;
    }


    @Override
    public void setCellText(int col, int row, String value) {
    }


    @Override
    public void setCellValue(int col, int row, UnicodeString value) {
    }


    @Override
    public void endEdit() {
    }


    @Override
    public void insertRow(int row) {
    }


    /**
     * Freeze row and column are both 0, which agrees with isFreezePane returning false.
     */
    @Override
    public int getFreezeRow() {
        return 0;
    }


    @Override
    public int getFreezeColumn() {
        return 0;
    }


    @Override
    public void removeSheet(int row) {
    }


    @Override
    public void insertColumn(int col) {
    }


    @Override
    public void freezeAt(int startCol, int startRow) {

    }


    /**
     * Returns null for every position, so a caller that dereferences the cell must check for null
     * first.
     */
    @Override
    public HSSFCell getCell(int col, int row) {
        return null;
    }


    /**
     * No renderer is produced for any cell, so drawing code must handle a null renderer.
     */
    @Override
    public CellRenderer getCellRenderer(int col, int row, PaintSource theme, ScreenMetrics metrics) {
        return null;
    }


    @Override
    public CellRenderer getRowCellRenderer(HSSFRow theRow, int startCol, int nextCol, PaintSource theme, ScreenMetrics metrics) {
        return null;
    }


    @Override
    public HSSFRow getRow(int row) {
        return null;
    }


    @Override
    public HSSFSheet getSheet() {
        return null;
    }


    @Override
    public boolean isFreezePane() {
        return false;
    }


    @Override
    public void clearCellCache() {
    }


    @Override
    public boolean isColumnHidden(int col) {
        return false;
    }


    @Override
    public boolean isRowHidden(int row) {
        return false;
    }


    @Override
    public void autoSizeColumn(int row) {
    }


    @Override
    public void freezeColumns(int col) {
    }


    @Override
    public void setColumnWidth(int col, int row) {
    }


    @Override
    public void setRowHeight(int col, int row) {
    }


    @Override
    public void unfreezePanes() {
    }


    @Override
    public void setGrouping(int col, int row, boolean extend, boolean touch) {
    }


    @Override
    public void setRowColumnSize(boolean hasFocus, int col, int row) {
    }


    @Override
    public void setCellSequence(CharSequence text, int start, int end) {
    }


    @Override
    public void paste(HSSFWorkbook wb, int row, int col) {
    }

    /**
     * Fixed at 256 columns and 65536 rows, the column and row limits of the .xls format handled by
     * HSSF, whatever the arguments or state.
     */
    @Override
    public int getMaxCellCount() {
        return 256;
    }

    @Override
    public int getRowCount() {
        return 65536;
    }

    public static final int DEFAULT_ROW_HEIGHT = 500;

    /**
     * Returns 500 for every index, whether or not the default flag is set.
     */
    @Override
    public int getColumnWidthEx(int index, boolean defaultValueFlag) {
        return 500;
    }

    /**
     * Returns an empty string rather than null, so callers can measure or append the result
     * directly.
     */
    @Override
    public CharSequence getRangeText(CellRange cellRange, PaintSource paintSource, ScreenMetrics metrics) {
        return "";
    }


    /**
     * Returns DEFAULT_COLUMN_WIDTH, that is 150, for every index and flag.
     */
    @Override
    public int getRowHeight(int index, boolean defaultValueFlag) {
        return DEFAULT_COLUMN_WIDTH;
    }


    /**
     * Every cell reads as blank, matching getCell and getRow returning null.
     */
    @Override
    public boolean isCellBlank(int col, int row) {
        return true;
    }


    @Override
    public boolean isRowCellBlank(HSSFRow row, int col) {
        return true;
    }

    public static final int DEFAULT_COLUMN_WIDTH = 150;

    @Override
    public int getColumnWidth(int index) {
        return 500;
    }


    /**
     * The name is ignored and no state changes, so hasSheet stays false afterwards.
     */
    @Override
    public void createSheet(String message) {
    }


    @Override
    public void freezeRows(int startRow) {
    }


    @Override
    public void renameSheet(int col, String name) {
    }

}
