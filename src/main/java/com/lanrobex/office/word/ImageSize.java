/*
 * Immutable width, height and MIME type of an image. ImageLoader stores -1 dimensions for a
 * picture whose size could not be read.
 */
package com.lanrobex.office.word;

public class ImageSize {
	public final int width;
	public final int height;
	public final String mimeType;

	public ImageSize(int width, int height, String mimeType) {
		super();
		this.width = width;
		this.height = height;
		this.mimeType = mimeType;
	}

}
