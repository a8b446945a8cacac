/*
 * One wallpaper entry: either a bundled resource (resources plus id) or a file path, plus its
 * selection flag.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.res.Resources;

final class ImageItem {
	final WallpaperSelectorView owner;

	Resources resources;

	int resId;

	String filePath;
	boolean isFile;
	boolean selected;

	ImageItem(WallpaperSelectorView owner) {
		super();
		this.owner = owner;
	}
}
