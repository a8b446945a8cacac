/*
 * Service that, while alive, holds five switch controllers from SwitchFactory and a one-pixel
 * overlay window hosting a TorchPreviewView. onCreate fetches the controllers, adds the overlay
 * through the WindowManager and registers a FlashlightCommandReceiver for the theme's switch
 * action. onDestroy unregisters the receiver and each controller, stops the torch and removes the
 * overlay. It then kills its own process.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;

public class FlashlightOpenService extends Service {

	/**
	 * Static flag visible to other code in the process; onDestroy resets it to false before
	 * teardown.
	 */
	public static boolean running = false;

	TorchPreviewView overlayView = null;

	WindowManager.LayoutParams overlayParams;
	SwitchController primarySwitch;
	SwitchController secondarySwitch;
	SwitchController ringerSwitch;
	SwitchController batterySwitch;
	SwitchController brightnessSwitch;

	BroadcastReceiver actionReceiver;
	private WindowManager windowManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// All five come from the shared factory cache, so other code that requests the same types
		// gets these same instances.
		primarySwitch = SwitchFactory.getInstance().getSwitch(this, 20);
		secondarySwitch = SwitchFactory.getInstance().getSwitch(this, 21);
		ringerSwitch = SwitchFactory.getInstance().getSwitch(this, 5);
		batterySwitch = SwitchFactory.getInstance().getSwitch(this, 15);
		brightnessSwitch = SwitchFactory.getInstance().getSwitch(this, 14);
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		overlayView = new TorchPreviewView(this);
		overlayView.setBackgroundColor(Color.BLACK);
		overlayParams = new WindowManager.LayoutParams();
		overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		overlayParams.format = PixelFormat.RGBA_8888;
		// A 1×1 window in the top-right corner that is not focusable and not touch-modal, so it
		// keeps the view attached without taking key input or blocking touches elsewhere.
		overlayParams.width = 1;
		overlayParams.height = 1;
		overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
		overlayParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// addView runs before the receiver is registered, so a failure here leaves no receiver
		// registered.
		windowManager.addView(overlayView, overlayParams);
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.evrotia.goscreenlock.theme.village.switch");
		actionReceiver = new FlashlightCommandReceiver(this);
		registerReceiver(actionReceiver, actionFilter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Failures from controller unregister calls are ignored so that teardown still reaches the
		// overlay removal.
		unregisterReceiver(actionReceiver);
		running = false;
		try {
			if (primarySwitch != null) {
				primarySwitch.unregister();
			}
			if (secondarySwitch != null) {
				secondarySwitch.unregister();
			}
			if (ringerSwitch != null) {
				ringerSwitch.unregister();
			}
			if (batterySwitch != null) {
				batterySwitch.unregister();
			}
			if (brightnessSwitch != null) {
				brightnessSwitch.unregister();
			}

		} catch (Exception e) {
		}
		try {
			overlayView.stopTorch();
			windowManager.removeView(overlayView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		// Ending the process also discards static state, including the SwitchFactory singleton and
		// its cached controllers.
		Process.killProcess(Process.myPid());
	}

}
