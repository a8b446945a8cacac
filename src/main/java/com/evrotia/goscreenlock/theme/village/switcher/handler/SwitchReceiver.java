/*
 * Forwards every broadcast it receives, without checking the intent action, to the static
 * AirplaneModeSwitch.handleAirplaneModeChange together with its owner and the receiving context.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SwitchReceiver extends BroadcastReceiver {

    final AirplaneModeSwitch owner;

    SwitchReceiver(final AirplaneModeSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        AirplaneModeSwitch.handleAirplaneModeChange(owner, context);
    }
}
