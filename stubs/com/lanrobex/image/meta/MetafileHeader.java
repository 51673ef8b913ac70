/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): the picture's size as its
 * header gives it.
 */
package com.lanrobex.image.meta;

import android.graphics.Rect;

public class MetafileHeader {
	private final Rect bounds;

	public MetafileHeader(Rect bounds) {
		this.bounds = bounds;
	}

	public Rect getBounds() {
		return bounds;
	}

	public Rect getExtent() {
		return bounds;
	}
}
