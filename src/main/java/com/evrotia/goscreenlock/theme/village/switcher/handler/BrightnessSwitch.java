/*
 * Cycles screen brightness through fixed steps and automatic mode, and broadcasts the current step
 * as STATUS 0 to 3. The constructor derives the starting level from the system settings and
 * registers one BrightnessObserver on both the brightness URI and the brightness-mode URI. That
 * observer rewrites brightnessLevel and calls broadcastState, so writes made by toggle reach
 * listeners through the observer rather than directly. Each manual step also opens
 * BrightnessSettingActivity.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

/**
* 屏幕亮度
*/
final class BrightnessSwitch implements SwitchController {
    /**
     * Indexes 1 to 3 are the manual values that toggle writes; under the constructor's thresholds
     * 25 maps back to level 1, 150 to level 2 and 255 to level 3.
     */
    private int brightnessLevels[] = new int[] { -1, 25, 150, 255 };
    /**
     * Package-visible because BrightnessObserver reads the content resolver through it.
     */
    Context context;
    private BrightnessObserver observer;
    private Uri brightnessModeUri;
    private Uri brightnessUri;
    /**
     * 0 means automatic mode, 1 is below 150, 2 is 150 to 254, and 3 is 255 or more;
     * package-visible so the observer can update it.
     */
    int brightnessLevel = 0;

    public BrightnessSwitch(final Context context) {
        this.brightnessUri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        this.context = context;
        this.brightnessModeUri = Settings.System
                .getUriFor("screen_brightness_mode");
        // Uses the same thresholds as BrightnessObserver; for example, a manual brightness of 200
        // gives level 2.
        if (isAutoBrightnessEnabled(this.context.getContentResolver())) {
            brightnessLevel = 0;
        } else {
            int systemBrightness = getBrightness(this.context);
            if (systemBrightness >= 255) {
                brightnessLevel = 3;
            } else if (systemBrightness >= 150) {
                brightnessLevel = 2;
            } else {
                brightnessLevel = 1;
            }
        }

        // The Handler is tied to the constructing thread's looper, so observer callbacks run on
        // that thread; constructing on a thread without a looper throws.
        Handler handler = new Handler();

        // 注册对亮度和亮度模式(自动或者手动)监听
        observer = new BrightnessObserver(this, handler);
        // The same observer is registered on both URIs, so one unregisterContentObserver call
        // later removes both registrations.
        this.context.getContentResolver().registerContentObserver(
                brightnessUri, false, observer);
        this.context.getContentResolver().registerContentObserver(
                brightnessModeUri, false, observer);
    }

    public static boolean isAutoBrightnessEnabled(ContentResolver resolver) {
        boolean enable = false;
        try {

            // From API 8 the framework constants are used; below that the raw key is read, with 1
            // meaning automatic. A missing setting counts as manual.
            if (Build.VERSION.SDK_INT >= 8) {
                enable = Settings.System.getInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            } else {
                enable = Settings.System
                        .getInt(resolver, "screen_brightness_mode") == 1;
            }

        } catch (Settings.SettingNotFoundException e) {
            enable = false;
        }

        return enable;
    }

    private void setBrightness(ContentResolver resolver, int value) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                value);
        // The notify makes the observer recompute and rebroadcast the level after each write.
        resolver.notifyChange(brightnessUri, null);
    }

    public static int getBrightness(Context context) {
        int value = 0;
        ContentResolver contentResolver = context.getContentResolver();
        // Any failure yields 0, which the level thresholds treat as level 1.
        try {
            value = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return value;
    }

    private static void openBrightnessSettings(final Context context) {
        Intent brightIntent = new Intent(context, BrightnessSettingActivity.class);
        brightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(brightIntent);
    }

    @Override
    public void toggle() {
        // The cycle order is automatic, then manual 25, then 150, then 255, then automatic again.
        // For example, a manual value of 180 is at least 150, so the next press writes 255; at 255
        // the next press switches to automatic without changing the stored value.
        if (isAutoBrightnessEnabled(context.getContentResolver())) {
            if (Build.VERSION.SDK_INT >= 8) {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } else {
                Settings.System.putInt(context.getContentResolver(),
                        "screen_brightness_mode", 0);
            }

            // Notifies the mode URI so the observer sees the mode change; setBrightness then
            // notifies the brightness URI separately.
            context.getContentResolver().notifyChange(brightnessModeUri, null);
            setBrightness(context.getContentResolver(), brightnessLevels[1]);
            // The settings activity opens after every manual step but not when switching to
            // automatic.
            openBrightnessSettings(context);
        } else {
            int brightValue = getBrightness(context);// 获取上一个亮度值
            if (brightValue >= 255) {
                // 设置自动亮度模式
                if (Build.VERSION.SDK_INT >= 8) {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            "screen_brightness_mode", 1);
                }

                context.getContentResolver().notifyChange(brightnessModeUri,
                        null);
            } else if (brightValue >= 150) {
                setBrightness(context.getContentResolver(),
                        brightnessLevels[3]);
                openBrightnessSettings(context);
            } else {
                setBrightness(context.getContentResolver(),
                        brightnessLevels[2]);
                openBrightnessSettings(context);
            }
        }
    }

    @Override
    public void broadcastState() {
        final Intent intent = new Intent(
                "village_switch_brightness_change");
        // STATUS equals brightnessLevel for 0 to 3; any other value sends the broadcast with no
        // STATUS extra.
        if (brightnessLevel == 0) {
            intent.putExtra("STATUS", 0);
        } else if (brightnessLevel == 1) {
            intent.putExtra("STATUS", 1);
        } else if (brightnessLevel == 2) {
            intent.putExtra("STATUS", 2);
        } else if (brightnessLevel == 3) {
            intent.putExtra("STATUS", 3);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void unregister() {
        // Clearing the field makes repeated unregister calls do nothing.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    public int getSwitchType() {
        return 14;
    }
}
