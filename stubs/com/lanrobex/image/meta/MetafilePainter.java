/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): paints a plain placeholder,
 * a light grey box with a dark frame, in the picture's place.
 */
package com.lanrobex.image.meta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class MetafilePainter {
	protected Rect bounds;
	protected Rect extent;
	protected boolean computeBounds;

	public void setComputeBounds(boolean computeBounds) {
		this.computeBounds = computeBounds;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public void setExtent(Rect extent) {
		this.extent = extent;
	}

	public void setBitmap(Bitmap bitmap) {
		bitmap.eraseColor(Color.LTGRAY);
		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setColor(Color.DKGRAY);
		new Canvas(bitmap).drawRect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, frame);
	}
}
