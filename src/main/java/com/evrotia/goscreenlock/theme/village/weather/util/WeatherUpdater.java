/*
 * Drives one weather update: start asks the LocationHelper for stage 1 with timeout 15, and a
 * WeatherLocationListener escalates through stages 2 and 3 on failure. fetchWeather runs each
 * fetch on its own new thread. Both paths report back only through messages on the handler given
 * at construction; if that handler is null, the messages are discarded.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.Context;
import android.os.Handler;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.location.LocationHelper;

public final class WeatherUpdater {

    public WeatherUpdater(Context context, Handler handler, String language) {
        this.context = context;
        this.handler = handler;
        this.language = language;
        makeLocationHelper();

    }

    private void makeLocationHelper() {
        locator = new LocationHelper(context, language);
    }

    public final void start() {

        requestLocation(0, 1, 15);

    }

    final void requestLocation(int requestType, int stage, int timeOut) {

        WeatherLocationListener iListener = new WeatherLocationListener(this,
                requestType, stage);
        locator.locate(requestType, stage, timeOut, iListener);

    }

    public final void fetchWeather(CityInfo request) {
        new Thread(new WeatherFetchTask(this, request)).start();
    }

    public final void stop() {

        if (null != locator) {
            locator.stop();
        }

    }

    Context context;
    Handler handler;
    String language;

    LocationHelper locator;
}
