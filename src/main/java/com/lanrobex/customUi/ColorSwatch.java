/*
 * One cell of a color grid: a color and whether it has one. It is drawn filled, then outlined,
 * inside a rectangle inset by a tenth of its shorter side.
 */
package com.lanrobex.customUi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class ColorSwatch {
	public int color;
	public boolean hasColor;

	void draw(Canvas cv, Paint p, Rect r, boolean selected) {
		int inset = r.width() / 10;

		int shorterSide = r.width();
		if (shorterSide > r.height()) {
			shorterSide = r.height();
		}

		// Example: a 50x30 rect gives an inset of 3 and a 44x24 swatch; the width-based value
		// above is overwritten here.
		inset = shorterSide / 10;

		Rect r2 = new Rect(r);
		r2.left = r2.left + inset;
		r2.top = r2.top + inset;
		r2.bottom = r2.bottom - inset;
		r2.right = r2.right - inset;

		// The Paint comes from the caller and may carry flags or a shader from other drawing.
		p.setFlags(0);
		p.setShader(null);
		p.setStyle(Paint.Style.FILL);

		// A swatch without a color is drawn white with a black X across it.
		if (!hasColor) {
			p.setColor(0xffffffff);
		} else {
			p.setColor(color);
		}
		cv.drawRect(r2, p);

		p.setStrokeWidth(2);
		p.setStyle(Paint.Style.STROKE);
		if (!hasColor) {
			p.setColor(0xff000000);
			cv.drawLine(r2.left, r2.top, r2.right, r2.bottom, p);
			cv.drawLine(r2.left, r2.bottom, r2.right, r2.top, p);
		}

		// A selected swatch gets a red outline and a yellow outline one pixel inside it; other
		// swatches keep the current stroke color.
		if (!selected) {
			cv.drawRect(r2, p);
		} else {
			p.setColor(0xffff0000);
			cv.drawRect(r2, p);
			r2.left++;
			r2.top++;
			r2.bottom--;
			r2.right--;
			p.setColor(0xfffffc00);
			cv.drawRect(r2, p);
		}
	}

	ColorSwatch() {
		color = 0;
		hasColor = false;
	}
	
	ColorSwatch(int color, boolean hasColor) {
		this.color = color;
		this.hasColor = hasColor;
	}
}
