/*
 * Schedules periodic weather refreshes and broadcasts each outcome. onCreate registers a refresh
 * receiver and builds the handler, timer and timer task. onStartCommand creates the updater and
 * cache manager once, works out the first delay from the cache age, may request an update at once,
 * and starts the timer. updateFrame packs one result into a Bundle and sends it as a broadcast,
 * and onDestroy cancels the timer and task and stops the updater.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.common.LanguageUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherService extends Service {
	
	WeatherUpdater updater;
	private BroadcastReceiver reflushReceiver;
	
	/**
	 * These are milliseconds, as passed to Timer.schedule, so refreshes come one hour apart.
	 */
	final int updateInterval = 3600000;
	final int retryInterval = 900000;
	final int retryCount = 15;
	boolean autoLocate = true;
	boolean running = true;
	boolean destroyed = false;
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		if(reflushReceiver == null) {
			reflushReceiver = new WeatherReflushReceiver(this);			
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.theme.village.weatherreflush");
		registerReceiver(reflushReceiver, filter);
		
		handler = new WeatherServiceHandler(this);
		timer = new Timer();
		timerTask = new RefreshTimerTask(this);
	}

	@Override
	public void onDestroy() {
		try {
			destroyed = true;
			unregisterReceiver(reflushReceiver);
			
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
			if(timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if(updater != null) {
				updater.stop();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	
	Handler handler;
	Timer timer;
	TimerTask timerTask;
	
	
	int failCount = 0;
	boolean updating = false;
	WeatherCacheManager cacheManager = null;
	WeatherDataBean cache;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all setup, so nothing is scheduled for that start.
		if(intent != null) {
			
			if(updater == null) {
				String lan = getResources().getString(R.string.weather_language);
				 
				// The language resource is used unless it is empty or "default", in which case
				// LanguageUtil supplies the language.
				if(lan == null || lan.trim().length() <= 0 || lan.equalsIgnoreCase("default")) {
					lan = LanguageUtil.getLanguage(this);
				}			
				
				updater = new WeatherUpdater(this, handler,lan);
			}
			
			if(cacheManager == null) {
				cacheManager = new WeatherCacheManager(this);
			}
			
			long delay = 0;
			cache = cacheManager.getCache();
			if(cache != null) {
				// The delay is the time left until the cache is an hour old. A cache built 20
				// minutes ago gives 3600000 - 1200000 = 2400000 ms, and one older than an hour
				// gives 0.
				delay = updateInterval - (System.currentTimeMillis() - cache.getBuildTime());
				if(delay < 0) {
					delay = 0;
				}
			}
			
			currentCity = WeatherPrefs.getSavedCity(this);
			autoLocate = WeatherPrefs.getRefreshMode(this) == 1;
			
			if(!autoLocate) {
				// In manual mode, a missing cache or a saved city that differs from the cached one
				// requests an update now, and the timer then waits a full interval.
				if(cache == null || (currentCity != null && !currentCity.getCityId().equalsIgnoreCase(cache.getCityId()))) {
					//更新
					if(handler != null) {
						handler.sendEmptyMessage(256);
					}
					delay = updateInterval;
				}				
			}
			
			if(autoLocate && WeatherPrefs.getTempUnit(this) > 0) {
				if(handler != null) {
					handler.sendEmptyMessage(512);
				}
			}else if(autoLocate) {
				WeatherPrefs.getTempUnit(this);
			}
			
			try {
				// Timer.schedule throws if the task was already scheduled or the timer was
				// cancelled, for example on a second start command; the exception is only logged.
				timer.schedule(timerTask, delay, updateInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		

		return START_NOT_STICKY;
	}
	
	CityInfo currentCity;

	void updateFrame(boolean success, String msg, String cityName, int type,
			float current, float high, float low, byte[] preview) {
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.village.weatherdfilter");
		Bundle bundle = new Bundle();
		bundle.putBoolean("issucced", success);
		bundle.putString("msg", msg);
		bundle.putString("cityname", cityName);
		bundle.putInt("type", type);
		bundle.putFloat("curr", current);
		bundle.putFloat("high", high);
		bundle.putFloat("low", low);
		bundle.putByteArray("preivew", preview);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
}
