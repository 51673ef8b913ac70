/*
 * Wraps one HSSF sheet so the grid view can read cell content and sizes and can apply edits that
 * are recorded for undo. Reads go through getCellRenderer and getRowCellRenderer, which build a
 * renderer for a cell from its type and style and keep it in a map keyed by row and column;
 * entries, including null ones, stay until clearCellCache is called. Each edit method builds an
 * undo action, hands it the sheet, and passes it to addCommand. addCommand either registers the
 * action with the workbook at once or, between beginEdit and endEdit, adds it to one pending
 * composite so the group undoes as a single step. discardEdit drops that pending composite instead
 * of registering it.
 */
package com.lanrobex.office.excel.view;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.DateTimeParser;
import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.apache.poi.hssf.util.PaneInformation;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.usermodel.CellStyle;

import com.lanrobex.office.excel.clipboard.SheetCopier;
import com.lanrobex.office.excel.dialog.FunctionPicker;
import com.lanrobex.office.excel.renderer.CellBorder;
import com.lanrobex.office.excel.renderer.CellRenderer;
import com.lanrobex.office.excel.renderer.TextCellRenderer;
import com.lanrobex.office.excel.storage.ScreenMetrics;
import com.lanrobex.office.excel.undo.BaseUndoAction;
import com.lanrobex.office.excel.undo.CellEditAction;
import com.lanrobex.office.excel.undo.CellStyleAction;
import com.lanrobex.office.excel.undo.CellValueAction;
import com.lanrobex.office.excel.undo.ClearCellStylesAction;
import com.lanrobex.office.excel.undo.CommandFactory;
import com.lanrobex.office.excel.undo.CompositeAction;
import com.lanrobex.office.excel.undo.CreateSheetAction;
import com.lanrobex.office.excel.undo.DeleteCellsAboveAction;
import com.lanrobex.office.excel.undo.FreezePaneAction;
import com.lanrobex.office.excel.undo.HiddenRangeAction;
import com.lanrobex.office.excel.undo.HideColumnsAction;
import com.lanrobex.office.excel.undo.InsertCellsAboveAction;
import com.lanrobex.office.excel.undo.InsertCellsLeftAction;
import com.lanrobex.office.excel.undo.InsertColumnAction;
import com.lanrobex.office.excel.undo.InsertRowAction;
import com.lanrobex.office.excel.undo.MergeRegionAction;
import com.lanrobex.office.excel.undo.PasteAction;
import com.lanrobex.office.excel.undo.RemoveSheetAction;
import com.lanrobex.office.excel.undo.RenameSheetAction;
import com.lanrobex.office.excel.undo.RowColumnSizeAction;
import com.lanrobex.office.excel.undo.RowGroupAction;
import com.lanrobex.office.excel.undo.ShiftColumnsAction;
import com.lanrobex.office.excel.undo.ShiftRowsAction;

/**
 * Excel sheet data access wrapper
 *
 */
public class SheetAccessImpl implements SheetAccess
{
    /** default tab character **/
    public final static char	TAB_CHAR	= '\t';
    /** default newline character **/
    public final static char	NEWLINE_CHAR = '\n';

    /** composite action for combined user action undo **/
    private CompositeAction	pendingUndo = null;
    /** reusable key for map **/
    private CellKey	lookupKey = new CellKey(0,0);
    /** sheet object **/
    private HSSFSheet sheet;
    /** data formatter 	 **/
    private HSSFDataFormatter dataFormatter;
    /** cell content cache **/
    private Map cellCache;

    /**
     * Create for access to particular sheet object
     * @param sheet	sheet to access
     */
    public SheetAccessImpl(HSSFSheet sheet)
    {
        // The sheet is kept as given; hasSheet reports whether it is null.
        this.sheet = sheet;
        dataFormatter = new HSSFDataFormatter();
        // Keys are CellKey objects and values are CellRenderer instances or null; the map has no
        // size limit, and clearCellCache is the only place in this class that removes entries.
        cellCache = new HashMap();
        // HSSFBridge.fixSheetSize runs once on the sheet here, before any lookup or edit goes
        // through this wrapper.
        HSSFBridge.fixSheetSize(sheet);
    }

    /**
     * Append cell text to string builder
     * @param buf	string builder
     * @param cell	cell data
     * @param paintPage	paint builder
     */
    private void appendCellText(StringBuilder buf, HSSFCell cell,
                                int row, int col,
                                PaintSource paintPage, ScreenMetrics screenMetrics)
    {
        // The text comes from getCellRenderer by row and column rather than from the cell object,
        // so a renderer already in the cache is reused; when the renderer has no text, nothing is
        // added and the cell's slot stays empty between its tabs.
        CharSequence	text = getCellRenderer(row, col, paintPage, screenMetrics).getText();
        if(text != null)
            buf.append(text);
    }

    /**
     * Append tabs to string builder
     * @param buf	string builder
     * @param count	number of tabs to append
     */
    private void appendTabs(StringBuilder buf, int count)
    {
        // A count of zero or less appends nothing; getRangeText relies on this for a cell that
        // sits in the first column of the range.
        int i;
        for(i=0; i < count; i++)
            buf.append(TAB_CHAR);
    }

    /**
     * Append newlines to string builder
     * @param buf	string builder
     * @param count	number of newlines to append
     */
    private void appendNewlines(StringBuilder buf, int count)
    {
        // A count of zero or less appends nothing, which getRangeText relies on for the first row
        // of the range.
        int i;
        for(i=0; i < count; i++)
            buf.append(NEWLINE_CHAR);
    }

    /**
     * Create renderer for cell content
     * @param cell		cell to retrieve data
     * @param pager		paint source
     * @param	screenMetrics screen metrics
     * @return	cell renderer object
     */
    protected CellRenderer createCellContent(HSSFCell cell, PaintSource pager, ScreenMetrics screenMetrics)
    {
        // Picks a renderer by the cell's type and returns null when the cell has nothing to draw,
        // so callers and the cache must accept null.
        HSSFRow row;
        HSSFCellStyle rowStyle;
        CellRenderer cr;

        // The row style is looked up so it can be passed to the renderer alongside the cell style;
        // it stays null when the row is missing.
        row = sheet.getRow(cell.getRowIndex());
        if(row != null)
            rowStyle = row.getRowStyle();
        else
            rowStyle = null;

        // handle formula type
        int defType = cell.getCellType();
        // Formula cells are drawn from their cached result, so a formula that last evaluated to a
        // number follows the numeric branch and shows the formatted value, not the formula text.
        if( defType == HSSFCell.CELL_TYPE_FORMULA)
            defType = cell.getCachedFormulaResultType();

        switch(defType)
        {
        // A blank cell gets a renderer only when it has a style, giving a CellBorder with no text
        // set; a blank without a style yields null.
        case HSSFCell.CELL_TYPE_BLANK:
            if(cell.getCellStyle() != null)
            {
                cr = new CellBorder();
                ((CellBorder) cr).setCell(cell, cell.getCellStyle(), rowStyle,
                                          sheet.getWorkbook().getCustomPalette(),
                                          sheet);
            } else {
                cr = null;
            }
            break;

        // String cells keep their rich-text formatting runs, which are handed to the renderer
        // together with the workbook and screen metrics.
        case HSSFCell.CELL_TYPE_STRING:
            cr = new TextCellRenderer();
            ((TextCellRenderer) cr).setCell(cell, cell.getCellStyle(), rowStyle,
                                            sheet.getWorkbook().getCustomPalette(),
                                            sheet);
            ((TextCellRenderer) cr).setRichText(cell.getRichStringCellValue(),
                                                sheet.getWorkbook(), screenMetrics);
            break;

        case HSSFCell.CELL_TYPE_NUMERIC:
            String numberText;

            // Date-formatted numbers go through the date formatter and all other numbers through
            // the number formatter, both using the one HSSFDataFormatter created in the
            // constructor.
            if(HSSFDateUtil.isCellDateFormatted(cell))
                numberText = HSSFBridge.getFormattedDateString(dataFormatter, cell);
            else
                numberText = HSSFBridge.getFormattedNumberString(dataFormatter, cell);
            cr = new TextCellRenderer();
            ((TextCellRenderer) cr).setCell(cell, cell.getCellStyle(), row.getRowStyle(),
                                            sheet.getWorkbook().getCustomPalette(),
                                            sheet);
            ((TextCellRenderer) cr).setText(numberText, sheet.getWorkbook(), screenMetrics);

            break;
        case HSSFCell.CELL_TYPE_BOOLEAN:
            cr = new TextCellRenderer();
            ((TextCellRenderer) cr).setCell(cell, cell.getCellStyle(), rowStyle,
                                            sheet.getWorkbook().getCustomPalette(),
                                            sheet);
            // Boolean values are shown as the fixed words TRUE and FALSE.
            numberText = cell.getBooleanCellValue() ? "TRUE" : "FALSE";
            ((TextCellRenderer) cr).setText(numberText, sheet.getWorkbook(), screenMetrics);
            break;
        case HSSFCell.CELL_TYPE_ERROR:
        {
            // The stored error code is turned into its display text by ErrorEval.getText before it
            // is set on the renderer.
            byte errCode = cell.getErrorCellValue();
            cr = new TextCellRenderer();
            ((TextCellRenderer) cr).setCell(cell, cell.getCellStyle(), rowStyle,
                                            sheet.getWorkbook().getCustomPalette(),
                                            sheet);
            ((TextCellRenderer) cr).setText(ErrorEval.getText(errCode), sheet.getWorkbook(), screenMetrics);
            break;
        }
        // Any other result type yields no renderer.
        default:
            cr = null;
            break;
        }

        return cr;
    }

    /**
     * Create renderer from row style for a cell without content
     * @param row		row to retrieve data
     * @param pager		paint source
     * @param	screenMetrics screen metrics
     * @return	cell renderer object
     */
    protected CellRenderer createRowContent(HSSFRow row, PaintSource pager, ScreenMetrics screenMetrics)
    {
        HSSFCellStyle rowStyle;
        CellBorder	cr;

        if(row != null)
            rowStyle = row.getRowStyle();
        else
            rowStyle = null;

        // A position with no cell object can still show row-level formatting: with a row style, a
        // CellBorder is built from that style alone, with a null cell and null cell style; with no
        // row or no row style the result is null.
        if(rowStyle != null)
        {
            cr = new CellBorder();
            cr.setCell(null, null, rowStyle,
                       sheet.getWorkbook().getCustomPalette(),
                       sheet);
        } else {
            cr = null;
        }

        return cr;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#addCommand(com.lanrobex.office.excel.undo.BaseUndoAction)
     */
    @Override
    public void addCommand(BaseUndoAction p_action) throws IOException
    {
        // Outside an edit the action becomes its own undo entry in the workbook right away;
        // between beginEdit and endEdit it joins the pending composite and is registered only when
        // endEdit runs.
        if(pendingUndo == null)
            HSSFBridge.addUndoCommand(sheet.getWorkbook(), p_action);
        else
            pendingUndo.addChild(p_action);
    }

    /**
     * Add commands to pending undo action or create composite
     * undo action when missing.
     * @param actions		list of undo actions to add
     */
    protected void addCommands(ArrayList actions) throws IOException
    {
        CompositeAction	target;

        // When an edit is pending, the actions join the pending composite, which endEdit
        // registers later.
        target = pendingUndo;
        // With no edit pending, a fresh composite gathers the actions so they undo together; for
        // example applyStyleWithWrap passes a style action and a merge action and gets one undo
        // entry.
        if(target == null)
            target = new CompositeAction();
        for(BaseUndoAction action : (ArrayList<BaseUndoAction>) actions)
            target.addChild(action);
        // Only a fresh composite is registered here; registering the pending one would add it a
        // second time when endEdit registers it.
        if(pendingUndo == null)
            HSSFBridge.addUndoCommand(sheet.getWorkbook(), target);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#beginEdit()
     */
    @Override
    public void beginEdit()
    {
        // Starts a new composite; a composite already pending is replaced without being registered
        // or released, so each call should be paired with endEdit or discardEdit.
        pendingUndo = new CompositeAction();
    }

    /**
     * Mark end of content editing and
     * record action to change history
     */
    @Override
    public void endEdit() throws IOException
    {
        // Registers whatever composite is pending as one undo entry, then clears the field so
        // later commands go straight to the workbook again.
        HSSFBridge.addUndoCommand(sheet.getWorkbook(), pendingUndo);
        pendingUndo = null;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#applyStyle(org.apache.poi.hssf.usermodel.HSSFCellStyle, org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void applyStyle(HSSFCellStyle style, CellRangeAddress range) throws IOException
    {
        // The action is given the style, sheet and range before it is recorded; nothing else in
        // this method touches the sheet.
        CellStyleAction	action;

        action = new CellStyleAction();
        action.applyStyle(style, sheet, range);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#applyStyleToRange(org.apache.poi.hssf.usermodel.HSSFCellStyle, org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void applyStyleToRange(HSSFCellStyle style, CellRangeAddress range) throws IOException
    {
        // Performs the same steps as applyStyle: one CellStyleAction, recorded through addCommand.
        CellStyleAction	action;

        action = new CellStyleAction();
        action.applyStyle(style, sheet, range);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#applyStyleWithWrap(org.apache.poi.hssf.usermodel.HSSFCellStyle, boolean, org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void applyStyleWithWrap(HSSFCellStyle style, boolean mergeCells, CellRangeAddress range) throws IOException
    {
        CellStyleAction	actionStyle;
        MergeRegionAction	actionMerge;

        // The flag arrives as mergeCells and is passed straight to MergeRegionAction.apply; both
        // actions are built first, style then merge, and recorded together through addCommands so
        // one undo reverses both.
        actionStyle = new CellStyleAction();
        actionStyle.applyStyle(style, sheet, range);

        actionMerge = new MergeRegionAction();
        actionMerge.apply(sheet.getWorkbook(), sheet,
                          mergeCells, range);

        ArrayList	array = new ArrayList(2);
        array.add(actionStyle);
        array.add(actionMerge);
        addCommands(array);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#clearRangeContents(com.lanrobex.office.excel.view.CellRange)
     */
    @Override
    public void clearRangeContents(CellRange range) throws IOException
    {
        ClearCellStylesAction	action;
        CellRangeAddress	addr;

        action = new ClearCellStylesAction();
        // CellRangeAddress takes first row, last row, first column, last column, so the range's
        // startCol/endCol fill the row bounds and startRow/endRow the column bounds; copyRange,
        // getRangeText and the shift methods read CellRange the same way.
        addr = new CellRangeAddress(range.startCol, range.endCol, range.startRow, range.endRow);
        action.capture(sheet, addr);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#copyRange(org.apache.poi.hssf.usermodel.HSSFWorkbook, com.lanrobex.office.excel.view.CellRange)
     */
    @Override
    public void copyRange(HSSFWorkbook wb, CellRange range)
    {
        SheetCopier	copier;
        CellRangeAddress addr;

        // The copier writes into the given workbook only; nothing is recorded for undo and the
        // cell cache is left as it is.
        copier = new SheetCopier();
        addr = new CellRangeAddress(range.startCol, range.endCol, range.startRow, range.endRow);

        copier.copy(sheet, wb, addr);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#shiftColumns(com.lanrobex.office.excel.view.CellRange)
     */
    @Override
    public void shiftColumns(CellRange range) throws IOException
    {
        ShiftColumnsAction action;
        CellRangeAddress	addr;

        action = new ShiftColumnsAction();
        // The address spans every row from HSSFBridge's minimum to maximum row, limited to the
        // columns held in startRow/endRow, so the whole height of those columns is captured.
        addr = new CellRangeAddress(HSSFBridge.getMinRow(), HSSFBridge.getMaxRow(),
                                    range.startRow, range.endRow);
        action.capture(sheet, addr);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#shiftRows(com.lanrobex.office.excel.view.CellRange)
     */
    @Override
    public void shiftRows(CellRange range) throws IOException
    {
        ShiftRowsAction action;
        CellRangeAddress addr;

        // The factory builds the action from its numeric id and the cast expects a
        // ShiftRowsAction; the address covers rows startCol to endCol across the full column span
        // from HSSFBridge.
        action = (ShiftRowsAction) CommandFactory.create(3);
        addr = new CellRangeAddress(range.startCol, range.endCol,
                                    HSSFBridge.getMinCol(), HSSFBridge.getMaxCol());
        action.capture(sheet, addr);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#createSheet(java.lang.String)
     */
    @Override
    public void createSheet(String name) throws IOException
    {
        CreateSheetAction action;

        // The action receives this sheet's workbook and the name, and still goes through
        // addCommand so it can join a pending edit.
        action = (CreateSheetAction) CommandFactory.create(11);
        action.createSheet(sheet.getWorkbook(), name);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#discardEdit()
     */
    @Override
    public void discardEdit()
    {
        // Releases the pending composite and forgets it, so none of its children reach the undo
        // list; with nothing pending the call does nothing.
        if(pendingUndo != null)
        {
            pendingUndo.release();
            pendingUndo = null;
        }
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#hasSheet()
     */
    @Override
    public boolean hasSheet()
    {
        return (sheet != null);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setCellText(int, int, java.lang.String)
     */
    @Override
    public void setCellText(int row, int col, String newText) throws IOException
    {
        // Delegates with a null style, so only the text is set unless format detection in the
        // other overload adds a style.
        setCellText(row, col, newText, null);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setCellText(int, int, java.lang.String, org.apache.poi.ss.usermodel.CellStyle)
     */
    @Override
    public void setCellText(int row, int col, String newText, CellStyle newStyle) throws IOException
    {
        CellEditAction	action = new CellEditAction();
        action.setText(sheet, row, col, newText, newStyle);

        // The cell is read back after the edit action has been given the text, so the checks below
        // see the cell as the edit left it.
        HSSFRow r = sheet.getRow(row);
        HSSFCell c = r.getCell(col);

        // Format detection runs only when the cell still uses the workbook's default extended
        // format index; a cell that already has its own style keeps it and the edit is recorded
        // alone.
        if(c != null && c.getCellStyle().getIndex() == HSSFBridge.getDefaultExFormatIdx())
        {
            // An empty code means no format was found; text the DateTimeParser accepts supplies
            // its pattern, and otherwise a formula cell gets the code FunctionPicker.lookupFormat
            // returns for its formula.
            String formatCode = "";
            DateTimeParser parser = new DateTimeParser(newText);
            if(parser.isValid())
            {
                formatCode = parser.getPattern();
            }
            else if (c.getCellType() == HSSFCell.CELL_TYPE_FORMULA)
            {
                formatCode = FunctionPicker.lookupFormat(c.getCellFormula());
            }

            if(formatCode.length() > 0)
            {
                // A new cell style is created just to carry the detected data format, and
                // HSSFBridge.setUsedFormat marks it before it is applied to the single cell at
                // row, col.
                HSSFDataFormat format = sheet.getWorkbook().createDataFormat();

                HSSFCellStyle	newCellStyle;
                newCellStyle = sheet.getWorkbook().createCellStyle();

                newCellStyle.setDataFormat(format.getFormat(formatCode));
                HSSFBridge.setUsedFormat(newCellStyle, true);

                CellStyleAction actionStyle = new CellStyleAction();
                actionStyle.applyStyle(newCellStyle, sheet, new CellRangeAddress(row, row, col, col));

                // The text edit goes first and the style second in one composite, so one undo
                // removes both.
                ArrayList array = new ArrayList(2);
                array.add(action);
                array.add(actionStyle);
                addCommands(array);
            }
            else
                addCommand(action);
        }
        else
            addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setCellSequence(java.lang.CharSequence, int, int)
     */
    @Override
    public void setCellSequence(CharSequence seq, int row, int col) throws IOException
    {
        CellEditAction	action;

        action = new CellEditAction();
        // The sequence is converted to a String and set with no style argument and no format
        // detection, unlike setCellText.
        action.setText(sheet, row, col, seq.toString());
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setCellValue(int, int, org.apache.poi.hssf.record.common.UnicodeString)
     */
    @Override
    public void setCellValue(int row, int col, UnicodeString newText) throws IOException
    {
        CellValueAction	action = new CellValueAction();
        // Stores the UnicodeString through CellValueAction and records it like the other edits.
        action.setValue(sheet, row, col, newText);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#autoSizeColumn(int)
     */
    @Override
    public void autoSizeColumn(int col)
    {
        // The column index is narrowed to short for the POI call, and the resize is not recorded
        // for undo.
        sheet.autoSizeColumn((short) col);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getFreezeRow()
     */
    @Override
    public int getFreezeRow()
    {
        PaneInformation pi = sheet.getPaneInformation();
        // Returns 0 when the sheet has no pane information or its panes are split but not frozen;
        // otherwise the vertical split position.
        return (pi == null || !pi.isFreezePane()) ? 0 : pi.getVerticalSplitPosition();
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getFreezeColumn()
     */
    @Override
    public int getFreezeColumn()
    {
        PaneInformation pi = sheet.getPaneInformation();
        // Returns 0 when the sheet has no pane information or its panes are not frozen; otherwise
        // the horizontal split position.
        return (pi == null || !pi.isFreezePane()) ? 0 : pi.getHorizontalSplitPosition();
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#freezeColumns(int)
     */
    @Override
    public void freezeColumns(int col) throws IOException
    {
        FreezePaneAction action;

        action = new FreezePaneAction();
        // Freezes with zero as the row and col as the column, so no rows are locked; freezeRows
        // and freezeAt use the same action with other pairs.
        action.setFreezePane(sheet.getWorkbook(), sheet,
                             true,	// freeze
                             0, col);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#freezeRows(int)
     */
    @Override
    public void freezeRows(int row) throws IOException
    {
        FreezePaneAction action;

        action = new FreezePaneAction();
        // Same action as freezeColumns with the row given and the column set to zero.
        action.setFreezePane(sheet.getWorkbook(), sheet,
                             true,	// freeze
                             row, 0);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#freezeAt(int, int)
     */
    @Override
    public void freezeAt(int row, int col) throws IOException
    {
        FreezePaneAction action;

        action = new FreezePaneAction();
        // Freezes at both positions in one action, so the change undoes as one step.
        action.setFreezePane(sheet.getWorkbook(), sheet,
                             true,	// freeze
                             row, col);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getMaxCellCount()
     */
    @Override
    public int getMaxCellCount()
    {
        int r, c;
        HSSFRow row;
        short maxc = 0;

        // Scans every row number from first to last, skipping missing rows, and keeps the largest
        // getLastCellNum, which in POI is one past the last cell index; for example rows ending at
        // cell indexes 2 and 4 report 3 and 5, maxc becomes 5 and the method returns 6.
        for(r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++)
        {
            row = sheet.getRow(r);
            if(row != null)
            {
                c = row.getLastCellNum();
                if(c > maxc)
                    maxc = (short) c;
            }
        }
        // Rows with no cells report -1 and never raise maxc, so a sheet with no cells returns 1.
        return maxc + 1;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        // Adds one to the last row index, so a sheet whose last row is index 9 reports 10 even
        // when some rows before it are missing.
        return sheet.getLastRowNum() + 1;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getCell(int, int)
     */
    @Override
    public HSSFCell getCell(int row, int col)
    {
        // Returns null for a missing row as well as for a missing cell in an existing row.
        return (sheet.getRow(row) != null) ? sheet.getRow(row).getCell(col) : null;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getCellRenderer(int, int, com.lanrobex.office.excel.view.PaintSource, com.lanrobex.office.excel.storage.ScreenMetrics)
     */
    @Override
    public CellRenderer getCellRenderer(int row, int col, PaintSource paintPage, ScreenMetrics screenMetrics)
    {
        HSSFRow rown;
        HSSFCell cell;
        CellRenderer cr = null;

        // The shared key is overwritten for the lookup, so no object is allocated when the
        // renderer is already cached.
        lookupKey.column = col;
        lookupKey.row = row;

        // containsKey is used rather than a null check from get, so a cell with nothing to draw
        // (a null renderer) is cached too.
        if(cellCache.containsKey(lookupKey))
            cr = (CellRenderer) cellCache.get(lookupKey);
        else
        {
            // A missing row returns null without caching, so the row is looked up again on the
            // next call.
            rown = sheet.getRow(row);
            if(rown != null)
            {
                cell = rown.getCell(col);

                // when cell is null, check for attributes in row style
                if(cell != null)
                    cr = createCellContent(cell, paintPage, screenMetrics);
                else
                    cr = createRowContent(rown, paintPage, screenMetrics);

                // A new CellKey is stored rather than lookupKey, because lookupKey's fields change
                // on the next lookup and the stored entry would no longer match its hash bucket.
                cellCache.put(new CellKey(row, col), cr);
            }
        }

        return cr;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getRowCellRenderer(org.apache.poi.hssf.usermodel.HSSFRow, int, int, com.lanrobex.office.excel.view.PaintSource, com.lanrobex.office.excel.storage.ScreenMetrics)
     */
    @Override
    public CellRenderer getRowCellRenderer(HSSFRow rown,
                                           int row, int col, PaintSource paintPage, ScreenMetrics screenMetrics)
    {
        HSSFCell cell;
        CellRenderer cr = null;

        lookupKey.column = col;
        lookupKey.row = row;

        // Uses the row object the caller already has instead of fetching it, and shares the cache
        // with getCellRenderer, so an entry made by either method serves both.
        if(cellCache.containsKey(lookupKey))
            cr = (CellRenderer) cellCache.get(lookupKey);
        else
            if(rown != null)
            {
                // skip rows and columns that are hidden
                if(!rown.getZeroHeight())
                {
                    // Nothing is cached when the row has zero height, the cell is missing or the
                    // column is hidden, so those cases return null and are checked again on each
                    // call; unlike getCellRenderer, a missing cell does not fall back to the row
                    // style.
                    cell = rown.getCell(col);
                    if(cell != null)
                    {
                        if(!sheet.isColumnHidden(col))
                        {
                            cr = createCellContent(cell, paintPage, screenMetrics);
                            cellCache.put(new CellKey(row, col), cr);
                        }
                    }
                }
            }


        return cr;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getColumnWidthEx(int, boolean)
     */
    @Override
    public int getColumnWidthEx(int col, boolean hidden)
    {
        // Delegates to HSSFBridge with the hidden flag, unlike getColumnWidth, which reads the
        // sheet's stored width directly.
        return HSSFBridge.getColumnWidth(sheet, col, hidden);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getColumnWidth(int)
     */
    @Override
    public int getColumnWidth(final int i)
    {
        return sheet.getColumnWidth(i);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getRangeText(com.lanrobex.office.excel.view.CellRange, com.lanrobex.office.excel.view.PaintSource, com.lanrobex.office.excel.storage.ScreenMetrics)
     */
    @Override
    public CharSequence getRangeText(CellRange range, PaintSource paintPage, ScreenMetrics screenMetrics)
    {
        StringBuilder seq;
        int r1, c1, r2, c2;
        int tabs, rowStart, colStart;
        int lastRow;
        int colIdx;
        int	r;
        HSSFRow	rown;

        seq = new StringBuilder();

        // Rows are bounded by the range's startCol/endCol and columns by startRow/endRow, the same
        // reading this class uses when building a CellRangeAddress; the local names follow the
        // fields, so c1/c2 hold row bounds and r1/r2 column bounds.
        c1 = range.startCol;
        c2 = range.endCol;
        r1 = range.startRow;
        r2 = range.endRow;
        // lastRow starts at the first row of the range, so a row on that first line gets no
        // leading newline.
        lastRow = c1;

        // Only rows and cells that exist are visited, in the sheet's ascending row order; the gaps
        // between them become extra newlines and tabs.
        for(Iterator rowIT = sheet.iterator(); rowIT.hasNext();)
        {
            rown = (HSSFRow) rowIT.next();
            r = rown.getRowNum();
            if(r > c2 || r < c1)
                continue;

            // append newlines since the previously written row
            rowStart = r - lastRow;
            // Example: range rows 2 to 4 with rows 2 and 4 present gives 0 newlines before row 2
            // and 2 before row 4, leaving an empty line for row 3.
            appendNewlines(seq, rowStart);
            lastRow = r;
            // The column cursor resets to the first column of the range for each row.
            colStart = r1;

            for(Iterator cellIT = rown.cellIterator(); cellIT.hasNext();)	{
                HSSFCell	cell;
                cell = (HSSFCell) cellIT.next();
                colIdx = cell.getColumnIndex();
                if(colIdx > r2 || colIdx < r1)
                    continue;

                // append tab characters to buffer
                tabs = colIdx - colStart;
                // Example: columns 1 to 3 with cells at 1 and 3 give 0 tabs before the first and 2
                // before the second, leaving an empty field for column 2.
                appendTabs(seq, tabs);

                // append cell text to buffer
                appendCellText(seq, cell, r, colIdx, paintPage, screenMetrics);

                // update column id
                colStart = colIdx;
            }
        }

        // append NL char
        appendNewlines(seq, 1);

        // The result always ends with one newline, so a range with no cells yields a single
        // newline.
        return seq;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getRow(int)
     */
    @Override
    public HSSFRow getRow(int row_id)
    {
        return sheet.getRow(row_id);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getRowHeight(int, boolean)
     */
    @Override
    public int getRowHeight(int i, boolean hidden)
    {
        // A missing row reports the sheet's default row height whatever the flag; an existing row
        // reports 0 only when hidden is true and the row has zero height, otherwise its stored
        // height even if it is hidden.
        HSSFRow row = sheet.getRow(i);
        if(row == null)
            return (int) sheet.getDefaultRowHeight();
        else
            if(hidden && row.getZeroHeight())
                return 0;
            else
                return (int) row.getHeight();
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#getSheet()
     */
    @Override
    public HSSFSheet getSheet()
    {
        return sheet;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#isFreezePane()
     */
    @Override
    public boolean isFreezePane()
    {
        PaneInformation pi = sheet.getPaneInformation();
        // True only when pane information exists and marks the panes as frozen.
        return pi != null && pi.isFreezePane();
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#insertColumn(int)
     */
    @Override
    public void insertColumn(int colid) throws IOException
    {
        InsertColumnAction	action = new InsertColumnAction();
        // The cell cache is not cleared here, so renderers cached under the old coordinates stay
        // until clearCellCache is called; the same holds for the other inserts, deletes and
        // shifts.
        action.insertColumn(sheet, colid);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#insertRow(int)
     */
    @Override
    public void insertRow(int rowid) throws IOException
    {
        InsertRowAction action = new InsertRowAction();
        action.insertRow(sheet, rowid);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#insertCellsAbove(org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void insertCellsAbove(CellRangeAddress range) throws IOException
    {
        InsertCellsAboveAction	action;

        action = new InsertCellsAboveAction();
        // The action performs the insert for the given address and is recorded like any other
        // edit.
        action.insertCellsAbove(sheet, range);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#insertCellsLeft(org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void insertCellsLeft(CellRangeAddress range) throws IOException
    {
        InsertCellsLeftAction action;

        action = new InsertCellsLeftAction();
        // The action performs the insert for the given address and is recorded like any other
        // edit.
        action.insertCellsLeft(sheet, range);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#deleteCellsAbove(org.apache.poi.hssf.util.CellRangeAddress)
     */
    @Override
    public void deleteCellsAbove(CellRangeAddress range) throws IOException
    {
        DeleteCellsAboveAction action;

        action = new DeleteCellsAboveAction();
        // Here the action is prepared with setup rather than a method named after the operation,
        // then recorded.
        action.setup(sheet, range);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#clearCellCache()
     */
    @Override
    public void clearCellCache()
    {
        // Drops every cached renderer, including cached nulls; none of the edit methods in this
        // class call it themselves.
        cellCache.clear();
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#isCellBlank(int, int)
     */
    @Override
    public boolean isCellBlank(int row, int i)
    {
        // Starts as blank, so a missing row or cell counts as blank; only an existing cell whose
        // type is not BLANK flips it, so a string cell holding empty text is not blank.
        boolean isb = true;
        HSSFRow trow = sheet.getRow(row);
        if(trow != null)
        {
            HSSFCell cell = trow.getCell(i);
            if(cell != null && cell.getCellType() != HSSFCell.CELL_TYPE_BLANK)
                isb = false;
        }
        return isb;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#isRowCellBlank(org.apache.poi.hssf.usermodel.HSSFRow, int)
     */
    @Override
    public boolean isRowCellBlank(HSSFRow row, int i)
    {
        // Same test as isCellBlank on a row the caller already has; a null row counts as blank.
        boolean isb = true;
        if(row != null)
        {
            HSSFCell cell = row.getCell(i);
            if(cell != null && cell.getCellType() != HSSFCell.CELL_TYPE_BLANK)
                isb = false;
        }
        return isb;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#isColumnHidden(int)
     */
    @Override
    public boolean isColumnHidden(int ordinal)
    {
        return sheet.isColumnHidden(ordinal);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#isRowHidden(int)
     */
    @Override
    public boolean isRowHidden(int ordinal)
    {
        // The hidden state is decided by HSSFBridge, while columns are checked on the sheet
        // directly.
        return HSSFBridge.isRowHidden(sheet, ordinal);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setRowColumnSize(boolean, int, int)
     */
    @Override
    public void setRowColumnSize(boolean isRow, int atRC, int size) throws IOException
    {
        // Recorded for undo, unlike setColumnWidth and setRowHeight, which change the sheet
        // directly.
        RowColumnSizeAction ra = new RowColumnSizeAction();
        ra.capture(sheet.getWorkbook(), sheet,
                   isRow, atRC, size);
        addCommand(ra);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setColumnWidth(int, int)
     */
    @Override
    public void setColumnWidth(final int column, final int width)
    {
        // Writes straight to the sheet with no undo action.
        sheet.setColumnWidth(column, width);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setRowHeight(int, int)
     */
    @Override
    public void setRowHeight(final int row, final int height)
    {
        // A missing row is created first, so setting a height leaves a row object at that index;
        // the height is narrowed to short.
        HSSFRow rowhandle = sheet.getRow(row);
        if(rowhandle == null)
        {
            sheet.createRow(row);
            rowhandle = sheet.getRow(row);
        }
        rowhandle.setHeight((short) height);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#setGrouping(int, int, boolean, boolean)
     */
    @Override
    public void setGrouping(int first, int last, boolean rows, boolean collapse) throws IOException
    {
        HiddenRangeAction action;

        // Rows use RowGroupAction and columns HideColumnsAction, both HiddenRangeAction subtypes
        // given the same first, last and collapse values.
        if(rows)
            action = new RowGroupAction();
        else
            action = new HideColumnsAction();

        action.setGrouping(sheet, first, last, collapse);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#unfreezePanes()
     */
    @Override
    public void unfreezePanes() throws IOException
    {
        FreezePaneAction action;

        action = new FreezePaneAction();
        // Passes false to setFreezePane together with the split positions read through
        // getFreezeColumn and getFreezeRow before this action runs.
        action.setFreezePane(sheet.getWorkbook(), sheet,
                             false,
                             getFreezeColumn(), getFreezeRow());
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#removeSheet(int)
     */
    @Override
    public void removeSheet(int index) throws IOException
    {
        RemoveSheetAction action = (RemoveSheetAction)CommandFactory.create(12);

        // The sheet is removed only when the workbook has at least one sheet and the index is not
        // negative; the action is recorded either way.
        if(sheet.getWorkbook().getNumberOfSheets() >= 1 && index >= 0)
            action.removeSheet(sheet.getWorkbook(), index);

        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#renameSheet(int, java.lang.String)
     */
    @Override
    public void renameSheet(int sheetIdx, String newName) throws IOException
    {
        RenameSheetAction action;

        action = (RenameSheetAction) CommandFactory.create(13);
        // The index may name any sheet of the workbook, not just the one this object wraps.
        action.apply(sheet.getWorkbook(), sheetIdx, newName);
        addCommand(action);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.office.excel.view.SheetAccess#paste(org.apache.poi.hssf.usermodel.HSSFWorkbook, int, int)
     */
    @Override
    public void paste(HSSFWorkbook wb, int atRow, int atCol) throws IOException
    {
        PasteAction	action;

        action = new PasteAction();
        // The action receives the source workbook, this sheet and the target position, and is
        // recorded like any other edit.
        action.paste(wb, sheet, atRow, atCol);
        addCommand(action);
    }

}
