package com.evrotia.goscreenlock.theme.village.switcher;

import android.os.Build;

/**
 * What the system lets the switches do.
 */
public final class SwitchSettings {
	/**
	 * From API 17 on, only system apps may write the airplane-mode setting.
	 */
	public static final boolean airplaneModeRestricted = Build.VERSION.SDK_INT >= 17;
}
