/*
 * Notified when the user taps the wallpaper selector's back button.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface OnBackListener {
	public void onBack();
}
