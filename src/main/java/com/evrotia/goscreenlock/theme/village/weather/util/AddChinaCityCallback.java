package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.data.CityForecast;
import com.evrotia.goscreenlock.theme.village.weather.search.SearchListener;

//搜索中国的回调
final class AddChinaCityCallback implements SearchListener {

	private final AddChinaCityActivity activity;

	AddChinaCityCallback(AddChinaCityActivity activity) {
		this.activity = activity;
	}
	/**
	 * Forwards search events to the activity's handler: 1 for loading, 2 for a forecast in obj, 3
	 * for an error or a forecast with no items, and 4 for an empty result.
	 */
	@Override
	public final void onCityLoaded(CityForecast forecast) {
		// Assumes the forecast and its item list are non-null.
		if (!forecast.getItems().isEmpty()) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = forecast;

			this.activity.messageHandler.sendMessage(msg);
		} else {
			this.activity.messageHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onEmptyResult() {
		this.activity.messageHandler.sendEmptyMessage(4);
	}

	@Override
	public final void onLoading() {
		this.activity.messageHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onError() {
		this.activity.messageHandler.sendEmptyMessage(3);
	}
}
