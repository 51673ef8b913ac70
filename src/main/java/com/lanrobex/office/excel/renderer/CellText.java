/*
 * Draws a cell's string from the top of its bounds using strike settings from a PaintSource, and
 * paints no background of its own.
 */
package com.lanrobex.office.excel.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.excel.storage.CanvasTextUtils;
import com.lanrobex.office.excel.view.PaintSource;
import com.lanrobex.office.excel.view.TableView;

public class CellText implements CellRenderer {
	@Override
	public void drawCell(Canvas canvas, Paint paint, Rect bounds, TableView table) {
		// Null text, the value until setText runs, draws nothing.
		if (text != null) {
			
			font.applyStrikePaint(paint);
			CanvasTextUtils.drawTextAtTop(canvas, paint, text, bounds);
			
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect bounds) {
	}
	
	@Override
	public CharSequence getText() {
		return text;
	}

	public CellText(PaintSource font) {
		this.font = font;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	private String text = null;
	private PaintSource font  = null;
}
