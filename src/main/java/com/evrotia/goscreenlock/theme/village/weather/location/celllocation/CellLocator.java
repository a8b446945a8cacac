/*
 * Finds a location through a network-based map locator and reports it to a CityLocationListener.
 * startLocating first checks for an active, connected network, and only for a Chinese locale
 * starts the map locator with this object as its listener. The result comes back through
 * onLocationChanged, which cancels the inherited timeout and forwards either the fix or a failure
 * code to the listener that startLocating saved. Without a network, or outside a Chinese locale,
 * the listener hears of the failure at once.
 */
package com.evrotia.goscreenlock.theme.village.weather.location.celllocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.village.weather.common.LanguageUtil;
import com.evrotia.goscreenlock.theme.village.weather.location.BaseLocationProvider;
import com.evrotia.goscreenlock.theme.village.weather.location.LocationHelper;
import com.evrotia.goscreenlock.theme.village.weather.location.CityLocationListener;

public final class CellLocator extends BaseLocationProvider implements
		LocationListener {
	private CityLocationListener callback;
	private com.mapbar.android.a.a mapLocator;
	/**
	 * Only cancel sets this, and nothing here clears it, so once cancelled this instance stops
	 * forwarding results.
	 */
	private boolean cancelled = false;

	public CellLocator(Context context, LocationHelper locationHelper) {
		super(context, locationHelper);
	}

	@Override
	public final void cancel() {
		this.cancelled = true;
	}

	@Override
	public final boolean startLocating(int type, CityLocationListener listener) {
		// Stored first because every branch below reports through this listener.
		this.callback = listener;
		ConnectivityManager connectivityManager;
		NetworkInfo activeNetworkInfo;
		boolean connected;
		if (context != null
				&& (connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)) != null
				&& (activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo()) != null
				&& activeNetworkInfo.isConnected()) {
			connected = true;
		} else {
			connected = false;
		}
		if (!connected) {
			// no network: report failure code 7
			this.timeout.cancel();
			this.callback.onLocationFailed(7);
			return false;
		}
		if (LanguageUtil.isChinese(this.context)) {
			// The locator is created on first use and reused by later calls.
			if (this.mapLocator == null) {
				this.mapLocator = new com.mapbar.android.a.a(this.context);
			}
			this.mapLocator.a(this);
			this.mapLocator.a();
			return true;
		}
		// Outside a Chinese locale, failure code 5 is reported, but the method still returns true,
		// unlike the no-network case.
		this.callback.onLocationFailed(5);
		return true;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (!this.cancelled) {
			this.timeout.cancel();
			if (location != null) {
				this.callback.onLocationUpdate(location);
			} else {
				this.callback.onLocationFailed(5);
			}
		}
		// These two locator calls run on every callback, cancelled or not.
		this.mapLocator.c();
		this.mapLocator.b();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
