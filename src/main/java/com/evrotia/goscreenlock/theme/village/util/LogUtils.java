/*
 * Thin wrapper over Log.d that substitutes the tag "applog" when none is given.
 */
package com.evrotia.goscreenlock.theme.village.util;

import android.util.Log;

/**
 * 日志处理类
 *
 */
public final class LogUtils {

	public static void debug(String tag, String msg) {

		if (tag == null) {
			tag = "applog";
		}
		Log.d(tag, msg);
	}

}
