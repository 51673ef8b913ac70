/*
 * Alert dialog built on a 6 by 6 SimpleColorPickerViewEx grid, with OK, Cancel and a button inside
 * the layout. OK passes the grid's color to the ColorSelectedListener. The button swaps this
 * dialog for a ColorPickerDialog that starts on the last stored color and shares the same
 * listener. onStart seeds the grid and hooks the button, and onCreate also calls it directly,
 * right after the views exist. The stored color starts at 0 and changes only through
 * setSelectedColor or OK.
 */
package com.lanrobex.office.excel.customUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrobex.office.excel.ViewIds;
import com.lanrobex.office.excel.AttrIds;
import com.lanrobex.office.excel.DimenIds;

class ColorPickerDialogEx extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
View.OnClickListener {
	private int selectedIndex;
	private ColorSelectedListener listener;
	private Context context;
	public ColorPickerDialogEx(Context context, ColorSelectedListener listener) {
		super(context);
		this.context = context;
		this.selectedIndex = 0;
		this.listener = listener;
	}
	public static ColorPickerDialogEx create(Context context, ColorSelectedListener listener) {
		
		ColorPickerDialogEx dlg = new ColorPickerDialogEx(context, listener);
		
		dlg.setOnDismissListener(dlg);
		
		return dlg;
	}
	private void applySelection() {
		selectedIndex = getColorPicker().getSelectedColor();
		if(listener != null) { 
			listener.onColorSelected(selectedIndex);
		}
	}
	
	/**
	 * Returns the view with id moreColorsButton, whose clicks are handled by onClick(View).
	 */
	protected Button getConfirmButton() {
		return (Button)findViewById(ViewIds.moreColorsButton);
	}
	protected SimpleColorPickerViewEx getColorPicker() {
		return (SimpleColorPickerViewEx)findViewById(ViewIds.colorPicker);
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
		View v = inflater.inflate(AttrIds.simpleColorPicker, null);
		setView(v);
		setButton(BUTTON_POSITIVE, context.getString(DimenIds.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(DimenIds.cancel), this);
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
		// Passing true makes the grid look for a cell with exactly this color, falling back to its
		// last cell, black, when none matches.
		getColorPicker().setSelectedColor(selectedIndex, true);
		getConfirmButton().setOnClickListener(this);
	}
	public void setSelectedColor(int color, boolean hasColor) {
		this.selectedIndex = color;
	}
	@Override
	public void onClick(View v) {
		if(getConfirmButton().getId() == v.getId()) {
			// The new dialog opens on selectedIndex, the last stored color, not on a cell that was
			// touched here but not confirmed.
			ColorPickerDialog pickMoreColor = ColorPickerDialog.create(context, selectedIndex, listener);
			dismiss();
			pickMoreColor.show();
		}
		
	}
}
