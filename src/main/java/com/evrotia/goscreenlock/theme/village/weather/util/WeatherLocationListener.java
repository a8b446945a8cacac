/*
 * Receives location events for one WeatherUpdater request and walks a three-stage fallback. Status
 * 3 posts 2, no location posts 3, and a resolved city posts 4 with the CityInfo. Location fixes go
 * to the owner's locator. A failure at stage 1 or 2 asks the owner for the next stage, and a
 * failure at stage 3 posts 5.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.location.CityLocationListener;

final class WeatherLocationListener implements CityLocationListener {
	final WeatherUpdater owner;
	private final int requestType;
	private final int stage;

	WeatherLocationListener(WeatherUpdater owner, int requestType,
			int stage) {
		this.owner = owner;
		this.requestType = requestType;
		this.stage = stage;
	}

	@Override
	public final void onStatusChanged(int status) {

		if (status == 3) {
			if (null != owner.handler) {
				owner.handler.sendEmptyMessage(2);
			}
		} else {
			// Any other status moves on to the next stage as a failure of type 2
			onLocationFailed(2);
		}

	}

	@Override
	public final void onNoLocation() {

		if (null != owner.handler) {
			owner.handler.sendEmptyMessage(3);
		}

	}

	private void requestLocation(int requestType, int stage, int timeOut) {

		owner.requestLocation(requestType, stage, timeOut);

	}

	@Override
	public final void onWeatherResult(CityInfo cityInfo) {

		Message message = Message.obtain();
		message.obj = cityInfo;
		message.what = 4;

		if (null != owner.handler) {
			owner.handler.sendMessage(message);
		}

	}

	@Override
	public final void onLocationFailed(int failType) {

		// Stage 1 retries as stage 2 with timeout 15, and stage 2 retries as stage 3 with timeout
		// 50. Fail types 6 or 7 at stage 1, and 1 or 2 at stage 2, keep the original request type;
		// other types pass the current stage number in its place. Any other stage does nothing.
		switch (stage) {
		case 1 :
			if (failType != 6 && failType != 7) {
				requestLocation(stage, 2, 15);
			} else {

				requestLocation(requestType, 2, 15);

			}

			break;

		case 2 :
			if (failType != 2 && failType != 1) {
				requestLocation(stage, 3, 50);

			} else {

				requestLocation(requestType, 3, 50);

			}

			break;

		case 3 :
			if (null != owner.handler) {
				owner.handler.sendEmptyMessage(5);
			}

			break;
		}

	}

	@Override
	public final void onLocationUpdate(Location location) {

		owner.locator.handleLocation(location);

	}

}
