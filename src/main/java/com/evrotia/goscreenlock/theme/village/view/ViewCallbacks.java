/*
 * Lifecycle hooks a view receives on enter, exit, pause and resume.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface ViewCallbacks {

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onResume();
}
