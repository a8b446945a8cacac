package com.evrotia.goscreenlock.theme.village.view;

import android.view.animation.Animation;

/**
 * Keeps SlideLockView's hintEnabled false while a hint animation starts or repeats. It sets the
 * flag true once the animation ends, so the flag reads true only between runs.
 */
final class HintAnimationListener implements Animation.AnimationListener {
	final SlideLockView owner;

	HintAnimationListener(SlideLockView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.hintEnabled = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		owner.hintEnabled = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.hintEnabled = true;
	}
}
