/*
 * Background worker for ImageLoader. It waits on the shared queue, decodes the head request with
 * sampling and OutOfMemoryError retries, caches the result even when it is null, notifies the
 * callback and then dequeues. Once running turns false, it recycles every cached bitmap.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

class LoaderThread extends Thread {

	final ImageLoader cache;

	LoaderThread(ImageLoader cache) {
		super();
		this.cache = cache;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = null;
		while (cache.running) {
			ImageRequest req = null;
			// The queue lock is held only to take the request, so requestBitmap and cancelRequest
			// callers do not wait for the decode.
			synchronized (cache.imageQueue) {
				// wait releases the queue lock until requestBitmap's notifyAll. An interrupt is
				// ignored, and the loop re-checks running.
				if (cache.imageQueue.isEmpty()) {
					try {
						cache.imageQueue.wait();
					} catch (InterruptedException e) {

					}
				} else {
					// The request stays at the head during decoding, so findRequest still sees it
					// and a repeat request for the same picture is not queued twice.
					req = (ImageRequest) cache.imageQueue.getFirst();
					options = new BitmapFactory.Options();
					cache.decodeOptions = options;
				}
			}
			if (req != null) {
				ImageSize size = null;
				Throwable exception = null;
				Bitmap bitmap = null;
				try {
					size = cache.getImageSize(req.element);
				} catch (IOException e) {
					exception = e;
				}

				// With no size, the bitmap stays null and is still cached. The callback gets
				// onBitmapLoaded with null unless reading the size threw an IOException.
				if (size != null) {
					int sampleSize = 1;
					int width = req.maxWidth;
					int height = req.maxHeight;

					// Sampling applies only when both sides exceed the limit. For example,
					// 2000x1500 into 500x500 gives min(4, 3) = 3. A width of 0 or less means no
					// limit.
					if (width > 0) {
						if (size.width > width && size.height > height) {
							sampleSize = Math.min(size.width / width,
									size.height / height);
						}
					}

					// Up to 12 attempts; the sampling factor grows after
					// each OutOfMemoryError.
					int count = 0;
					boolean tryAgain = true;

					// Each OutOfMemoryError raises the sample size by 1, and the cache is cleared
					// on the 11th failure. If all 12 attempts fail, the last error is reported
					// through onLoadError. An IOException ends the retries.
					while (tryAgain && count < 12) {
						count++;
						tryAgain = false;
						exception = null;
						try {
							InputStream is = req.element.getInputStream();
							options.inSampleSize = sampleSize;
							// Presetting the target size lets a metafile with empty bounds render
							// at the requested size.
							options.outWidth = width;
							options.outHeight = height;
							try {
								bitmap = cache.decodeImage(is, options, req.element
										.getMimeType());
							} catch (OutOfMemoryError e) {
								exception = e;
								tryAgain = true;
								sampleSize++;
								if (count == 11) {
									// Try to clear the cache to release some memory.
									cache.clearCache();
								}
							}
							is.close();
						} catch (IOException e) {
							exception = e;
						}
					}
				}

				// A null result is cached too, so requestBitmap treats the picture as loaded and
				// does not queue it again.
				synchronized (cache.bitmapCache) {
					if (cache.bitmapCache.size() >= ImageLoader.ITEM_CACHE_LIMIT)
						cache.clearCache();
					cache.bitmapCache.put(req.element, bitmap);
				}

				if (exception != null) {
					req.callback.onLoadError(req.element, req.requestId,
							exception);
				} else {
					req.callback.onBitmapLoaded(req.element, req.requestId,
							bitmap);
				}

				// Dequeued only after the callback, so a cancel during the callback still finds
				// the head.
				synchronized (cache.imageQueue) {
					cache.imageQueue.removeFirst();
					cache.decodeOptions = null;
				}
			}
		}
		for (Iterator iter = cache.bitmapCache.values().iterator(); iter
				.hasNext();) {
			Bitmap bitmap = (Bitmap) iter.next();
			if (bitmap != null)
				bitmap.recycle();
		}
		cache.bitmapCache.clear();
	}
}
