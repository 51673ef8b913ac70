/*
 * Handles the OK press of the encoding dialog: reads the spinner's selected position, maps it to a
 * charset name and passes that name to the owning dialog's listener.
 */
package com.lanrobex.office.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.lanrobex.office.word.WordIds;

class EncodingConfirmListener implements DialogInterface.OnClickListener {
	final EncodingPickerDialog owner;
	View view;

	public EncodingConfirmListener(EncodingPickerDialog owner, View extraView) {
		this.owner = owner;
		this.view = extraView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Spinner spinner = (Spinner)view.findViewById(WordIds.encodingSpinner);
		int position = spinner.getSelectedItemPosition();
		String enc;
		// Position 0, or any position past 3, falls to the default case and reports null.
		switch (position) {
		case 1:
			enc = "UTF-16BE"; 
			break;
		case 2:
			enc = "UTF-16LE";
			break;
		case 3:
			enc = "UTF-8";
			break;
			default:
				enc = null;
		}
		// Drops the view reference once its selection has been read.
		view = null;
		owner.listener.onEncodingChosen(enc);
	}
}
