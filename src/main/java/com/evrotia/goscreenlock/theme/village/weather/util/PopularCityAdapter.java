/*
 * Lists the popular cities held in PopularcityActivity.cities. It reads that list and the
 * activity's layoutInflater on every call instead of copying them, so the activity must call
 * notifyDataSetChanged after setting the list.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

/**
 * One row per popular city of activity.cities, showing its label. The list is set after the
 * adapter, so a null list counts as empty.
 */
final class PopularCityAdapter extends BaseAdapter {
	final PopularcityActivity activity;

	PopularCityAdapter(PopularcityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.activity.cities == null ? 0 : this.activity.cities.size();
	}

	@Override
	public final Object getItem(int position) {
		// Unlike getCount, this has no guard against a null list; the list view only asks for
		// positions below getCount.
		return this.activity.cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.layoutInflater.inflate(
					R.layout.weather_addcity_list_item_layout, parent, false);
			// Hidden once at inflation; nothing here shows it again, so recycled rows stay hidden
			// too.
			convertView.findViewById(R.id.addcity_list_item_more).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.addcity_list_item_title))
				.setText(((CityInfo) this.activity.cities.get(position)).getDisplayName());
		return convertView;
	}
}
