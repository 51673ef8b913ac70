/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): the last record.
 */
package com.lanrobex.image.meta;

public class EndOfFileRecord extends MetafileRecord {
	@Override
	public void play(MetafilePainter painter) {
	}
}
