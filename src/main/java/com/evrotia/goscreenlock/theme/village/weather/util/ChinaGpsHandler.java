/*
 * Turns location outcomes for AddChinaCityActivity into UI on the handler's thread. Code 2 toasts
 * a timeout and code 3 shows a server message. Code 4 carries a located CityInfo and opens a
 * dialog offering to add it, while code 5 stops locating and reports no result. Each of these
 * first resets the locate button.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class ChinaGpsHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep a closed activity alive; once the activity is
     * collected, messages are dropped.
     */
    WeakReference activityRef;

    public ChinaGpsHandler(AddChinaCityActivity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AddChinaCityActivity activity = (AddChinaCityActivity) this
                .activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 2: {
                    activity.resetLocateButton();
                    Toast.makeText(activity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3: {
                    activity.resetLocateButton();
                    activity.showMessage(
                            activity.getString(R.string.addcity_gps_server_no));
                    break;
                }
                case 4: {
                    activity.resetLocateButton();
                    // Code 4 requires msg.obj to be a CityInfo.
                    CityInfo city = (CityInfo) msg.obj;
                    // No dialog is built for a destroyed activity, because a dialog cannot be
                    // shown on a window that is gone.
                    if (!activity.destroyed) {
                        // Empty parts are skipped. Name "A", province "B" and country "C" give
                        // "A,B(C)"; with no province the result is "A(C)".
                        StringBuilder name = new StringBuilder();
                        if (!TextUtils.isEmpty(city.getName())) {
                            name.append(city.getName());
                        }

                        if (!TextUtils.isEmpty(city.getProvince())) {
                            name.append(",").append(city.getProvince());
                        }

                        if (!TextUtils.isEmpty(city.getCountry())) {
                            name.append("(").append(city.getCountry()).append
                                    (")");
                        }

                        // The positive button adds the city through ChinaGpsAddListener, and the
                        // cancel button does nothing.
                        new CityDialogBuilder(activity).prepare()
                                .setMessage(String.format(activity.getString(R
                                        .string.addcity_gps_result_ok),
                                        name.toString())).setPositiveButton(R.string
                                .addcity_gps_add_button, new
                                ChinaGpsAddListener(this, city, activity))
                                .setCancelButton(new ChinaGpsCancelListener(this)).show();
                    }

                    break;
                }
                case 5: {
                    activity.resetLocateButton();
                    // Only code 5 also stops locating; the other codes only reset the button.
                    AddChinaCityActivity.stopLocating(activity);
                    activity.showMessage(
                            activity.getString(R.string.addcity_gps_result_no));
                    break;
                }
            }
        }
    }
}
