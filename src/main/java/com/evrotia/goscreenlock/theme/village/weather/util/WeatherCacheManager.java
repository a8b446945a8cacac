/*
 * Saves and loads one WeatherDataBean with Java object serialization in a fixed file under the
 * app's files directory. save overwrites the file each time and getCache reads it back, so
 * WeatherDataBean and everything it holds must be Serializable.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last fetched WeatherDataBean in a file of the app, so that the lock screen and a new
 * service start find it.
 */
public final class WeatherCacheManager {
	private final File file;

	public WeatherCacheManager(Context context) {
		file = new File(context.getFilesDir(), "weather_cache");
	}

	/**
	 * Returns null when nothing was saved or the file cannot be read.
	 */
	public WeatherDataBean getCache() {
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// A bean whose class has changed incompatibly since saving throws here, and
				// getCache then returns null.
				return (WeatherDataBean) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void save(WeatherDataBean bean) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(bean);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Failures are only printed; the caller isn't told that the save failed.
			e.printStackTrace();
		}
	}
}
