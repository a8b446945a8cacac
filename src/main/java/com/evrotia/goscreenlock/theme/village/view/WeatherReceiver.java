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
        // Other actions are ignored; matching intents are read as if extras are always present.
        if("com.evrotia.goscreenlock.theme.village.weatherdfilter".equals(intent.getAction()))
        {
            boolean flag = intent.getExtras().getBoolean("issucced");
            String s = intent.getExtras().getString("msg");
            String s1 = intent.getExtras().getString("cityname");
            LogUtils.debug(null, (new StringBuilder("RootView onReceive weatherCity : ")).append(s1).toString());
            int i = intent.getExtras().getInt("type");
            float f = intent.getExtras().getFloat("curr");
            float f1 = intent.getExtras().getFloat("high");
            float f2 = intent.getExtras().getFloat("low");
            // Stored before any conversion, so it keeps the received unit.
            RootView.roundedTemp = Math.round(f);
            int j = WeatherPrefs.getRequestCount(rootView.getContext());
            // && binds first: converts when the count is 2, or 0 under an English locale.
            if(j == 2 || j == 0 && Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
            {
                f = TemperatureConverter.toFahrenheit(f);
                f1 = TemperatureConverter.toFahrenheit(f1);
                f2 = TemperatureConverter.toFahrenheit(f2);
                // isCelsius is never set back to true here.
                RootView.isCelsius = false;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("issucced", flag);
            bundle.putString("msg", s);
            bundle.putString("cityname", s1);
            bundle.putInt("type", i);
            bundle.putFloat("curr", f);
            bundle.putFloat("high", f1);
            bundle.putFloat("low", f2);
            bundle.putString("unit", "\u00b0");
            // Key spelling "preivew" must match the sender; the array is copied only when present.
            byte abyte0[] = intent.getExtras().getByteArray("preivew");
            if(abyte0 != null)
                bundle.putByteArray("preivew", abyte0);
            // Failed updates are dropped; the bundle is applied only when issucced is true.
            if(flag)
                rootView.sendWeatherBundle(bundle);
        }
    }

    final RootView rootView;
}
