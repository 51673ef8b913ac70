/*
 * Edits the horizontal alignment, vertical alignment and indent of one HSSFCellStyle. onCreate
 * inflates the layout and adds the buttons. onStart copies the style into the spinners and the
 * indent picker through loadStyle. A positive click writes the widget values back into the same
 * style object through applyChanges and hands it to the StyleListener, while the negative button
 * writes nothing.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;
import com.lanrobex.office.excel.ViewIds;
import com.lanrobex.widgets.NumberPicker;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;

public class CellAlignmentDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	View view;

	StyleListener listener;

	HSSFCellStyle style;

	/**
	 * Set once in the constructor: 0 when distributed is not allowed, whatever allowVertical is; 1
	 * when only distributed is allowed; 2 when both are allowed.
	 */
	int initialMode;

	public CellAlignmentDialog(StyleListener listener, Context context, HSSFCellStyle style, boolean allowDistributed, boolean allowVertical) {
		super(context);
		this.listener = listener;
		this.style = style;
		if (!allowDistributed) {
			initialMode = 0;
		} else if (!allowVertical) {
			initialMode = 1;
		} else {
			initialMode = 2;
		}
	}

	/**
	 * Horizontal spinner positions 0 to 4 map to general, left, center, right and justify, and
	 * vertical positions 0 to 2 map to top, center and bottom. Any other position leaves that
	 * attribute unchanged. The indent is written only for left or right, so choosing center keeps
	 * the old indent.
	 */
	private void applyChanges() {
		switch (getAlignmentSpinner().getSelectedItemPosition()) {
		case 0:
			style.setAlignment(HSSFCellStyle.ALIGN_GENERAL);
			break;
		case 1:
			style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			break;
		case 2:
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			break;
		case 3:
			style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			break;
		case 4:
			style.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
			break;
		}
		switch (getVerticalSpinner().getSelectedItemPosition()) {
		case 0:
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			break;
		case 1:
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			break;
		case 2:
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
			break;
		}
		if (getAlignmentSpinner().getSelectedItemPosition() == 1
				|| getAlignmentSpinner().getSelectedItemPosition() == 3) {
			style.setIndention((short) getIndentPicker().getCurrent());
		}
		// The listener receives the same style object, already changed in place.
		listener.onStyleSelected(style);
	}

	protected Spinner getAlignmentSpinner() {
		return (Spinner) findViewById(ViewIds.horizontalAlignment);
	}

	protected NumberPicker getIndentPicker() {
		return (NumberPicker) findViewById(ViewIds.indentPicker);
	}

	/**
	 * Reads the style through HSSFStyleGetter and maps raw horizontal values 1, 2, 3 and 5 to
	 * spinner positions 1 to 4. Any other value, such as 4, selects position 0.
	 */
	public void loadStyle() {
		short alignment = HSSFStyleGetter.getAlignment(style);
		int index;
		switch (alignment) {
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		case 3:
			index = 3;
			break;
		case 5:
			index = 4;
			break;
		default:
			index = 0;
			break;
		}
		getAlignmentSpinner().setSelection(index);
		switch (HSSFStyleGetter.getVerticalAlignment(style)) {
		case 0:
			index = 0;
			break;
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		// An unknown vertical value keeps the current vertical selection.
		default:
			index = getVerticalSpinner().getSelectedItemPosition();
			break;
		}
		getVerticalSpinner().setSelection(index);
		short indention = HSSFStyleGetter.getIndention(style);
		getIndentPicker().setCurrent(indention);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyChanges();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context ctx = getContext();
		view = LayoutInflater.from(ctx).inflate(LayoutIds.alignmentDialog, null);
		setView(view);
		setTitle(StringIds.alignmentDialogTitle);
		setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(StringIds.okLabel),
				this);
		setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(StringIds.cancelLabel),
				this);
		super.onCreate(savedInstanceState);
		NumberPicker indentPicker = getIndentPicker();
		indentPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
		indentPicker.setRange(0, 250);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view = null;
	}

	@Override
	protected void onStart() {
		loadStyle();
	}

	protected Spinner getVerticalSpinner() {
		return (Spinner) findViewById(ViewIds.verticalAlignment);
	}

}
