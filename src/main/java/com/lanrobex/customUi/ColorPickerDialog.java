/*
 * Alert dialog that wraps a ColorPickerView, seeds it with an initial color whenever the dialog
 * starts, and reads the color back when the positive button is pressed. The color then goes to a
 * ColorSelectedListener. create builds the dialog and registers it as its own dismiss listener.
 * onCreate inflates the layout and adds both buttons before the base class builds the dialog, so
 * getColorPicker finds the view only after creation.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.res.main.IdRes2;
import com.lanrobex.office.res.main.LayoutRes;

class ColorPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private ColorSelectedListener listener;
	private int selectedColor;

	public ColorPickerDialog(Context context, int selectedColor,
			ColorSelectedListener listener) {
		super(context);
		this.selectedColor = selectedColor;
		this.listener = listener;
	}

	public static ColorPickerDialog create(Context context, int selectedColor,
			ColorSelectedListener listener) {
		ColorPickerDialog dialog = new ColorPickerDialog(context, selectedColor,
				listener);

		dialog.setOnDismissListener(dialog);
		return dialog;
	}
	
	private void notifySelection() {
		// Storing the picked color means that reopening this same dialog starts from it, because
		// onStart pushes selectedColor back into the picker.
		selectedColor = getColorPicker().getColor();
		if (listener != null) {
			listener.onColorSelected(selectedColor);
		}
	}

	protected ColorPickerView getColorPicker() {
		return (ColorPickerView) findViewById(IdRes2.colorPicker);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		if  (buttonId == DialogInterface.BUTTON1) {
			notifySelection();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutRes.colorPickerDialog, null);
		setView(v);

		this.setButton(DialogInterface.BUTTON1, context.getString(DimenRes.positiveButtonText), this);
		this.setButton(DialogInterface.BUTTON2,	context.getString(DimenRes.negativeButtonText), this);

		// setView and setButton must run before super.onCreate, where AlertDialog lays out its
		// content and buttons from them.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		getColorPicker().setColor(selectedColor);
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Currently no behavior is required when the dialog is dismissed.
	}
}
