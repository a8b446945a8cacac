/*
 * On each providers-changed broadcast, cancels GpsSwitch's pending fallback and republishes GPS
 * state; unlike the settings observer, it leaves state unchanged.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationChangeReceiver  extends BroadcastReceiver {
	final GpsSwitch owner;
	LocationChangeReceiver(GpsSwitch owner){
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.timeoutHandler.removeMessages(0);
		owner.broadcastState();
	}
}
