/*
 * Rebuilds WifiInfo objects from a Parcel and makes typed WifiInfo arrays for the Parcelable
 * machinery.
 */
package com.evrotia.goscreenlock.theme.village.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiInfoCreator implements Parcelable.Creator {
	WifiInfoCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new WifiInfo(parcel);
	}

	@Override
	public final Object[] newArray(int i) {
		return new WifiInfo[i];
	}
}
