/*
 * Receives a decoded bitmap together with the item it was decoded for.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;

interface BitmapCallback {
	void onBitmapLoaded(Bitmap b, ImageItem tag);
}
