/*
 * Contract for views that can hide their displayed content on request.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface ContentHider {

    public abstract void hideContent();
}
