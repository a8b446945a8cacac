/*
 * Runnable that WeatherUpdater.fetchWeather starts on a new thread; it wraps the city's name and
 * id in a WeatherInfo and launches a WeatherFetchCallback fetch for it.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.bean.WeatherInfo;

final class WeatherFetchTask implements Runnable {
	WeatherFetchTask(WeatherUpdater owner, CityInfo city) {
		this.owner = owner;
		this.city = city;
	}

	final WeatherUpdater owner;
	private final CityInfo city;

	@Override
	public final void run() {
		new WeatherFetchCallback(owner,
				new WeatherInfo(city.getName(), city.getCityId())).fetch();

	}

}
