/*
 * Holds one browse row's title text and arrow icon; CityListAdapter stores it as that row's tag.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class BrowseCityItemHolder 
{
	final BrowseCityActivity activity;
	
	TextView titleText;
	
	ImageView moreIcon;
	
	BrowseCityItemHolder(BrowseCityActivity browseCityActivity) {
		
		activity = browseCityActivity;
	}

}
