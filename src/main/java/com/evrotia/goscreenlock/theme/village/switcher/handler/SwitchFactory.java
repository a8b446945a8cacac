/*
 * Process-wide cache that creates and hands out one SwitchController per switch type. Callers get
 * the singleton through getInstance and ask getSwitch for a type. A miss builds the matching
 * controller and stores it for reuse; several of these constructors register receivers or
 * observers. Shared instances and exclusive (isNewSwitch) instances live in separate maps.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.Context;
import android.util.SparseArray;

public final class SwitchFactory {
	private SparseArray<SwitchController> switches = new SparseArray<SwitchController>();
	/**
	 * Holds controllers requested with isNewSwitch true, kept apart from the shared ones in
	 * switches.
	 */
	private SparseArray<SwitchController> exclusiveSwitches = new SparseArray<SwitchController>();
	private static SwitchFactory instance;

	private SwitchFactory() {
	}

	public static synchronized SwitchFactory getInstance() {
		if (instance == null) {
			instance = new SwitchFactory();
		}
		return instance;
	}

	public final SwitchController getSwitch(Context context, int switchType) {
		return getSwitch(context, switchType, false);
	}

	public final SwitchController getSwitch(Context context, int switchType,
			boolean isNewSwitch) {
		SwitchController switchController;
		if (isNewSwitch) {
			switchController = this.exclusiveSwitches.get(switchType);
		} else {
			switchController = this.switches.get(switchType);
		}
		// With no context, a NullSwitch is returned and always stored in the shared map, even when
		// isNewSwitch was requested.
		if (context == null) {
			if (switchController == null) {
				switchController = new NullSwitch();
				this.switches.put(switchController.getSwitchType(), switchController);
			}
			return switchController;
		}
		// Controllers keep the application context, so they do not hold on to the caller's
		// activity or service.
		context = context.getApplicationContext();
		if (switchController == null) {
			switch (switchType) {
			// Unknown types and types 3, 4, 7, 9, 13 and 16 all get a NullSwitch.
			default:
				switchController = new NullSwitch();
				break;
			case 3:
			case 4:
			case 7:
			case 9:
			case 13:
			case 16:
				switchController = new NullSwitch();
				break;
			case 20:
				switchController = new DelegatingSwitch(context, isNewSwitch);
				break;
			case 21:
				switchController = new WifiSwitch(context);
				break;
			case 1:
				switchController = new WifiSwitch(context);
				break;
			case 2:
				switchController = new ScreenTimeoutSwitch(context);
				break;
			case 5:
				switchController = new RingerModeSwitch(context);
				break;
			case 6:
				switchController = new VibrateSwitch(context);
				break;
			case 10:
				switchController = new HapticSwitch(context);
				break;
			case 11:
				switchController = new GpsSwitch(context);
				break;
			case 12:
				switchController = new GprsSwitch(context);
				break;
			case 14: // brightness
				switchController = new BrightnessSwitch(context);
				break;
			case 15:
				switchController = new BluetoothSwitch(context);
				break;
			case 17: // synchronization setting
				switchController = new SyncSwitch(context);
				break;
			case 18:
				switchController = new RotationSwitch(context);
				break;
			case 19:
				switchController = new AirplaneModeSwitch(context);
				break;
			}
			// The key is the controller's own getSwitchType, not the requested type. For 19 both
			// are 19, so a repeat request for 19 hits the cache.
			if (isNewSwitch) {
				this.exclusiveSwitches.put(switchController.getSwitchType(),
						switchController);
			} else {
				this.switches.put(switchController.getSwitchType(),
						switchController);
			}
		}
		return switchController;
	}
}
