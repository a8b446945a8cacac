/*
 * Opens the background activity for one grid position, passing the position, full-screen flag and
 * the current index and path strings as extras.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;

final class ItemOpenClickListener implements View.OnClickListener {
	final GridAdapter adapter;
	private final int position;

	ItemOpenClickListener(GridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A null storage root is treated as no SD card, so a toast is shown and nothing is opened.
		if (BackgroundPaths.getStorageRoot() == null) {
			Toast.makeText(adapter.owner.getContext(),
					"Can not open SdCard!", Toast.LENGTH_SHORT).show();
		} else {
			// This writes sBgIndexs and sBgPath first, but only when a save is pending, so the
			// extras read below hold the latest selection.
			adapter.owner.saveSelection();
			Intent i = new Intent(adapter.owner.getContext(),
					BackgroundActivity.class);
			i.putExtra("sIsfullscreen", DisplayConstants.isFullScreen);
			i.putExtra("imgId", position);
			i.putExtra("index", ThemeSetProvider.sBgIndexs);
			i.putExtra("path", ThemeSetProvider.sBgPath);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppUtils.sendUnlockBroadcast(adapter.owner.getContext(), null, null, i);
		}
	}
}
