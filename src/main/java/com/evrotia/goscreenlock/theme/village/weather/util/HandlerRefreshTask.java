/*
 * Timer task that posts 512 (locate and fetch) when autoLocate is on, otherwise 256 (fetch the
 * current city); nothing is sent without a handler.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import java.util.TimerTask;

final class HandlerRefreshTask extends TimerTask {
	HandlerRefreshTask(WeatherServiceHandler handler) {
		super();
		this.owner = handler;
	}

	final WeatherServiceHandler owner;

	@Override
	public final void run() {
		if (owner.service.handler != null) {
			if (!owner.service.autoLocate)
				owner.service.handler.sendEmptyMessage(256);
			else
				owner.service.handler.sendEmptyMessage(512);
		}
	}

}
