/*
 * Exactly one of these runs per finished, uncancelled search task, on the UI thread.
 */
package com.evrotia.goscreenlock.theme.village.weather.search;

import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;

/**
 * Outcome of a CitySearchTask.
 */
public interface SearchListener {

	void onSearchResult(CitySearchResult result);

	void onNoResult();

	void onNoNetwork();

	void onSearchFailed();
}
