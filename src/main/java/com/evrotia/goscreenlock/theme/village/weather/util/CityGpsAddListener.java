/*
 * Built by CityGpsHandler with the located city for each result dialog. Unlike
 * ChinaGpsAddListener, it passes the CityInfo itself to selectCity rather than wrapping it in a
 * WeatherQueryItem.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

/**
 * Positive button of the GPS result dialog; it adds the located city directly through selectCity.
 */
final class CityGpsAddListener implements DialogInterface.OnClickListener {
    final CityGpsHandler handler;
    private final CityInfo city;
    private final AddCityActivity activity;

    CityGpsAddListener(CityGpsHandler handler, CityInfo city, AddCityActivity activity) {
        super();
        this.handler = handler;
        this.city = city;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // A null city makes the click do nothing.
        if (this.city != null) {
            this.activity.selectCity(this.city);
        }
    }
}
