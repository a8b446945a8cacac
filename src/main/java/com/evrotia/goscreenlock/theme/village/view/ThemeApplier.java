/*
 * Contract for objects that apply a selected theme when asked.
 */
package com.evrotia.goscreenlock.theme.village.view;

public interface ThemeApplier {

    public abstract void applyTheme();
}
