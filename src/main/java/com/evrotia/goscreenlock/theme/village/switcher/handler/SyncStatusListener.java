/*
 * Calls its SyncSwitch owner's broadcastState on every sync status change, whatever observer type
 * arrives in which.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.SyncStatusObserver;

final class SyncStatusListener implements SyncStatusObserver {

    final SyncSwitch owner;

    SyncStatusListener(final SyncSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(final int which) {
        owner.broadcastState();
    }
}
