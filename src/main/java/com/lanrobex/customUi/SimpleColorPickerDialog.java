/*
 * Alert dialog around the 6x6 SimpleColorPickerViewEx grid. When the positive button is pressed,
 * it reports the grid's selected color to a ColorSelectedListener. Its more-colors button
 * dismisses this dialog and opens a ColorPickerDialog seeded with selectedColor. That dialog
 * reports to the same listener, so either path ends in one onColorSelected call. After the base
 * dialog is built, onCreate seeds the grid and hides the first child of the nearest enclosing
 * LinearLayout.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.res.main.IdRes2;
import com.lanrobex.office.res.main.LayoutRes;

class SimpleColorPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
	/**
	 * The constructor's context is kept so the click handler can create the full
	 * ColorPickerDialog.
	 */
	private Context context;
	private ColorSelectedListener listener;
	
	private int selectedColor;

	public SimpleColorPickerDialog(Context context,
			ColorSelectedListener listener) {
		super(context);
		this.context = context;
		selectedColor = 0;
		this.listener = listener;
	}

	public static SimpleColorPickerDialog create(Context context,
			ColorSelectedListener listener) {
		SimpleColorPickerDialog dialog = new SimpleColorPickerDialog(context,
				listener);

		dialog.setOnDismissListener(dialog);
		return dialog;
	}
	
	private void notifySelection() {
		// selectedColor changes only here and in setSelectedColor; grid clicks alone do not update
		// it.
		selectedColor = getColorPicker().getSelectedColor();
		if (listener != null) {
			listener.onColorSelected(selectedColor);
		}
	}
	
	protected Button getMoreColorsButton() {
		return (Button) findViewById(IdRes2.moreColorsButton);
	}

	protected SimpleColorPickerViewEx getColorPicker() {
		return (SimpleColorPickerViewEx) findViewById(IdRes2.simpleColorPickerEx);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		if  (buttonId == DialogInterface.BUTTON1) {
			notifySelection();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (getMoreColorsButton().getId() == v.getId()) {
			// The full picker starts from the last confirmed or preset color, not from whatever is
			// highlighted in the grid now.
			ColorPickerDialog colorDialog = ColorPickerDialog.create(context, selectedColor, listener);
			// This dialog is dismissed before the second one is shown, so only one picker is on
			// screen.
			this.dismiss();
			colorDialog.show();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutRes.simpleColorPickerDialog, null);
		setView(v);

		this.setButton(DialogInterface.BUTTON1, context.getString(DimenRes.positiveButtonText), this);
		this.setButton(DialogInterface.BUTTON2, context.getString(DimenRes.negativeButtonText),  this);

		super.onCreate(savedInstanceState);
		
		// Called directly so the grid selection and button listener are set up right after the
		// views exist.
		onStart();
		
		// Walks up the view parents until it reaches a LinearLayout; if none is found, parent ends
		// as null and nothing is hidden.
		ViewParent parent = v.getParent(); 
		while ((parent != null) && (!(parent instanceof LinearLayout))) {
			parent = parent.getParent();
		}
		if (parent != null) {
			// Hide the first child of the enclosing linear layout.
			LinearLayout layout = (LinearLayout) parent;
			
			View firstChild = layout.getChildAt(0);
			
			if (firstChild != null) {
				firstChild.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		getColorPicker().selectColor(selectedColor, true);
		
		// The listener is attached on each start because findViewById only resolves after
		// creation.
		getMoreColorsButton().setOnClickListener(this);
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		// Currently no behavior is required when the dialog is dismissed.
	}


	/**
	 * Stores the color that onStart selects in the grid and that the full picker starts from.
	 */
	public void setSelectedColor(int selectedColor, boolean isOpaque) {
		this.selectedColor = selectedColor;
	}
}
