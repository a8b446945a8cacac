/*
 * A Scroller that ignores any requested duration and runs every scroll for a fixed 200
 * milliseconds, so page moves keep one speed.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

	private int duration = 200; // 固定的滚动时长，决定scroll的速度

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int data) {
		// The caller's duration argument is dropped in favor of the field.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
