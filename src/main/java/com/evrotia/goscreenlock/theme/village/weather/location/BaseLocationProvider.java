/*
 * Gives every locating stage a context and a Timeout. Subclasses implement startLocating and
 * cancel, and a result that arrives first must cancel the timeout itself.
 */
package com.evrotia.goscreenlock.theme.village.weather.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the location providers that LocationHelper runs, one a stage. Its timeout, started by
 * LocationHelper, cancels the provider and reports status 3 unless a result cancels it first.
 */
public abstract class BaseLocationProvider {
	protected final Context context;
	protected final Timeout timeout = new Timeout();

	public BaseLocationProvider(Context context, LocationHelper locationHelper) {
		this.context = context;
	}

	public abstract void cancel();

	/**
	 * Returns false when the stage cannot run; the listener has then heard why.
	 */
	public abstract boolean startLocating(int type, CityLocationListener listener);

	protected final class Timeout implements Runnable {
		/**
		 * The Timeout posts on the main looper, so its report arrives on the main thread whichever
		 * thread started it.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private CityLocationListener listener;

		void start(int seconds, CityLocationListener listener) {
			this.listener = listener;
			// The value is multiplied as a long, so large second counts cannot overflow an int.
			handler.postDelayed(this, seconds * 1000L);
		}

		public void cancel() {
			// removeCallbacks drops the pending run, after which no status 3 is reported.
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// The provider stops before the timeout is reported, so the listener cannot get a late
			// fix after status 3.
			BaseLocationProvider.this.cancel();
			listener.onStatusChanged(3);
		}
	}
}
