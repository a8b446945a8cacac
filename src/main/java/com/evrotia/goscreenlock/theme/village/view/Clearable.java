/*
 * Contract for views that can clear their animations when asked.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface Clearable {

    public abstract void clearAnimations();
}
