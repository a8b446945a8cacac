/*
 * Finishes the PopularcityActivity it holds on every broadcast it receives, without looking at the
 * intent's action or extras.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocaleChangeReceiver extends BroadcastReceiver {
	final PopularcityActivity activity;

	LocaleChangeReceiver(PopularcityActivity activity) {
		this.activity = activity;
	}

	/**
	 * The list was built in the old language, so a locale change closes the activity.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}
