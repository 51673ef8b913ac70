/*
 * Loads document pictures off the UI thread. requestBitmap returns a cached bitmap or queues one
 * request per picture, and the LoaderThread started by the constructor takes the head of
 * imageQueue, decodes it, caches the result, calls back and only then removes the head. imageQueue
 * is both the lock and the wait/notify monitor, and decodeOptions points at the head's options so
 * cancel and cancelRequest can set mCancel. Metafiles are rendered through MetafileRenderer, PICT
 * yields no bitmap, and other types go to BitmapFactory.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.lanrobex.image.MetafileRenderer;
import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.word.documentModel.PictureData;

import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ImageLoader {

	/**
	 * When the bitmap cache reaches this many entries, the loader thread clears all of it before
	 * inserting the next entry.
	 */
	public static final int ITEM_CACHE_LIMIT = 100;

	private static final String MIME_WMF = "image/x-wmf";
	private static final String MIME_EMF = "image/x-emf";

	private static final String MIME_PICT = "image/pict";

	/**
	 * Keyed by object identity, so two equal but distinct PictureData objects get separate
	 * entries.
	 */
	private Map sizeCache = new IdentityHashMap();
	/**
	 * May map a picture to null after a failed decode, so requestBitmap tests for a hit with
	 * containsKey instead of get.
	 */
	Map bitmapCache = new IdentityHashMap();

	LinkedList imageQueue = new LinkedList();

	/**
	 * Non-null only while the loader thread is decoding the head request. Guarded by imageQueue.
	 */
	BitmapFactory.Options decodeOptions = null;

	/**
	 * Volatile so the loader loop sees a cancel without taking a lock.
	 */
	volatile boolean running = true;
	LoaderThread loaderThread = null;
	private Bitmap sourceBitmap;
	private ImageSize sourceSize;

	/**
	 * Recycles every cached bitmap, so bitmaps handed out earlier can no longer be drawn. The size
	 * cache is cleared too, which forces bounds to be read again.
	 */
	public void clearCache() {
		// try to release all bitmaps and release them
		synchronized (bitmapCache) {
			for (Iterator iter = bitmapCache.values().iterator(); iter
					.hasNext();) {
				Bitmap bitmap = (Bitmap) iter.next();
				if (bitmap != null)
					bitmap.recycle();
			}
			bitmapCache.clear();
		}
		synchronized (sizeCache) {
			sizeCache.clear();
		}
		System.gc();
		System.runFinalization();
		System.gc();

	}

	/**
	 * Stops the loader loop once its current pass ends and aborts any decode in progress. After
	 * this, getBitmap returns null.
	 */
	public void cancel() {
		running = false;
		synchronized (imageQueue) {
			if (decodeOptions != null) {
				decodeOptions.mCancel = true;
			}
		}
		sourceBitmap.recycle();
		sourceBitmap = null;
	}

	/**
	 * The loader thread starts immediately, so requests can be queued as soon as construction
	 * returns.
	 */
	public ImageLoader(Bitmap theImage) {
		super();
		sourceBitmap = theImage;
		sourceSize = new ImageSize(theImage.getWidth(), theImage.getHeight(),
				"");
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}

	/**
	 * If the picture is the head and is being decoded, only mCancel is set, and the loader still
	 * removes it and calls back. A queued picture that is not being decoded is removed and gets
	 * onNoImage at once, while the queue lock is held.
	 */
	public void cancelRequest(PictureData element) {
		synchronized (imageQueue) {
			if (!imageQueue.isEmpty()) {
				ImageRequest first = (ImageRequest) imageQueue.getFirst();
				if (first.element == element && decodeOptions != null) {
					decodeOptions.mCancel = true;
				} else {
					// Looks for the loading task and cancels it
					ImageRequest req = null;
					for (Iterator it = imageQueue.iterator(); it.hasNext();) {
						req = (ImageRequest) it.next();
						if (req.element == element) {
							it.remove();
							req.callback.onNoImage(element, req.requestId);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Serves both bounds-only and full decodes. For a metafile with bounds 800x600 and
	 * inSampleSize 2, the bitmap is rendered at 400x300. Empty bounds keep the outWidth and
	 * outHeight the caller preset. A null or PICT type returns null.
	 */
	final Bitmap decodeImage(InputStream is, BitmapFactory.Options opts,
			String mimeSubType) {
		Bitmap bitmap = null;

		if (mimeSubType != null)
			if (mimeSubType.equals(MIME_WMF) || mimeSubType.equals(MIME_EMF)) {
				if (mimeSubType.equals(MIME_EMF)
						|| mimeSubType.equals(MIME_WMF)) {
					MetafileRenderer wmf = new MetafileRenderer(is);
					Rect bounds = wmf.getBounds();
					// Empty metafile bounds keep the requested size, unless
					// only the bounds are being decoded.
					if ((bounds.width() != 0 && bounds.height() != 0)
							|| opts.inJustDecodeBounds) {
						opts.outWidth = bounds.width();
						opts.outHeight = bounds.height();
					}
					if (!opts.inJustDecodeBounds) {
						int width = opts.outWidth;
						int height = opts.outHeight;
						if (opts.inSampleSize > 1) {
							width = width / opts.inSampleSize;
							height = height / opts.inSampleSize;
						}
						bitmap = wmf.render(width, height,
								new DecodeCanceller(opts));
					}
				}
			} else if (!mimeSubType.equals(MIME_PICT)) {
				bitmap = BitmapFactory.decodeStream(is, null, opts);
			}
		return bitmap;
	}

	/**
	 * Callers must hold the imageQueue lock. Matching is by identity.
	 */
	private ImageRequest findRequest(PictureData element) {
		for (Iterator i = imageQueue.iterator(); i.hasNext();) {
			ImageRequest request = (ImageRequest) i.next();
			if (request.element == element) {
				return request;
			}
		}
		return null;
	}

	public Bitmap getBitmap() {
		return sourceBitmap;
	}

	public ImageSize getSourceSize() {
		return sourceSize;
	}

	/**
	 * Returns null when a cached size is unknown (-1) or the stream cannot be opened. A bounds
	 * result is cached even when unreadable, so a failed picture is not read again. For example,
	 * options.outWidth stays -1, the entry stores -1, and later calls return null at once. A null
	 * stream leaves nothing cached.
	 */
	public ImageSize getImageSize(PictureData element) throws IOException {
		ImageSize size = null;
		synchronized (sizeCache) {
			size = (ImageSize) sizeCache.get(element);
		}
		if (size != null && (size.width == -1 || size.height == -1)) {
			return null;
		}
		if (size == null) {
			InputStream is;
			try {
				is = element.getInputStream();
			} catch (Exception e) {
				return null;
			}
			if (is != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.outWidth = -1; // stays -1 when no size can be read

				// On OutOfMemoryError clear the cache and try again.
				boolean tryAgain = true;
				int tryCount = 0;
				while (tryAgain && tryCount < 5) {
					tryCount++;
					try {
						tryAgain = false;
						decodeImage(is, options, element.getMimeType());
					} catch (OutOfMemoryError e) {
						tryAgain = true;
						// Try clear the cache to free some memory.
						clearCache();
					}
				}

				size = new ImageSize(options.outWidth, options.outHeight,
						options.outMimeType);
				synchronized (sizeCache) {
					sizeCache.put(element, size);
				}

				is.close();

				if (size.width == -1 || size.height == -1) {
					size = null;
				}

			}
		}
		return size;
	}

	public Bitmap requestBitmap(PictureData element, int requestId, int width,
			int height, final BooleanHolder loaded,
			ImageLoadListener callback) {
		synchronized (bitmapCache) {
			if (bitmapCache.containsKey(element)) {
				loaded.value = true;
				return (Bitmap) bitmapCache.get(element);
			}
		}
		loaded.value = false;
		synchronized (imageQueue) {
			ImageRequest request = findRequest(element);
			if (request == null) {
				request = new ImageRequest();
				request.element = element;
				request.requestId = requestId;
				request.maxWidth = width;
				request.maxHeight = height;
				request.callback = callback;
				imageQueue.addLast(request);
				// Wakes the loader thread if it is waiting on an empty queue.
				imageQueue.notifyAll();
			} else {
				loaded.value = true;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("bitmapsCache size = ").append(bitmapCache.size()).append(
				" && ");
		sb.append("imagesQueue size = ").append(imageQueue.size()).append(
				" && ");
		sb.append("runThread = ").append(running).append(" && ");
		sb.append("sizesCache size = ").append(sizeCache.size()).append(" ");
		sb.append("]");
		return sb.toString();
	}
}
