/*
 * Backs the add-city list from AddCityActivity's own fields. It reads listItems, cityResults and
 * inflater on every call and keeps no copy, so the activity has to call notifyDataSetChanged after
 * changing them. getCount and getView must agree on the row layout: a previous-page row first when
 * cityResults has a prevPage, then one row per name, then a next-page row.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;

/**
 * Paged city list: an optional "previous page" row, the names in listItems, then an optional "next
 * page" row.
 */
final class AddCityListAdapter extends BaseAdapter {
    /**
     * Shared with the activity; its fields are read directly, not through getters.
     */
    final AddCityActivity activity;

    AddCityListAdapter(AddCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Pager rows count only when listItems is non-empty. E.g. 5 names plus only a next page
        // give 6 rows.
        int position = this.activity.listItems.size();
        // With no names no pager rows are added, so an empty page gives 0 rows even if cityResults
        // has more pages.
        if (this.activity.cityResults != null && this.activity.listItems.size() != 0) {
            if (this.activity.cityResults.hasNextPage()) {
                ++position;
            }

            if (this.activity.cityResults.getPrevPage() != null) {
                ++position;
            }
        }

        return position;
    }

    @Override
    public final Object getItem(int item) {
        // Indexes listItems by the raw row position; a null listItems gives null.
        return this.activity.listItems != null ? this.activity.listItems.get(item) : null;
    }

    @Override
    public final long getItemId(int id) {
        // The row position serves as the id, so ids shift when there is a previous-page row.
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Inflates and builds a holder only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.weather_addcity_list_item_layout,
                    parent, false);
            holder = new CityViewHolder(this.activity);
            holder.nameText = (TextView) convertView.findViewById(R.id
                    .addcity_list_item_title);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id
                    .addcity_list_item_more);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // The more icon is hidden on every row, recycled ones included.
        holder.moreIcon.setVisibility(View.GONE);
        // With a previous page, row 0 is that pager and the rest shift down by one.
        if (this.activity.cityResults != null && this.activity.cityResults
                .getPrevPage() != null) {
            if (position == 0) {
                holder.nameText.setText(R.string.previous_page);
                // Names instead sit left and vertically centred.
                holder.nameText.setGravity(Gravity.CENTER);
                return convertView;
            }
            // From here position indexes listItems.
            position -= 1;
        }

        // E.g. with a previous page and 5 names, row 1 shows name 0 and row 5 shows name 4. Row 6
        // is the next-page row.
        if (position >= 0 && position < this.activity.listItems.size()) {
            holder.nameText.setText((CharSequence) this.activity.listItems
                    .get(position));
            holder.nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            return convertView;
        } else if (position == this.activity.listItems.size() && this.activity
                .listItems.size() != 0) {
            holder.nameText.setText(R.string.next_page);
            holder.nameText.setGravity(Gravity.CENTER);
            return convertView;
        }
        return convertView;
    }
}
