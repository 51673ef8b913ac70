/*
 * Represents an embedded image as a single-character layout box (startIndex 0, endIndex 1) whose
 * source is an ImageRun. draw asks the run for destination bounds, paints its bitmap when one
 * exists and then records the box bounds through layout, which hitTest and getCharWidths depend
 * on.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.model.ImageRun;
import com.lanrobex.edit.rtf.model.Node;

class ImageBox extends LayoutBox {
	private ImageRun imageSource;
	private Paint paint;

	public ImageBox(ImageRun source, float left, float right, Paint paint) {
		this.imageSource = source;
		this.left = left;
		this.right = right;
		this.paint = paint;
		startIndex = 0;
		endIndex = 1;
	}

	@Override
	public void draw(Canvas canvas, float x, float y, float height) {
		Rect dest = imageSource.computeBounds((int) (left + x), (int) y,
				(int) right);

		if (imageSource.getBitmap() != null)
			canvas.drawBitmap(imageSource.getBitmap(), null, dest, paint);
		layout(x, y, height);
	}

	@Override
	public Node getSource() {
		return imageSource;
	}

	@Override
	protected int hitTest(float x, int[] bias) {
		// A click past the horizontal centre puts the caret after the image (bias 0, right edge);
		// otherwise before it (bias -1, left edge).
		if (x > bounds.centerX()) {
			bias[0] = 0; // after this character
			return bounds.right;
		} else {
			bias[0] = -1; // before this character
			return bounds.left;
		}
	}

	@Override
	protected float[] getCharWidths() {
		return new float[] { bounds.width() };
	}
}
