/*
 * A RelativeLayout that forwards every size change to a single SizeChangeListener, such as
 * ViewerLayoutChangeListener.
 */
package com.lanrobex.office.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
	private SizeChangeListener sizeChangeListener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSizeChangeListener(SizeChangeListener listener) {
		this.sizeChangeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A listener must be set before the first layout pass, because with none set this call
		// throws NullPointerException.
		sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
	}
}
