package com.lanrobex.office.excel.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.excel.view.TableView;

/**
 * 
 * Renderer interface which defines needed methods for all renderers. Should be used when drawing is needed.
 */
public interface CellRenderer {

	/**
	 * Draws renderer with params specified by cell coordinates.
	 * @param canvas Canvas to draw on.
	 * @param locpaint Paint to draw with.
	 * @param coordinates Coordinates of the cell rectangle.
	 * @param owner Table View
	 */
	public void drawCell(Canvas canvas, Paint locpaint, Rect coordinates, TableView owner);

	/**
	 * Draws renderer without params
	 * @param canvas Canvas to draw on.
	 * @param paint Paint to draw with.
	 * @param boundries Boundries to draw in.
	 */
	public void draw(Canvas canvas, Paint paint, Rect boundries);

	/**
	 * Returns cell text
	 * @return cell text
	 */
	public CharSequence getText();

}
