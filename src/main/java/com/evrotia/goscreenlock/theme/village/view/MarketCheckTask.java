package com.evrotia.goscreenlock.theme.village.view;

final class MarketCheckTask implements Runnable {
	final ThemeChooserView owner;

	MarketCheckTask(ThemeChooserView themechooserview) {
		owner = themechooserview;
	}

	@Override
	public final void run() {
		// Runs off the UI thread; the result is read by buildMarketIntent.
		owner.marketInstalled = ThemeChooserView.isPackageInstalled(owner.getContext(), "com.android.vending");
	}
}
