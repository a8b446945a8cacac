/*
 * Forwards each SwitchController call to a switch obtained from SwitchFactory, and makes each call
 * a no-op when the factory returned null.
 */
package com.evrotia.goscreenlock.theme.village.switcher.handler;

import android.content.Context;

public final class DelegatingSwitch implements SwitchController {
	private SwitchController delegate;

	public DelegatingSwitch(Context context, boolean findSecondary) {
		delegate = SwitchFactory.getInstance().getSwitch(context,
				12, findSecondary);
	}

	@Override
	public void toggle() {
		if (delegate != null)
			delegate.toggle();
	}

	@Override
	public void broadcastState() {
		if (delegate != null)
			delegate.broadcastState();
	}
	@Override
	public int getSwitchType() {
		return 20;
	}
	@Override
	public void unregister() {
		if (delegate != null)
			delegate.unregister();
	}
}
