/*
 * Maps a stored undo type id to a new action of that type, for reading saved undo history back.
 * Each id here has to match the number that action's typeId returns when it is saved. For example,
 * HideColumnsAction returns 26, which this switch turns back into a HideColumnsAction.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.excel.view.ZoomState;

/**
 * Makes an empty undo action of the type that a saved type id names; the action then loads its
 * fields itself.
 */
public class CommandFactory
{
	public static UndoableAction create(int typeId)
	{
		// Ids run from 0 to 26 without gaps. Any other value throws, so a history that holds an
		// unknown id cannot be loaded.
		switch (typeId)
		{
		case 0: return new CellEditAction();
		case 1: return new InsertRowAction();
		case 2: return new CopyCellsAction();
		case 3: return new ShiftRowsAction();
		case 4: return new ShiftColumnsAction();
		case 5: return new InsertColumnAction();
		case 6: return new CompositeAction();
		case 7: return new CellStyleAction();
		case 8: return new ViewStateAction();
		case 9: return new ZoomState();
		case 10: return new PasteAction();
		case 11: return new CreateSheetAction();
		case 12: return new RemoveSheetAction();
		case 13: return new RenameSheetAction();
		case 14: return new ChartStateAction();
		case 15: return new ClearCellStylesAction();
		case 16: return new CellValueAction();
		case 17: return new ChartBindAction();
		case 18: return new RowColumnSizeAction();
		case 19: return new FreezePaneAction();
		case 20: return new MergeRegionAction();
		case 21: return new RowGroupAction();
		case 22: return new UnhideRangeAction();
		case 23: return new InsertCellsLeftAction();
		case 24: return new InsertCellsAboveAction();
		case 25: return new DeleteCellsAboveAction();
		case 26: return new HideColumnsAction();
		default: throw new IllegalArgumentException("Unknown undo action type " + typeId);
		}
	}
}
