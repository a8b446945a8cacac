/*
 * Activity that applies the system screen brightness to its own window, then posts message 1 to a
 * CloseHandler 10 ms later.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessSettingActivity extends Activity {
	private Handler handler;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		int i = getScreenBrightness(this);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The setting uses a 0–255 scale and window brightness uses 0–1, so 128 becomes about
		// 0.50. A missing setting gives 0 and so 0.0.
		layoutParams.screenBrightness = i / 255.0F;
		getWindow().setAttributes(layoutParams);
		this.handler = new CloseHandler(this);
		this.handler.sendEmptyMessageDelayed(1, 10L);
	}

	private static int getScreenBrightness(Context paramContext) {
		int i = 0;
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		try {
			i = Settings.System.getInt(localContentResolver,
					"screen_brightness");
		} catch (Exception localSettingNotFoundException) {
			localSettingNotFoundException.printStackTrace();
		}
		return i;
	}
}
