/*
 * Receiver that RingerModeSwitch registers for ringer-mode changes. On each matching action it
 * asks its owner to rebroadcast the current state, so changes made outside the theme are reported
 * too.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class RingerModeReceiver extends BroadcastReceiver {
	final RingerModeSwitch owner;

	RingerModeReceiver(RingerModeSwitch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
			this.owner.broadcastState();
		}
	}
}
