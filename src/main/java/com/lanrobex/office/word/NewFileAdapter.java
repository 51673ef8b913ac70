/*
 * Lists the new-file choices from a string array resource in a dialog and passes the tapped
 * position to OnItemChosenListener. ItemListDialog.enabledFlags decides each row's layout, view
 * type and clickability. A false flag gives an enabled grid-item row with an icon from
 * ItemListDialog.iconIds; a true flag gives a disabled row using the office dialog layout.
 * ArrayAdapter then writes the label into text1. The listener fires at most once.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dydstud.docs.R;

public class NewFileAdapter extends ArrayAdapter implements DialogInterface.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private OnItemChosenListener listener;
	private String[] descriptions;

	public static NewFileAdapter create(Context context,
			OnItemChosenListener listener) {
		// Row labels come from the new_file_items array.
		return new NewFileAdapter(context, context.getResources()
				.getStringArray(R.array.new_file_items), listener);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row instead of treating all rows
		// as clickable.
		return false;
	}

	protected View newItemView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.explorer_new_file_grid_item,
				parent, false);
		TextView it = (TextView) view.findViewById(android.R.id.text1);
		it.setTextAppearance(context, android.R.style.TextAppearance_Large_Inverse);
		return view;
	}

	protected View newDialogView(ViewGroup parent) {
		return inflater.inflate(R.layout.explorer_office_dialog, parent, false);
	}

	/**
	 * enabledFlags and iconIds must have at least as many entries as the string array, or these
	 * lookups go out of bounds.
	 */
	@Override
	public int getItemViewType(int position) {

		// Type 1 marks rows with a false flag and type 0 rows with a true one, matching the two
		// types of getViewTypeCount, so a recycled view is only reused for a row of the same
		// layout.
		return !ItemListDialog.enabledFlags[position] ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is recycled; the view type ensures a recycled view
		// already has the right layout.
		if (convertView == null) {
			if (!ItemListDialog.enabledFlags[position]) {
				convertView = newItemView(parent);
			} else {
				convertView = newDialogView(parent);
			}
		}
		if (!ItemListDialog.enabledFlags[position]) {
			ImageView img = (ImageView) convertView.findViewById(R.id.icon);
			img.setImageResource(ItemListDialog.iconIds[position]);
		}
		// ArrayAdapter reuses the given view and sets its text1 to the label at this position.
		return super.getView(position, convertView, parent);

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Enabled is the inverse of the flag: true-flagged rows cannot be tapped.
		return !ItemListDialog.enabledFlags[position];
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.onItemSelected(which);
			// Clearing the listener after its first call means a later click only dismisses.
			listener = null;
		}
	}

	protected NewFileAdapter(Context context, String[] strings,
			OnItemChosenListener listener) {
		super(context, R.layout.explorer_new_file_grid_item, android.R.id.text1, strings);
		this.listener = listener;
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		descriptions = this.context.getResources().getStringArray(
				R.array.new_file_items_description);
	}

}
