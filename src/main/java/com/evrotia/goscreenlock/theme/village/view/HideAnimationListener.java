/*
 * Callbacks for SlideLockView's hide animation. At the start, the slide view hides everything and
 * isActive is cleared. At the end, the slide view is hidden and isActive is set again.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	
	final SlideLockView owner;

	HideAnimationListener(SlideLockView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.slideView.hideAll();
		owner.isActive = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.hideSlideView();
		owner.isActive = true;
	}
}
