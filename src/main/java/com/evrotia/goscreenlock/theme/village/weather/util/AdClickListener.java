/*
 * Click handler for a banner that sends the user to one fixed package's details page; it holds the
 * Context that both AppUtils calls use.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.Context;
import android.view.View;

import com.evrotia.goscreenlock.theme.village.util.AppUtils;

/**
 * The pickers' weather-widget banner: opens the widget's page in the store app, or on the web
 * when there is no store app.
 */
final class AdClickListener implements View.OnClickListener {
	private static final String WIDGET_PACKAGE = "com.gau.go.launcherex.gowidget.weatherwidget";

	private final Context context;

	AdClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// The web details page is tried only when AppUtils.openInMarket returns false, with the
		// same package id in both links.
		if (!AppUtils.openInMarket(this.context, "market://details?id=" + WIDGET_PACKAGE)) {
			AppUtils.openUri(this.context,
					"http://play.google.com/store/apps/details?id=" + WIDGET_PACKAGE);
		}
	}
}
