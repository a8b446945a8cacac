/*
 * Positive button of the located-city dialog that ChinaGpsHandler builds. On a click it wraps the
 * city in a WeatherQueryItem with type 2 and hands it to the activity's selectCity. A null city
 * makes the click do nothing.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class ChinaGpsAddListener implements DialogInterface.OnClickListener {
    final ChinaGpsHandler handler;
    private final CityInfo city;
    private final AddChinaCityActivity activity;

    ChinaGpsAddListener(ChinaGpsHandler handler, CityInfo city, AddChinaCityActivity activity) {
        super();
        this.handler = handler;
        this.city = city;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        if (this.city != null) {
            WeatherQueryItem item = new WeatherQueryItem();
            item.city = this.city;
            item.type = 2;
            this.activity.selectCity(item);
        }
    }
}
