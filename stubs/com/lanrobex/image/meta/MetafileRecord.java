/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): one record of the file.
 */
package com.lanrobex.image.meta;

public abstract class MetafileRecord {
	public abstract void play(MetafilePainter painter);
}
