/*
 * EditorCursor that PageView installs as its cursor; the PageView passes itself both as owner and
 * as the page.
 */
package com.lanrobex.edit.rtf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.layout.EditorCursor;
import com.lanrobex.edit.rtf.layout.RtfPageView;

class PageRenderer extends EditorCursor {

	final PageView owner;

	PageRenderer(PageView owner, RtfPageView page) {
		super(page);
		this.owner = owner;
	}

	@Override
	public void draw(Canvas canvas, Rect rect, Paint paint) {
	}
}
