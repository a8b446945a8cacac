/*
 * Contract for objects that take a Bundle of data and apply it.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.os.Bundle;

public interface BundleConsumer {

    public abstract void applyBundle(Bundle bundle);
}
