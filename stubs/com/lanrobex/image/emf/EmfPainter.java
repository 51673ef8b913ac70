/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): see MetafilePainter.
 */
package com.lanrobex.image.emf;

import com.lanrobex.image.meta.MetafileDecoder;
import com.lanrobex.image.meta.MetafilePainter;
import com.lanrobex.image.render.RenderParameters;

public class EmfPainter extends MetafilePainter {
	public EmfPainter(MetafileDecoder decoder, RenderParameters options) {
	}
}
