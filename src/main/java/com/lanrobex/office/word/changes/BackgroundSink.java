package com.lanrobex.office.word.changes;

import java.util.List;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;

/**
 * Layout sink used by the renderer in the background.
 */
class BackgroundSink implements LayoutSink {
   /*
    * The bitmap renderer for the layout sink.
    */
	final TextLayoutRenderer owner;
	/**
	 *  Create a background sink for the owning renderer.
	 */	
	BackgroundSink(TextLayoutRenderer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRegionPainted(Box2 root, BoxIterator span, int x, int offset,
	   int position, int row, int width, int height) {
		// The run item is drawn before its text runs so the text paints over it.
		TextLayoutRenderer.drawRunItem(owner, root, span, x, offset, position, width, height);
		TextLayoutRenderer.drawSelectionItem(owner, root, span, x, offset, position, row, width, height);
	}
	
	@Override
	public void onRegionChanged(Box2 oldRoot, Box2 root, int x, int y, int page) {
		// Only cell boxes change the clip; all others are drawn with the current clip.
		if(root.getType() == Box2.TYPE_CELL)
		{
			// drop the clips pushed since this box and reapply the rest.
			owner.rangeTracker.popTo(root);
			// Reapplying after the pop is needed because popping only updates the tracker, not the
			// canvas.
			owner.rangeTracker.applyTo(owner.canvas);
		}
			// Inline frames are drawn for every changed box, whatever its type.
			TextLayoutRenderer.drawCellSelectionItem(owner, oldRoot, root, x, y, page);
	}
	
	@Override
	public void onLinesReady(int from, int count, List lines) {
		TextLayoutRenderer.layoutFramesInLine(owner, from, count, lines, true);
	}
	
	@Override
	public void onPageChanged(int offset) {
	}
	
	@Override
	public boolean isBackground() {
		return true;
	}

}
