/*
 * Ends AddChinaCityActivity on any broadcast it receives. It sends the launcher lock broadcast
 * before finishing, the reverse of the order in ChinaCityQueryHandler.onInsertComplete.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver {
    final AddChinaCityActivity activity;

    ExitReceiver(AddChinaCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.sendLauncherLockBroadcast();
        this.activity.finish();
    }
}
