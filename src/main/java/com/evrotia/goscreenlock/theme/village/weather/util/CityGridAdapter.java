/*
 * Shows the activity's currentCityList as a grid of city names, using CityInfo.getName rather than
 * the display name. A null list gives no cells. Each cell keeps its TextView in the view tag, so
 * recycled cells skip the lookup.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class CityGridAdapter extends BaseAdapter {
    final AddChinaCityActivity activity;

    CityGridAdapter(AddChinaCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return (this.activity.currentCityList == null) ?
                0 : this.activity.currentCityList.size();
    }

    @Override
    public final Object getItem(int item) {
        // The item is the boxed index, so callers read the city from currentCityList by position.
        return Integer.valueOf(item);
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        TextView textView;
        if (this.activity.currentCityList != null && this
                .activity.currentCityList.size() > 0) {
            if (convertView == null) {
                convertView = this.activity.layoutInflater.inflate(R.layout
                        .weather_grid_city_item, parent, false);
                textView = (TextView) convertView.findViewById(R.id.text);
                // The tag holds the TextView itself rather than a holder object, so the cast on
                // reuse must match it.
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }

            textView.setText(((CityInfo) this.activity
                    .currentCityList.get(index)).getName());
        }  else {
            convertView = null;
        }

        return convertView;
    }
}
