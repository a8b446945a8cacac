/*
 * Hands a loaded bitmap, together with the item bound at construction, to the callback on the
 * looper of the thread that created the handler.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapResultHandler extends Handler {
	final BitmapCache cache;
	private final BitmapCallback callback;

	private final ImageItem item;

	BitmapResultHandler(BitmapCache cache, BitmapCallback callback,
			ImageItem item) {
		super();
		this.cache = cache;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void handleMessage(Message message) {
		// obj may be null, because both decode helpers return null when decoding fails.
		callback.onBitmapLoaded((Bitmap) message.obj, item);
	}
}
