/*
 * Turns city-search outcome messages into updates of an AddCityActivity, holding it only weakly.
 * Each message first dismisses the progress dialog unless the activity is flagged destroyed; then
 * what 1 or 4 shows an error toast, 2 rebuilds the list from the CitySearchResult in obj, and 3
 * calls setResultsVisible(true).
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class AddCityHandler extends Handler {

	// Weak reference so a pending message does not keep the activity alive
	WeakReference activityRef;

	AddCityHandler(AddCityActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Null once the activity has been collected; the message is then dropped without reaching
		// super.
		AddCityActivity activity = (AddCityActivity) activityRef.get();
		if (activity != null) {
			if (!activity.destroyed && activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			switch (msg.what) {
				case 1 : {
					Toast.makeText(activity, R.string.addcity_search_server_error, Toast.LENGTH_SHORT).show();
					activity.setResultsVisible(false);
					break;
				}
				case 2 : {
					activity.hideKeyboard();
					activity.cityResults = null;
					activity.listItems.clear();
					// Throws ClassCastException unless obj is a CitySearchResult.
					activity.cityResults = (CitySearchResult) msg.obj;
					for (CityInfo info : activity.cityResults.getCities()) {
						activity.listItems.add(info.getDisplayName());
					}
					activity.showingCities = true;
					activity.setResultsVisible(false);
					activity.adapter.notifyDataSetChanged();
					// An appended result keeps the current scroll position; any other result
					// returns the list to its first row.
					if (!activity.cityResults.isAppend()) {
						activity.resultList.setSelection(0);
					}
					break;
				}
				case 3 : {
					activity.setResultsVisible(true);
					break;
				}
				case 4 : {
					Toast.makeText(activity, R.string.addcity_search_no_network, Toast.LENGTH_SHORT).show();
					activity.setResultsVisible(false);
					break;
				}
				default :
					break;
			}
			super.handleMessage(msg);
		}
	}
}
