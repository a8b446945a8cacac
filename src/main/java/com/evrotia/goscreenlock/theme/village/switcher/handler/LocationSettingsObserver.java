/*
 * Treats any allowed-providers change as success: cancels the fallback timeout and republishes
 * state.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class LocationSettingsObserver extends ContentObserver {
	final GpsSwitch owner;
	public LocationSettingsObserver(GpsSwitch owner,Handler handler){
		super(handler);
		this.owner = owner;
	}
	@Override
	public void onChange(boolean selfChange) {
		owner.timeoutHandler.removeMessages(0);
		// From 0, a seen change moves to 3, so later toggles keep using the widget broadcast.
		if(owner.state==0){
			owner.state = 3;
		}
		owner.broadcastState();
	}
}
