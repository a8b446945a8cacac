/*
 * Stands in for the locker host. It fills the start bundle the host would give, attaches RootView
 * and forwards resume, pause and destroy to it. The unlock broadcast is the only thing that ends
 * the preview apart from leaving the activity.
 */
package com.evrotia.goscreenlock.theme.village;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.evrotia.goscreenlock.theme.village.view.RootView;

/**
 * Previews the lock screen: plays the locker host's part, creating RootView and driving it, and
 * closes when the lock screen asks to unlock, opening what the unlock carries.
 */
public class PreviewTheme extends Activity {

	private RootView rootView;

	private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A "shareIntent" bundle takes priority. Otherwise type 2 launches the component
				// named by "pkgname" and "classname". Any other type just closes the preview.
				Bundle share = intent.getBundleExtra("shareIntent");
				if (share != null) {
					startActivity((Intent) share.getParcelable("shareIntent"));
				} else if (intent.getIntExtra("type", 0) == 2) {
					startActivity(new Intent().setComponent(new ComponentName(
							intent.getStringExtra("pkgname"), intent.getStringExtra("classname")))
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} catch (Exception e) {
				// A failed launch is only logged, and finish below still runs.
				e.printStackTrace();
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(unlockReceiver, new IntentFilter("com.evrotia.goscreenlock.unlock"));
		// With a null receiver this call only returns the last sticky battery intent, so there is
		// nothing to unregister later.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		Bundle bundle = new Bundle();
		bundle.putBoolean("isdisplaydate", true);
		bundle.putString("dateformat", "yyyy-MM-dd");
		bundle.putInt("istime24", DateFormat.is24HourFormat(this) ? 1 : 0);
		bundle.putBoolean("isquake", true);
		bundle.putBoolean("isfullscreen", false);
		bundle.putBoolean("isweatherserviceopened", false);
		if (battery != null) {
			// Converts level to a percentage with integer division, so level 45 on scale 50 gives
			// 90. When the keys are absent, the defaults give 0.
			bundle.putInt("batterylevel", battery.getIntExtra("level", 0) * 100 / battery.getIntExtra("scale", 100));
			bundle.putInt("batterystate", battery.getIntExtra("plugged", 0));
		}
		rootView = new RootView(this);
		setContentView(rootView);
		rootView.onStart(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootView.onResume();
	}

	@Override
	protected void onPause() {
		rootView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The unlock receiver is removed before RootView is torn down, so no unlock can arrive
		// while the view is being destroyed.
		unregisterReceiver(unlockReceiver);
		rootView.onDestroy();
		super.onDestroy();
	}
}
