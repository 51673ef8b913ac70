/*
 * Reacts to each picture-load outcome by invalidating the page that holds the picture's offset in
 * the owning renderer's document model, when a model is set. A successful load, an error and a
 * missing image all invalidate that page, but only a successful load also asks the editor view to
 * repaint.
 */
package com.lanrobex.office.word.changes;

import android.graphics.Bitmap;


import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.render.DocumentEditorView;

/**
 * Invalidates the page of a picture when its loading finishes.
 */
class ImageLoadListener implements com.lanrobex.office.word.ImageLoadListener {
	final TextLayoutRenderer owner;

	DocumentEditorView page;

	public ImageLoadListener(TextLayoutRenderer owner, DocumentEditorView page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onBitmapLoaded(PictureData source, int offset, Bitmap bitmap) {
		if (owner.documentModel != null) {
			owner.documentModel.invalidatePage(offset);
		}
		// This repaint runs even when no document model is set.
		page.invalidateView();
	}

	@Override
	public void onLoadError(PictureData source, int offset, Throwable x) {
		if (owner.documentModel != null) {
			owner.documentModel.invalidatePage(offset);
		}
	}

	@Override
	public void onNoImage(PictureData source, int offset) {
		if (owner.documentModel != null) {
			owner.documentModel.invalidatePage(offset);
		}
	}
}
