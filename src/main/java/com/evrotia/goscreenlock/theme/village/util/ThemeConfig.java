package com.evrotia.goscreenlock.theme.village.util;

/**
 * Build-time switches of the theme.
 */
public final class ThemeConfig {

	/** The lock screen shows the backgrounds chosen in the wallpaper selector. */
	public static boolean isBgEnabled = true;
}
