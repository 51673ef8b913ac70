package com.lanrobex.widgets;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Adds an input filter to those a text field has already.
 */
public final class InputFilters {
	private InputFilters() {
	}

	public static void addFilter(TextView view, InputFilter filter) {
		// The old filters stay first in the chain, and the new one runs last on their output.
		InputFilter[] old = view.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		view.setFilters(filters);
	}
}
