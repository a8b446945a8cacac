/*
 * Serializable value holder for one weather reading: city identity, weather type, current, high
 * and low temperatures, and the time it was built. The main bean of a fetch carries a list of
 * per-day beans in forecasts. serializeForecasts turns that list into bytes with standard Java
 * object serialization so it can travel as a byte array.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class WeatherDataBean implements Serializable {

	public WeatherDataBean() {
	}

	private String cityId;

	private String cityName;

	private int weatherType;

	private float currentTemp;

	private float highTemp;

	private float lowTemp;

	/**
	 * Milliseconds from System.currentTimeMillis at creation; the service handler compares it with
	 * updateInterval to decide whether a cache is stale.
	 */
	private long buildTime;

	private String cityCode;

	/**
	 * Raw list; as filled by WeatherFetchCallback it holds WeatherDataBean entries, which must
	 * stay Serializable for serializeForecasts.
	 */
	private ArrayList forecasts;

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final String getCityCode() {

		return cityCode;
	}

	public final void setForecasts(ArrayList forecasts) {
		this.forecasts = forecasts;
	}

	public final ArrayList getForecasts() {
		return forecasts;
	}

	/**
	 * Returns null when forecasts is null or writing fails, and the error is printed. The streams
	 * are closed in either case; os is assigned before any call that can throw, so closing it in
	 * finally does not hit null.
	 */
	public final byte[] serializeForecasts() {
		ByteArrayOutputStream os = null;
		ObjectOutputStream oos = null;
		byte[] bos = null;
		if (forecasts != null) {

			try {
				os = new ByteArrayOutputStream();
				try {
					oos = new ObjectOutputStream(os);
					oos.writeObject(forecasts);
					oos.flush();
					bos = os.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} finally {

				if (oos != null)
					try {
						oos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return bos;
	}

	public final long getBuildTime() {
		return buildTime;
	}

	public final void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}

	public final String getCityId() {
		return cityId;
	}

	public final void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final int getWeatherType() {
		return weatherType;
	}

	public final void setWeatherType(int weatherType) {
		this.weatherType = weatherType;
	}

	public final float getCurrentTemp() {
		return currentTemp;
	}

	public final void setCurrentTemp(float currentTemp) {
		this.currentTemp = currentTemp;
	}

	public final float getHighTemp() {
		return highTemp;
	}

	public final void setHighTemp(float highTemp) {
		this.highTemp = highTemp;
	}

	public final float getLowTemp() {
		return lowTemp;
	}

	public final void setLowTemp(float lowTemp) {
		this.lowTemp = lowTemp;
	}

	@Override
	public final String toString() {
		return "WeatherDataBean [mCityId=" + cityId + ", mCityName="
		+ cityName + ", mWeatherType=" + weatherType + ", mWeatherCurrT="
		+ currentTemp + ", mWeatherHighT=" + highTemp + ", mWeatherLowT="
		+ lowTemp + ", mBuildTime=" + buildTime + "]";
	}

}
