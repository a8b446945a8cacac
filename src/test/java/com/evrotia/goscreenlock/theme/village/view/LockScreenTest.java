/*
 * Drives the theme preview activity under Robolectric and checks the lock screen it builds:
 * weather fetched from a local HTTP server, monitor bundles feeding the count line, the slider
 * unlocking, the add menu's switch buttons, the settings rows for unit and refresh mode, and the
 * theme items. Each test starts from the fresh preview made in startPreview, where the
 * SlideLockView is the first child of the RootView that fills the activity's content. Results are
 * read from the lock view's fields, the application's recorded broadcasts, started services and
 * activities, and the weather preferences. The main looper is idled after each action so that
 * posted work runs before the assertions.
 */
package com.evrotia.goscreenlock.theme.village.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.PreviewTheme;
import com.evrotia.goscreenlock.theme.village.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.village.switcher.handler.SwitchFactory;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherCacheManager;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherPrefs;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private Application app;
	private ActivityController<PreviewTheme> controller;
	/**
	 * The lock view of the current preview, set again before every test.
	 */
	private SlideLockView lock;

	@Before
	public void startPreview() {
		app = RuntimeEnvironment.getApplication();
		// As on a phone; the wallpaper panel's folders are fixed the first time they are read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup runs create, start and resume, so the root view is attached and holds the lock
		// view by the time of the lookup below.
		controller = Robolectric.buildActivity(PreviewTheme.class).setup();
		RootView root = (RootView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		lock = (SlideLockView) root.getChildAt(0);
	}

	/**
	 * Walks the tree depth first in child order, adding the view itself and every descendant that
	 * is an instance of type to found and returning that same list; callers pick results by index,
	 * so the order of children decides which view is, for example, get(2).
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/**
	 * Runs every task already due on the paused main looper, such as posted view updates and
	 * queued broadcast deliveries; tasks delayed into the future stay queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps the last matching intent in send order, so a later broadcast with the same action
	 * wins; returns null when none matched, which the half-slide check relies on.
	 */
	private Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	@Test
	public void showsTheWeatherThatTheServerHoldsForTheSavedCity() throws Exception {
		// The stand-in server's class is in the default package.
		HttpServer server = (HttpServer) Class.forName("WeatherServer").getMethod("start", int.class, File.class)
				.invoke(null, 0, new File("stubs/weather-server/data"));
		try {
			// Server start(0, ...) bound any free port; this property aims the weather requests at
			// it and is cleared in finally so later tests see no leftover address.
			System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
			WeatherPrefs.saveCity(app, new CityInfo("202000001", "London", "UK", "Europe", "England", "London"));
			WeatherPrefs.setRefreshMode(app, 0);
			// Request count 1 keeps the display in Celsius, as RootViewRulesTest shows.
			WeatherPrefs.setRequestCount(app, 1);
			Intent started;
			// The WeatherService start was only recorded, not run; this drains the recorded
			// service intents up to it. If none matches, getNextStartedService returns null and
			// the loop throws.
			do {
				started = shadowOf(app).getNextStartedService();
			} while (!WeatherService.class.getName().equals(started.getComponent().getClassName()));
			// Runs the service by hand with that recorded intent so that it fetches from the
			// server.
			Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
			// Polls up to 100 times at 100 ms, about ten seconds, because the result arrives
			// asynchronously and reaches the view only through main-looper tasks that idle runs.
			for (int i = 0; i < 100 && lock.cityText.length() == 0; i++) {
				Thread.sleep(100);
				idle();
			}
			assertEquals("London", lock.cityText.getText().toString());
			assertEquals("12\u00b0", lock.getInfoBar().getText().toString());
			assertTrue(lock.timeText.length() > 0);
			assertNotNull(lock.getBackground());
		} finally {
			// stop(0) closes at once, with no wait for open exchanges.
			server.stop(0);
			System.clearProperty("weather.server");
		}
	}

	@Test
	public void onMonitorChangesTheCountsAndBattery() {
		RootView root = (RootView) lock.getParent();
		// One bundle is reused: each put overwrites type and param, so every onMonitor call sees
		// exactly one update.
		Bundle bundle = new Bundle();
		bundle.putString("type", "call");
		bundle.putInt("param", 3);
		root.onMonitor(bundle);
		bundle.putString("type", "sms");
		bundle.putInt("param", 5);
		root.onMonitor(bundle);
		bundle.putString("type", "batterylevel");
		bundle.putInt("param", 42);
		root.onMonitor(bundle);
		bundle.putString("type", "batterystate");
		// Battery state 1 is what makes the line below end in "charging".
		bundle.putInt("param", 1);
		root.onMonitor(bundle);
		assertEquals("Missed calls 3 · Messages 5 · Battery 42% charging", lock.countText.getText().toString());
	}

	@Test
	public void slidingToTheEndUnlocksAndClosesThePreview() {
		View handle = lock.sliderHandle;
		// Let go halfway: nothing happens.
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, DisplayConstants.screenWidth / 2, 0, 0));
		idle();
		assertNull(lastBroadcast("com.evrotia.goscreenlock.unlock"));
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Only a move to the full screen width before release reaches the end; the event times 0,
		// 10 and 20 ms just keep the events in order.
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, DisplayConstants.screenWidth, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, DisplayConstants.screenWidth, 0, 0));
		idle();
		Intent unlock = lastBroadcast("com.evrotia.goscreenlock.unlock");
		// This unlock carries type 0, whereas applying an installed theme item sends type 1.
		assertEquals(0, unlock.getIntExtra("type", -1));
		// The unlock also vibrates and finishes the preview activity.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void theAddButtonShowsTheMenuWhoseSwitchButtonsToggleAndShowTheirState() throws Exception {
		// The switches are cached for the process, which a phone ends with the service.
		Field factory = SwitchFactory.class.getDeclaredField("instance");
		// Clearing the static instance by reflection means no switch objects carried over from an
		// earlier test in this JVM are used.
		factory.setAccessible(true);
		factory.set(null, null);
		Robolectric.buildService(FlashlightOpenService.class).create();
		// The add button shows the slide view with the center panel of switch buttons.
		lock.addButton.performClick();
		idle();
		assertEquals(View.VISIBLE, lock.slideView.getVisibility());
		CenterPanel panel = find(lock.slideView, CenterPanel.class, new ArrayList<CenterPanel>()).get(0);
		assertEquals(View.VISIBLE, panel.getVisibility());

		// Buttons are in depth-first order; index 2 is the ringer switch, whose click moves the
		// real ringer mode to vibrate and relabels the button.
		List<TextView> buttons = find(panel, TextView.class, new ArrayList<TextView>());
		buttons.get(2).performClick();
		idle();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals("Ringer\nVibrate", buttons.get(2).getText().toString());

		// Closing the menu asks for every state again.
		lock.addButton.performClick();
		idle();
		assertEquals(View.GONE, lock.slideView.getVisibility());
		// The last switch broadcast, sent when the menu closes, carries switch_state 0.
		assertEquals(0, lastBroadcast("com.evrotia.goscreenlock.theme.village.switch").getIntExtra("switch_state", -1));
	}

	/**
	 * TextViews of the first SettingsPanel in depth-first order; rows are chosen by index, so
	 * adding a TextView ahead of them shifts every index the tests use.
	 */
	private List<TextView> settingsRows() {
		return find(find(lock.slideView, SettingsPanel.class, new ArrayList<SettingsPanel>()).get(0),
				TextView.class, new ArrayList<TextView>());
	}

	/**
	 * Current temperature from the info bar, a space, then the low / high range, for example "51°
	 * 43° / 55°".
	 */
	private String temperatures() {
		return lock.getInfoBar().getText() + " " + lock.rangeText.getText();
	}

	@Test
	public void theUnitSwitchShowsEveryTemperatureOfTheWeatherInTheUnit() {
		// the weather shown, as the service caches it in °C
		WeatherDataBean data = new WeatherDataBean();
		data.setCityName("Manchester");
		data.setCurrentTemp(10.5F);
		data.setHighTemp(13);
		data.setLowTemp(6);
		// Both the cache and the monitor bundle hold the same Celsius values, so whichever one the
		// unit switch reads from holds these numbers.
		new WeatherCacheManager(app).save(data);
		Bundle weather = new Bundle();
		weather.putString("type", "weather");
		weather.putFloat("currtemperature", 10.5F);
		weather.putFloat("hightemperature", 13);
		weather.putFloat("lowtemperature", 6);
		((RootView) lock.getParent()).onMonitor(weather);
		// Row 6 picks Fahrenheit, stored as request count 2.
		settingsRows().get(6).performClick();
		assertEquals(2, WeatherPrefs.getRequestCount(app));
		// 10.5 °C is 50.9 °F, shown as 51; 6 °C is 42.8, shown as 43; 13 °C is 55.4, shown as 55.
		assertEquals("51\u00b0 43\u00b0 / 55\u00b0", temperatures());
		settingsRows().get(5).performClick();
		// Row 5 returns to Celsius, where 10.5 rounds up to 11.
		assertEquals("11\u00b0 6\u00b0 / 13\u00b0", temperatures());
	}

	@Test
	public void keepThisCityNeedsASavedCityElseOpensThePicker() {
		WeatherDataBean located = new WeatherDataBean();
		located.setCityId("202000001");
		located.setCityName("London");
		new WeatherCacheManager(app).save(located);
		List<TextView> rows = settingsRows();
		// With only a cached located city and none saved, row 4 sets refresh mode 1, opens
		// AddCityActivity and finishes the preview.
		rows.get(4).performClick();
		idle();
		assertEquals(1, WeatherPrefs.getRefreshMode(app));
		assertEquals(AddCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		// the next lock screen starts
		Robolectric.buildActivity(PreviewTheme.class).setup();

		// Once a city is saved, the same row sets mode 0 and row 3 sets mode 1; rows still belong
		// to the first preview's views.
		WeatherPrefs.saveCity(app, new CityInfo("202000001", "London", "UK", "Europe", "England", "London"));
		rows.get(4).performClick();
		assertEquals(0, WeatherPrefs.getRefreshMode(app));
		rows.get(3).performClick();
		assertEquals(1, WeatherPrefs.getRefreshMode(app));
	}

	@Test
	public void aThemeItemOpensItsStorePageOrIsAppliedAfterUnlock() {
		List<ThemeItemView> themes = find(lock.slideView, ThemeItemView.class, new ArrayList<ThemeItemView>());
		// Item 0's package is not installed, so its click sends the unlock broadcast with a share
		// intent for that theme's store page.
		themes.get(0).performClick();
		Bundle share = lastBroadcast("com.evrotia.goscreenlock.unlock").getBundleExtra("shareIntent");
		assertEquals("http://play.google.com/store/apps/details?id=com.evrotia.goscreenlock.theme.urban",
				((Intent) share.getParcelable("shareIntent")).getDataString());

		PackageInfo blossom = new PackageInfo();
		blossom.packageName = "com.evrotia.goscreenlock.theme.blossom";
		// Installing item 1's package makes its click unlock with type 1 instead.
		shadowOf(app.getPackageManager()).installPackage(blossom);
		themes.get(1).performClick();
		idle();
		assertEquals(1, lastBroadcast("com.evrotia.goscreenlock.unlock").getIntExtra("type", -1));
		assertTrue(controller.get().isFinishing());
		// The newtheme broadcast is checked only after pause, where the chosen theme is sent.
		controller.pause();
		assertEquals("com.evrotia.goscreenlock.theme.blossom",
				lastBroadcast("com.gau.go.launcherex_action_send_to_golock").getStringExtra("newtheme"));
		// Destroyed, the lock screen leaves no receiver behind.
		controller.stop().destroy();
		// Neither the weather receiver nor the time-tick receiver is still registered after
		// destroy.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.evrotia.goscreenlock.theme.village.weatherdfilter")).isEmpty());
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
	}
}
