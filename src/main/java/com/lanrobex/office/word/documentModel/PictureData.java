package com.lanrobex.office.word.documentModel;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Serializable, so any state an implementation keeps must serialize too.
 */
public interface PictureData extends Serializable {
	InputStream openStream();

	/**
	 * The picture's MIME type; an implementation gives it under one of its two names.
	 */
	default String getName() {
		return getMimeType();
	}

	default String getMimeType() {
		return getName();
	}

	default String getContentType() {
		return getName();
	}

	default InputStream getStream() {
		return openStream();
	}

	default InputStream getInputStream() {
		return openStream();
	}
}
