/*
 * Tracks a caret position as paragraph, run and in-run character indexes, turns it into a
 * 2-pixel-wide rectangle from the view's line layout, and paints that rectangle with an XOR paint.
 * A CursorBlinkTask on a Timer toggles the visible flag, which switches the XOR color draw uses.
 * setPosition and restore only store indexes. Bounds are recomputed in draw while needsUpdate is
 * set (by suspend or resetToStart), or directly through tryUpdateBounds. When the indexes do not
 * match the current layout, the failure is logged and the cursor falls back to resetToStart.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.Log;

import com.lanrobex.edit.rtf.model.Node;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EditorCursor {
	/**
	 * Flipped by CursorBlinkTask on the timer thread and read by draw to pick the XOR color.
	 */
	boolean visible;

	/**
	 * Cursor rectangle in view coordinates; CursorBlinkTask invalidates exactly this region.
	 */
	Rect bounds = new Rect();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Xfermode xorWhite = new PixelXorXfermode(Color.WHITE);
	private final Xfermode xorBlack = new PixelXorXfermode(Color.BLACK);

	/**
	 * A block of -1 means no position (see isUnset); an inRun of -1 places the caret at the left
	 * edge of the paragraph's first line.
	 */
	private int block = -1;
	private int run = -1;
	private int inRun = -1;
	private int mode = 0;
	/**
	 * When true, draw recomputes bounds from the layout before painting.
	 */
	private boolean needsUpdate = false;
	private int lineOffset = -1;

	private Timer timer = new Timer();
	private TimerTask blinkTask;

	/**
	 * Milliseconds between visibility toggles; the first toggle comes 100 ms after startBlinking.
	 */
	private static final int BLINK_PERIOD = 500;
	private boolean stopped = false;
	
	RtfPageView view;

	public EditorCursor() {
	}

	public EditorCursor(RtfPageView view) {

		this.view = view;
		this.timer = new Timer();
	}

	public void draw(Canvas canvas) {

		// After suspend or stopBlinking nothing is painted until startBlinking clears stopped.
		if (stopped) {
			return;
		}

		if (visible) {
			paint.setXfermode(xorWhite);
		} else {
			paint.setXfermode(xorBlack);
		}

		// An updateBounds failure is logged and the cursor is moved to the document start, so
		// drawing never throws from here.
		if (needsUpdate) {
			try {
				updateBounds();
			} catch (Exception e) {
				Log.e("", "block[" + block + "],run[" + run + "],inRun[" + inRun
						+ "]");
				Log.e("", "", e);
				resetToStart();
			}
		}

		draw(canvas, bounds, paint);
	}

	public void draw(Canvas canvas, Rect dirty, Paint paint) {
		canvas.drawRect(dirty, paint);
	}

	public int getParagraphIndex() {
		return block;
	}

	public int getRunIndex() {
		return run;
	}

	public int getCharIndex() {
		return inRun;
	}

	public void clearBlock() {
		block = -1;
	}

	public boolean isUnset() {
		return block == -1;
	}

	public boolean isDirty() {
		return needsUpdate;
	}

	/**
	 * Stops painting and marks bounds stale but leaves the blink task running; setBounds, refresh
	 * or resetToStart resume painting through startBlinking.
	 */
	public void suspend() {

		needsUpdate = true;
		stopped = true;
	}

	public boolean isShown() {
		return visible;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
		needsUpdate = false;

		startBlinking();
	}

	/**
	 * Returns a copy, so changing the result does not move the cursor.
	 */
	public Rect getBounds() {
		return new Rect(this.bounds);
	}

	/**
	 * Unlike suspend, this also cancels the task and clears the paragraph index, so isUnset
	 * becomes true.
	 */
	public void stopBlinking() {
		if (blinkTask != null) {
			blinkTask.cancel();
		}
		timer.purge();
		stopped = true;
		block = -1;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isBlinking() {
		return !stopped;
	}

	public void refresh() {
		startBlinking();
	}

	/**
	 * The previous task is cancelled and purged first so only one task toggles visible; visible
	 * restarts false, so the first tick shows the cursor.
	 */
	public void startBlinking() {

		if (blinkTask != null) {
			blinkTask.cancel();
		}
		timer.purge();

		blinkTask = new CursorBlinkTask(this);
		timer.scheduleAtFixedRate(blinkTask, 100, BLINK_PERIOD);

		visible = false;
		stopped = false;
	}

	public void setPosition(int block, int run, int inRun) {
		this.block = block;
		this.run = run;
		this.inRun = inRun;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Expects at least three comma-separated integers: "2,0,5" gives block 2, run 0, character 5.
	 * Fewer tokens or non-numeric text throw, and bounds are not recomputed here.
	 */
	public void restore(String info) {

		String[] tokens = info.split(",");
		block = Integer.parseInt(tokens[0]);
		run = Integer.parseInt(tokens[1]);
		inRun = Integer.parseInt(tokens[2]);
	}

	/**
	 * Returns false, after moving the cursor to the document start, when the position does not fit
	 * the layout.
	 */
	public boolean tryUpdateBounds() {

		try {
			updateBounds();
			return true;
		} catch (Exception e) {
			Log.e("", "block[" + block + "],run[" + run + "],inRun[" + inRun
					+ "]");
			Log.e("", "", e);
			resetToStart();
			return false;
		}
	}

	/**
	 * With lines present the caret goes before the first box's paragraph (inRun -1), placed on the
	 * next draw since needsUpdate is set; with no lines every index becomes -1 and bounds become
	 * empty.
	 */
	public void resetToStart() {

		// Move the cursor to the first box of the first line, if any
		ArrayList result = view.layout.lines;
		if (result.size() > 0
				&& ((LineLayout) result.get(0)).boxes.size() > 0) {
			LayoutBox first = (LayoutBox) ((LineLayout) result.get(0)).boxes
					.get(0);
			Node source = first.getSource();
			block = source.getContainer().getIndexInDocument();
			run = source.getIndexInContainer();
			inRun = -1;
		} else {
			block = -1;
			run = -1;
			inRun = -1;
		}
		mode = 0;

		needsUpdate = true;
		startBlinking();
	}

	/**
	 * Collects every line of paragraph block in layout order, then either uses the first line's
	 * left edge or searches for the box whose offset equals run and whose range [startIndex,
	 * endIndex) holds inRun. If the paragraph has no lines or no box matches, get(0) or the box
	 * access throws, which callers catch.
	 */
	private void updateBounds() {

		if (block != -1) {
			ArrayList lines = view.layout.lines;
			ArrayList lineInBlock = new ArrayList();
			for (int i = 0; i < lines.size(); i++) {
				LineLayout line = (LineLayout) lines.get(i);
				int id = line.getParagraphId();
				if (id == block) {
					lineInBlock.add(line);
				}
			}

			if (inRun == -1) {
				LineLayout first = (LineLayout) lineInBlock.get(0);
				int x = first.bounds.left;
				int top = first.bounds.top;
				int bottom = first.bounds.bottom;
				bounds = new Rect(x, top, x + 2, bottom);
			} else {

				// Find the box that holds the cursor position
				LayoutBox box = null;
				LineLayout line = null;
				for (int i = 0; i < lineInBlock.size(); i++) {
					line = (LineLayout) lineInBlock.get(i);
					ArrayList boxes = line.boxes;
					for (int j = 0; j < boxes.size(); j++) {
						box = (LayoutBox) boxes.get(j);
						if (box.getOffset() == run) {
							if (inRun >= box.startIndex
									&& inRun < box.endIndex) {
								break;
							}
						}
						// Clearing box on each non-matching candidate leaves it non-null after the
						// loops only when a match broke out.
						box = null;
					}
					if (box != null) {
						break;
					}
				}

				// Sums widths from startIndex through inRun inclusive, so the caret sits after
				// that character: startIndex 3, inRun 5 and widths 7, 8, 9 give 24.
				float distance = 0;
				float[] widths = box.getCharWidths();
				for (int i = 0; i <= inRun - box.startIndex; i++) {
					distance += widths[i];
				}

				// box.left is measured from the line's start, so the line's left edge is added.
				int x = (int) box.left + line.bounds.left + (int) distance;
				int top = line.bounds.top;
				int bottom = line.bounds.bottom;
				bounds = new Rect(x, top, x + 2, bottom);
			}

		} else {
			bounds = new Rect();
		}

		needsUpdate = false;
	}

	public int getLineOffset() {
		return lineOffset;
	}

	public void setLineOffset(int lineOffset) {
		this.lineOffset = lineOffset;
	}

	public int getBottom() {
		return bounds.bottom;
	}
}
