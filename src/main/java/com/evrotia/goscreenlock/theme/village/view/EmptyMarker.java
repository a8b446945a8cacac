/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.evrotia.goscreenlock.theme.village.view;

public final class EmptyMarker {
}
