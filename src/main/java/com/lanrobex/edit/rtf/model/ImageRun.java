/*
 * Inline image run that measures and scales a bitmap, treating a null bitmap as zero size.
 */
package com.lanrobex.edit.rtf.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 说　明：图片元素
 */
public class ImageRun extends BaseElement {
	
	private Bitmap bitmap;

	public ImageRun(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Rectangle with its bottom on baseline y and its left edge at x. An image wider than width is
	 * shrunk keeping its aspect, so 400x200 with width 100 gives 100x50. A null bitmap yields an
	 * empty rectangle.
	 */
	public Rect computeBounds(int x, int y, int width) {
		Rect bounds = null;
		if (this.bitmap == null) {
			bounds = new Rect();
		} else {
			bounds = new Rect();
			int bw = this.bitmap.getWidth();
			int bh = this.bitmap.getHeight();
			if (this.bitmap.getWidth() > width) {
				bw = width;
				bh = (int) (this.bitmap.getHeight() * ((double) width / this.bitmap
						.getWidth()));
			}
			bounds.set(x, y - bh, x + bw, y);
		}
		return bounds;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public int getWidth() {
		return this.bitmap == null ? 0 : this.bitmap.getWidth();
	}

	public int getHeight() {
		return this.bitmap == null ? 0 : this.bitmap.getHeight();
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public String toString() {
		return "ImageRun(" + this.bitmap + ")";
	}

	/**
	 * 按比例缩放bitmap
	 * @param scale 尺寸比例
	 */
	public void scale(double scale) {
			// Replaces the bitmap with a filtered copy scaled by the ratio; a null bitmap stays
			// null.
			if (this.bitmap == null) {
				return;
			}
			Matrix matrix = new Matrix();
			matrix.postScale((float) scale, (float) scale);
			
			Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			this.bitmap = mBitmap;
	}
}
