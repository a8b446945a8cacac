/*
 * Rebroadcasts its WifiSwitch owner's state when a Wi-Fi enabled-state change arrives; other
 * actions delivered to it are ignored.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {

    final WifiSwitch owner;

    WifiStateReceiver(final WifiSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // The identity check matches the framework constant directly; equals covers an equal
        // string held in a different instance.
        if (action == WifiManager.WIFI_STATE_CHANGED_ACTION
                || action
                        .equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            owner.broadcastState();
        }
    }
}
