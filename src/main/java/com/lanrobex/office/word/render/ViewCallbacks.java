package com.lanrobex.office.word.render;

/**
 * Callbacks from the editor to the view that hosts it.
 */
public interface ViewCallbacks {
	/**
	 * Implementations of post run the task later on the host view's thread; the timer tasks rely
	 * on this.
	 */
	void showCaret();
	void hideCaret();
	void repaint();
	void repaintAll();
	void stopAnimation();
	void toggleCaret();
	void updateScrollBars();
	boolean hasFocus();
	long currentTime();
	boolean post(Runnable task);
	void onContentChanged();
	void onSelectionChanged();
	void onLayoutComplete();
}
