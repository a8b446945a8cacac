/*
 * Callbacks that LocationHelper and its providers use to report one locating attempt.
 */
package com.evrotia.goscreenlock.theme.village.weather.location;

import android.location.Location;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

/**
 * Hears one LocationHelper request: status 3 is a timeout; a failure carries its code (6 GPS
 * off, 1 network location off, 7 no network, 5 no cell fix); a fix comes to onLocationUpdate,
 * and the city at that fix to onWeatherResult, or onNoLocation when there is none.
 */
public interface CityLocationListener {
	void onStatusChanged(int status);

	void onNoLocation();

	void onWeatherResult(CityInfo cityInfo);

	void onLocationFailed(int failType);

	void onLocationUpdate(Location location);
}
