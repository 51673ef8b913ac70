/*
 * Supplies the 28 cells of the table-size preview, 4 rows of 7, and colours each cell selected or
 * normal from the current values of the row and column NumberPickers. When a picker changes,
 * TableSizeDialog calls notifyDataSetChanged, which makes getView recolour the cells against the
 * new counts.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrobex.widgets.NumberPicker;

class GridCellAdapter extends BaseAdapter {

	final TableSizeDialog dialog;
	NumberPicker rowPicker;
	NumberPicker columnPicker;
	Context context;

	public GridCellAdapter(TableSizeDialog dialog, NumberPicker rowPicker, NumberPicker columnPicker,Context dat) {
		this.dialog = dialog;
		this.rowPicker = rowPicker;
		this.columnPicker = columnPicker;
		this.context = dat;
	}

	/**
	 * The count is fixed at 28 regardless of picker values; the pickers only change colouring.
	 */
	@Override
	public int getCount() {
		// 4 rows of 7 cells
		return 28;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View view = null;
		if (arg1 != null) // reuse the view, only update its background
		{
			view = arg1;
			// Position maps to row position/7 and column position%7; a cell is selected when both
			// are below the picker counts. Example: rows 2 and columns 3 select position 9 (row 1,
			// column 2), but not position 10 (column 3).
			if ((position / 7) < rowPicker.getCurrent()
					&& (position % 7) < columnPicker.getCurrent()) {
				view.setBackgroundResource(DrawableIds.cellSelected);
			} else {
				view.setBackgroundResource(DrawableIds.cellNormal);
			}
		} else {
			view = new ImageView(this.context);
			// A new cell is 48 by 48; AbsListView.LayoutParams sizes are in pixels.
			view.setLayoutParams(new AbsListView.LayoutParams(48, 48));
			if ((position / 7) < rowPicker.getCurrent()
					&& (position % 7) < columnPicker.getCurrent()) {
				view.setBackgroundResource(DrawableIds.cellSelected);
			} else {
				view.setBackgroundResource(DrawableIds.cellNormal);
			}
		}
		return view;
	}
}
