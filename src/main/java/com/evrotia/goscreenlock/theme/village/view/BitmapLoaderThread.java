/*
 * Decodes one item's thumbnail off the UI thread, stores a soft reference to it in the cache's
 * shared map, then posts it through the handler given at construction.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class BitmapLoaderThread extends Thread {
	final BitmapCache cache;
	private final ImageItem item;
	private final Handler handler;

	BitmapLoaderThread(BitmapCache cache, ImageItem item,
			Handler handler) {
		super();
		this.cache = cache;
		this.item = item;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap b;
		if (!item.isFile) {
			b = WallpaperSelectorView.decodeSampledResource(
					item.resources, item.resId);
		} else {
			b = WallpaperSelectorView.decodeSampled(item.filePath);
		}
		// The map is filled before the message is sent, so a lookup made after the callback runs
		// finds the bitmap without starting another decode.
		cache.bitmapCache.put(item, new SoftReference<Bitmap>(b));

		// The bitmap travels in obj; BitmapResultHandler reads only obj and ignores the what code.
		Message m = handler.obtainMessage(0, b);
		handler.sendMessage(m);
	}
}
