/*
 * Handler that turns every message it receives, whatever its what, into a broadcastState call on
 * its ScreenTimeoutSwitch.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	final ScreenTimeoutSwitch owner;

	TimeoutHandler(ScreenTimeoutSwitch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		this.owner.broadcastState();
	}
}
