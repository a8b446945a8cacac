/*
 * Runs the weather service's update logic on its handler. Message 512 starts location and records
 * the time, 256 refetches the current city, 4 decides from the cache whether to fetch, and 13
 * stores a fetched result. The other listed codes report failure or progress through
 * updateFrame(false). service.failCount works as a busy counter: WeatherReflushReceiver raises it
 * before posting, and each message other than 256 and 512 lowers it by one at the end.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.util.Timer;

final class WeatherServiceHandler extends Handler {
	WeatherServiceHandler(WeatherService service) {
		super();
		this.service = service;
	}

	final WeatherService service;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (512 == msg.what) {

			if (null != service.updater) {
				service.updater.start();
				// The timestamp goes to provider column 2, which WeatherPrefs.getLastUpdateTime
				// reads for the receiver's retry-interval check; it is written only when an
				// updater exists.
				Context context = service;
				long now = System.currentTimeMillis();
				ContentValues cv = new ContentValues();
				cv.put(MyProvider.columns[2], "" + now);
				context.getContentResolver().insert(MyProvider.providerUri, cv);
			}

		} else if (256 == msg.what) {

			if (null != service.updater && null != service.currentCity) {
				service.updater.fetchWeather(service.currentCity);
			}

		} else {

			switch (msg.what) {

				case 2 :
					// Failure and progress codes reach the frame only while a request holds
					// failCount; otherwise they are dropped.
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;
				case 3 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;
				case 4 :
					// Raising failCount here cancels the decrement at the end of handleMessage, so
					// the busy state lasts until the fetch reports back.
					if (service.failCount > 0)
						service.failCount++;

					service.currentCity = (CityInfo) msg.obj;
					// Fetch when there is no cache, the cache is older than one hour (updateInterval),
					// the city id differs, or a forced refresh is pending. Example: a cache built
					// 61 minutes ago triggers a fetch.
					if (service.currentCity != null
							&& (service.cache == null
									|| System.currentTimeMillis()
											- service.cache
													.getBuildTime() > service.updateInterval
									|| !service.currentCity.getCityId()
											.equalsIgnoreCase(
													service.cache
															.getCityId()) || service.updating)) {
						// updating is cleared and the cache takes the new id and name before the
						// fetch. A second message 4 for the same city therefore does not fetch
						// again while the cache is still fresh.
						service.updating = false;
						if (null == service.cache) {
							service.cache = new WeatherDataBean();
						}
						service.cache
								.setCityId(service.currentCity.getCityId());
						service.cache.setCityName(service.currentCity
								.getName());
						service.updater
								.fetchWeather(service.currentCity);
					} else if (service.running && service.cache != null
							&& service.autoLocate
							&& System.currentTimeMillis()
									- service.cache.getBuildTime() <= service.updateInterval) {
						service.running = false;
					}

					break;
				case 5 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;

				case 6 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}
					break;
				case 7 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;
				case 9 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;
				case 10 :
				case 11 :
				case 12 :
					if (service.failCount > 0) {
						service.updateFrame(false, "" + msg.what, null,
								0, 0.0F, 0.0F, 0.0F, null);
					}

					break;

				case 13 :
					service.updating = false;
					// A fresh result resets the stored temperature unit to 0 and copies every
					// field into the cache. The cache is then saved through cacheManager and sent
					// to the frame with the forecasts as serialized bytes.
					WeatherPrefs.setTempUnit(service, 0);
					WeatherDataBean cacheData = (WeatherDataBean) msg.obj;
					if (service.cache == null) {
						service.cache = new WeatherDataBean();
						service.cache.setCityId(cacheData.getCityId());
						service.cache.setCityName(cacheData.getCityName());
					}
					service.cache.setCityId(cacheData
							.getCityId());
					service.cache.setCityName(cacheData
							.getCityName());
					service.cache.setWeatherType(cacheData
							.getWeatherType());
					service.cache.setCurrentTemp(cacheData
							.getCurrentTemp());
					service.cache.setHighTemp(cacheData
							.getHighTemp());
					service.cache.setLowTemp(cacheData
							.getLowTemp());
					service.cache
							.setBuildTime(cacheData.getBuildTime());
					service.cache.setForecasts(cacheData
							.getForecasts());
					service.cacheManager.save(service.cache);
					service.updateFrame(true, "" + msg.what,
							service.cache.getCityName(), service.cache
									.getWeatherType(),
							service.cache.getCurrentTemp(),
							service.cache.getHighTemp(),
							service.cache.getLowTemp(),
							service.cache.serializeForecasts());
					// Restarts the refresh timer so the next periodic refresh comes one
					// updateInterval after this success. This is skipped once the service is
					// destroyed, and any failure while cancelling or scheduling is printed and
					// ignored.
					if (!service.destroyed) {
						try {
							service.timer.cancel();
							service.timerTask.cancel();
							service.timer = null;
							service.timerTask = null;
							service.timer = new Timer();
							service.timerTask = new HandlerRefreshTask(this);
							service.timer
									.schedule(service.timerTask,
											service.updateInterval, service.updateInterval);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					break;
				default :
					break;
			}
			if (service.failCount > 0)
				service.failCount--;
		}
	}

}
