/*
 * Rebroadcasts the auto-rotate state of its RotationSwitch on every change to the observed
 * setting, ignoring selfChange; it runs on the handler's thread.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {

    final RotationSwitch owner;

    public RotationObserver(final RotationSwitch owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        owner.broadcastState();
    }
}
