/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): what a render is asked for.
 */
package com.lanrobex.image.render;

import android.graphics.Bitmap;

public interface RenderParameters {
	float getDpi();

	Bitmap.Config getBitmapConfig();

	boolean isCancelled();
}
