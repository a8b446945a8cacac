/*
 * Turns settings changes into a single queued refresh on GprsSwitch's refresh handler.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class NetworkSettingsObserver extends ContentObserver {
	final GprsSwitch owner;
	public NetworkSettingsObserver(GprsSwitch owner,Handler handler) {
		super(handler);
		this.owner = owner;
	}
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Removing first collapses a burst of changes into one pending message.
		owner.refreshHandler.removeMessages(0);
		owner.refreshHandler.sendEmptyMessage(0);
	}
}
