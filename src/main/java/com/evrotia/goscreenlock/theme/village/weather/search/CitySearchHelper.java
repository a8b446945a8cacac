/*
 * Searches a city list bundled as a string-array resource, with no network access, and turns
 * matching rows into CityInfo objects. Rows are split on '#' and fields 0 to 3 are read, so a
 * shorter row throws. Both methods clear the given list first and add matches in resource order.
 */
package com.evrotia.goscreenlock.theme.village.weather.search;

import android.content.Context;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.util.List;

/**
 * Local matching over the Chinese cities that ship with the app (R.array.china_city_list, rows
 * "id#name#hot city#province", ids as the weather server's).
 */
public final class CitySearchHelper {
	private static final String COUNTRY = "China";
	private static final String CONTINENT = "Asia";

	// fills list with the cities whose name holds text
	public static void searchCities(Context context, String text, List list) {
		list.clear();
		for (String row : context.getResources().getStringArray(R.array.china_city_list)) {
			String[] fields = row.split("#");
			// Case-sensitive substring match; an empty text matches every row.
			if (fields[1].contains(text)) {
				list.add(toCity(fields));
			}
		}
	}

	// fills list with the cities that belong to the hot city hotCityName
	public static void loadSubCities(Context context, String hotCityName, List list) {
		list.clear();
		for (String row : context.getResources().getStringArray(R.array.china_city_list)) {
			String[] fields = row.split("#");
			if (fields[2].equals(hotCityName)) {
				list.add(toCity(fields));
			}
		}
	}

	private static CityInfo toCity(String[] fields) {
		// E.g. fields {"1","X","Y","Z"} give id 1, name X, province Z and label "X, Z, China"; the
		// hot city field is dropped.
		return new CityInfo(fields[0], fields[1], COUNTRY, CONTINENT, fields[3],
				fields[1] + ", " + fields[3] + ", " + COUNTRY);
	}
}
