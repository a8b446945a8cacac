/*
 * Handles the weatherreflush broadcast for WeatherService and turns it into message 512 (locate
 * and fetch) or 256 (fetch the current city) on the service handler. Intents without extras or
 * with another action are ignored.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WeatherReflushReceiver extends BroadcastReceiver {
	final WeatherService service;
	WeatherReflushReceiver(WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent != null && null != intent.getExtras()
				&& "com.evrotia.goscreenlock.theme.village.weatherreflush".equals(intent.getAction())) {

			// The force flag is stored on the service, where handler case 4 reads it to bypass the
			// cache-age check.
			service.updating = intent.getExtras().getBoolean("weather_isforce_reflush", false);
			boolean isForceRefreshAll = intent.getExtras().getBoolean("weather_isforce_reflush_ingenor_all_section", false);

			if (isForceRefreshAll || service.autoLocate) {

				long lastModify = WeatherPrefs.getLastUpdateTime(service);

				// Auto-locate refreshes at most every 15 minutes (retryInterval) unless forced. Only
				// one runs at a time: failCount must be 0 and is raised before posting.
				if (((System.currentTimeMillis() - lastModify > service.retryInterval)
						|| service.updating || isForceRefreshAll)
						&& service.handler != null
						&& service.failCount <= 0) {
					service.failCount++;

					if (service.handler != null) {
						service.handler.sendEmptyMessage(512);

					}
				}

			} else {

				// Without auto-locate and without the all-sections flag, only a forced refresh
				// posts 256, under the same failCount guard.
				if (service.updating && service.handler != null
						&& service.failCount <= 0) {
					service.failCount++;

					if (service.handler != null) {
						service.handler.sendEmptyMessage(256);

					}
				}

			}

		}

	}
}
