/*
 * Finishes the given BrightnessSettingActivity when any message arrives; the message contents are
 * ignored, so posting any message, delayed or not, closes it.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class CloseHandler extends Handler {

    final BrightnessSettingActivity activity;

    CloseHandler(final BrightnessSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        activity.finish();
    }
}
