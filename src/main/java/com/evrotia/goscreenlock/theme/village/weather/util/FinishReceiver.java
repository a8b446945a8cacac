/*
 * Finishes AddCityActivity on any broadcast it receives and reads neither the context nor the
 * intent; unlike ExitReceiver, it sends no launcher lock broadcast.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final AddCityActivity activity;

    FinishReceiver(AddCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
