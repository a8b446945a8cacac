/*
 * Periodic task for the service handler that posts 512 (locate, then fetch) under autoLocate and
 * 256 (fetch current city) otherwise; it is skipped without a handler.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final WeatherService service;
	RefreshTimerTask(WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.handler != null) {
			if (!service.autoLocate)
				service.handler.sendEmptyMessage(256);
			else
				service.handler.sendEmptyMessage(512);
		}
	}

}
