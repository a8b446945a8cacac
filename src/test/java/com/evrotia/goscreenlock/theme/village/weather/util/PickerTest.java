/*
 * Base for the pickers' Robolectric tests. It runs one WeatherServer per test class and points the
 * weather.server property at it before each test. waitUntil polls a condition while idling the
 * main looper, where background work posts its results. locationManager and at prepare the shadow
 * location service and the fixes to simulate.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the weather server stand-in (stubs/weather-server, default package, so reached by name)
 * for the pickers' tests, and waits for their background work.
 */
public abstract class PickerTest {
	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free loopback port.
		server = (HttpServer) Class.forName("WeatherServer").getMethod("start", int.class, File.class)
				.invoke(null, 0, new File("stubs/weather-server/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void pointAtServer() {
		// The real port is read back from the bound address, since 0 was asked for.
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Checks once after an idle, then every 20 ms after idling again; a false result after the
		// 10-second deadline fails with timed out.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static LocationManager locationManager(boolean gps, boolean network) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService("location");
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		return manager;
	}

	static Location at(String provider, double lat, double lng) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
