/*
 * Alert dialog around a SimpleColorPickerView that also carries a boolean flag with the color.
 * setSelection stores a color and flag, and onStart pushes them into the picker. When the positive
 * button is pressed, notifySelection reads both values back into the fields and passes them to a
 * ColorChangeListener. The stored values therefore persist across shows, so a reopened dialog
 * shows the last confirmed or preset choice.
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

class SimpleColorDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private ColorChangeListener listener;
	
	private int selectedColor = 0;
	private boolean transparent = false;
	
	public SimpleColorDialog(Context context, ColorChangeListener listener) {
		super(context);
		this.listener = listener;
	}

	public static SimpleColorDialog create(Context context, ColorChangeListener listener) {
		SimpleColorDialog dialog = new SimpleColorDialog(context, listener);
		
		dialog.setOnDismissListener(dialog);
		return dialog;
	}
	
	private void notifySelection() {
		// The flag comes from isSelectedOpaque and reaches the listener as its hasColor argument.
		transparent = getColorPicker().isSelectedOpaque();
		selectedColor = getColorPicker().getSelectedColor();
		
		if (listener != null) {
			listener.onColorChanged(selectedColor, transparent);
		}
	}

	protected SimpleColorPickerView getColorPicker() {
		return (SimpleColorPickerView) findViewById(IdRes2.simpleColorPicker);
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
		View v = inflater.inflate(LayoutRes.simpleColorDialog, null);
		setView(v);
		
		this.setButton(DialogInterface.BUTTON1,
				context.getString(DimenRes.positiveButtonText), this);
		this.setButton(DialogInterface.BUTTON2,
				context.getString(DimenRes.negativeButtonText), this);

		super.onCreate(savedInstanceState);
		
		// onStart is called directly so the picker is seeded as soon as its view exists; the
		// framework calls onStart again each time the dialog is shown.
		onStart();
	}

	@Override
	protected void onStart() {
		getColorPicker().selectColor(selectedColor, transparent);
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Currently no behavior is required when the dialog is dismissed.
	}

	/**
	 * Only stores the values; they reach the picker in onStart, so a call made while the dialog is
	 * showing has no visible effect until it starts again.
	 */
	public void setSelection(int color, boolean transparent) {
		this.selectedColor = color;
		this.transparent = transparent;
	}
}
