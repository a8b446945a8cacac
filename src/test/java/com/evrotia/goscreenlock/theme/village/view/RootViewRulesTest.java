/*
 * Builds RootView straight on the application, with no activity, and checks its rules: which
 * background updateBG shows for the saved index and path lists, how weather broadcasts and monitor
 * bundles become the city name and temperature text, and which unit is used. start saves a city
 * and refresh mode 0; startRoot then makes a fresh view and calls onStart, so anything saved or
 * cached before that call decides what it shows. The unit follows the request count preference: 1
 * Celsius, 2 Fahrenheit, 0 by the default locale. The default locale is JVM-wide and is reset
 * after each test.
 */
package com.evrotia.goscreenlock.theme.village.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherCacheManager;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give bitmaps real pixels, which backgroundColor reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RootViewRulesTest {

	private Application app;
	private RootView root;
	private SlideLockView lock;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// As on a phone; the wallpaper panel's folders are fixed the first time they are read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WeatherPrefs.saveCity(app, new CityInfo("202000001", "London", "UK", "Europe", "England", "London"));
		WeatherPrefs.setRefreshMode(app, 0);
	}

	@After
	public void restoreLocale() {
		// Tests change the JVM-wide default locale; resetting it to US keeps later tests on the
		// same one.
		Locale.setDefault(Locale.US);
	}

	private void startRoot() {
		root = new RootView(app);
		root.onStart(new Bundle());
		lock = (SlideLockView) root.getChildAt(0);
	}

	private int backgroundColor() {
		// Reads the top-left pixel of the lock view's background; the cast throws if the
		// background is not a BitmapDrawable.
		return ((BitmapDrawable) lock.getBackground()).getBitmap().getPixel(0, 0);
	}

	/**
	 * Saves the selection as comma-separated indexes and paths, calls release between the save and
	 * updateBG(0), and then redraws, so each check reflects what was just saved.
	 */
	private void select(String indexes, String paths) {
		ThemeSetProvider.sBgIndexs = indexes;
		ThemeSetProvider.sBgPath = paths;
		ThemeSetProvider.saveSettings(app);
		ThemeSetProvider.release();
		root.updateBG(0);
	}

	@Test
	public void updateBGShowsTheSavedBackgroundOrTheFirstBundledOne() throws Exception {
		startRoot();
		// Index 1 with path "null" picks a bundled picture, identified here by its corner colour.
		select("1", "null");
		assertEquals(0xff2f4f2f, backgroundColor());

		File file = new File(app.getFilesDir(), "bg_3.jpg");
		Bitmap custom = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		custom.eraseColor(0xffff0000);
		FileOutputStream out = new FileOutputStream(file);
		custom.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Index 3 with a file path shows that file, so the red PNG gives a red corner.
		select("3", file.getPath());
		assertEquals(0xffff0000, backgroundColor());

		// With the file deleted, and again with nothing saved, the view falls back to the same
		// first bundled picture.
		assertTrue(file.delete());
		select("3", file.getPath());
		assertEquals(0xff1e3a5f, backgroundColor());
		select("", "");
		assertEquals(0xff1e3a5f, backgroundColor());
	}

	/**
	 * Sends the weather broadcast the root listens for, idles so its receiver runs, and returns
	 * the info bar text; curr is in Celsius.
	 */
	private String received(float curr, boolean success) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.village.weatherdfilter");
		intent.putExtra("issucced", success);
		intent.putExtra("cityname", "London");
		intent.putExtra("curr", curr);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return lock.getInfoBar().getText().toString();
	}

	@Test
	public void weatherIsShownInFahrenheitWhenChosenOrByDefaultInEnglish() {
		startRoot();
		WeatherPrefs.setRequestCount(app, 1);
		// Count 1 shows 20 as is; count 2 turns 20 °C into 68 °F, while roundedTemp keeps the
		// Celsius 20.
		assertEquals("20\u00b0", received(20, true));
		WeatherPrefs.setRequestCount(app, 2);
		assertEquals("68\u00b0", received(20, true));
		assertEquals(20, RootView.roundedTemp);
		// A failed update leaves the last weather.
		assertEquals("68\u00b0", received(30, false));

		WeatherPrefs.setRequestCount(app, 0);
		Locale.setDefault(Locale.ENGLISH);
		// Count 0 follows the locale: English gives Fahrenheit, 10 °C as 50, and Chinese gives 10.
		assertEquals("50\u00b0", received(10, true));
		Locale.setDefault(Locale.CHINA);
		assertEquals("10\u00b0", received(10, true));
	}

	@Test
	public void theCachedWeatherIsShownAtStartOnlyForTheSavedCity() {
		WeatherDataBean data = new WeatherDataBean();
		data.setCityId("202100001");
		data.setCityName("Paris");
		data.setCurrentTemp(15);
		// The cached weather has a different city id from the saved one, so startRoot shows no
		// city.
		new WeatherCacheManager(app).save(data);
		WeatherPrefs.setRequestCount(app, 1);
		startRoot();
		assertEquals(0, lock.cityText.length());

		data.setCityId("202000001");
		// The same weather under the saved city's id is shown at start, name included.
		new WeatherCacheManager(app).save(data);
		startRoot();
		assertEquals("Paris", lock.cityText.getText().toString());
		assertEquals("15\u00b0", lock.getInfoBar().getText().toString());
		// by default, Celsius outside English
		WeatherPrefs.setRequestCount(app, 0);
		// Count 0 under French falls back to Celsius and sets the static isCelsius.
		Locale.setDefault(Locale.FRANCE);
		startRoot();
		assertEquals("15\u00b0", lock.getInfoBar().getText().toString());
		assertTrue(RootView.isCelsius);
	}

	@Test
	public void onMonitorSortsEachTypeIntoItsValue() {
		startRoot();
		Bundle bundle = new Bundle();
		// Theme preview param 1 sets the static isScreenOff and 0 clears it.
		bundle.putString("type", "themepreview");
		bundle.putInt("param", 1);
		root.onMonitor(bundle);
		assertTrue(DisplayConstants.isScreenOff);
		bundle.putInt("param", 0);
		root.onMonitor(bundle);
		assertFalse(DisplayConstants.isScreenOff);

		WeatherPrefs.setRequestCount(app, 2);
		bundle.putString("type", "weather");
		bundle.putString("cityname", "Tokyo");
		bundle.putFloat("currtemperature", 0);
		bundle.putFloat("lowtemperature", -10);
		bundle.putFloat("hightemperature", 100);
		// 0 °C shown in Fahrenheit is 32; roundedTemp stays at the Celsius 0.
		root.onMonitor(bundle);
		assertEquals("Tokyo", lock.cityText.getText().toString());
		assertEquals("32\u00b0", lock.getInfoBar().getText().toString());
		assertEquals(0, RootView.roundedTemp);
		WeatherPrefs.setRequestCount(app, 0);
		Locale.setDefault(Locale.CHINA);
		// The same bundle with count 0 under Chinese shows 0° in Celsius.
		root.onMonitor(bundle);
		assertEquals("0\u00b0", lock.getInfoBar().getText().toString());
	}
}
