/*
 * Dispatches control broadcasts to the switches held by FlashlightOpenService, choosing the action
 * by the int extra "switch_state". Command 0 makes each present switch republish its state, and
 * commands 1 to 4 and 6 each toggle one switch. Command 5 flips the torch on the service's overlay
 * view and announces the result. Null switches are skipped, and any Exception is printed and
 * swallowed inside onReceive.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class FlashlightCommandReceiver extends BroadcastReceiver {
	final FlashlightOpenService service;
	FlashlightCommandReceiver(FlashlightOpenService service){
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		try {
			if (data != null) {
				// Bundle.getInt returns 0 for a missing key, so an intent without this extra acts
				// as a refresh request.
				int command = data.getInt("switch_state");
				switch (command) {
				case 0:
					if (service.primarySwitch != null)
						service.primarySwitch.broadcastState();
					if (service.secondarySwitch != null)
						service.secondarySwitch.broadcastState();
					if (service.ringerSwitch != null)
						service.ringerSwitch.broadcastState();
					if (service.batterySwitch != null)
						service.batterySwitch.broadcastState();
					if (service.brightnessSwitch != null)
						service.brightnessSwitch.broadcastState();
					break;
				case 1:
					if (service.secondarySwitch != null)
						service.secondarySwitch.toggle();
					break;

				case 2:
					if (service.primarySwitch != null)
						service.primarySwitch.toggle();
					break;
				case 3:
					if (service.ringerSwitch != null)
						service.ringerSwitch.toggle();
					break;
				case 4:
					if (service.batterySwitch != null)
						service.batterySwitch.toggle();
					break;
				case 5:

					// startTorch returns false when the camera fails, so running stays false and
					// STATUS 0 is sent; it returns true while the start waits for a surface.
					if (!FlashlightOpenService.running) {
						FlashlightOpenService.running = service.overlayView
								.startTorch();
					} else {
						FlashlightOpenService.running = false;
						service.overlayView.stopTorch();
					}
					Intent intentFlash = new Intent("village_flash_light_change");
					Bundle bundleFlash = new Bundle();
					bundleFlash.putInt("STATUS",
							FlashlightOpenService.running ? 1 : 0);
					intentFlash.putExtras(bundleFlash);
					

					service.sendBroadcast(intentFlash);
					break;
				case 6:
					if (service.brightnessSwitch != null)
						service.brightnessSwitch.toggle();
					break;
				
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
