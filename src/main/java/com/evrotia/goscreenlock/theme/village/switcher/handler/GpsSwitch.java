/*
 * Tries to toggle GPS by broadcasting to the system settings widget provider, then watches for a
 * change. A provider-change receiver and a content observer on the allowed-providers setting both
 * cancel the pending timeout and republish state. If 5 seconds pass without either,
 * GpsStateHandler opens location settings or a toast screen instead. The shared state field
 * decides which path later toggles take, and unregister drops both listeners.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;

final class GpsSwitch implements SwitchController {

	// 0: not tried yet, 1: fall back to location settings, 2: fall back to toast, 3: widget toggle worked
	int state;
	private ContentResolver resolver;
	private Context context;
	private LocationChangeReceiver providerReceiver;
	private LocationSettingsObserver settingsObserver;
	Handler timeoutHandler;

	public GpsSwitch(Context c) {
		resolver = c.getContentResolver();
		context = c;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.location.PROVIDERS_CHANGED");
		providerReceiver = new LocationChangeReceiver(this);
		c.registerReceiver(providerReceiver, filter);
		Uri gpsUri = Settings.Secure
				.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// A no-argument Handler binds to the constructing thread's Looper, so both this observer
		// handler and the timeout handler need a thread with a looper.
		Handler observerHandler = new Handler();
		settingsObserver = new LocationSettingsObserver(this, observerHandler);
		resolver.registerContentObserver(gpsUri, true, settingsObserver);
		timeoutHandler = new GpsStateHandler(this);
	}

	void openLocationSettings() {
		Intent it = new Intent();
		it.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppUtils.sendUnlockBroadcast(context, null, null, it);
	}

	void openToastActivity() {
		Intent toastActivity = new Intent(context, ToastActivity.class);
		toastActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(toastActivity);
	}

	@Override
	public void toggle() {
		if (state == 0 || state == 3) {
			// ask the settings widget provider to toggle GPS; the handler falls back if nothing changes in time
			Intent intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			intent.addCategory("android.intent.category.ALTERNATIVE");
			intent.setData(Uri.parse("custom:" + 3));
			context.sendBroadcast(intent);
			// Clearing first restarts the 5000 ms window on repeated taps instead of queuing
			// several fallbacks.
			timeoutHandler.removeMessages(0);
			timeoutHandler.sendEmptyMessageDelayed(0, 5000);
		} else if (state == 1) {
			openLocationSettings();
			broadcastState();
		} else if (state == 2) {
			openToastActivity();
			broadcastState();
		}
	}

	@Override
	public void broadcastState() {
		Intent broadcast = new Intent("village_switch_gps_change");
		String providers = Settings.Secure.getString(resolver,
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// A comma list such as "network,gps" gives STATUS 1; a null setting counts as off.
		boolean enabled = (providers != null) ? providers.contains("gps")
				: false;
		if (enabled) {
			broadcast.putExtra("STATUS", 1);
		} else {
			broadcast.putExtra("STATUS", 0);
		}
		context.sendBroadcast(broadcast);
	}

	@Override
	public void unregister() {
		// The null checks make a second unregister call a no-op.
		if (providerReceiver != null) {
			context.unregisterReceiver(providerReceiver);
			providerReceiver = null;
		}
		if (settingsObserver != null) {
			resolver.unregisterContentObserver(settingsObserver);
			settingsObserver = null;
		}
	}

	@Override
	public int getSwitchType() {
		return 11;
	}
}
