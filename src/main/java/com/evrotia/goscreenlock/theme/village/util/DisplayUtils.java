/*
 * Static cache of display values (density, scaled density, dpi, screen size, touch slop, status
 * bar height) that other code can read without a Context. resetDensity fills them, and
 * RootView.init calls it. Until then, fields hold their initial values or zero.
 */
package com.evrotia.goscreenlock.theme.village.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DisplayUtils {

	public static float density = 1.0f;
	/**
	 * 手机密度
	 */
	public static int densityDpi;

	/**
	 * Default of 15 stays in effect until resetDensity reads the scaled touch slop.
	 */
	public static int touchSlop = 15;
	
	public static float heightRatio = -1;
	public static float widthRatio = -1;
	

	/**
	 * 状态栏高度
	 */
	public static int statusBarHeight;

	public static int screenHeight;
	public static int screenWidth;

	private static Class dimenClass = null;
	private static Method fieldGetMethod = null;
	private static Method newInstanceMethod = null;

	public static float scaledDensity;

	/**
	 * <br>
	 * 功能简述: 重新设置一下density 参数 <br>
	 * 
	 * @param context
	 */
	public static void resetDensity(Context context) {
		if (context != null && context.getResources() != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			density = dm.density;
			scaledDensity = dm.scaledDensity;
			
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			
			densityDpi = dm.densityDpi;

			// Only Error is caught here; exceptions from the status bar lookup are handled inside
			// getStatusBarHeight.
			try {
				ViewConfiguration configuration = ViewConfiguration.get(context);
				if (configuration != null) {
					touchSlop = configuration.getScaledTouchSlop();
				}
				// The return value is ignored because the method stores the height into the static
				// field itself.
				getStatusBarHeight(context);
			} catch (Error e) {
				Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
			}
		}
	}
	
	// 通过反射读取系统的状态栏高度资源
	private static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the framework's status_bar_height resource id by reflection and converts it to
			// pixels. On any exception the static field keeps its previous value and 0 is
			// returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
			DisplayUtils.statusBarHeight = statusBarHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
