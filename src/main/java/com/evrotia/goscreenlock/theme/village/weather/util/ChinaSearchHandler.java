/*
 * Applies keyword search outcomes to AddChinaCityActivity on the handler's thread. Every message
 * first closes the search progress dialog while the activity is alive. Code 1 toasts a server
 * error and code 2 stores a CitySearchResult page and refreshes the list. Code 3 shows the search
 * tips, and code 4 toasts a missing network.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class ChinaSearchHandler extends Handler {
    /**
     * Weak reference, so messages that arrive after the activity is collected are ignored.
     */
    WeakReference activityRef;

    public ChinaSearchHandler(AddChinaCityActivity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AddChinaCityActivity activity = (AddChinaCityActivity) this
                .activityRef.get();
        if (activity != null) {
            // The dismiss is skipped on a destroyed activity, whose dialog window is already gone.
            if ((activity.searchProgressDialog != null) && !activity.destroyed) {
                activity.searchProgressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    Toast.makeText(activity, R.string.addcity_search_server_error,
                            Toast.LENGTH_SHORT).show();
                    activity.setSearchTipsVisible(false);
                    break;
                case 2:
                    // The old page is cleared before the new CitySearchResult is stored. searchResults
                    // then holds one display name per city, in page order.
                    activity.searchSource = null;
                    AddChinaCityActivity.setKeywordMode(activity);
                    activity.searchResults.clear();
                    // Code 2 requires msg.obj to be a CitySearchResult.
                    activity.searchSource = (CitySearchResult) msg.obj;
                    for (CityInfo city : activity.searchSource.getCities()) {
                        activity.searchResults.add(city.getDisplayName());
                    }
                    activity.searchResultAdapter.notifyDataSetChanged();
                    // On any page but the first, the list moves back to row 0, which in
                    // ChinaSearchResultAdapter is the previous-page row when one exists.
                    if (!activity.searchSource.isFirstPage()) {
                        activity.cityList.setSelection(0);
                    }
                    break;
                case 3:
                    activity.setSearchTipsVisible(true);
                    break;
                case 4:
                    Toast.makeText(activity, R.string.addcity_search_no_network, Toast.LENGTH_SHORT).show();
                    activity.setSearchTipsVisible(false);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
