/*
 * Holds one palette entry, a color plus a flag for whether it is a real color, and paints it into
 * a grid cell: inset, filled, outlined, and crossed out when it has no color.
 */
package com.lanrobex.office.excel.customUI;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class ColorCell {
	public int color;
	public boolean hasColor;
	ColorCell() {
		color = Color.TRANSPARENT;
		hasColor = false;
	}
	ColorCell(int color, boolean hasColor) {
		this.color = color;
		this.hasColor = hasColor;
	}
	
	void draw(Canvas canvas, Paint paint, Rect rect, boolean selected) {
		// The inset is a tenth of the shorter side, so a 50 by 30 cell gives 30 / 10 = 3 pixels on
		// every edge.
		int indent = rect.width() / 10;
		if(rect.width() > rect.height()) {
			indent = rect.height() / 10;
		}
		Rect rect1 = new Rect(rect);
		rect1.left += indent;
		rect1.top += indent;
		rect1.bottom -= indent;
		rect1.right -= indent;
		
		// The Paint is shared by every cell of a grid, so flags and shader are reset before each
		// fill.
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		if(!this.hasColor) {
			paint.setColor(Color.WHITE);
		}
		else {
			paint.setColor(color);			
		}
		canvas.drawRect(rect1, paint);
		
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		if(!this.hasColor) {
			// cross out the cell that stands for "no color"
			paint.setColor(Color.BLACK);			
			canvas.drawLine(rect1.left, rect1.top, rect1.right,
					rect1.bottom, paint);
			canvas.drawLine(rect1.left, rect1.bottom, rect1.right,
					rect1.top, paint);
		}
		if(!selected) {
			canvas.drawRect(rect1, paint);
		}
		else {
			// A selected cell gets a red outline plus a second outline one pixel inside it.
			paint.setColor(Color.RED);
			canvas.drawRect(rect1, paint);
			rect1.left++;
			rect1.top++;
			rect1.right--;
			rect1.bottom--;
			paint.setColor(0xfffffc00);
			canvas.drawRect(rect1, paint);			
		}
	}
}
