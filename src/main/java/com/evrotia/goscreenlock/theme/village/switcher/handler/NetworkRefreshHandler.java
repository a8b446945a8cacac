/*
 * Publishes GprsSwitch's state for any message it handles, so senders can defer or coalesce
 * refreshes through its queue.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class NetworkRefreshHandler extends Handler {

	final GprsSwitch owner;
	NetworkRefreshHandler(GprsSwitch owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.broadcastState();
	}
}
