package com.lanrobex.widgets;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input filters of edit fields.
 */
public final class EditTextFilters {

	private EditTextFilters() {
	}

	/** Adds a filter after the filters the field already has. */
	public static void addFilter(EditText edit, InputFilter filter) {
		// Existing filters keep their order and run first; the new one gets their output.
		InputFilter[] old = edit.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		edit.setFilters(filters);
	}
}
