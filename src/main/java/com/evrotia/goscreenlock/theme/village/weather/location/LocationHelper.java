/*
 * Runs at most one locating provider at a time. locate stops the previous provider, picks a
 * ManagerProvider or CellLocator for the stage, arms its timeout and starts it. Providers report
 * failures, timeouts and fixes straight to the listener. handleLocation then turns a fix into a
 * CityInfo with a server request on a worker thread. stop cancels both the timeout and the
 * provider, and runs again at the start of every locate.
 */
package com.evrotia.goscreenlock.theme.village.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.village.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.village.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.village.weather.location.celllocation.CellLocator;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Locates the phone one stage at a time (1 GPS, 2 network, 3 cell) and asks the weather server
 * for the city at a fix.
 */
public class LocationHelper {
	private final Context context;
	private final String language;
	/**
	 * This is the provider of the latest locate; it is null after stop.
	 */
	private BaseLocationProvider provider;
	private CityLocationListener listener;

	public LocationHelper(Context context, String language) {
		this.context = context;
		this.language = language;
	}

	/**
	 * Stops the running stage and starts the given one; no answer within timeoutSeconds reports
	 * status 3. type is handed to the provider.
	 */
	public void locate(int type, int stage, int timeoutSeconds,
			CityLocationListener listener) {
		// The previous stage is stopped first, so its timeout or late fix cannot reach the new
		// listener.
		stop();
		this.listener = listener;
		BaseLocationProvider next;
		// Stage 3 uses CellLocator. Any other value uses a ManagerProvider with GPS for stage 1
		// and the network provider otherwise.
		if (stage == 3) {
			next = new CellLocator(context, this);
		} else {
			next = new ManagerProvider(context, this,
					stage == 1 ? LocationManager.GPS_PROVIDER
							: LocationManager.NETWORK_PROVIDER);
		}
		provider = next;
		// The timeout is armed before startLocating, so a provider that fails at once can cancel
		// it within that call. Armed after, it would still fire status 3 after the failure.
		next.timeout.start(timeoutSeconds, listener);
		// The boolean result is not checked, because a failing provider has already told the
		// listener.
		next.startLocating(type, listener);
	}

	public void stop() {
		if (provider != null) {
			provider.timeout.cancel();
			provider.cancel();
			provider = null;
		}
	}

	/**
	 * Asks the weather server, off the calling thread, for the city nearest to location and
	 * answers the last locate's listener.
	 */
	public void handleLocation(final Location location) {
		// The listener is captured now, so a later locate with another listener does not redirect
		// this answer.
		final CityLocationListener target = listener;
		// The answer's callbacks run on this worker thread, not on the main thread.
		new Thread() {
			@Override
			public void run() {
				HttpRequest request = new HttpRequest(
						"http://weather.example/weather/locate");
				request.addParam("lat", String.valueOf(location.getLatitude()));
				request.addParam("lng", String.valueOf(location.getLongitude()));
				request.setLanguage(context, language);
				HttpResult result = new HttpResult();
				request.execute(result);
				CityInfo city = null;
				// Any code but 1 gives onNoLocation. That includes 0, an empty items list.
				if (result.getCode() == 1) {
					try {
						// Only the first item is used. A missing field throws JSONException, which
						// leads to onNoLocation.
						JSONObject c = result.getJson().getJSONArray("items")
								.getJSONObject(0);
						city = new CityInfo(c.getString("id"), c.getString("name"),
								c.getString("country"), c.getString("continent"),
								c.getString("state"), c.getString("label"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (city != null) {
					target.onWeatherResult(city);
				} else {
					target.onNoLocation();
				}
			}
		}.start();
	}

	/**
	 * Stages 1 and 2: one fix from Android's GPS or network provider; fails with 6 (GPS) or 1
	 * (network) when that provider is off.
	 */
	private static final class ManagerProvider extends BaseLocationProvider
			implements LocationListener {
		private final String name;
		private CityLocationListener callback;
		/**
		 * This flag is set by cancel, so a fix that is already queued after removeUpdates is
		 * ignored.
		 */
		private boolean cancelled = false;

		ManagerProvider(Context context, LocationHelper helper, String name) {
			super(context, helper);
			this.name = name;
		}

		@Override
		public boolean startLocating(int type, CityLocationListener listener) {
			callback = listener;
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// A missing LocationManager is treated like a disabled provider, and the timeout is
			// cancelled so only the failure is reported.
			if (manager == null || !manager.isProviderEnabled(name)) {
				timeout.cancel();
				listener.onLocationFailed(LocationManager.GPS_PROVIDER.equals(name) ? 6 : 1);
				return false;
			}
			// Zero minimum time and distance ask for the first fix as soon as possible. Callbacks
			// arrive on the main looper.
			manager.requestLocationUpdates(name, 0, 0, this, Looper.getMainLooper());
			return true;
		}

		@Override
		public void cancel() {
			cancelled = true;
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				manager.removeUpdates(this);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!cancelled) {
				// The first fix cancels the timeout and the updates, so exactly one fix reaches
				// the listener.
				timeout.cancel();
				cancel();
				callback.onLocationUpdate(location);
			}
		}

		/**
		 * Provider status and enable changes are ignored; an unanswered request ends through the
		 * timeout.
		 */
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
