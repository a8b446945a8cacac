/*
 * Runs one weather request for a WeatherInfo and turns its callbacks into messages on the owner
 * WeatherUpdater's handler: 10 at start, 11 on error, 13 with a WeatherDataBean on success, and 12
 * at the end. fetch builds a WeatherRequest with this object as callback, prepares it, sets the
 * owner's language and starts it. When the owner has no handler, each message is dropped.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.bean.ForecastInfo;
import com.evrotia.goscreenlock.theme.village.weather.bean.WeatherInfo;
import com.evrotia.goscreenlock.theme.village.weather.request.WeatherCallback;
import com.evrotia.goscreenlock.theme.village.weather.request.WeatherRequest;

import java.util.ArrayList;

final class WeatherFetchCallback implements WeatherCallback {

	public WeatherFetchCallback(WeatherUpdater owner,
			WeatherInfo info) {
		this.owner = owner;
		this.forceRefresh = false;
		request = info;
	}

	final WeatherUpdater owner;
	private final boolean forceRefresh;
	private WeatherInfo request;

	public final void fetch() {

		WeatherRequest mrequest = new WeatherRequest(owner.context,
				request, this);
		mrequest.prepare();
		// The owner's language is applied after prepare and before start.
		mrequest.setLanguage(owner.language);
		mrequest.start();
	}

	@Override
	public final void onFetchStart() {

		if (null != owner.handler) {
			owner.handler.sendEmptyMessage(10);
		}

	}

	@Override
	public final void onFetchError() {

		if (null != owner.handler) {
			owner.handler.sendEmptyMessage(11);
		}

	}

	/**
	 * Flattens the response. The top bean copies the current conditions and city. Each
	 * ForecastInfo becomes a bean with current temperature 0, its own high, low, type and city
	 * code, and the response's city id and name. Example: three forecast days give a forecasts
	 * list of three beans, each stamped with the time it was built.
	 */
	@Override
	public final void onFetchSuccess(WeatherInfo info) {

		float currentTemp = info.current.getCurrentTemp();
		float highTemp = info.current.getHighTemp();
		float lowTemp = info.current.getLowTemp();
		WeatherDataBean cacheDataBean = new WeatherDataBean();
		cacheDataBean.setCityId(info.cityId);
		cacheDataBean.setCityName(info.cityName);
		cacheDataBean.setCityCode(info.current.getCityCode());
		cacheDataBean.setCurrentTemp(currentTemp);
		cacheDataBean.setHighTemp(highTemp);
		cacheDataBean.setLowTemp(lowTemp);
		cacheDataBean.setWeatherType(info.current.getWeatherType());
		cacheDataBean.setBuildTime(System.currentTimeMillis());
		ArrayList forecasts = new ArrayList();
		for (int m = 0; m < info.forecasts.size(); m++) {

			WeatherDataBean forecastDataBean = new WeatherDataBean();
			ForecastInfo forecastinfo = info.forecasts.get(m);
			forecastDataBean.setCityId(info.cityId);
			forecastDataBean.setCityName(info.cityName);
			forecastDataBean.setCityCode(forecastinfo.getCityCode());
			forecastDataBean.setCurrentTemp(0.0F);
			forecastDataBean.setHighTemp(forecastinfo.getHighTemp());
			forecastDataBean.setLowTemp(forecastinfo.getLowTemp());
			forecastDataBean.setWeatherType(forecastinfo.getWeatherType());
			forecastDataBean.setBuildTime(System.currentTimeMillis());
			forecasts.add(forecastDataBean);
		}

		cacheDataBean.setForecasts(forecasts);
		// Message.obtain takes a pooled message; obj carries the bean to case 13 of the service
		// handler.
		Message message = Message.obtain();
		message.obj = cacheDataBean;
		message.what = 13;
		if (null != owner.handler) {
			owner.handler.sendMessage(message);
		}

	}

	@Override
	public final void onFetchEnd() {

		if (null != owner.handler) {
			owner.handler.sendEmptyMessage(12);
		}

	}
}
