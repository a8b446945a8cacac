/*
 * Receiver that VibrateSwitch registers for the vibrate-setting change action. Each matching
 * broadcast makes the owner rebroadcast its state, and this is how VibrateSwitch's own toggles get
 * reported.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VibrateModeReceiver extends BroadcastReceiver {
	final VibrateSwitch owner;

	VibrateModeReceiver(VibrateSwitch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.media.VIBRATE_SETTING_CHANGED".equals(intent.getAction())) {
			this.owner.broadcastState();
		}
	}
}
