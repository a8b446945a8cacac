/*
 * Fills the owner's item list on the loader thread. The three bundled backgrounds come first, then
 * each file in the background folder, in FileNameItem order. It then restores the saved selection
 * and posts message 0, and InflateHandler builds the grid from that. Bundled items therefore
 * always take positions 0 to 2, which the default selection and the reset button depend on.
 */
package com.evrotia.goscreenlock.theme.village.view;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

final class LoadWallpapersTask implements Runnable {

	final WallpaperSelectorView owner;

	LoadWallpapersTask(WallpaperSelectorView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// These are added outside the try, so they exist even if reading the folder fails;
		// addResourceItem creates the list when it is null.
		owner.addResourceItem(owner.getResources(), R.drawable.bg_1);
		owner.addResourceItem(owner.getResources(), R.drawable.bg_2);
		owner.addResourceItem(owner.getResources(), R.drawable.bg_3);

		try {
			if (owner.items == null) {
				owner.items = new ArrayList<ImageItem>();
			}
			File file = new File(BackgroundPaths.bgInListPath);
			LogUtils.debug(null, "file " + file.exists());
			// A missing folder is created and adds no file items this time.
			if (!file.exists()) {
				file.mkdirs();
			} else {
				File[] files = file.listFiles();
				if (files.length > 0) {
					LogUtils.debug(null, "file " + file.exists());
					FileNameItem[] fileNamestems = new FileNameItem[files.length];
					for (int i = 0; i < files.length; i++) {
						fileNamestems[i] = new FileNameItem(files[i]);
					}
					// Sorting uses FileNameItem's ordering, so item positions, and with them the
					// saved index strings, follow that order.
					Arrays.sort(fileNamestems);

					File[] filesSorted = new File[files.length];
					for (int i = 0; i < filesSorted.length; i++) {
						filesSorted[i] = fileNamestems[i].getFile();
					}

					for (File f : filesSorted) {
						ImageItem item = new ImageItem(owner);
						item.isFile = true;
						item.filePath = f.getPath();
						owner.items.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when listing failed, so the bundled items still get a selection. Its read,
		// default and save hold the provider's lock, so the lock screen's read can't come between.
		synchronized (ThemeSetProvider.class) {
			owner.restoreSelection();
		}

		// Posted last, so the grid is built only once the list and selection are complete.
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(0);
		}
	}
}
