/*
 * Keeps the owning GprsSwitch's noConnectivity flag current from connectivity broadcasts, and
 * republishes its state on every broadcast this receiver gets.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

final class ConnectivityReceiver extends BroadcastReceiver {
	final GprsSwitch owner;
	ConnectivityReceiver(GprsSwitch owner){
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Only this action updates the flag; a missing extra counts as connected.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			owner.noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		}
		// Drops a queued refresh so that this immediate broadcast replaces it.
		owner.refreshHandler.removeMessages(0);
		owner.broadcastState();
	}
}
