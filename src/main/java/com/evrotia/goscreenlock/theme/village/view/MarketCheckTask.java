/*
 * Runnable that stores, in the chooser's marketInstalled flag, whether the com.android.vending
 * package is installed.
 */
package com.evrotia.goscreenlock.theme.village.view;

final class MarketCheckTask implements Runnable {
	final ThemeChooserView owner;

	MarketCheckTask(ThemeChooserView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.marketInstalled = ThemeChooserView.isPackageInstalled(owner.getContext(), "com.android.vending");
	}
}
