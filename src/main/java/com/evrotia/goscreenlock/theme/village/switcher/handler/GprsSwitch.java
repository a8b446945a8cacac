/*
 * The constructor registers the receiver and the settings observer at once, so unregister must be
 * called to release them. refreshHandler is handed to the observer and is cleared of message 0 on
 * unregister.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Mobile data switch. The global "mobile_data" setting is its state: toggle flips it, and
 * NetworkSettingsObserver and ConnectivityReceiver rebroadcast it when it or the connection
 * changes. STATUS 1 means on, 0 off.
 */
final class GprsSwitch implements SwitchController {
	private static final String MOBILE_DATA = "mobile_data";
	boolean noConnectivity;
	NetworkRefreshHandler refreshHandler;
	private Context context;
	private ContentResolver resolver;
	private ConnectivityReceiver receiver;
	private NetworkSettingsObserver observer;

	public GprsSwitch(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
		refreshHandler = new NetworkRefreshHandler(this);
		receiver = new ConnectivityReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		observer = new NetworkSettingsObserver(this, refreshHandler);
		Uri uri = Settings.Global.getUriFor(MOBILE_DATA);
		// false means only this exact setting URI is observed, not its descendants.
		resolver.registerContentObserver(uri, false, observer);
	}

	private boolean isMobileDataOn() {
		// A missing setting counts as on, the system's default.
		return Settings.Global.getInt(resolver, MOBILE_DATA, 1) == 1;
	}

	@Override
	public void toggle() {
		// The observer broadcasts the new state after the write.
		Settings.Global.putInt(resolver, MOBILE_DATA, isMobileDataOn() ? 0 : 1);
	}

	@Override
	public void broadcastState() {
		Intent intent = new Intent("village_switch_gprs_change");
		intent.putExtra("STATUS", isMobileDataOn() ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public void unregister() {
		// Each listener is nulled after removal, so a second unregister call skips it.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (observer != null) {
			resolver.unregisterContentObserver(observer);
			observer = null;
		}
		// Drops any pending refresh posted with what 0, so no broadcast follows unregistering.
		refreshHandler.removeMessages(0);
	}

	@Override
	public int getSwitchType() {
		return 12;
	}
}
