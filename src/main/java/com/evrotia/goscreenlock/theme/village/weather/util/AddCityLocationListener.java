/*
 * Relays location-lookup events for one request type and stage to AddChinaCityActivity. Status 3
 * and the no-location case reset the locate button and send message 9 or 3 to the activity's
 * refreshHandler. A found city goes out as message 4 with the CityInfo in obj. Failures are handed
 * to retryLocating with the stored type and stage, and raw location fixes are passed to the
 * activity's cityLocator.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.location.CityLocationListener;

final class AddCityLocationListener implements CityLocationListener {

	AddCityLocationListener(AddChinaCityActivity activity,
			int requestType, int stage) {
		this.activity = activity;
		this.requestType = requestType;
		this.stage = stage;
	}

	final AddChinaCityActivity activity;

	private final int requestType;
	private final int stage;

	@Override
	public final void onStatusChanged(int status) {
		if (status == 3) {
			this.activity.resetLocateButton();
			this.activity.refreshHandler.sendEmptyMessage(9);
		} else {
			// Statuses other than 3 go to retryLocating as fail mode 9, keeping this request type
			// and stage.
			this.activity.retryLocating(
					this.requestType, this.stage, 9);
		}
	}

	@Override
	public final void onNoLocation() {
		this.activity.resetLocateButton();
		this.activity.refreshHandler.sendEmptyMessage(3);
	}

	@Override
	public final void onWeatherResult(CityInfo cityInfo) {
		Message message = Message.obtain();
		message.obj = cityInfo;
		message.what = 4;
		this.activity.refreshHandler.sendMessage(message);
	}

	@Override
	public final void onLocationFailed(int failMode) {
		// The activity decides the next attempt; this listener only carries the type and stage it
		// was created with.
		this.activity.retryLocating(
				this.requestType, this.stage, failMode);
	}

	@Override
	public final void onLocationUpdate(Location location) {
		this.activity.cityLocator.handleLocation(location);
	}

}
