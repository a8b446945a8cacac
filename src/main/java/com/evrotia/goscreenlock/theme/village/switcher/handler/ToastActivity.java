package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;

/**
 * Shows the string of extra "stringId" as a toast (the GPS hint when absent) and finishes.
 */
public class ToastActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int stringId = getIntent().getIntExtra("stringId", R.string.switch_gps_tips);
		Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
		// finish runs right after show; the toast stays visible because the system queues it
		// independently of the activity.
		finish();
	}
}
