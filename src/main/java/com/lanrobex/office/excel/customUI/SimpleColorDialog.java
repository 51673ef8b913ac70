/*
 * Alert dialog around a SimpleColorPickerView that, on OK, reports the chosen color and whether it
 * is a real color to a ColorChangeListener. setSelection stores a color and flag, onStart (also
 * called directly from onCreate) pushes them into the grid, and applySelection reads both back
 * from the grid. Both start at 0 and false, so the first show selects the grid's first cell.
 */
package com.lanrobex.office.excel.customUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dydstud.docs.R;
import com.lanrobex.office.excel.AttrIds;

class SimpleColorDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private int selectedIndex = 0;
	private boolean opaque = false;
	private ColorChangeListener listener;
	public SimpleColorDialog(Context context, ColorChangeListener listener) {
		super(context);
		this.listener = listener;
	}
	public static SimpleColorDialog create(Context context, ColorChangeListener listener) {
		
		SimpleColorDialog dlg = new SimpleColorDialog(context, listener);
		
		dlg.setOnDismissListener(dlg);
		
		return dlg;
	}
	private void applySelection() {
		// In the default palette, the first cell yields Color.TRANSPARENT with false, the no-color
		// entry, and any other cell yields its color with true. With no selection the result is
		// white with false.
		opaque = getColorPicker().hasSelectedColor();
		selectedIndex = getColorPicker().getSelectedColor();
		if(listener != null) { 
			listener.onColorChanged(selectedIndex, opaque);
		}
	}
	protected SimpleColorPickerView getColorPicker() {
		return (SimpleColorPickerView)findViewById(AttrIds.simpleColorPicker);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == BUTTON_POSITIVE) { 
			applySelection();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.explorer_local_file_list_item, null);
		setView(v);
		setButton(BUTTON_POSITIVE, context.getString(R.string.documentViewer_ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.documentViewer_cancel), this);
		super.onCreate(savedInstanceState);
		onStart();
		// hide the first child of the enclosing LinearLayout
		ViewParent parent = v.getParent();
		while(parent != null && !(parent instanceof LinearLayout)) {
			parent = parent.getParent();
		}
		if(parent != null) {
			View firstView = ((LinearLayout)parent).getChildAt(0);
			if(firstView != null) {
				firstView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

	@Override
	protected void onStart() {
		// When opaque is false the grid selects its first cell whatever the color is, and when it
		// is true the grid searches for the matching cell.
		getColorPicker().setSelectedColor(selectedIndex, opaque);	
	}
	public void setSelection(int color, boolean opaque) {
		this.selectedIndex = color;
		this.opaque = opaque;
	}
}
