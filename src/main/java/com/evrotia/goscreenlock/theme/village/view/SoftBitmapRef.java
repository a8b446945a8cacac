/*
 * A soft reference created with no referent.
 */
package com.evrotia.goscreenlock.theme.village.view;

import java.lang.ref.SoftReference;

final class SoftBitmapRef extends SoftReference {
	protected SoftBitmapRef() {
		super(null);
	}
}
