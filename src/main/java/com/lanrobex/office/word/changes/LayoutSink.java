package com.lanrobex.office.word.changes;

import java.util.List;

import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;

/**
 * A callback to receive layout data while the layout is walked.
 */
public interface LayoutSink {
	/**
	 * Send notification that the current page has changed.
	 */
	public void onPageChanged(int y);
	
	/**
	 * Send notification that a list of lines is ready.
	 */
	public void onLinesReady(int offset, int y, List linesReady);

	/**
	 * Send notification with a layout object that has changed.
	 */
	public void onRegionChanged(Box2 oldBox, Box2 root, int x, int y, int pageNo);

	/**
	 * Send notification for a layout object that has been reached while painting.
	 */
	public void onRegionPainted(Box2 root, BoxIterator span, int x, int y, int page, int row, int start, int end);
	
	/**
	 * Determine whether this sink is used by the background renderer.
	 * 
	 * @return true/false if this is the background sink
	 */
	public boolean isBackground();

}
