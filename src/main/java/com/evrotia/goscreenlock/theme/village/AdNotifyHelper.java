/*
 * Static helpers for the launcher recommendation notice. They find the external storage root,
 * check whether LAUNCHER_PACKAGE is installed, read a boolean resource that turns the notice off,
 * write a marker file and arm a one-shot broadcast alarm. Each helper is independent, so the
 * caller decides the order.
 */
package com.evrotia.goscreenlock.theme.village;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evrotia.goscreenlock.theme.village.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 桌面推荐通知的辅助方法：存储路径、桌面是否已安装、开关、标记文件和闹钟
 */
public final class AdNotifyHelper {

	public static final String LAUNCHER_PACKAGE = "com.gau.go.launcherex";

	/**
	 * 外部存储的根路径（以分隔符结尾），没有存储时返回null
	 */
	public static String getSdCardPath() {
		// Storage that is absent, read-only or unmounted gives null. Callers must check for null
		// before using the result as a path prefix.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

	public static boolean isLauncherInstalled(Context context) {
		return AppUtils.isPackageInstalled(context, LAUNCHER_PACKAGE);
	}

	public static boolean isAdDisabled(Context context) {
		return context.getResources().getBoolean(R.bool.notice_disabled);
	}

	/**
	 * 写下标记文件，通知只发一次
	 */
	public static void saveNotificationInfo(String path, Context context) {
		try {
			// The file name is appended directly to path, so path must end with a separator, as
			// getSdCardPath's result does.
			FileOutputStream out = new FileOutputStream(path + "NotificationInfo.txt");
			// The file holds the package name as bytes in the default charset; an IOException is
			// only logged.
			out.write(context.getPackageName().getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * delayMs毫秒后发出广播：包名 + actionSuffix
	 */
	public static void scheduleAlarm(Context context, long delayMs, String actionSuffix) {
		// The action is the package name plus the suffix, so ".action.launcher_ad_first" becomes
		// "<package>.action.launcher_ad_first". A receiver must filter on that exact string.
		Intent intent = new Intent(context.getPackageName() + actionSuffix);
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts wall-clock time and wakes the device. Because the request code and
		// intent are the same each time, scheduling again with the same suffix replaces the
		// earlier alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, operation);
	}
}
