/*
 * Fetches one level of the city browse tree in the background and shows it in BrowseCityActivity.
 * doInBackground picks an endpoint from the activity's level and adds the parent id, plus an
 * optional first letter for cities. fetchEntries then fills an HttpResult. onPostExecute dismisses
 * the progress dialog, clears cityList, reacts to the result code and redraws the list from the
 * top.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.common.LanguageUtil;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpResult;

final class CityLoadTask extends AsyncTask {

	private final BrowseCityActivity activity;

	CityLoadTask(BrowseCityActivity browseCityActivity) {
		activity = browseCityActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// -10000 means no parent id was given
		int parentId = -10000;

		// params[0] is the parent id and params[1] the optional first letter; either cast throws
		// if the type differs.
		if (params.length > 0) {
			parentId = (Integer) params[0];
		}

		String firstLetter = null;
		if (params.length > 1) {
			firstLetter = (String) params[1];
		}

		HttpResult result = new HttpResult();
		// Code 8 stays when no request is made, as when parentId is missing. onPostExecute sends
		// it to the default branch, which shows the server error toast.
		result.setCode(8);

		if (parentId != -10000) {
			HttpRequest request = null;
			StringBuilder url = new StringBuilder();
			url.append("http://weather.example");
			// Level 1 sends no parameter; levels 2, 3 and 4 send parentId as continentid,
			// countryid and stateid.
			switch (this.activity.level) {
				case 1:
					url.append("/weather/guide/continent");
					request = new HttpRequest(url.toString());
					break;
				case 2:
					url.append("/weather/guide/country");
					request = new HttpRequest(url.toString());
					request.addParam("continentid", String.valueOf(parentId));
					break;
				case 3:
					url.append("/weather/guide/state");
					request = new HttpRequest(url.toString());
					request.addParam("countryid", String.valueOf(parentId));
					break;
				case 4:
					url.append("/weather/guide/cities");
					request = new HttpRequest(url.toString());
					request.addParam("stateid", String.valueOf(parentId));
					if (firstLetter != null) {
						request.addParam("alphabet", firstLetter);
					}
					break;

				default:
					request = new HttpRequest(url.toString());
					break;
			}

			String language = LanguageUtil.getLanguage(activity);
			request.setLanguage(activity, language);
			BrowseCityActivity.fetchEntries(this.activity, request, result);
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		HttpResult result = (HttpResult) obj;
		super.onPostExecute(result);

		// The dialog is only touched while the activity is not destroyed, because dismissing a
		// dialog of a finished activity can throw.
		if (!this.activity.destroyed && this.activity.progressDialog != null
				&& this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		// The list is cleared before the code is handled, so every code except 1 leaves it empty.
		// Only code 1 calls showLoadedEntries.
		this.activity.cityList.clear();

		switch (result.getCode()) {
			case 0: {
				Toast.makeText(this.activity, R.string.no_result_list,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case 1:
				BrowseCityActivity.showLoadedEntries(this.activity);
				break;
			case 3: {
				Toast toast = Toast.makeText(this.activity, R.string.network_excepiton,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				break;
			case 6: {
				Toast toast = Toast.makeText(this.activity, R.string.network_timeout,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				break;
			default: {
				Toast toast = Toast.makeText(this.activity, R.string.server_error_result,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				break;

		}
		// The refresh and scroll to the top run after every code, so an error leaves an empty list
		// on screen.
		this.activity.adapter.notifyDataSetChanged();
		this.activity.listView.setSelection(0);
	}

}
