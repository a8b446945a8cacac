/*
 * The constructor registers a WifiStateReceiver, which calls broadcastState on every Wi-Fi state
 * change until unregister. toggle first broadcasts that the button is not clickable and then flips
 * Wi-Fi. If that fails, it sends a toast broadcast and a failure broadcast instead. broadcastState
 * reports only the stable states.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi switch. It reports state as "village_switch_wifi_change" broadcasts. STATUS 1 means
 * enabled, and 0 means disabled or unknown.
 */
final class WifiSwitch implements SwitchController {
    private Context context;
    /**
     * This can be null when the service is unavailable; toggle and broadcastState check it before
     * use.
     */
    private WifiManager wifiManager;
    private WifiStateReceiver receiver;

    public WifiSwitch(final Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        receiver = new WifiStateReceiver(this);
        // The receiver stays registered until unregister(). Every Wi-Fi state change calls
        // broadcastState().
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void toggle() {
        if (wifiManager != null && context != null) {
            // 设置为不可点击
            Intent intentFailed = new Intent(
                    "village_failed_wifi_clickable");
            // This is sent before toggling so the button cannot be pressed again while the change
            // is in progress.
            context.sendBroadcast(intentFailed);
            try {
                // Either direction can throw SecurityException. In that case a toast broadcast
                // and a failure broadcast are sent instead.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                } else {
                    wifiManager.setWifiEnabled(true);
                }
            } catch (SecurityException ex) {
                // 正在开启或关闭 或者 无此权限
                Intent toastIntent = new Intent(
                        "com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
                context.sendBroadcast(toastIntent);
                try {
                    Intent intentChange = new Intent(
                            "village_failed_wifi_change");
                    context.sendBroadcast(intentChange);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    @Override
    public void unregister() {
        // The receiver is nulled after removal, so calling unregister twice is harmless.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void broadcastState() {
        if (wifiManager != null && context != null) {
            final Intent intent = new Intent(
                    "village_switch_wifi_change");
            // The enabling and disabling states send nothing, so the last stable STATUS stays
            // shown.
            int state = wifiManager.getWifiState();
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                intent.putExtra("STATUS", 1);
                context.sendBroadcast(intent);
            } else if (state == WifiManager.WIFI_STATE_DISABLED
                    || state == WifiManager.WIFI_STATE_UNKNOWN) {
                intent.putExtra("STATUS", 0);
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public int getSwitchType() {
        return 21;
    }
}
