/*
 * Caches one row's title and more icon for ChinaSearchResultAdapter, which keeps it in the view
 * tag to skip repeated lookups.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ChinaViewHolder {
    TextView title;
    ImageView moreIcon;
    final AddChinaCityActivity activity;

    ChinaViewHolder(AddChinaCityActivity activity) {
        super();
        this.activity = activity;
    }
}
