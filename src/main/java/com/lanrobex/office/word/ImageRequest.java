/*
 * One queued decode: the picture, the caller's id, the size bound used to pick sampling, and the
 * callback to notify.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.PictureData;

class ImageRequest {
	PictureData element;

	int requestId;

	int maxWidth;

	int maxHeight;

	ImageLoadListener callback;
}
