/*
 * Controls the system airplane-mode setting for the switch panel. The constructor registers a
 * SwitchReceiver for the platform airplane-mode broadcast. State goes out as a
 * village_switch_airplane_change intent whose STATUS is 1 when on and 0 when off. The receiver
 * stays registered on the context until unregister is called.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.village.switcher.SwitchSettings;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;

final class AirplaneModeSwitch implements SwitchController {
	private BroadcastReceiver receiver;
	private Context context;

	public AirplaneModeSwitch(Context context) {
		this.context = context;
		IntentFilter airplaneFilter = new IntentFilter(
				Intent.ACTION_AIRPLANE_MODE_CHANGED);
		receiver = new SwitchReceiver(this);
		context.registerReceiver(receiver, airplaneFilter);
	}

	/**
	 * Reads the flag; a missing setting counts as off through the default 0.
	 */
	boolean isAirplaneModeOn() {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	// Broadcasts the current airplane-mode state through the given context.
	static void handleAirplaneModeChange(AirplaneModeSwitch owner, Context context) {
		Intent intent = new Intent("village_switch_airplane_change");
		if (owner.isAirplaneModeOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void toggle() {
		if (context != null) {
			boolean on = isAirplaneModeOn();
			// When this flag is set, the setting is left untouched and a hide intent is handed to
			// AppUtils instead; any exception is printed and swallowed.
			if (SwitchSettings.airplaneModeRestricted) {
				try {
					Intent intent = new Intent(
							"com.evrotia.goscreenlock.theme.loveisback.hide");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppUtils.sendUnlockBroadcast(context, null, null, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// on is read before the write, so the new value is its inverse: on true writes 0,
				// and the broadcast below carries state false.
				Settings.System.putInt(this.context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON,
						on ? 0 : 1);
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", !on);
				this.context.sendBroadcast(intent);
			}
		}
	}

	@Override
	public final void broadcastState() {
		Intent intent = new Intent("village_switch_airplane_change");
		if (isAirplaneModeOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		this.context.sendBroadcast(intent);
	}

	@Override
	public final void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Cleared so that a second unregister call does nothing instead of unregistering
			// twice.
			receiver = null;
		}
	}

	@Override
	public final int getSwitchType() {
		// Matches case 19 in SwitchFactory, so the factory caches this controller under the same
		// key it was requested by.
		return 19;
	}
}
