/*
 * Content observer for the screen-off timeout that forwards each change as message 0 to
 * TimeoutHandler, which then rebroadcasts the timeout state on the handler's thread.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class TimeoutObserver extends ContentObserver {
	final ScreenTimeoutSwitch owner;
	private final Handler handler;

	public TimeoutObserver(ScreenTimeoutSwitch owner, Handler handler) {
		super(handler);
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		handler.sendEmptyMessage(0);
	}
}
