package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Maps each ImageItem to a SoftReference to its decoded bitmap. ImageItem doesn't override equals,
 * so keys match by identity. The map is synchronized: loader threads write it while the UI thread
 * reads it.
 */
final class BitmapCache {
	final GridAdapter adapter;
	Hashtable<ImageItem, SoftReference<Bitmap>> bitmapCache;

	public BitmapCache(GridAdapter adapter) {
		super();
		this.adapter = adapter;
		bitmapCache = new Hashtable<ImageItem, SoftReference<Bitmap>>();
	}

	/**
	 * Returns the cached bitmap, or returns null after starting a decode thread. The result
	 * reaches the callback on the calling thread, which needs a looper. Each miss starts its own
	 * thread.
	 */
	public Bitmap loadBitmap(final ImageItem item, BitmapCallback callback) {
		// Get the soft reference to the bitmap. Will be null if we haven't seen
		// this resource recently
		if (bitmapCache.containsKey(item)) {
			Bitmap b = bitmapCache.get(item).get();
			if (b != null) {
				// Soft refs work on a loose principle, so this may return
				// nothing;
				// if it does then we'll schedule a load just as if we never saw
				// it
				return b;
			}
		}

		// Didn't already have the image in a reference, so set up a callback
		// that will
		// be called on the UI thread when the bitmap is loaded off the UI
		// thread.
		Handler resultHandler = new BitmapResultHandler(this, callback, item);

		// start a thread to load the image and post the results back to the UI
		// thread
		Thread t = new BitmapLoaderThread(this, item, resultHandler);
		t.start();
		return null;
	}
}
