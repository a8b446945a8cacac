/*
 * Handles the weather result broadcast. It reads the result extras and converts the temperatures
 * to Fahrenheit when the stored request count or the locale calls for it. It then repacks
 * everything into a Bundle and, only on success, hands it to the RootView's sendWeatherBundle.
 * Along the way it writes the shared static RootView fields roundedTemp and isCelsius.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.village.util.LogUtils;
import com.evrotia.goscreenlock.theme.village.weather.common.TemperatureConverter;
import com.evrotia.goscreenlock.theme.village.weather.util.WeatherPrefs;

import java.util.Locale;

final class WeatherReceiver extends BroadcastReceiver
{

    WeatherReceiver(RootView rootView)
    {
        super();
        this.rootView = rootView;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored. For this action, the extras must be present, since getExtras
        // is dereferenced without a check.
        if("com.evrotia.goscreenlock.theme.village.weatherdfilter".equals(intent.getAction()))
        {
            boolean success = intent.getExtras().getBoolean("issucced");
            String msg = intent.getExtras().getString("msg");
            String cityName = intent.getExtras().getString("cityname");
            LogUtils.debug(null, "RootView onReceive weatherCity : " + cityName);
            int type = intent.getExtras().getInt("type");
            float curr = intent.getExtras().getFloat("curr");
            float high = intent.getExtras().getFloat("high");
            float low = intent.getExtras().getFloat("low");
            // Rounded before any conversion, so it stays in the unit received; for example, 21.6
            // gives 22.
            RootView.roundedTemp = Math.round(curr);
            int requestCount = WeatherPrefs.getRequestCount(rootView.getContext());
            // && binds first: converts when the count is 2, or 0 under an English locale.
            if(requestCount == 2 || requestCount == 0 && Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            {
                // Example: a count of 0 with language "fr" keeps the values, a count of 1 never
                // converts, and a count of 2 converts under any locale.
                curr = TemperatureConverter.toFahrenheit(curr);
                high = TemperatureConverter.toFahrenheit(high);
                low = TemperatureConverter.toFahrenheit(low);
                // Cleared only in this branch; nothing in this receiver sets it back to true.
                RootView.isCelsius = false;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("issucced", success);
            bundle.putString("msg", msg);
            bundle.putString("cityname", cityName);
            bundle.putInt("type", type);
            bundle.putFloat("curr", curr);
            bundle.putFloat("high", high);
            bundle.putFloat("low", low);
            // The unit is the degree sign alone, whichever scale was used.
            bundle.putString("unit", "\u00b0");
            // Optional: copied only when present, under the same key.
            byte[] preview = intent.getExtras().getByteArray("preivew");
            if(preview != null)
                bundle.putByteArray("preivew", preview);
            // Failed results are dropped, but only after roundedTemp and possibly isCelsius have
            // already been updated.
            if(success)
                rootView.sendWeatherBundle(bundle);
        }
    }

    final RootView rootView;
}
