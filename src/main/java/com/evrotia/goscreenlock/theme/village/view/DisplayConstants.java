/*
 * Holds process-wide screen metrics and lock-screen state in static fields, so any view can read
 * them without a reference to another object. The counts and flags start at the defaults below,
 * and other code overwrites them. initScreenMetrics must run before ScaleUtil is used, because
 * every scaled size reads screenWidth and screenHeight.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and the lock screen's state; RootView fills the flags and counts from the
 * host's bundles, SlideLockView shows them.
 */
public final class DisplayConstants {

	/**
	 * These defaults hold until initScreenMetrics runs.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	public static boolean isScreenOff = false;
	public static boolean isLocked = false;
	/** "isdisplaydate": the date line is shown. */
	public static boolean isDisplayDate = true;
	/**
	 * When this is null, SlideLockView.updateClock uses the pattern yyyy-MM-dd.
	 */
	public static String dateFormat;
	public static boolean isLockSound = false;
	public static boolean isUnlockSound = false;
	/** "isquake": vibrate on unlock. */
	public static boolean isVibrateOnUnlock = false;
	/** "istime24": 1 shows the time in 24-hour form. */
	public static int time24 = 0;
	public static boolean isFullScreen = false;

	public static int missedCallCount = 0;
	public static int unreadSmsCount = 0;
	/** "batterystate": above 0 while charging. */
	public static int batteryState = 0;
	public static int batteryPercent = 0;

	/**
	 * The lock screen covers the width and, unless full screen, the height below the status bar.
	 */
	public static void initScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Set isFullScreen before this call. For example, a 1920-pixel-high display with a
		// 72-pixel status bar gives 1848, and 1920 in full screen.
		screenHeight = isFullScreen ? dm.heightPixels : dm.heightPixels - getStatusBarHeight(context);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, so the height then counts
		// as 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
