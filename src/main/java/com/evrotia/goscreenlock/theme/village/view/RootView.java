/*
 * Root view of the lock-screen theme. The host drives it through onStart, onMonitor, onResume,
 * onPause, onStop and onDestroy. onStart builds the SlideLockView child, picks a background and
 * supplies weather. Later status bundles update shared DisplayConstants fields and are forwarded
 * to the child. Weather comes from the start bundle, from onMonitor, or from the local cache when
 * the host's weather service is not open; in the cache case WeatherService is also started.
 * Temperatures may be converted to Fahrenheit before reaching the child.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.util.DisplayUtils;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;
import com.evrotia.goscreenlock.theme.village.util.ThemeConfig;
import com.evrotia.goscreenlock.theme.village.util.ThemeRegistry;
import com.evrotia.goscreenlock.theme.village.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherCacheManager;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherPrefs;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherService;

import java.util.Locale;
import java.util.Random;

public class RootView extends FrameLayout {

	private SlideLockView mSlideLockView;
	private BroadcastReceiver mWeatherUpdateBroadcastReceiver;
	/**
	 * Built-in backgrounds; values 0 to 2 in the saved index list select these by position.
	 */
	private int[] bgResIds = new int[] { R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3 };

	public static int lockBg = 0;
	/**
	 * Holds the Celsius reading rounded before any conversion, e.g. 21.6 gives 22.
	 */
	public static int roundedTemp = 0;
	/**
	 * Reset to true on every onStart and set false whenever a Fahrenheit conversion happens.
	 */
	public static boolean isCelsius = true;

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		DisplayConstants.initScreenMetrics(context);
		DisplayUtils.resetDensity(context);
		mWeatherUpdateBroadcastReceiver = new WeatherReceiver(this);
		IntentFilter mWeatherFilter = new IntentFilter();
		mWeatherFilter.addAction("com.evrotia.goscreenlock.theme.village.weatherdfilter");
		// This receiver must be unregistered in onDestroy, so each instance needs exactly one
		// onDestroy.
		getContext().registerReceiver(mWeatherUpdateBroadcastReceiver, mWeatherFilter);
		DisplayConstants.isScreenOff = false;
	}

	/*
	 * 设置锁屏界面背景图片
	 */
	public void updateBG(int lockbg) {
		if (ThemeConfig.isBgEnabled) {
			ThemeSetProvider.readBgSettings(getContext());

			// Each entry is parsed separately; a non-numeric entry, including an empty one,
			// becomes -1 and falls back to bg_1.
			String[] indexs = ThemeSetProvider.sBgIndexs.split(",");
			int[] ints = new int[indexs.length];
			LogUtils.debug(null, " ThemeSetProvider.sBgIndexs = " + ThemeSetProvider.sBgIndexs);
			for (int i = 0; i < indexs.length; i++) {
				try {
					ints[i] = Integer.parseInt(indexs[i]);
				} catch (NumberFormatException e) {
					ints[i] = -1;
				}
			}

			// A new random pick on every call. The same position k selects the path below, so both
			// lists must stay aligned.
			int k = new Random().nextInt(indexs.length);
			int index = ints[k];

			// Values below 0 use bg_1, 0 to 2 use the built-in resources, and 3 or more load the
			// custom file at paths[k].
			if (index < 0) {
				LogUtils.debug(null, "settingBackground 3");
				mSlideLockView.setBackgroundRes(bgResIds[0]);
			} else if (index < 3) {
				LogUtils.debug(null, "settingBackground 4");
				mSlideLockView.setBackgroundRes(bgResIds[index]);
			} else {
				LogUtils.debug(null, "settingBackground 5");
				String[] paths = ThemeSetProvider.sBgPath.split(",");
				LogUtils.debug(null, " ThemeSetProvider.sBgPath = " + ThemeSetProvider.sBgPath);
				// A path list shorter than the index list falls back to bg_1.
				if (k < paths.length) {
					LogUtils.debug(null, "settingBackground path = " + paths[k]);
					try {
						// createFromPath returns null when the file cannot be decoded, which also
						// falls back to bg_1.
						Drawable drawable = Drawable.createFromPath(paths[k]);
						if (drawable != null) {
							if (mSlideLockView != null) {
								mSlideLockView.setBackgroundDrawable(drawable);
							}
						} else {
							mSlideLockView.setBackgroundRes(bgResIds[0]);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LogUtils.debug(null, "settingBackground 7");
					mSlideLockView.setBackgroundRes(bgResIds[0]);
				}

			}

		}
	}

	public void onMonitor(Bundle bundle) {
		// Every bundle carries a "type" string; most types pass an int under "param".
		String type = bundle.getString("type");
		if (type.equals("call")) {
			DisplayConstants.missedCallCount = bundle.getInt("param");
		} else if (type.equals("sms")) {
			DisplayConstants.unreadSmsCount = bundle.getInt("param");
		} else if (type.equals("weather")) {
			handleWeatherBundle(bundle);
		} else if (type.equals("batterystate")) {
			DisplayConstants.batteryState = bundle.getInt("param");
		} else if (type.equals("batterylevel")) {
			DisplayConstants.batteryPercent = bundle.getInt("param");
		} else if ("themepreview".equals(type)) {
			int which = bundle.getInt("param");
			// For themepreview, any nonzero param marks the screen as off.
			DisplayConstants.isScreenOff = which != 0;
		}
		// Every bundle, including unknown types, is forwarded after the shared fields are updated.
		// The child must already exist, so onStart must have run.
		mSlideLockView.setCountData(bundle);
	}

	public void onShow() {
		Log.d("rootview", "onShow.....");
	}

	public void onStart(Bundle bundle) {
		// A null bundle does nothing, and no child view is created.
		if (bundle != null) {
			isCelsius = true;
			DisplayConstants.isDisplayDate = bundle.getBoolean("isdisplaydate");
			DisplayConstants.dateFormat = bundle.getString("dateformat");
			DisplayConstants.isLockSound = bundle.getBoolean("islocksound");
			DisplayConstants.isUnlockSound = bundle.getBoolean("isunlocksound");
			DisplayConstants.isVibrateOnUnlock = bundle.getBoolean("isquake");
			DisplayConstants.time24 = bundle.getInt("istime24");
			DisplayConstants.missedCallCount = bundle.getInt("call");
			DisplayConstants.unreadSmsCount = bundle.getInt("sms");
			lockBg = bundle.getInt("lockbg");
			DisplayConstants.isFullScreen = bundle.getBoolean("isfullscreen");
			DisplayConstants.batteryState = bundle.getInt("batterystate");
			DisplayConstants.batteryPercent = bundle.getInt("batterylevel");
			DisplayConstants.initScreenMetrics(getContext());
			boolean isWeatherServiceOpened = bundle.getBoolean("isweatherserviceopened");
			mSlideLockView = new SlideLockView(getContext());
			// The child is sized to the screen dimensions computed just above.
			addView(mSlideLockView, DisplayConstants.screenWidth, DisplayConstants.screenHeight);
			updateBG(lockBg);
			mSlideLockView.onEnter();
			// When the host's weather service is not open, the cached data is shown and
			// WeatherService is started. Otherwise the weather fields of the start bundle are
			// used.
			if (!isWeatherServiceOpened) {
				WeatherCacheManager cm = new WeatherCacheManager(getContext());
				WeatherDataBean data = cm.getCache();
				if (data != null) {
					String city = data.getCityName();
					LogUtils.debug(null, "RootView onStart weatherCity : " + city);
					int type = data.getWeatherType();
					float curr = data.getCurrentTemp();
					float high = data.getHighTemp();
					float low = data.getLowTemp();
					roundedTemp = Math.round(curr);
					int requestCount = WeatherPrefs.getRequestCount(getContext());
					// Fahrenheit is used when the request count is 2, or when it is 0 and the
					// default language is English.
					if (requestCount == 2 || (requestCount == 0 && Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
						curr = TemperatureConverter.toFahrenheit(curr);
						high = TemperatureConverter.toFahrenheit(high);
						low = TemperatureConverter.toFahrenheit(low);
						isCelsius = false;
					}
					LogUtils.debug(null, "curr =" + curr + "high = " + high + " low = " + low + "unit : °");
					Bundle bun = new Bundle();
					bun.putBoolean("issucced", true);
					bun.putString("msg", "");
					bun.putString("cityname", city);
					bun.putInt("type", type);
					bun.putFloat("curr", curr);
					bun.putFloat("high", high);
					bun.putFloat("low", low);
					bun.putString("unit", "°");
					// Forecast bytes are added only when present, under the key "preivew".
					byte[] bytes = data.serializeForecasts();
					if (bytes != null) {
						bun.putByteArray("preivew", bytes);
					}
					boolean isShowCurrentLocation = (WeatherPrefs.getRefreshMode(getContext()) == 1);
					boolean isAutoUpdate = (WeatherPrefs.getTempUnit(getContext()) > 0);
					// When refresh mode is not 1, the cache is shown only if its city id matches
					// the saved city. When it is 1, the cache is shown only if getTempUnit is not
					// positive.
					if (!isShowCurrentLocation) {
						if (WeatherPrefs.getSavedCity(getContext()).getCityId().equalsIgnoreCase(data.getCityId())) {
							sendWeatherBundle(bun);
						}
					} else {
						if (isAutoUpdate) {
						} else {
							// 直接发送最后一次的定位数据
							sendWeatherBundle(bun);
						}
					}
				}

				// The service starts whether or not a cache existed.
				Intent intentService = new Intent();
				intentService.setClass(getContext(), WeatherService.class);
				getContext().startService(intentService);
			} else {
				handleWeatherBundle(bundle);
			}

		}

	}

	public void onResume() {
		// Relies on onStart having created the child.
		DisplayConstants.isLocked = true;
		mSlideLockView.onExit();
	}

	public void onPause() {
		DisplayConstants.isLocked = false;
		// Asks for a weather refresh without forcing either kind of reload.
		reflushWeatherInfo(getContext(), false, false);
		if (mSlideLockView != null) {
			mSlideLockView.onPause();
		}
	}

	public void onStop() {
		DisplayConstants.isLocked = false;
	}

	public void onDestroy() {
		ThemeRegistry.getInstance().release();
		ThemeSetProvider.release();
		// Pairs with the registration in init.
		getContext().unregisterReceiver(mWeatherUpdateBroadcastReceiver);
		Intent intentService = new Intent();
		intentService.setClass(getContext(), WeatherService.class);
		getContext().stopService(intentService);
		if (mSlideLockView != null) {
			mSlideLockView.onResume();
		}
	}

	private void handleWeatherBundle(Bundle bundle) {
		// Incoming keys ("weathertype", "currtemperature" and so on) differ from the keys of the
		// bundle passed to the child ("type", "curr").
		String city = bundle.getString("cityname");
		int type = bundle.getInt("weathertype");
		float curr = bundle.getFloat("currtemperature");
		float high = bundle.getFloat("hightemperature");
		float low = bundle.getFloat("lowtemperature");

		int requestCount = WeatherPrefs.getRequestCount(getContext());
		roundedTemp = Math.round(curr);
		if (requestCount == 2 || (requestCount == 0 && Locale.getDefault().getLanguage().equalsIgnoreCase("en"))) {
			curr = TemperatureConverter.toFahrenheit(curr);
			high = TemperatureConverter.toFahrenheit(high);
			low = TemperatureConverter.toFahrenheit(low);
			isCelsius = false;
		}

		Bundle bun = new Bundle();
		bun.putString("cityname", city);
		bun.putInt("type", type);
		bun.putFloat("curr", curr);
		bun.putFloat("high", high);
		bun.putFloat("low", low);
		bun.putString("unit", "°");
		sendWeatherBundle(bun);
	}

	final void sendWeatherBundle(Bundle bundle) {
		// Weather that arrives before onStart builds the child is dropped.
		if (mSlideLockView != null) {
			mSlideLockView.setWeatherData(bundle);
		}
	}

	public static void reflushWeatherInfo(Context context, boolean isForceReflush, boolean isForceReflushWithAllSectionData) {
		// A null context is a no-op. Both flags travel as booleans in the broadcast extras.
		if (context != null) {
			Intent intent = new Intent("com.evrotia.goscreenlock.theme.village.weatherreflush");
			Bundle paramBundle = new Bundle();
			paramBundle.putBoolean("weather_isforce_reflush", isForceReflush);
			paramBundle.putBoolean("weather_isforce_reflush_ingenor_all_section",
					isForceReflushWithAllSectionData);
			intent.putExtras(paramBundle);
			context.sendBroadcast(intent);
		}
	}
}
