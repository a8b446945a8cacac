/*
 * Builds the selector's grid when message 0 arrives, on the constructing thread's looper, and
 * stores the content layout, grid, adapter and scroll listener in the owner's fields.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evrotia.goscreenlock.theme.village.R;

final class InflateHandler extends Handler {
	final WallpaperSelectorView owner;

	InflateHandler(WallpaperSelectorView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0 :
				// This runs only after LoadWallpapersTask has filled the item list and restored
				// the selection, because message 0 is the last thing that task posts.
				owner.contentLayout = (FrameLayout) owner.inflater.inflate(
						R.layout.wallpaper_selector, null);
				owner.addView(owner.contentLayout);

				owner.gridView = (GridView) owner
						.findViewById(R.id.gallery_custom_random);
				owner.adapter = new GridAdapter(owner);
				owner.gridView.setAdapter(owner.adapter);

				owner.gridView
						.setOnScrollListener(new ScrollAnimationListener(owner));
				break;
			default :
				break;
		}
	}
}
