/*
 * Converts design pixels to real pixels by multiplying first and then dividing, so integer
 * division truncates only once. For example, a 1080-wide screen turns 40 into 40 * 1080 / 720 =
 * 60.
 */
package com.evrotia.goscreenlock.theme.village.view;

/**
 * Scales sizes given for a 720 by 1280 design screen to the lock screen's size in DisplayConstants.
 */
public final class ScaleUtil {

	public static int scaleWidth(int value) {
		return value * DisplayConstants.screenWidth / 720;
	}

	public static int scaleHeight(int value) {
		return value * DisplayConstants.screenHeight / 1280;
	}
}
