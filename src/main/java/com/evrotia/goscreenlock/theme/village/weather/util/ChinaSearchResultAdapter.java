/*
 * Lays out one page of keyword search results as text rows, with optional pager rows around them.
 * getCount and getView both read the activity's searchResults names and the searchSource page. A
 * previous-page row comes first when getPrevPage is non-null, then the names, then a next-page row
 * when hasNextPage holds. Rows reuse a ChinaViewHolder kept in the view tag.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;

final class ChinaSearchResultAdapter extends BaseAdapter {
    final AddChinaCityActivity activity;

    ChinaSearchResultAdapter(AddChinaCityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Pager rows count only when a page and at least one name exist. Example: 10 names with a
        // previous and a next page give 12 rows, with row 0 previous, rows 1 to 10 names and row
        // 11 next.
        int position = this.activity.searchResults.size();
        if (this.activity.searchSource != null && this.activity
                .searchResults.size() != 0) {
            if (this.activity.searchSource.hasNextPage()) {
                ++position;
            }

            if (this.activity.searchSource.getPrevPage() != null) {
                ++position;
            }
        }
        return position;
    }

    @Override
    public final Object getItem(int item) {
        // Returns null for every row, so a click handler must work from the position.
        return null;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup
            parent) {
        ChinaViewHolder holder;
        if (convertView == null) {
            convertView = this.activity.layoutInflater.inflate(R.layout
                    .weather_addcity_list_item_layout, parent, false);
            holder = new ChinaViewHolder(this.activity);
            holder.title = (TextView) convertView.findViewById(R.id
                    .addcity_list_item_title);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id
                    .addcity_list_item_more);
            convertView.setTag(holder);
        } else {
            holder = (ChinaViewHolder) convertView.getTag();
        }
        holder.moreIcon.setVisibility(View.GONE);
        if (this.activity.searchSource != null && this.activity
                .searchSource.getPrevPage() != null) {
            if (position == 0) {
                holder.title.setText(R.string.previous_page);
                // Pager rows are centred, while names are only vertically centred.
                holder.title.setGravity(Gravity.CENTER);
                return convertView;
            }
            // Shifts the index past the previous-page row, so row 1 shows name 0.
            position -= 1;
        }

        if (position >= 0 && position < this.activity.searchResults.size()) {
            holder.title.setText((CharSequence) this.activity
                    .searchResults.get(position));
            // Gravity is set in every branch because a recycled row may have been a centred pager
            // row.
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            return convertView;
        } else if (position == this.activity.searchResults.size() && this
                .activity.searchResults.size() != 0) {
            // 下一页的提示也是包括在选择列表里面的
            holder.title.setText(R.string.next_page);
            holder.title.setGravity(Gravity.CENTER);
            return convertView;
        }
        return convertView;
    }
}
