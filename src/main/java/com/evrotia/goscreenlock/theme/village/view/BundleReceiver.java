/*
 * Contract for objects that are handed a Bundle to receive.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.os.Bundle;

public interface BundleReceiver {

    public abstract void receiveBundle(Bundle bundle);
}
