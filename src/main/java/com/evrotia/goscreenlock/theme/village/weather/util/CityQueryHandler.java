/*
 * Handles the results of asynchronous content queries and inserts started for BrowseCityActivity.
 * A token-1 query with rows reports that the city already exists. A finished insert confirms the
 * added city by name and closes the activity.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class CityQueryHandler extends AsyncQueryHandler {

	private final BrowseCityActivity activity;

	public CityQueryHandler(BrowseCityActivity browseCityActivity, ContentResolver cr) {
		super(cr);
		activity = browseCityActivity;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		switch (token) {
			case 1:
				// For token 1, any row, an exception or a null cursor calls clearSearching. A cursor
				// with zero rows does not.
				if (cursor != null) {
					try {
						if (cursor.getCount() > 0) {
							Toast.makeText(this.activity, R.string.cityexists, Toast.LENGTH_SHORT)
									.show();
							BrowseCityActivity.clearSearching(this.activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BrowseCityActivity.clearSearching(this.activity);
					} finally {
						// The cursor is closed on every path where it is non-null, including after
						// an exception.
						cursor.close();
					}
					break;
				}
				BrowseCityActivity.clearSearching(this.activity);
				break;

			default:
				break;
		}
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		BrowseCityActivity.clearSearching(this.activity);

		// The insert cookie must be the CityInfo that was inserted; any other type throws here.
		CityInfo cityInfo = (CityInfo) cookie;
		Toast.makeText(
				this.activity,
				this.activity.getString(R.string.add_city_successfully,
						cityInfo.getName()), Toast.LENGTH_SHORT).show();
		// The activity finishes with RESULT_CANCELED and an empty Intent, so the result carries no
		// city data.
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.finish();

	}

}
