/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): a placeable WMF's bounding
 * box, in pixels at 96 dpi; a WMF without one gets a small default size.
 */
package com.lanrobex.image.wmf;

import android.graphics.Rect;

import com.lanrobex.image.meta.MetafileDecoder;
import com.lanrobex.image.meta.MetafileHeader;

import java.io.IOException;
import java.io.InputStream;

public class WmfDecoder extends MetafileDecoder {
	private boolean nonPlaceable;

	public WmfDecoder(InputStream in) {
		super(in);
	}

	public void setNonPlaceable(boolean nonPlaceable) {
		this.nonPlaceable = nonPlaceable;
	}

	@Override
	public MetafileHeader readHeader() throws IOException {
		if (nonPlaceable) {
			return new MetafileHeader(new Rect(0, 0, 32, 32));
		}
		// the key is read already: handle, left, top, right, bottom, units per inch
		readInt(2);
		int left = readInt(2), top = readInt(2), right = readInt(2), bottom = readInt(2);
		int inch = readInt(2);
		if (inch <= 0) {
			inch = 1440;
		}
		return new MetafileHeader(new Rect(0, 0, Math.abs(right - left) * 96 / inch, Math.abs(bottom - top) * 96 / inch));
	}
}
