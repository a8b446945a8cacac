/*
 * An immutable record of one day's temperatures, city code and weather type. Values are stored
 * exactly as given, and no unit conversion happens here.
 */
package com.evrotia.goscreenlock.theme.village.weather.bean;

/**
 * One day of weather in degrees Celsius; the current temperature is 0 for forecast days.
 */
public class ForecastInfo {
	private final String cityCode;
	private final float currentTemp;
	private final float highTemp;
	private final float lowTemp;
	private final int weatherType;

	public ForecastInfo(String cityCode, float currentTemp, float highTemp,
			float lowTemp, int weatherType) {
		this.cityCode = cityCode;
		this.currentTemp = currentTemp;
		this.highTemp = highTemp;
		this.lowTemp = lowTemp;
		this.weatherType = weatherType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public float getCurrentTemp() {
		return currentTemp;
	}

	public float getHighTemp() {
		return highTemp;
	}

	public float getLowTemp() {
		return lowTemp;
	}

	public int getWeatherType() {
		return weatherType;
	}
}
