/*
 * Holds the city name and id fixed at construction. current and forecasts stay null until they are
 * assigned.
 */
package com.evrotia.goscreenlock.theme.village.weather.bean;

import java.util.ArrayList;

/**
 * The weather of one city as WeatherRequest fills it: current holds today's temperatures and
 * type, forecasts the coming days (ForecastInfo each).
 */
public class WeatherInfo {
	public final String cityName;
	public final String cityId;
	public ForecastInfo current;
	public ArrayList<ForecastInfo> forecasts;

	public WeatherInfo(String cityName, String cityId) {
		this.cityName = cityName;
		this.cityId = cityId;
	}
}
