/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): the bounds of an EMF's header
 * record, in pixels.
 */
package com.lanrobex.image.emf;

import android.graphics.Rect;

import com.lanrobex.image.meta.MetafileDecoder;
import com.lanrobex.image.meta.MetafileHeader;

import java.io.IOException;
import java.io.InputStream;

public class EmfDecoder extends MetafileDecoder {
	public EmfDecoder(InputStream in) {
		super(in);
	}

	@Override
	public MetafileHeader readHeader() throws IOException {
		// the record type is read already: size, then the bounds rectangle
		readInt(4);
		int left = readInt(4), top = readInt(4), right = readInt(4), bottom = readInt(4);
		return new MetafileHeader(new Rect(0, 0, right - left + 1, bottom - top + 1));
	}
}
