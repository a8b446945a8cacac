/*
 * Lists a fixed set of popular cities from the hot_location string array and saves the tapped one
 * through WeatherPrefs before closing. Each array entry is split on '#' into a CityInfo. A
 * locale-change receiver is registered in onPause and removed in onResume or onDestroy, so it
 * listens only while the activity is paused.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.util.ArrayList;

public class PopularcityActivity  extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	LayoutInflater layoutInflater;
	
	private ImageView backButton;
	
	private ListView cityList;
	
	/**
	 * Raw list of CityInfo, filled by loadCities and read by position in onItemClick.
	 */
	ArrayList cities;

	private PopularCityAdapter adapter;

	static void clearPending(PopularcityActivity activity) {
		activity.pending = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		layoutInflater = getLayoutInflater();
		
		setContentView(R.layout.weather_popular_city_layout);
		
		backButton = (ImageView)findViewById(R.id.add_city_title_back);
		backButton.setOnClickListener(this);
		
		cityList = (ListView)findViewById(R.id.add_city_popular_list);
		adapter = new PopularCityAdapter(this);
		cityList.setAdapter(adapter);
		
		cityList.setOnItemClickListener(this);
		
		cities = new ArrayList();
		
		loadCities();
		queryHandler = new PopularcityQueryHandler(this,getContentResolver());
		
		adView = findViewById(R.id.weather_guanggao_popular);
		adView.setOnClickListener(new AdClickListener(this));		
	}
	
	private void loadCities() {
		// Loading is skipped when the list already has entries, so repeated calls do not add
		// duplicate cities.
		if(cities.size() == 0) {
			String[] cityStrings = getResources().getStringArray(R.array.hot_location); 
			for(int i=0; i<cityStrings.length; i++){
				// Fields 0, 1, 2, 4 and 5 are name, country, continent, id and state; field 3 is
				// not read. For example, a#b#c#d#e#f gives id e, state f and the label "a, b,
				// (c)". String.split drops trailing empty fields, so an entry ending in '#' has
				// fewer than six fields and is skipped.
				String[] items = cityStrings[i].split("#");
				CityInfo cityInfo = null;
				// entries without exactly six fields are skipped
				if(items.length != 6) {
					continue;
				}
				
				String cityId = items[4];
				String cityName = items[0];
				String continent = items[2];
				String country = items[1];
				String state = items[5];
				
				String label = cityName + ", " + country + ", (" + continent + ")"; 
				cityInfo = new CityInfo(cityId, cityName, country, continent, state, label);
				
				if(cityInfo != null) {
					cities.add(cityInfo);
				}
				
			}
		}
	}
	private PopularcityQueryHandler queryHandler;

	@Override
	public void onClick(View v) {
		if(backButton == v) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap outside the list bounds is ignored. A valid tap saves the city and closes without
		// setting a result.
		if(cities != null && position >= 0 && position < cities.size()) {
			
			//添加城市
			CityInfo cityInfo = (CityInfo) cities.get(position);
			
			WeatherPrefs.saveCity(this,cityInfo);	
				
			this.finish();
		}
					
	}
	
	private BroadcastReceiver localeReceiver;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The reference is cleared after unregistering so that onDestroy does not unregister it a
		// second time, which would throw.
		if(localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
		
		if(adView != null ) {
			// The ad view is hidden when the named package is installed, and nothing in this
			// activity shows it again.
			if(AppUtils.isPackageInstalled(this, "com.gau.go.launcherex.gowidget.weatherwidget")) {
				adView.setVisibility(View.GONE);
			}
			
		}
		
		
	}



	@Override
	protected void onPause() {
		super.onPause();
		
		IntentFilter localseFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		localeReceiver = new LocaleChangeReceiver(this);
		registerReceiver(localeReceiver, localseFilter);
	}



	@Override
	protected void onDestroy() {
		
		// This covers destruction straight after a pause, when the receiver is still registered.
		if(localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
		
		super.onDestroy();
	}

	View adView;
	boolean pending = false;
}
