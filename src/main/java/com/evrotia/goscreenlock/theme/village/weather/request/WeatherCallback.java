/*
 * All four run on the thread that called WeatherRequest.start, so work on views must be posted to
 * the UI thread.
 */
package com.evrotia.goscreenlock.theme.village.weather.request;

import com.evrotia.goscreenlock.theme.village.weather.bean.WeatherInfo;

/**
 * Progress of one WeatherRequest: start, then error or success, then end.
 */
public interface WeatherCallback {
	void onFetchStart();

	void onFetchError();

	void onFetchSuccess(WeatherInfo info);

	void onFetchEnd();
}
