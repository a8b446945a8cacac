/*
 * Shows BrowseCityActivity.letters as a grid. Letters found in cityStore.getLetters() are drawn in
 * black and enabled, and the rest in gray and disabled. While filtering is true, the availability
 * array stays frozen and later calls reuse the last computed state.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;

final class LetterGridAdapter extends BaseAdapter {

	private final BrowseCityActivity activity;
	public boolean filtering = false;
	/**
	 * One flag for each position 0 to 25 of letters, shared by isEnabled and getView.
	 */
	private boolean[] availableLetters = new boolean[26];

	LetterGridAdapter(BrowseCityActivity browseCityActivity) {
		activity = browseCityActivity;
	}

	@Override
	public final int getCount() {
		return BrowseCityActivity.letters.length;
	}

	@Override
	public final Object getItem(int pos) {
		return BrowseCityActivity.letters[pos];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean isEnabled(int position) {
		// While filtering is false, availability is recomputed from cityStore.getLetters() on every
		// call, costing 26 times the number of entries. While it is true, the last computed array
		// is reused.
		if (!filtering) {
			for (int i = 0; i < 26; i++) {
				availableLetters[i] = false;
			}

			for (int i = 0; i < 26; i++) {
				for (String letter : this.activity.cityStore.getLetters()) {
					// Matching uses String.equals, so case and extra characters must agree
					// exactly; a stored "a" would not enable "A".
					if (letter.equals(BrowseCityActivity.letters[i])) {
						availableLetters[i] = true;
					}
				}

			}
		}

		return availableLetters[position];
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		// This is the same recomputation as in isEnabled, so each drawn cell also rescans all
		// stored letters while filtering is false.
		if (!filtering) {
			for (int i = 0; i < 26; i++) {
				availableLetters[i] = false;
			}

			for (int i = 0; i < 26; i++) {
				for (String letter : this.activity.cityStore.getLetters()) {
					if (letter.equals(BrowseCityActivity.letters[i])) {
						availableLetters[i] = true;
					}
				}

			}
		}

		TextView tv;
		if (convertView == null) {
			convertView = this.activity.layoutInflater.inflate(R.layout.weather_grid_city_item,
					parent, false);
			tv = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}

		// The color only shows availability; clicks are blocked separately through isEnabled.
		if (availableLetters[pos]) {
			tv.setTextColor(Color.BLACK);
		} else {
			tv.setTextColor(Color.GRAY);
		}
		tv.setText(BrowseCityActivity.letters[pos]);
		return convertView;
	}

}
