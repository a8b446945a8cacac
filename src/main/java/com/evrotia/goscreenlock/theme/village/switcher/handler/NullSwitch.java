/*
 * Null object for SwitchController: every call returns without effect and getSwitchType reports 0.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

/**
 * Stands for an unknown switch type or a missing context: every call does nothing.
 */
final class NullSwitch implements SwitchController {
	@Override
	public void toggle() {
	}

	@Override
	public void broadcastState() {
	}

	@Override
	public void unregister() {
	}

	@Override
	public int getSwitchType() {
		return 0;
	}
}
