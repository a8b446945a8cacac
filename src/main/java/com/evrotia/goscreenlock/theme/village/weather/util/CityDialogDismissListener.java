package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.DialogInterface;

/**
 * On dismiss, cancels the running search and calls clearSearchPending. Nothing happens when there
 * is no search task.
 */
final class CityDialogDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	final AddChinaCityActivity activity;

	CityDialogDismissListener(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.searchTask != null) {
			activity.searchTask.cancel();
			AddChinaCityActivity.clearSearchPending(this.activity);
		}
	}

}
