/*
 * Maps animation progress to a drop-then-bounce curve for Android view animations.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

// First quarter: decelerated fall from 1 to 0; remaining three quarters: bounce.
final class DecelerateBounceInterpolator implements Interpolator {
	Interpolator decelerate = new DecelerateInterpolator();
	Interpolator bounce = new BounceInterpolator();

	@Override
	public final float getInterpolation(float input) {
		// Multiplying by four puts the phase switch at input 0.25. For example, 0.5 becomes 2, and
		// the bounce then gets (2 - 1) / 3, about 0.33.
		input *= 4.0f;
		if (input < 1.0f)
			return (1 - decelerate.getInterpolation(input));
		return bounce.getInterpolation((input - 1) / 3.0f);
	}
}
