/*
 * Handles the completions of AddCityActivity's asynchronous content-resolver calls on the thread
 * that created the handler. The query with token 5 reports a city that is already stored, and
 * other query tokens are ignored. Every completed insert ends the adding with a toast and finish.
 * The activity's progress dialog is closed through the static
 * AddCityActivity.dismissProgressDialog.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

/**
 * Content-resolver callbacks for AddCityActivity. Token 5 checks for an already stored city, and a
 * finished insert closes the activity.
 */
final class AddCityQueryHandler extends AsyncQueryHandler {
    /**
     * Held to show toasts, read searchRunning and finish the screen.
     */
    final AddCityActivity activity;

    public AddCityQueryHandler(AddCityActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        switch (token) {
            case 5: {
                // With an empty cursor nothing is shown here and the progress dialog stays up.
                if (cursor != null) {
                    try {
                        // A matching row means the city exists: show a toast and close the
                        // progress dialog.
                        if (cursor.getCount() > 0) {
                            Toast.makeText(this.activity, R.string.cityexists, Toast.LENGTH_SHORT)
                                    .show();
                            AddCityActivity.dismissProgressDialog(this.activity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AddCityActivity.dismissProgressDialog(this.activity);
                    } finally {
                        // Closed on every path, exceptions included.
                        cursor.close();
                    }

                    if (this.activity.searchRunning) {
                        return;
                    }
                } else {
                    // A null cursor also closes the progress dialog.
                    AddCityActivity.dismissProgressDialog(this.activity);
                }

            }
        }
    }

    @Override
    protected final void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        AddCityActivity.dismissProgressDialog(this.activity);
        // The cookie passed with the insert must be the CityInfo that was added; anything else
        // fails this cast.
        CityInfo city = (CityInfo) cookie;
        Toast.makeText(this.activity, this.activity.getString(R.string
                .add_city_successfully, city.getName()), Toast.LENGTH_SHORT).show();
        // Finishing here means a completed insert always leaves the add-city screen.
        this.activity.finish();
    }
}
