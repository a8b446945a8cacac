/*
 * Runs the GPS toggle fallback when no location change arrived within GpsSwitch's delay,
 * escalating from location settings to a toast screen.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class GpsStateHandler extends Handler {

	final GpsSwitch owner;
	GpsStateHandler(GpsSwitch owner){
		this.owner =owner;
	}
	@Override
	public void handleMessage(Message msg) {
		owner.broadcastState();
		try {
			if (owner.state == 0) {
				owner.openLocationSettings();
				owner.state = 1;
			} else if (owner.state == 1) {
				owner.openLocationSettings();
			} else if (owner.state == 2) {
				owner.openToastActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.openToastActivity();
			owner.state = 2;
		}
	}
}
