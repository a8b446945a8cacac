/*
 * Feeds the China city search list from the activity's searchResultList of CityInfo entries.
 * getCount, isEnabled and getView all read that same list. A null list gives no rows, an empty
 * list gives one disabled placeholder row, and a filled list gives one row per city. City rows and
 * the placeholder row inflate different layouts, and each city name is tinted after its first ",
 * ".
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.weather.model.CityInfo;

final class ChinaCityListAdapter extends BaseAdapter {
    final AddChinaCityActivity activity;

    ChinaCityListAdapter(AddChinaCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Worked through: a null list gives 0, an empty list gives 1 so the placeholder row can be
        // shown, and 5 cities give 5.
        return (this.activity.searchResultList != null) ? this
                .activity.searchResultList.size() > 0 ? this
                .activity.searchResultList.size() : 1 : 0;
    }

    @Override
    public final Object getItem(int item) {
        // The item is only the boxed position, so callers must read the city from searchResultList
        // themselves.
        return Integer.valueOf(item);
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows are clickable only when real results exist, which keeps the placeholder row from
        // being chosen.
        return (this.activity.searchResultList == null || this
                .activity.searchResultList.size() <= 0) ? false : true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup
            parent) {
        View view = null;
        TextView text = null;
        String string = null;
        ImageView imageView = null;
        if (this.activity.searchResultList != null && this
                .activity.searchResultList.size() > 0) {
            // A recycled view is used as it is; otherwise the city item layout is inflated without
            // attaching it to the parent.
            if (convertView == null) {
                convertView = this.activity.layoutInflater.inflate(R.layout
                        .weather_china_list_city_item, parent,
                        false);
            }
            CityInfo cityInfo = (CityInfo) this.activity.searchResultList
                    .get(position);
            text = (TextView) convertView.findViewById(R.id.addcity_list_item_title);
            imageView = (ImageView) convertView.findViewById(R.id
                    .addcity_list_item_more);
            // The text after the first ", " gets the colour. E.g. "Name, Region" gives separator 4
            // and a span from 6 to the end; a name without ", " gets none.
            int separator = cityInfo.getDisplayName().indexOf(", ");
            SpannableStringBuilder builder = new SpannableStringBuilder(cityInfo
                    .getDisplayName());
            if (separator != -1) {
                builder.setSpan(new ForegroundColorSpan(Color.GRAY), separator + 2, cityInfo
                        .getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            text.setText(builder);
            // The trailing more icon is hidden on every city row.
            imageView.setVisibility(View.GONE);
            view = convertView;
        } else if (this.activity.searchResultList != null && this
                .activity.searchResultList.size() == 0) {
            // This branch builds the single placeholder row that getCount reports for an empty
            // list.
            if (convertView == null) {
                convertView = this.activity.layoutInflater.inflate(R.layout
                        .weather_addcity_list_item_layout, parent,
                        false);
            }

            text = (TextView) convertView.findViewById(R.id
                    .addcity_list_item_title);
            ImageView moreImage = (ImageView) convertView.findViewById(R.id
                    .addcity_list_item_more);
            string = this.activity.getString(R.string.none_try_search_again);
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            // The whole hint string is grey, with the span running from 0 to its length.
            builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, string.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.setText(builder);
            moreImage.setVisibility(View.GONE);
            view = convertView;
        }

        // Stays null when searchResultList is null, a case in which getCount reports no rows.
        return view;
    }
}
