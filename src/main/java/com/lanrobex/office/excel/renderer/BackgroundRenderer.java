package com.lanrobex.office.excel.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.excel.storage.CanvasTextUtils;
import com.lanrobex.office.excel.view.PaintSource;
import com.lanrobex.office.excel.view.TableView;

/**
 * 
 * Draws the cell background and, when text is set, that text centered in the cell. Its drawing HAS to be first for the table to look correct.
 */
public class BackgroundRenderer implements CellRenderer {

	/**
	 * Supplies all paints; which apply method is used depends on the solid and patterned flags.
	 */
	private PaintSource style;
	private boolean solid, patterned;
	private String text;

	public BackgroundRenderer(PaintSource style) {
		this.style = style;
	}

	public void drawCell(Canvas canvas, Paint paint, Rect boundries, TableView t) {

		// Four paint choices from the two flags; the "Bounds" variants take the cell rectangle so
		// the fill can depend on its position and size.
		if (!patterned) {
			if (solid) {
				style.applyFillPaint(paint);
			}
			else {
				style.applyPaintBounds(paint, boundries);
			}
		}
		else {
			if (solid) {
				style.applyNumberPaint(paint);
			}
			else {
				style.applyBoldPaintBounds(paint, boundries);
			}
			
		}

		// The background fills the whole rectangle, so it covers anything drawn there earlier; it
		// must be drawn before borders and text.
		canvas.drawRect(boundries, paint);
		// Optional text is drawn over the fill with the strike paint, centered in the cell.
		if(text != null) {
			style.applyStrikePaint(paint);
			CanvasTextUtils.drawTextCentered(canvas, paint, text, boundries);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint locpaint, Rect boundries) {
		// this one never draws borders nor text
	}

	/**
	 * May be null when no text was set.
	 */
	public CharSequence getText() {
		return text;
	}

	/**
	 * Set params of the renderer.
	 * @param text Text drawn over the background, may be null.
	 * @param solid Flag which selects the paint without bounds.
	 * @param patterned Flag which detemines whether background is patterned.
	 */
	public void setContent(String text, boolean solid, boolean patterned) {
		// Takes effect on the next drawCell; nothing is redrawn here.
		this.text = text;
		this.solid = solid;
		this.patterned = patterned;
	}

}
