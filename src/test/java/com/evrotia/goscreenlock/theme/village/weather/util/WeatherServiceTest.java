/*
 * Drives WeatherService, WeatherUpdater, WeatherPrefs and WeatherReflushReceiver under Robolectric
 * against a fresh WeatherServer started for each test on a free loopback port, whose address
 * reaches the code through the weather.server property. Work that background threads post to the
 * main looper runs only when a test idles it, so every wait polls: idle, sleep 20 ms, recheck, for
 * up to 10 seconds. Results are read from the broadcasts the shadow application records, from
 * WeatherCacheManager and from the service handler's queued message codes.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WeatherService as the lock screen starts it, against the weather server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
	/**
	 * WeatherReflushReceiver is handed this action; the boolean extra weather_isforce_reflush
	 * picks a forced or a plain reflush.
	 */
	private static final String REFLUSH = "com.evrotia.goscreenlock.theme.village.weatherreflush";
	/**
	 * Action of the result broadcast that success() scans for; its extras carry issucced and the
	 * weather fields.
	 */
	private static final String RESULT = "com.evrotia.goscreenlock.theme.village.weatherdfilter";

	private Application app;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the stand-in lives in the default package: reached by name
		server = (HttpServer) Class.forName("WeatherServer").getMethod("start", int.class, File.class)
				.invoke(null, 0, new File("stubs/weather-server/data"));
		// Read back from the bound address because port 0 asked for any free port; tearDown clears
		// it so a later test never points at a stopped server.
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("weather.server");
	}

	@Test
	public void savedCityIsFetchedAndBroadcast() throws Exception {
		// Sets refresh mode 0 and a saved city, which the service then fetches instead of
		// locating.
		saveBeijing();
		startService();

		Bundle b = awaitSuccess();
		assertEquals("北京", b.getString("cityname"));
		assertEquals(2, b.getInt("type"));
		assertEquals(21.5F, b.getFloat("curr"), 0);
		assertEquals(25F, b.getFloat("high"), 0);
		assertEquals(14F, b.getFloat("low"), 0);
		// preivew holds a Java-serialized ArrayList of WeatherDataBean, one per forecast day.
		ArrayList days = (ArrayList) new ObjectInputStream(
				new ByteArrayInputStream(b.getByteArray("preivew"))).readObject();
		assertEquals(3, days.size());
		WeatherDataBean first = (WeatherDataBean) days.get(0);
		assertEquals(26F, first.getHighTemp(), 0);
		assertEquals(15F, first.getLowTemp(), 0);
		assertEquals(1, first.getWeatherType());
		// A successful fetch also leaves the result in the cache under the city id.
		assertEquals("101010100", new WeatherCacheManager(app).getCache().getCityId());
	}

	@Test
	public void locationFixIsFetchedAndBroadcast() throws Exception {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		startService();
		// Lets start-up work posted to the main looper run before the fix is simulated, so a
		// listener is registered to hear it.
		idle();
		shadowOf(locationManager()).simulateLocation(LocationManager.GPS_PROVIDER,
				location(37.78, -122.40));

		Bundle b = awaitSuccess();
		// No city was saved, so the default refresh mode 1 leads to locating; the server maps the
		// fix to the nearest city within 100 km.
		assertEquals("San Francisco", b.getString("cityname"));
		assertEquals(16F, b.getFloat("curr"), 0);
		assertEquals("203000001", new WeatherCacheManager(app).getCache().getCityId());
	}

	@Test
	public void startWithinTheHourUsesTheCacheAndForcedReflushRefetches() throws Exception {
		saveBeijing();
		WeatherDataBean cached = new WeatherDataBean();
		cached.setCityId("101010100");
		cached.setCurrentTemp(5F);
		// Built 30 minutes ago, inside the hour the test name gives, so a start should serve it
		// from the cache.
		cached.setBuildTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30));
		new WeatherCacheManager(app).save(cached);

		WeatherService service = startService();
		// No 256 is queued at start, because the cache is still fresh.
		assertFalse(service.handler.hasMessages(256));
		idle();

		app.sendBroadcast(new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		// 21.5 comes from the server's data and not from the cached 5, so the forced reflush went
		// to the network.
		assertEquals(21.5F, awaitSuccess().getFloat("curr"), 0);
	}

	@Test
	public void serverDownSendsNoSuccess() throws Exception {
		// Stopped before the service starts, so every request fails to connect.
		server.stop(0);
		saveBeijing();
		ServiceController<WeatherService> controller = Robolectric.buildService(
				WeatherService.class, new Intent(app, WeatherService.class)).create();
		// the fetch thread sends 10, 11 and 12: note each as the service handles it
		final List<Integer> got = new ArrayList<Integer>();
		final Handler real = controller.get().handler;
		// Installed between create() and startCommand(); it records each code and passes the
		// message on, so the real handler still reacts to it.
		controller.get().handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
				real.handleMessage(msg);
			}
		};
		controller.startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		// Idles each round so the posted messages reach the wrapper; the loop ends on 12 or after
		// 10 seconds.
		while (!got.contains(12) && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(got.contains(11));
		assertNull(success());
		assertNull(new WeatherCacheManager(app).getCache());
	}

	@Test
	public void settingsMergeIntoOneRow() {
		assertEquals(0, WeatherPrefs.getRequestCount(app));
		assertEquals(1, WeatherPrefs.getRefreshMode(app));
		assertEquals(1, WeatherPrefs.getTempUnit(app));
		assertNull(WeatherPrefs.getSavedCity(app));

		WeatherPrefs.setRequestCount(app, 2);
		saveBeijing();
		WeatherPrefs.setTempUnit(app, 0);

		// Each setter changed only its own field: the count set first survives saveBeijing, and
		// mode 0 is the value saveBeijing wrote.
		assertEquals(2, WeatherPrefs.getRequestCount(app));
		assertEquals(0, WeatherPrefs.getRefreshMode(app));
		assertEquals(0, WeatherPrefs.getTempUnit(app));
		CityInfo city = WeatherPrefs.getSavedCity(app);
		assertEquals("101010100", city.getCityId());
		assertEquals("北京", city.getName());
		assertEquals("北京, 北京, China", city.getDisplayName());
	}

	@Test
	public void reflushGate() {
		// Created without startCommand(), so the receiver is exercised on its own.
		WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
		WeatherReflushReceiver receiver = new WeatherReflushReceiver(service);
		Intent plain = new Intent(REFLUSH).putExtra("weather_isforce_reflush", false);

		// At 10 minutes a plain reflush is turned away, while at 16 minutes it posts 512 and
		// raises failCount to 1, so the gate lies between the two ages.
		setLastUpdate(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10));
		receiver.onReceive(app, plain);
		assertFalse(service.handler.hasMessages(512));

		setLastUpdate(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(16));
		receiver.onReceive(app, plain);
		assertTrue(service.handler.hasMessages(512));
		assertEquals(1, service.failCount);

		// With failCount now 1 and the same 16-minute-old update, a second plain reflush posts no
		// 512.
		service.handler.removeMessages(512);
		receiver.onReceive(app, plain);
		assertFalse(service.handler.hasMessages(512));

		// With failCount back at 0 and autoLocate off, a plain reflush posts no 256, but a forced
		// one does.
		service.failCount = 0;
		service.autoLocate = false;
		receiver.onReceive(app, plain);
		assertFalse(service.handler.hasMessages(256));
		receiver.onReceive(app, new Intent(REFLUSH).putExtra("weather_isforce_reflush", true));
		assertTrue(service.handler.hasMessages(256));
	}

	@Test
	public void locatingMovesFromGpsToNetworkToCell() throws Exception {
		LocationManager manager = locationManager();
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles a Message once handleMessage returns, which
				// would lose its what and obj.
				got.add(Message.obtain(msg));
			}
		};
		// Built directly with a recording handler, so the updater's codes are seen without
		// WeatherService in between.
		WeatherUpdater updater = new WeatherUpdater(app, handler, "en");

		updater.start();
		shadowOf(manager).simulateLocation(LocationManager.NETWORK_PROVIDER, location(34.06, -118.25));
		awaitMessage(got);
		// Code 4 carries the located CityInfo in obj.
		assertEquals(4, got.get(0).what);
		assertEquals("Los Angeles", ((CityInfo) got.get(0).obj).getName());

		// no GPS, no network location, and the cell locator serves Chinese only
		got.clear();
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		updater.start();
		awaitMessage(got);
		assertEquals(5, got.get(0).what);

		// a stage that hears nothing times out with status 3, reported as 2
		got.clear();
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		updater.start();
		// idleFor moves the paused looper's clock 16 seconds ahead, letting the stage's timeout
		// fire without a real wait; a single message means the failure is reported once.
		shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
		assertEquals(1, got.size());
		assertEquals(2, got.get(0).what);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void cellStageLocatesUnderChineseWithGpsAndNetworkOff() throws Exception {
		LocationManager manager = locationManager();
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		startService();
		// GPS and network are off, so only the cell stage can answer; its locator listens on the
		// passive provider, which is handed the fused fix simulated below.
		idle();
		// a fix that the device got from another source, near Beijing
		shadowOf(manager).simulateLocation(LocationManager.FUSED_PROVIDER, location(39.91, 116.39));

		assertEquals("北京", awaitSuccess().getString("cityname"));
	}

	private void saveBeijing() {
		// Mode 0 is written before the city; settingsMergeIntoOneRow relies on this helper leaving
		// the mode at 0.
		WeatherPrefs.setRefreshMode(app, 0);
		WeatherPrefs.saveCity(app, new CityInfo("101010100", "北京", "China", "Asia", "北京",
				"北京, 北京, China"));
	}

	private void setLastUpdate(long time) {
		ContentValues cv = new ContentValues();
		// The last-update time goes in as a decimal string in the provider's third column, which
		// the reflush gate reads.
		cv.put(MyProvider.columns[2], "" + time);
		app.getContentResolver().insert(MyProvider.providerUri, cv);
	}

	/** Starts the service the way RootView does. */
	private WeatherService startService() {
		ServiceController<WeatherService> controller = Robolectric.buildService(
				WeatherService.class, new Intent(app, WeatherService.class));
		// startCommand(0, 1) passes no flags and start id 1.
		return controller.create().startCommand(0, 1).get();
	}

	private LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location location(double lat, double lng) {
		// Always tagged GPS_PROVIDER; simulateLocation takes the provider separately, so the same
		// fix serves the network and fused cases too.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bundle success() {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// The first matching broadcast wins, and broadcasts with issucced false are passed
			// over.
			if (RESULT.equals(intent.getAction()) && intent.getExtras().getBoolean("issucced")) {
				return intent.getExtras();
			}
		}
		return null;
	}

	private Bundle awaitSuccess() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idling each round lets the fetch thread's messages be handled, and the broadcast be
		// sent, before the next check.
		while (success() == null && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("no success broadcast", success() != null);
		return success();
	}

	private static void awaitMessage(List<Message> got) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (got.isEmpty() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		assertFalse("no message", got.isEmpty());
	}
}
