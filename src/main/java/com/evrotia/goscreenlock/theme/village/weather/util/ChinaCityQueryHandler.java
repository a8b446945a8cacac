/*
 * Completes the asynchronous check of whether a chosen city is already stored. A query with token
 * 1 carries a WeatherQueryItem as its cookie. A non-empty cursor means the city exists. An empty
 * one leads to WeatherPrefs.saveCity and then to onInsertComplete, which closes the progress
 * dialog, reports success and finishes the activity.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class ChinaCityQueryHandler extends AsyncQueryHandler {
    final AddChinaCityActivity activity;

    public ChinaCityQueryHandler(AddChinaCityActivity activity, ContentResolver
            resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor
            cursor) {
        super.onQueryComplete(token, cookie, cursor);
        switch (token) {
            // Only token 1 is handled; other tokens end after the base call.
            case 1: {
                WeatherQueryItem item = (WeatherQueryItem) cookie;
                CityInfo city = item.city;
                if (cursor != null) {
                    try {
                        // Any row at all counts as a match, so the city is not saved a second
                        // time.
                        if (cursor.getCount() > 0) {
                            Toast.makeText(this.activity, R.string
                                    .cityexists, Toast.LENGTH_SHORT).show();
                            AddChinaCityActivity.dismissSearchProgress(this
                                    .activity);
                        } else if (!this.activity.searchPending) {
                            // Not stored yet: store it, then end as a finished insert does.
                            WeatherPrefs.saveCity(this.activity, city);
                            // The CityInfo must be passed as the cookie, since onInsertComplete
                            // casts its cookie to CityInfo for the toast text.
                            onInsertComplete(token, city, MyProvider.providerUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while checking or saving still closes the progress dialog, and
                        // the finally block closes the cursor either way.
                        AddChinaCityActivity.dismissSearchProgress(this.activity);
                    } finally {
                        cursor.close();
                    }

                    if (this.activity.searchPending) {
                        return;
                    }
                } else {
                    // With a null cursor there is nothing to read, so only the progress dialog is
                    // closed.
                    AddChinaCityActivity.dismissSearchProgress(this.activity);
                }
            }
        }
    }

    @Override
    protected final void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        AddChinaCityActivity.dismissSearchProgress(this.activity);
        CityInfo city = (CityInfo) cookie;
        Toast.makeText(this.activity, this.activity.getString(R.string
                .add_city_successfully, city.getName()), Toast.LENGTH_SHORT).show();
        // The activity is finished first, and the launcher lock broadcast is sent after.
        this.activity.finish();
        this.activity.sendLauncherLockBroadcast();
    }
}
