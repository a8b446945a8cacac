package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Recomputes the level on every brightness or mode change and then rebroadcasts it. 255 and above
 * is level 3, 150 to 254 is level 2, and lower values are level 1.
 */
final class BrightnessObserver extends ContentObserver {

    final BrightnessSwitch owner;

    public BrightnessObserver(final BrightnessSwitch owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // Automatic mode always maps to level 0, whatever the stored brightness value is.
        if (BrightnessSwitch.isAutoBrightnessEnabled(owner.context.getContentResolver())) {
            owner.brightnessLevel = 0;
        } else {
            int systemBrightness = BrightnessSwitch.getBrightness(owner.context);
            if (systemBrightness >= 255) {
                owner.brightnessLevel = 3;
            } else if (systemBrightness >= 150) {
                owner.brightnessLevel = 2;
            } else {
                owner.brightnessLevel = 1;
            }
        }

        owner.broadcastState();
    }
}
