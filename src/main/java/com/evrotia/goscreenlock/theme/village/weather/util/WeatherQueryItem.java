/*
 * Pairs a city with an integer type; toString requires city to be non-null.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class WeatherQueryItem {

	public CityInfo city;
	public int type;

	@Override
	public String toString() {
		return "bean:" + this.city.toString() + ", type:" + this.type;
	}
}
