/*
 * Contract for the switches: toggle, publish state, release listeners, report a type number.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

public interface SwitchController {
	public void toggle();
	public void broadcastState();
	public void unregister();
	public int getSwitchType();
}
