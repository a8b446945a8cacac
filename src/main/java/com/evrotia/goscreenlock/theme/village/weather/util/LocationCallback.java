package com.evrotia.goscreenlock.theme.village.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.village.weather.location.CityLocationListener;

/**
 * Forwards location events to activity.handler as messages 2 to 5, and retries through
 * continueLocation.
 */
final class LocationCallback implements CityLocationListener {
    final AddCityActivity activity;
    private final int requestType;
    private final int stage;

    LocationCallback(AddCityActivity activity, int requestType, int stage) {
        super();
        this.activity = activity;
        this.requestType = requestType;
        this.stage = stage;
    }

    @Override
    public final void onStatusChanged(int status) {
        // Status 3 posts message 2, which CityGpsHandler shows as a timeout. Any other status
        // continues locating with code 2.
        if (status == 3) {
            this.activity.handler.sendEmptyMessage(2);
        } else {
            AddCityActivity.continueLocation(this.activity, this.requestType, this.stage, 2);
        }
    }

    @Override
    public final void onNoLocation() {
        this.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onWeatherResult(CityInfo city) {
        // For code 4, msg.obj carries the located city.
        Message msg = Message.obtain();
        msg.obj = city;
        msg.what = 4;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public final void onLocationFailed(int code) {
        // The error code is passed on as continueLocation's last argument.
        AddCityActivity.continueLocation(this.activity, this.requestType, this.stage, code);
    }

    @Override
    public final void onLocationUpdate(Location location) {
        this.activity.locator.handleLocation(location);
    }
}
