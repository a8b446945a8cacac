/*
 * Holds a row's name text and arrow icon, tied to an AddCityActivity, for view reuse.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class CityViewHolder {
	
	
	final AddCityActivity activity;
	
	TextView nameText;
	ImageView moreIcon;
	
	CityViewHolder(AddCityActivity addCityActivity) {
		
		activity = addCityActivity;
	}

	
}
