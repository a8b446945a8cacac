/*
 * Puts a loaded bitmap into the grid ImageView tagged with its item, matching the view by its tag.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ThumbnailSetter implements BitmapCallback {
	final GridAdapter adapter;

	ThumbnailSetter(GridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap b, ImageItem tag) {
		ImageView iv = (ImageView) adapter.owner.gridView
				.findViewWithTag(tag);
		// When no view carries that tag, the bitmap is dropped.
		if (iv != null) {
			iv.setImageBitmap(b);
		}
	}
}
