/*
 * Marker interface with no methods, used as the listener type of SwitchBroacastReceiver.
 */
package com.evrotia.goscreenlock.theme.village.switcher;

public abstract interface SwitchListener {
}
