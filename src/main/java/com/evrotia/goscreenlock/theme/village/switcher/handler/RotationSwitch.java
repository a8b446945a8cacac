/*
 * Toggles and reports the accelerometer auto-rotate system setting as STATUS 1 (on) or 0 (off).
 * The constructor registers a RotationObserver on that setting, so toggle only writes the new
 * value and the observer's callback produces the broadcast.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
* 自动旋转开关
*/
final class RotationSwitch implements SwitchController {
    private Context context;
    private Handler handler;
    private RotationObserver observer;

    public RotationSwitch(final Context context) {
        this.context = context;

        // The Handler uses the constructing thread's looper, where observer callbacks are
        // delivered.
        handler = new Handler();
        observer = new RotationObserver(this, handler);

        Uri uri = Settings.System.getUriFor("accelerometer_rotation");
        context.getContentResolver().registerContentObserver(uri, true, observer);
    }

    /**
     * 此方法用于判断自动旋转是否开启
     * 
     * @return boolean
     */
    private boolean isAutoRotateOn() {
        String on = Settings.System.getString(
                context.getContentResolver(),
                "accelerometer_rotation");
        
        // A missing setting, or any value other than "1", counts as off.
        return (on == null) ? false : on.equals("1");
    }

    @Override
    public void toggle() {
        final ContentResolver cr = context.getContentResolver();
        if (this.isAutoRotateOn()) {
            // Writes a string rather than an int; isAutoRotateOn reads it back as a string and
            // compares it with "1".
            Settings.System.putString(cr, "accelerometer_rotation", "0");
        } else {
            Settings.System.putString(cr, "accelerometer_rotation", "1");
        }
    }

    @Override
    public void broadcastState() {
        Intent intent = new Intent("village_switch_auto_rotate_change");
        if (this.isAutoRotateOn()) {
            intent.putExtra("STATUS", 1);
        } else {
            intent.putExtra("STATUS", 0);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void unregister() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public int getSwitchType() {
        return 18;
    }
}
