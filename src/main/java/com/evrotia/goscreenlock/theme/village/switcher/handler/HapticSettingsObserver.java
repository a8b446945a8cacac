/*
 * Republishes HapticSwitch's state whenever the observed setting changes; with no Handler,
 * onChange is not posted to any looper.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;

final class HapticSettingsObserver extends ContentObserver {
	final HapticSwitch owner;
	public HapticSettingsObserver(HapticSwitch owner) {
		super(null);
		this.owner = owner;
	}
	@Override
	public void onChange(boolean selfChange) {
		owner.broadcastState();
	}
}
