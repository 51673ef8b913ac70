/*
 * Renders content into a bitmap of a requested size and reports its natural bounds.
 */
package com.lanrobex.image;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanrobex.image.render.RenderParameters;

public interface BitmapRenderer {
	public abstract Bitmap render(int width, int height, RenderParameters options);
	Rect getBounds();
}
