/*
 * Clears SlideLockView's isActive while an animation runs. When the animation ends, it starts the
 * slide view's own show animation and sets isActive again, chaining the two animations.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.view.animation.Animation;

final class ShowEndAnimationListener implements Animation.AnimationListener {
	
	final SlideLockView owner;

	ShowEndAnimationListener(SlideLockView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.isActive = false;

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.slideView.showWithAnimation();
		owner.isActive = true;
	}
}
