/*
 * Action strings for the switch state broadcasts. AirplaneModeSwitch, RingerModeSwitch,
 * ScreenTimeoutSwitch and VibrateSwitch build their intents from matching literals instead of
 * reading this array.
 */
package com.evrotia.goscreenlock.theme.village.switcher;

public final class SwitchActions {
	/**
	 * Each entry names one switch's change broadcast; the shown senders put an int STATUS extra on
	 * theirs.
	 */
	public static final String[] switchActions = { "village_switch_wifi_change",
			"village_switch_gprs_change", "village_switch_gps_change",
			"village_switch_blue_tooth_change",
			"village_switch_airplane_change",
			"village_switch_auto_rotate_change",
			"village_switch_auto_sync_change",
			"village_switch_brightness_change",
			"village_switch_ringer_change", "village_switch_vibrate_change",
			"village_switch_timeout_change",
			"village_switch_lock_screen_change",
			"village_switch_battery_change", "village_switch_sd_mount_change",
			"village_switch_sd_volume_mount_change",
			"village_switch_wifi_ap_change", "village_haptic_feedback_change",
			"village_flash_light_change" };
}
