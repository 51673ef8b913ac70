package com.lanrobex.office.explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows where the current panel is: a top line (a string resource) over the path.
 */
public class PathView extends TextView {

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(int barId, int top, String bottom) {
		// The resource text goes on the first line and the path on the second.
		setText(getContext().getString(top) + "\n" + bottom);
	}
}
