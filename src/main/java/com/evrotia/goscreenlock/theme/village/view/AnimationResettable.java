/*
 * Contract for views that can reset their running animations on request.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface AnimationResettable {

    public abstract void resetAnimations();
}
