/*
 * Shows location outcomes for AddCityActivity on the handler's thread. Code 2 toasts a timeout and
 * code 3 shows a server message dialog. Code 4 carries a located CityInfo and opens a dialog to
 * add it, while code 5 stops locating and reports no result. Every message, even one with an
 * unknown code, first resets the location button.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class CityGpsHandler extends Handler {
    /**
     * Weak reference, so a queued message does not keep a closed activity alive.
     */
    WeakReference activityRef;

    public CityGpsHandler(AddCityActivity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AddCityActivity activity = (AddCityActivity) this
                .activityRef.get();
        if (activity != null) {
            // Placed before the switch, so the button is reset even for codes the switch ignores.
            AddCityActivity.resetLocationButton(activity);
            switch (msg.what) {
                case 2:
                    Toast.makeText(activity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    AddCityActivity.showMessageDialog(activity, activity
                            .getString(R.string.addcity_gps_server_no));
                    break;
                case 4:
                    // Code 4 requires msg.obj to be a CityInfo.
                    CityInfo city = (CityInfo) msg.obj;
                    // No dialog is shown on a destroyed activity.
                    if (!activity.destroyed) {
                        // Example: name "A", province "B" and country "C" give "A,B(C)"; empty
                        // parts drop out, so with no province the result is "A(C)".
                        StringBuilder builder = new StringBuilder();
                        if (!TextUtils.isEmpty(city.getName())) {
                            builder.append(city.getName());
                        }

                        if (!TextUtils.isEmpty(city.getProvince())) {
                            builder.append(",").append(city.getProvince());
                        }

                        if (!TextUtils.isEmpty(city.getCountry())) {
                            builder.append("(").append(city.getCountry()).append
                                    (")");
                        }

                        new CityDialogBuilder(activity).prepare()
                                .setMessage(String.format(activity.getString(R.string
                                        .addcity_gps_result_ok),
                                        builder.toString())).setPositiveButton(R.string
                                .addcity_gps_add_button, new
                                CityGpsAddListener(this, city, activity))
                                .setCancelButton(new CityGpsCancelListener(this)).show();
                    }

                    break;
                case 5:
                    AddCityActivity.stopLocating(activity);
                    AddCityActivity.showMessageDialog(activity, activity.getString(R
                            .string.addcity_gps_result_no));
                    break;
            }
        }
    }
}
