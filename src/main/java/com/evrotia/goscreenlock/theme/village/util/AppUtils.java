/*
 * Static helpers for a lock-screen theme: they send unlock broadcasts to the host lock program,
 * open URIs and Play Store pages, look up installed packages and activity labels, vibrate, and
 * turn on hardware acceleration. Both broadcast senders use the action
 * "com.evrotia.goscreenlock.unlock" with the same extras ("theme", "type", "action", "pkgname",
 * "classname"). They differ only in the type code they choose and in which extras are left null.
 * Every launch or lookup catches its own failure and reports it as a false or "None" result
 * instead of throwing.
 */
package com.evrotia.goscreenlock.theme.village.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public final class AppUtils {

	/**
	 * Placeholder size that BackgroundActivity overwrites with the real display pixels before the
	 * crop step reads it.
	 */
	public static int defaultWidth = 480;
	public static int defaultHeight = 800;
	public static float density = 1;
	public static int defaultTextSize = 25;
	public static boolean isDebug=false;

	public static boolean isChineseLocale(Context context) {
		// The whole locale is compared, so language and country must both match: zh_CN or zh_TW
		// return true, while a zh locale with any other region returns false.
		return context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)
				|| context.getResources().getConfiguration().locale.equals(Locale.TRADITIONAL_CHINESE);
	}
	
	public static String getActivityLabel(Context context, String packageName, String activityname) {
		// Any null or empty argument returns "None" before the PackageManager is touched.
		if (context == null || packageName == null || packageName.equals("") || activityname == null
				|| activityname.equals("")) {
			return "None";
		}
		PackageManager pm = context.getPackageManager();

		ComponentName comp = new ComponentName(packageName, activityname);
		try {
			ActivityInfo info = pm.getActivityInfo(comp, 0);
			return (String) (info.loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reached only when the component is not found, so callers get the same "None" as for bad
		// input.
		return "None";
	}
	
	public static void sendUnlockBroadcast(Context context, String pkgName, String clsName, Intent intent) {
		Intent unlockIntent = new Intent("com.evrotia.goscreenlock.unlock");
		unlockIntent.putExtra("theme", context.getPackageName());
		// Type codes are chosen in priority order. A non-null intent gives 3, even if names are
		// also given, and is wrapped in a Bundle under "shareIntent". Both names give 2. Anything
		// else gives 0.
		if (intent != null) { // tag1.跳转意图
			unlockIntent.putExtra("type", 3);
			Bundle shareIntentBundle = new Bundle();
			shareIntentBundle.putParcelable("shareIntent", intent);
			unlockIntent.putExtra("shareIntent", shareIntentBundle);
		} else if (pkgName != null && clsName != null) {// tag2.跳转包名
			unlockIntent.putExtra("type", 2);
		} else {// tag3.无跳转解锁
			unlockIntent.putExtra("type", 0);
		}

		// "action" is always null on this path, so the receiver sees the same key set as
		// sendUnlockAction. The cast selects the String overload of putExtra.
		unlockIntent.putExtra("action", (String) null);
		unlockIntent.putExtra("pkgname", pkgName);
		unlockIntent.putExtra("classname", clsName);
		context.sendBroadcast(unlockIntent);
	}
	
	/**
	 * 调用震动器
	 * 
	 * @param context
	 */
	public static void vibrate(Context context) {
		// Pattern is 50 ms off, then 50 ms on; the repeat index -1 plays it once.
		long[] array = { 50, 50 };
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(array, -1);
	}
	
	/**
	 * uri调用
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static boolean openUri(Context context, String uri) {
		// Stays false unless startActivity returns normally, so a null uri or any thrown exception
		// yields false.
		boolean b = false;
		if (uri != null) {
			Uri data = Uri.parse(uri);
			if (data != null) {
				Intent intent1 = new Intent(Intent.ACTION_VIEW, data);
				// NEW_TASK is required when the context is not an Activity.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent1);
					b = true;
				} catch (ActivityNotFoundException e) {
				} catch (Exception e) {
				}
			}
		}
		return b;
	}
	
	// 通过指定包名引导安装
	public static boolean openInMarket(Context context, String uri) {
		boolean b = false;
		Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// Limits resolution to the Play Store app; if it is absent, startActivity throws
		// ActivityNotFoundException and the method returns false.
		intent1.setPackage("com.android.vending");
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent1);
			b = true;
		} catch (ActivityNotFoundException e) {

		} catch (Exception e) {

		}
		return b;
	}
	
	/**
	 * <br>
	 * 功能简述:判断某个包名的应用程序是否安装 <br>
	 * 功能详细描述: <br>
	 * 注意:
	 * 
	 * @param context
	 * @param pkg
	 *            包名
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {

		if (context == null || pkg == null) {
			return false;
		}

		boolean isShow = false;

		try {

			// The flag only chooses which details are loaded; existence is decided by whether
			// NameNotFoundException is thrown.
			context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SHARED_LIBRARY_FILES);

			isShow = true;
		} catch (PackageManager.NameNotFoundException e) {
			isShow = false;
		} catch (Exception e) {
			isShow = false;
		}

		return isShow;
	}
	
	/**
	 * 发送用户解锁行为广播给解锁程序<br>
	 * 
	 * @param context
	 *            : 主题包上下文对象
	 */
	public static void sendUnlockAction(Context context, String action) {
		Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
		intent.putExtra("theme", context.getPackageName());

		// A named action is reported as type 1; a null action falls back to the plain-unlock type
		// 0 used by sendUnlockBroadcast.
		if (action != null) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0); // 解锁行为，方便解锁程序跟踪
		}

		intent.putExtra("action", action);
		intent.putExtra("pkgname", (String) null);
		intent.putExtra("classname", (String) null);
		context.sendBroadcast(intent);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setWindowFlags(Activity owner) {
		// FLAG_HARDWARE_ACCELERATED exists from API 11. setFlags is called with the same value as
		// flags and mask, so only that bit changes. Any Throwable leaves the window as it was.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Class[] inputCls = new Class[] { int.class, int.class };

				Method setFlags = Window.class.getMethod("setFlags", inputCls);

				Object[] params = new Object[] { WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED };
				setFlags.invoke(owner.getWindow(), params);
			} catch (Throwable e) {
			}
		}
	}
}
