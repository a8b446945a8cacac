/**
 * Stand-in for an outside cell/network location SDK that no registry serves (used by
 * CellLocator): a(Context) binds it, a(LocationListener) sets who hears the fix, a() starts
 * locating through Android's LocationManager (its passive provider hands on each fix that the
 * device's other sources get, whether or not the network provider is on), c() stops it, b() lets
 * the listener go.
 */
package com.mapbar.android.a;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class a {
	private final Context context;
	private LocationListener listener;

	public a(Context context) {
		this.context = context;
	}

	public void a(LocationListener listener) {
		this.listener = listener;
	}

	public void a() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null && listener != null) {
			manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0,
					listener, Looper.getMainLooper());
		}
	}

	public void b() {
		listener = null;
	}

	public void c() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null && listener != null) {
			manager.removeUpdates(listener);
		}
	}
}
