/*
 * Handles a tap on a preview cell by selecting the block from the top-left cell to the tapped one
 * and setting both pickers to that size.
 */
package com.lanrobex.office.word;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.widgets.NumberPicker;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final TableSizeDialog dialog;

	GridItemClickListener(TableSizeDialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// the grid has 7 columns
		int nr = position / 7;
		// Example: position 16 gives nr 2 and nc 2, so children in rows 0 to 2 and columns 0 to 2
		// turn selected.
		int nc = position % 7;

		for (int i = 0; i < dialog.grid.getChildCount(); i++) {
			if (((i / 7) <= nr) && ((i % 7) <= nc)) {
				dialog.grid.getChildAt(i).setBackgroundResource(DrawableIds.cellSelected);
			} else {
				dialog.grid.getChildAt(i).setBackgroundResource(DrawableIds.cellNormal);
			}
		}
		NumberPicker columnPicker = dialog.getColumnPicker();
		// Pickers hold counts from 1, while nr and nc count from 0, so one is added; 16 sets both
		// pickers to 3.
		columnPicker.setCurrent(nc + 1);
		NumberPicker rowPicker = dialog.getRowPicker();
		rowPicker.setCurrent(nr + 1);
	}
}
