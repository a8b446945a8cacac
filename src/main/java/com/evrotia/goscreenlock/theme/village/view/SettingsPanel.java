/*
 * Builds its rows once in the constructor: back and title, city, locate or keep, and °C or °F.
 * Every button reports to this panel's onClick, which tells them apart by identity. Each time the
 * panel becomes visible, the highlighted choices are read again from WeatherPrefs and
 * RootView.isCelsius. A unit change writes RootView.isCelsius and sends the cached weather back
 * through RootView.onMonitor, so the lock screen redraws in the new unit.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;
import com.evrotia.goscreenlock.theme.village.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.theme.village.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherCacheManager;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherPrefs;

/**
 * Weather settings of the theme menu: the city (opens a city picker), locating or keeping the
 * city, and °C or °F. Each row is one child, so ThemeChooserView pops them in one by one.
 */
final class SettingsPanel extends LinearLayout implements View.OnClickListener {

	private final ThemeChooserView owner;
	/**
	 * This field is set through setInfoBar. It must be set before a unit button is clicked,
	 * because onClick reads its length.
	 */
	private TextView infoBar;
	private final TextView backButton;
	private final TextView cityButton;
	private final TextView locateButton;
	private final TextView keepButton;
	private final TextView celsiusButton;
	private final TextView fahrenheitButton;

	public SettingsPanel(Context context, ThemeChooserView owner) {
		super(context);
		this.owner = owner;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, ScaleUtil.scaleHeight(30), 0, 0);
		// Rows are added in order, top to bottom, as children of this panel.
		LinearLayout top = addRow();
		backButton = addButton(top, "\u2039");
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(64));
		// The title is built as a button but its background is cleared, and its clicks match no
		// branch of onClick.
		addButton(top, getResources().getString(R.string.lock_settings_title))
				.setBackgroundColor(Color.TRANSPARENT);
		cityButton = addButton(addRow(), "");
		LinearLayout mode = addRow();
		locateButton = addButton(mode, getResources().getString(R.string.lock_settings_locate));
		keepButton = addButton(mode, getResources().getString(R.string.lock_settings_keep_city));
		LinearLayout unit = addRow();
		celsiusButton = addButton(unit, "\u00b0C");
		fahrenheitButton = addButton(unit, "\u00b0F");
	}

	/**
	 * Each row spans the full width, is 110 design pixels high and has a 30-pixel top margin. Its
	 * buttons are centered.
	 */
	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScaleUtil.scaleHeight(110));
		lp.topMargin = ScaleUtil.scaleHeight(30);
		addView(row, lp);
		return row;
	}

	/**
	 * Every button, the title included, gets this panel as its click listener and a 10-pixel
	 * margin on each side.
	 */
	private TextView addButton(LinearLayout row, String text) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(32));
		button.setTypeface(SlideLockView.helveticaTypeface);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(0x40ffffff);
		button.setPadding(ScaleUtil.scaleWidth(24), 0, ScaleUtil.scaleWidth(24), 0);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lp.leftMargin = lp.rightMargin = ScaleUtil.scaleWidth(10);
		row.addView(button, lp);
		return button;
	}

	/** The temperature view of the lock screen, rewritten when the unit changes. */
	public void setInfoBar(TextView infoBar) {
		this.infoBar = infoBar;
	}

	/** Read again each time the panel is shown, as a picker may have saved another city. */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			// When no city is saved, the button asks the user to choose one instead of naming a
			// city.
			String city = WeatherPrefs.getSavedCity(getContext()) == null ? null
					: WeatherPrefs.getSavedCity(getContext()).getName();
			cityButton.setText(city == null ? getResources().getString(R.string.lock_settings_choose_city)
					: getResources().getString(R.string.lock_settings_city, city));
			// Refresh mode 1 highlights locate, and any other mode highlights keep.
			showChoice(locateButton, keepButton, WeatherPrefs.getRefreshMode(getContext()) == 1);
			showChoice(celsiusButton, fahrenheitButton, RootView.isCelsius);
		}
	}

	private static void showChoice(TextView first, TextView second, boolean isFirst) {
		// The chosen button gets the same color as the slider handle, and the other goes back to
		// the plain button color set in addButton.
		first.setBackgroundColor(isFirst ? 0xff2e7d32 : 0x40ffffff);
		second.setBackgroundColor(isFirst ? 0x40ffffff : 0xff2e7d32);
	}

	@Override
	public void onClick(View v) {
		// The buttons are matched by identity with the fields kept from the constructor.
		if (v == backButton) {
			owner.showMenu();
		} else if (v == cityButton) {
			Intent intent = new Intent(getContext(), AppUtils.isChineseLocale(getContext())
					? AddChinaCityActivity.class : AddCityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppUtils.sendUnlockBroadcast(getContext(), null, null, intent);
		} else if (v == keepButton && WeatherPrefs.getSavedCity(getContext()) == null) {
			onClick(cityButton); // no city to keep yet: RootView takes mode 0 to mean one is saved
		} else if (v == locateButton || v == keepButton) {
			// Mode 1 locates the city, and mode 0 keeps the saved one.
			WeatherPrefs.setRefreshMode(getContext(), v == locateButton ? 1 : 0);
			showChoice(locateButton, keepButton, v == locateButton);
		} else if (v == celsiusButton || v == fahrenheitButton) {
			RootView.isCelsius = v == celsiusButton;
			// setRequestCount stores 1 for °C and 2 for °F.
			WeatherPrefs.setRequestCount(getContext(), RootView.isCelsius ? 1 : 2);
			showChoice(celsiusButton, fahrenheitButton, RootView.isCelsius);
			// The weather shown, again from the cache (in °C), as the host hands it to RootView.
			WeatherDataBean data = new WeatherCacheManager(getContext()).getCache();
			// The weather is pushed again only when a cache exists and the info bar already shows
			// a temperature.
			if (data != null && infoBar.length() > 0) {
				// The bundle uses the same keys the host sends. The cast needs this panel's owner
				// to sit in a SlideLockView whose parent is a RootView, or it throws
				// ClassCastException.
				Bundle bundle = new Bundle();
				bundle.putString("type", "weather");
				bundle.putString("cityname", data.getCityName());
				bundle.putInt("weathertype", data.getWeatherType());
				bundle.putFloat("currtemperature", data.getCurrentTemp());
				bundle.putFloat("hightemperature", data.getHighTemp());
				bundle.putFloat("lowtemperature", data.getLowTemp());
				((RootView) owner.getParent().getParent()).onMonitor(bundle);
			}
		}
	}
}
