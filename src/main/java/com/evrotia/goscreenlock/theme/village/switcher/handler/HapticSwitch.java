/*
 * Toggles the system haptic feedback setting and publishes it as STATUS 1 or 0. toggle only writes
 * the setting. The registered observer sees that write and calls broadcastState, so listeners also
 * hear about changes made elsewhere.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class HapticSwitch implements SwitchController{

	private ContentResolver resolver;
	private Context context;
	private HapticSettingsObserver observer;
	private boolean enabled;
    private Uri hapticUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
    
	public HapticSwitch(Context c) {
		context = c;
		resolver = context.getContentResolver();
		enabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		observer = new HapticSettingsObserver(this);
		c.getContentResolver().registerContentObserver(hapticUri, true, observer);
	}
	@Override
	public void toggle() {
		// The value is reread rather than taken from the field, because the setting can change
		// outside this class; a missing setting reads as 0, so the first toggle writes 1.
		enabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		if (!enabled) {
			Settings.System.putInt(resolver,
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		} else {
			Settings.System.putInt(resolver,
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		}
	}

	@Override
	public void broadcastState() {
		Intent i = new Intent("village_haptic_feedback_change");
		enabled = Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		if (enabled) {
			i.putExtra("STATUS", 1);
		} else {
			i.putExtra("STATUS", 0);
		}
		context.sendBroadcast(i);
	}


	@Override
    public void unregister() {
		// The guard makes repeated calls no-ops.
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	@Override
	public int getSwitchType() {
		return 10;
	}
}
