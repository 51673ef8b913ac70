/*
 * Lets the user choose table dimensions with a row picker, a column picker and a 4-by-7 preview
 * grid, then reports rows and columns to OnSizeSelectedListener when confirm is pressed. Tapping a
 * grid cell sets both pickers, and turning a picker redraws the grid through GridCellAdapter.
 * Confirm is disabled while either picker reports its maximum. Dismissing drops the listener, so
 * nothing is reported afterwards.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lanrobex.widgets.NumberPicker;
import com.lanrobex.widgets.ValueChangeListener;

public class TableSizeDialog extends MessageDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, ValueChangeListener {

	/**
	 * The grid classes use their own literals 7 and 28 rather than these constants.
	 */
	private static final int ROWS = 4;
	private static final int COLUMNS = 7;
	GridView grid;
	/**
	 * Each flag records whether its picker last reported reaching its maximum; together they gate
	 * the confirm button.
	 */
	boolean rowsChanged = false;
	boolean columnsChanged = false;

	public static TableSizeDialog create(Context context,
			OnSizeSelectedListener listener) {
		TableSizeDialog td = new TableSizeDialog(context, listener);
		td.setOnDismissListener(td);

		return td;
	}
	private OnSizeSelectedListener listener;

	protected TableSizeDialog(Context context, OnSizeSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	final NumberPicker getColumnPicker() {
		return (NumberPicker) findViewById(WordIds.columnPicker);
	}

	private void initPickers() {
		getColumnPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		getRowPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		// Both pickers run from 1 to 63 and start at 2, so the preview first shows a 2-by-2 block.
		getColumnPicker().setRange(1, 63);
		getRowPicker().setRange(1, 63);
		getColumnPicker().setCurrent(2);
		getRowPicker().setCurrent(2);
		// Listeners are attached last, so the setup calls above run before this dialog is watching
		// the pickers.
		getColumnPicker().setOnValueChangeListener(this);
		getRowPicker().setOnValueChangeListener(this);
	}

	@Override
	public void onValueChanged(NumberPicker view, int oldValue, boolean newIsMin,
			int newValue, boolean newIsMax) {
		// Any picker other than the row picker is treated as the column picker.
		if (view != getRowPicker()) {
			columnsChanged = newIsMax;
		} else {
			rowsChanged = newIsMax;
		}

		// Example: the column picker reaching 63 sets columnsChanged and disables confirm;
		// stepping back to 62 re-enables it unless rowsChanged is still set.
		getPositiveButton().setEnabled(!(rowsChanged || columnsChanged));
		((BaseAdapter)grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Only the positive button applies the size; the neutral cancel button just dismisses.
		if (arg1 == DialogInterface.BUTTON_POSITIVE) {
			applySize();
		}

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View contents = inflater.inflate(LayoutIds.tableSizeDialog, null);
		setContentView(contents);

		String buttonText = context.getString(StringIds.confirm);
		// Confirm and cancel both route to onClick above.
		setPositiveButton(buttonText, this);

		buttonText = context.getString(StringIds.cancel);
		setNeutralButton(buttonText, this);

		super.onCreate(savedInstanceState);

		// The grid is looked up after the content is set. The adapter gets the picker views so
		// each cell reads their values when drawn.
		grid = (GridView) findViewById(WordIds.tableGrid);
		GridCellAdapter adapter = new GridCellAdapter(this,getRowPicker(), getColumnPicker(),context);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new GridItemClickListener(this));
		initPickers();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {	
		// Because onClick applies the size before calling dismiss, confirm still reaches the
		// listener; any call after dismissal reports nothing.
		listener = null;
	}

	final NumberPicker getRowPicker() {
		return (NumberPicker) findViewById(WordIds.rowPicker);
	}

	private void applySize() {
		// Rows are passed first and columns second, matching onSizeSelected(nrows, ncols).
		int nc = getColumnPicker().getCurrent();
		int nr = getRowPicker().getCurrent();

		if (listener != null) {
			listener.onSizeSelected(nr, nc);
		}
	}





}
