package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device-admin receiver that relies entirely on the default DeviceAdminReceiver callbacks.
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
}
