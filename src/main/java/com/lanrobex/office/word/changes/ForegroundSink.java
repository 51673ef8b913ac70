/*
 * Relays layout-walk callbacks to static TextLayoutRenderer helpers for the owning renderer. It
 * passes false to layoutFramesInLine and reports isBackground as false, marking this as the
 * foreground path. Page changes redraw the caret, and region changes are ignored here.
 */
package com.lanrobex.office.word.changes;

import java.util.List;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;

/**
 * Layout sink used by the renderer in the foreground.
 */
class ForegroundSink implements LayoutSink {
	/*
	 * The bitmap renderer.
	 */
	final TextLayoutRenderer owner;

	ForegroundSink(TextLayoutRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRegionPainted(Box2 page, BoxIterator lineList, int originX,
			int offset, int width, int row, int height, int position) {
   	// The row argument is not passed on; renderItem gets the other values in this order.
   	TextLayoutRenderer.renderItem(owner, page, lineList, originX, offset, width, height, position);
	}

	@Override
	public void onRegionChanged(Box2 oldRoot, Box2 root, int x, int y, int page) {
	}

	@Override
	public void onLinesReady(int from, int count, List lines) {
		TextLayoutRenderer.layoutFramesInLine(owner, from, count, lines, false);
	}

	@Override
	public void onPageChanged(int offset) {
		owner.drawCaret(offset);
	}
	
	@Override
	public boolean isBackground() {
		return false;
	}

}
