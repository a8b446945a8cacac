/*
 * Broadcast receiver that holds an optional SwitchListener; onReceive only checks that listener
 * for null.
 */
package com.evrotia.goscreenlock.theme.village.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SwitchBroacastReceiver extends BroadcastReceiver {
	private SwitchListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.listener != null) {
		}
	}

}
