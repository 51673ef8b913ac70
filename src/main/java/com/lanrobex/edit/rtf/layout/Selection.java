/*
 * Tracks a text selection between two cursor positions, anchor and caret, over the paragraphs of
 * an RtfPageView, paints it and extracts its plain text. setAnchor starts the selection and
 * activates it, and setCaret sets the other end. Only when both are set does isComplete report
 * true and getSelectedText return text. Positions are ordered by paragraph, then run, then
 * character index. They are also written as "paragraph,run,char" keys, which extractText parses
 * back to walk the document's runs.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Xfermode;
import com.lanrobex.edit.rtf.model.Document;
import com.lanrobex.edit.rtf.model.DocumentItem;
import com.lanrobex.edit.rtf.model.Node;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.TextRun;

public class Selection {
	private EditorCursor anchor = null;
	private EditorCursor caret = null;
	/**
	 * Set by setAnchor and reset by clear; setCaret alone does not change it.
	 */
	private boolean active = false;
	private final Paint paint;
	/**
	 * Highlight blend mode, built once; AvoidXfermode in TARGET mode limits painting to pixels
	 * near the given colour, white here, within the tolerance given.
	 */
	private final Xfermode xfermode;
	/**
	 * View that supplies the document model, the row lookup rowAt and the per-line rectangles
	 * lineBounds used while drawing.
	 */
	private RtfPageView document;

	public Selection(RtfPageView document) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xfermode = new AvoidXfermode(Color.WHITE, 255, AvoidXfermode.Mode.TARGET);
		this.document = document;
	}

	/**
	 * Earlier of the two ends. Falls back to the anchor when no caret is set, and returns the
	 * caret when both positions are equal.
	 */
	public EditorCursor getStart() {
		return this.caret == null || isBefore(this.anchor, this.caret) ? this.anchor : this.caret;
	}

	/**
	 * Later end: the caret only when it exists and lies strictly after the anchor, otherwise the
	 * anchor.
	 */
	public EditorCursor getEnd() {
		return this.caret != null && isBefore(this.anchor, this.caret) ? this.caret : this.anchor;
	}

	public EditorCursor getAnchor() {
		return this.anchor;
	}

	public EditorCursor getCaret() {
		return this.caret;
	}

	/**
	 * Draws both cursor bars in black, each with short tabs five pixels wide and two high at top
	 * and bottom pointing inward, then fills the range between them in light blue. Requires a
	 * non-null anchor.
	 */
	public void draw(Canvas canvas) {
		paint.setColor(Color.BLACK);
		paint.setXfermode(null);
		EditorCursor anchor = this.anchor;
		EditorCursor caret = this.caret;
		EditorCursor selStart;
		EditorCursor selEnd;
		// A caret at or before the anchor becomes the start; otherwise the anchor does, and a
		// missing caret leaves selEnd null so only the start bar is drawn.
		if (caret != null && !isBefore(anchor, caret)) {
			selStart = caret;
			selEnd = anchor;
		} else {
			selStart = anchor;
			selEnd = caret;
		}

		Rect startRect = selStart.getBounds();
		canvas.drawRect(startRect, paint);
		canvas.drawRect(startRect.right, startRect.top, startRect.right + 5, startRect.top + 2, paint);
		canvas.drawRect(startRect.right, startRect.bottom - 2, startRect.right + 5, startRect.bottom, paint);
		if (selEnd != null) {
			Rect endRect = selEnd.getBounds();
			canvas.drawRect(endRect, paint);
			canvas.drawRect(endRect.left - 5, endRect.top, endRect.left, endRect.top + 2, paint);
			canvas.drawRect(endRect.left - 5, endRect.bottom - 2, endRect.left, endRect.bottom, paint);
			// Rows are compared by the vertical centre of each cursor rectangle; when the start's
			// centre lies below the end's, no fill is drawn.
			int startRow = startRect.centerY();
			int endRow = endRect.centerY();
			paint.setColor(Color.rgb(168, 205, 241));
			// Applied only to the fill so the bars above are drawn without blending; the next draw
			// resets it at the top.
			paint.setXfermode(xfermode);
			if (startRow == endRow) {
				canvas.drawRect(new Rect(startRect.left, startRect.top, endRect.right, endRect.bottom), paint);
			} else if (startRow < endRow) {
				// highlight the rest of the first line, all lines in between, and the start of the last line
				int startLine = document.rowAt(startRow);
				// rowAt maps a y coordinate to an index into lineBounds.
				int endLine = document.rowAt(endRow);
				Rect[] lineBounds = document.lineBounds;
				canvas.drawRect(new Rect(startRect.left, startRect.top, lineBounds[startLine].right, lineBounds[startLine].bottom), paint);
				for (int i = startLine + 1; i < endLine; ++i) {
					canvas.drawRect(lineBounds[i], paint);
				}
				canvas.drawRect(new Rect(lineBounds[endLine].left, lineBounds[endLine].top, endRect.right, endRect.bottom), paint);
			}
		}
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Both ends must be set, and setAnchor must have run since the last clear.
	 */
	public boolean isComplete() {
		return this.active && this.anchor != null && this.caret != null;
	}

	/**
	 * Copies the given cursor's position into a fresh EditorCursor, so moving the passed cursor
	 * later does not change the stored position.
	 */
	public void setAnchor(EditorCursor anchor) {
		this.anchor = new EditorCursor();
		this.anchor.setPosition(anchor.getParagraphIndex(), anchor.getRunIndex(), anchor.getCharIndex());
		this.anchor.setBounds(anchor.getBounds());
		this.active = true;
	}

	public void setCaret(EditorCursor caret) {
		this.caret = new EditorCursor();
		this.caret.setPosition(caret.getParagraphIndex(), caret.getRunIndex(), caret.getCharIndex());
		this.caret.setBounds(caret.getBounds());
	}

	public void clear() {
		this.anchor = null;
		this.caret = null;
		this.active = false;
	}

	/**
	 * Needs both ends set; with equal positions the caret key is used as the start and the anchor
	 * key as the end.
	 */
	public String getStartKey() {
		return isBefore(this.anchor, this.caret) ? getAnchorKey() : getCaretKey();
	}

	public String getEndKey() {
		return isBefore(this.anchor, this.caret) ? getCaretKey() : getAnchorKey();
	}

	/**
	 * Paragraph index, run index and character index joined by commas, for example "2,0,5".
	 */
	public String getAnchorKey() {
		return this.anchor.getParagraphIndex() + "," + this.anchor.getRunIndex() + "," + this.anchor.getCharIndex();
	}

	public String getCaretKey() {
		return this.caret.getParagraphIndex() + "," + this.caret.getRunIndex() + "," + this.caret.getCharIndex();
	}

	/**
	 * Empty string unless isComplete holds.
	 */
	public String getSelectedText() {
		if (isComplete()) {
			return extractText(this.document.document, getStartKey(), getEndKey());
		}
		return "";
	}

	/**
	 * Parses the two keys and concatenates the text of TextRun runs between them. Runs of other
	 * kinds, items that are not paragraphs and empty paragraphs add nothing, and paragraphs are
	 * joined with no separator. The character at the start index is excluded and the one at the
	 * end index included. Returns an empty string if either key does not split into three parts.
	 */
	private String extractText(Document paragraph, String startKey, String endKey) {
		String[] startKeyArray = startKey.split(",");
		String[] endKeyArray = endKey.split(",");
		String result = "";
		if ((startKeyArray.length != 3) || (endKeyArray.length != 3)) {
			return result;
		}
		int startParamKey = Integer.parseInt(startKeyArray[0]);
		int endParamKey = Integer.parseInt(endKeyArray[0]);
		int startRunKey = Integer.parseInt(startKeyArray[1]);
		int endRunKey = Integer.parseInt(endKeyArray[1]);
		int startIndexKey = Integer.parseInt(startKeyArray[2]);
		int endIndexKey = Integer.parseInt(endKeyArray[2]);
		// Across paragraphs: the tail of the start paragraph from its start run, every run of the
		// paragraphs strictly between, then the end paragraph's runs before the end run plus the
		// head of the end run.
		if (startParamKey != endParamKey) {
			DocumentItem paramTmp = paragraph.getItem(startParamKey);
			if (((paramTmp instanceof Paragraph)) && (!((Paragraph) paramTmp).isEmpty())) {
				Node runTmp = ((Paragraph) paramTmp).getRun(startRunKey);
				if ((runTmp instanceof TextRun)) {
					// Text after the start character; "hello" with start index 1 gives "llo".
					result = result + ((TextRun) runTmp).getText().substring(startIndexKey + 1);
				}
				for (int i = startRunKey + 1; i < ((Paragraph) paramTmp).getRunCount(); i++) {
					runTmp = ((Paragraph) paramTmp).getRun(i);
					if ((runTmp instanceof TextRun)) {
						result = result + ((TextRun) runTmp).getText();
					}
				}
			}
			for (int i = startParamKey + 1; i < endParamKey; i++) {
				paramTmp = paragraph.getItem(i);
				if (((paramTmp instanceof Paragraph)) && (!((Paragraph) paramTmp).isEmpty())) {
					for (int j = 0; j < ((Paragraph) paramTmp).getRunCount(); j++) {
						Node runTmp = ((Paragraph) paramTmp).getRun(j);
						if ((runTmp instanceof TextRun)) {
							result = result + ((TextRun) runTmp).getText();
						}
					}
				}
			}
			paramTmp = paragraph.getItem(endParamKey);
			if (((paramTmp instanceof Paragraph)) && (!((Paragraph) paramTmp).isEmpty())) {
				for (int i = 0; i < endRunKey; i++) {
					Node runTmp = ((Paragraph) paramTmp).getRun(i);
					if ((runTmp instanceof TextRun)) {
						result = result + ((TextRun) runTmp).getText();
					}
				}
				Node runTmp = ((Paragraph) paramTmp).getRun(endRunKey);
				if ((runTmp instanceof TextRun)) {
					// Up to and including the end character; "hello" with end index 2 gives "hel".
					result = result + ((TextRun) runTmp).getText().substring(0, endIndexKey + 1);
				}
			}
		} else {
			DocumentItem paramTmp = paragraph.getItem(startParamKey);
			if (((paramTmp instanceof Paragraph)) && (!((Paragraph) paramTmp).isEmpty())) {
				if (startRunKey != endRunKey) {
					Node runTmp = ((Paragraph) paramTmp).getRun(startRunKey);
					if ((runTmp instanceof TextRun)) {
						result = result + ((TextRun) runTmp).getText().substring(startIndexKey + 1);
					}
					for (int i = startRunKey + 1; i < endRunKey; i++) {
						runTmp = ((Paragraph) paramTmp).getRun(i);
						if ((runTmp instanceof TextRun)) {
							result = result + ((TextRun) runTmp).getText();
						}
					}
					runTmp = ((Paragraph) paramTmp).getRun(endRunKey);
					if ((runTmp instanceof TextRun)) {
						result = result + ((TextRun) runTmp).getText().substring(0, endIndexKey + 1);
					}
				} else {
					Node runTmp = ((Paragraph) paramTmp).getRun(startRunKey);
					if ((runTmp instanceof TextRun)) {
						// Same run: characters after start through end, so "hello" with 1 and 3
						// gives substring(2, 4), "ll".
						result = result + ((TextRun) runTmp).getText().substring(startIndexKey + 1, endIndexKey + 1);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Strict lexicographic order on paragraph, then run, then character index; equal positions
	 * return false.
	 */
	private boolean isBefore(EditorCursor one, EditorCursor two) {
		return (one.getParagraphIndex() < two.getParagraphIndex()) || ((one.getParagraphIndex() == two.getParagraphIndex()) && ((one.getRunIndex() < two.getRunIndex()) || ((one.getRunIndex() == two.getRunIndex()) && (one.getCharIndex() < two.getCharIndex()))));
	}
}
