/*
 * Cancel button of the located-city dialog from ChinaGpsHandler; its click handler is empty, so
 * choosing it adds no city.
 */
package com.evrotia.goscreenlock.theme.village.weather.util;

import android.content.DialogInterface;

final class ChinaGpsCancelListener implements DialogInterface.OnClickListener {
    final ChinaGpsHandler handler;

    ChinaGpsCancelListener(ChinaGpsHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
    }
}
