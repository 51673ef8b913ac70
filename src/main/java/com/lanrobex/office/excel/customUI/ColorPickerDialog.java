/*
 * Alert dialog that hosts a ColorPickerView and reports its selection through a
 * ColorSelectedListener when OK is pressed. The starting color is stored at construction and
 * pushed into the picker in onStart. applySelection stores the picked value back, so a later show
 * starts from it. Cancel only closes the dialog.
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

import com.lanrobex.office.excel.ViewIds;
import com.lanrobex.office.excel.AttrIds;
import com.lanrobex.office.excel.DimenIds;

class ColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private int selectedIndex;
	private ColorSelectedListener listener;
	public ColorPickerDialog(Context context, int selectedColor, ColorSelectedListener listener) {
		super(context);
		this.selectedIndex = selectedColor;
		this.listener = listener;
	}
	/**
	 * Use this factory rather than the bare constructor, because it also registers the dialog as
	 * its own dismiss listener.
	 */
	public static ColorPickerDialog create(Context context, int selectedColor, ColorSelectedListener listener) {
		
		ColorPickerDialog dlg = new ColorPickerDialog(context, selectedColor, listener);
		
		dlg.setOnDismissListener(dlg);
		
		return dlg;
	}
	private void applySelection() {
		selectedIndex = getColorPicker().getSelectedColor();
		if(listener != null) { 
			listener.onColorSelected(selectedIndex);
		}
	}
	
	protected ColorPickerView getColorPicker() {
		return (ColorPickerView)findViewById(ViewIds.colorPicker);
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
		// View and buttons are set before super.onCreate so they are in place when the dialog
		// builds its layout there.
		View v = inflater.inflate(AttrIds.colorPicker, null);
		setView(v);
		setButton(BUTTON_POSITIVE, context.getString(DimenIds.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(DimenIds.cancel), this);
		super.onCreate(savedInstanceState);
		// hide the first child of the enclosing LinearLayout
		ViewParent parent = v.getParent();
		// Climbs from the inflated view to the nearest LinearLayout ancestor, and hides nothing if
		// there is none.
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
		getColorPicker().setSelectedColor(selectedIndex);	
	}
}
