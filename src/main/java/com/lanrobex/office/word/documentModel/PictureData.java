package com.lanrobex.office.word.documentModel;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Serializable, so any state an implementation keeps must serialize too.
 */
public interface PictureData extends Serializable {
	InputStream openStream();

	String getName();
}
