/*
 * Steps the system screen-off timeout through six preset values and reports the current step. A
 * TimeoutObserver watches the setting and, through TimeoutHandler, calls broadcastState on each
 * change. That call also resyncs timeoutIndex from the stored value, and toggle then advances from
 * that index.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class ScreenTimeoutSwitch implements SwitchController {
	/**
	 * Values in milliseconds: 15 s, 30 s, 1 min, 5 min and 10 min. 0xFFFFFFFF is -1 as an int,
	 * which broadcastState maps to index 5.
	 */
	private int[] timeoutValues = new int[] { 15000, 30000, 60000, 300000,
			600000, 0xFFFFFFFF };
	private TimeoutHandler handler;
	private TimeoutObserver observer;
	private int timeoutIndex;
	private String timeoutKey;
	private ContentResolver resolver;
	private Context context;

	public ScreenTimeoutSwitch(Context context) {
		this.context = context;
		handler = new TimeoutHandler(this);
		resolver = context.getContentResolver();
		timeoutKey = "screen_off_timeout";
		observer = new TimeoutObserver(this, handler);
		Uri uri = Settings.System.getUriFor("screen_off_timeout");
		context.getContentResolver().registerContentObserver(
				uri, true, observer);
	}

	@Override
	public final void toggle() {
		// Wraps after index 5: from 2 (60000) it writes 300000, and from 5 it writes 15000. The
		// index is 0 until broadcastState first runs, so the first toggle writes 30000.
		if (timeoutIndex >= 5) {
			timeoutIndex = 0;
		} else {
			timeoutIndex += 1;
		}
		Settings.System.putInt(resolver, timeoutKey, timeoutValues[timeoutIndex]);
	}

	@Override
	public final void unregister() {
		if ((observer != null) && (context != null)) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public final void broadcastState() {
		Intent intent = new Intent("village_switch_timeout_change");
		try {
			// Ranges include their upper bound: 45000 gives index 2, and 600000 or more gives 4. A
			// value of 0, a negative other than -1, or a missing setting keeps the previous index.
			int i = Settings.System.getInt(resolver, timeoutKey);
			if ((i <= 15000) && (i > 0)) {
				timeoutIndex = 0;
			} else if ((i > 15000) && (i <= 30000)) {
				timeoutIndex = 1;
			} else if ((i > 30000) && (i <= 60000)) {
				timeoutIndex = 2;
			} else if ((i > 60000) && (i <= 300000)) {
				timeoutIndex = 3;
			} else if (i > 300000) {
				timeoutIndex = 4;
			} else if (i == -1) {
				timeoutIndex = 5;
			}

		} catch (Settings.SettingNotFoundException e) {
		}
		intent.putExtra("STATUS", timeoutIndex);
		context.sendBroadcast(intent);
	}

	@Override
	public final int getSwitchType() {
		return 2;
	}
}
