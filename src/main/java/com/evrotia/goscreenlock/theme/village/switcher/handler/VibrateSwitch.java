/*
 * Toggles vibration through the ringer mode and the per-type vibrate settings for ringer and
 * notification. It reports the result as a village_switch_vibrate_change intent. toggle never
 * broadcasts by itself; the VibrateModeReceiver registered in the constructor calls broadcastState
 * when the platform announces a vibrate-setting change.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class VibrateSwitch implements SwitchController {
	private VibrateModeReceiver vibrateReceiver;
	private IntentFilter filter;
	private Context context;
	private AudioManager audioManager;

	public VibrateSwitch(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		vibrateReceiver = new VibrateModeReceiver(this);
		filter = new IntentFilter();
		filter.addAction("android.media.VIBRATE_SETTING_CHANGED");
		context.registerReceiver(vibrateReceiver, filter);
	}

	private boolean isVibrateOn() {
		int notificationSetting = audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
		int ringerSetting = audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		// Vibration counts as on if either type is exactly VIBRATE_SETTING_ON;
		// VIBRATE_SETTING_ONLY_SILENT counts as off.
		return (notificationSetting == AudioManager.VIBRATE_SETTING_ON || ringerSetting == AudioManager.VIBRATE_SETTING_ON);
	}

	@Override
	public final void toggle() {
		// In silent or vibrate mode, the ringer mode flips between those two along with both
		// settings. In normal mode only the settings change.
		int i = this.audioManager.getRingerMode();
		if (i == AudioManager.RINGER_MODE_SILENT) {
			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);

			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);

			this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if (i == AudioManager.RINGER_MODE_VIBRATE) {
			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);

			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);

			this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (!isVibrateOn()) {
			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);

			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
		} else {
			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);

			this.audioManager.setVibrateSetting(
					AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
		}
	}

	@Override
	public final void broadcastState() {
		// STATUS is 1 when isVibrateOn is true and 0 otherwise.
		Intent intent = new Intent("village_switch_vibrate_change");
		if (isVibrateOn()) {
			intent.putExtra("STATUS", 1);
		} else {
			intent.putExtra("STATUS", 0);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public final void unregister() {
		// Cleared after unregistering, so repeat calls do nothing.
		if (vibrateReceiver != null) {
			context.unregisterReceiver(vibrateReceiver);
			vibrateReceiver = null;
		}
	}

	@Override
	public final int getSwitchType() {
		return 6;
	}
}
