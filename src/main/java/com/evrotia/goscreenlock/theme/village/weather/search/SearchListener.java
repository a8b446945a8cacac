package com.evrotia.goscreenlock.theme.village.weather.search;

import com.evrotia.goscreenlock.theme.village.weather.model.CityForecast;

/**
 * Outcome of a CitySearchTask.
 */
public interface SearchListener {

	void onSearchResult(CityForecast result);

	void onNoResult();

	void onNoNetwork();

	void onSearchFailed();
}
