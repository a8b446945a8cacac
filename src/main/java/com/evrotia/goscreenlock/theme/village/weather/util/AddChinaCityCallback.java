package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.search.SearchListener;

//搜索中国的回调
final class AddChinaCityCallback implements SearchListener {

	private final AddChinaCityActivity activity;

	AddChinaCityCallback(AddChinaCityActivity activity) {
		this.activity = activity;
	}
	/**
	 * Forwards search events to the activity's handler: 1 for a failed search, 2 for a results page
	 * in obj, 3 for no result or a page with no items, and 4 for no network.
	 */
	@Override
	public final void onSearchResult(CitySearchResult result) {
		// Assumes the page and its item list are non-null.
		if (!result.getCities().isEmpty()) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;

			this.activity.messageHandler.sendMessage(msg);
		} else {
			this.activity.messageHandler.sendEmptyMessage(3);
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
