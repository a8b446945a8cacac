/*
 * When the dialog it is attached to is dismissed, it cancels the activity's running searchTask and
 * resets the search state. With no task, the dismissal does nothing.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.DialogInterface;

final class CityDismissListener implements DialogInterface.OnDismissListener {
    final AddCityActivity activity;

    CityDismissListener(AddCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.activity.searchTask != null) {
            this.activity.searchTask.cancel();
            AddCityActivity.resetSearchState(this.activity);
        }
    }
}
