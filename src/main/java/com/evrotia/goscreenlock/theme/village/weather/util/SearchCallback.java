/*
 * Turns search outcomes into messages on the activity's messageHandler: code 1 for a failed
 * search, code 2 with the CitySearchResult for a page of cities, code 3 for no result and code 4
 * for no network.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.search.SearchListener;

final class SearchCallback implements SearchListener {
    final AddCityActivity activity;

    SearchCallback(AddCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSearchResult(CitySearchResult result) {
        // An empty city list is sent as code 3, the same as onNoResult, so a code 2 message always
        // carries at least one city.
        if (result.getCities().isEmpty()) {
            this.activity.messageHandler.sendEmptyMessage(3);
        } else {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            this.activity.messageHandler.sendMessage(msg);
        }

    }

    @Override
    public final void onNoNetwork() {
        this.activity.messageHandler.sendEmptyMessage(4);
    }

    @Override
    public final void onSearchFailed() {
        this.activity.messageHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onNoResult() {
        this.activity.messageHandler.sendEmptyMessage(3);
    }
}
