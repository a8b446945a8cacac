/*
 * Serves the activity's cityList as rows of the browse list. Inflated rows are reused through
 * BrowseCityItemHolder tags, and the activity's level decides whether each row shows its arrow
 * icon.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;

final class CityListAdapter extends BaseAdapter {

	final BrowseCityActivity activity;

	CityListAdapter(BrowseCityActivity browseCityActivity) {
		activity = browseCityActivity;
	}

	@Override
	public final int getCount() {
		return activity.cityList.size();
	}

	@Override
	public final Object getItem(int pos) {
		// An out-of-range position returns Integer 0 instead of throwing, so a caller must check
		// the type before casting.
		if (pos >= 0 && pos < activity.cityList.size()) {
			return activity.cityList.get(pos);
		} else {
			return Integer.valueOf(0);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		BrowseCityItemHolder holder;

		if (convertView == null) {
			// Only new rows are inflated and looked up; a recycled row reuses the holder kept in
			// its tag.
			convertView = activity.layoutInflater.inflate(R.layout.weather_addcity_list_item_layout,
					parent, false);
			holder = new BrowseCityItemHolder(activity);
			holder.titleText = (TextView) convertView.findViewById(R.id.addcity_list_item_title);
			holder.moreIcon = (ImageView) convertView.findViewById(R.id.addcity_list_item_more);

			convertView.setTag(holder);
		} else {
			holder = (BrowseCityItemHolder) convertView.getTag();
		}
		// An out-of-range position leaves a recycled row with its old text and icon. Entries must
		// be CharSequence or the cast fails.
		if (pos >= 0 && pos < activity.cityList.size()) {
			CharSequence title = (CharSequence) activity.cityList.get(pos);
			holder.titleText.setText(title);

			// Level 4 is the cities level in CityLoadTask, so its rows hide the arrow; every other
			// level shows it.
			if (activity.level == 4) {
				holder.moreIcon.setVisibility(View.GONE);
			} else {
				holder.moreIcon.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
