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

/**
 * Receives results of async queries and inserts started from PopularcityActivity. Callbacks run on
 * the thread whose looper created this handler.
 */
final class PopularcityQueryHandler extends AsyncQueryHandler {
	final PopularcityActivity activity;

	public PopularcityQueryHandler(PopularcityActivity activity,
			ContentResolver cr) {
		super(cr);

		this.activity = activity;
	}
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		switch (token) {
			case 1 :
				// Token 1 checks whether the city exists. A null cursor or a query error still
				// calls clearPending, and the cursor is always closed.
				if (cursor != null)
					try {
						// A non-empty result shows the toast. An empty result does not call
						// clearPending.
						if (cursor.getCount() > 0) {
							Toast.makeText(this.activity,
									R.string.cityexists, Toast.LENGTH_SHORT).show();
							PopularcityActivity.clearPending(this.activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
						PopularcityActivity.clearPending(this.activity);
					} finally {
						cursor.close();
					}
				else
					PopularcityActivity.clearPending(this.activity);

				if (this.activity.pending) {
					return;
				}
				break;
		}
	}

	@Override
	protected final void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		PopularcityActivity.clearPending(this.activity);
		// The cookie must be the CityInfo passed with the insert. Any other type throws
		// ClassCastException.
		CityInfo info = (CityInfo) cookie;
		Toast.makeText(
				this.activity,
				this.activity.getString(R.string.add_city_successfully,
						info.getName()), Toast.LENGTH_SHORT).show();
		// RESULT_CANCELED with an empty intent, then the activity closes.
		this.activity.setResult(Activity.RESULT_CANCELED, new Intent());
		this.activity.finish();
	}

}
