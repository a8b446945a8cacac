/*
 * Rebuilds CellIDInfo objects from a Parcel and makes typed CellIDInfo arrays, as the Android
 * Parcelable.Creator contract requires.
 */
package com.evrotia.goscreenlock.theme.village.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

final class CellIdInfoCreator implements Parcelable.Creator {
	CellIdInfoCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CellIDInfo(parcel);
	}

	@Override
	public final Object[] newArray(int i) {
		return new CellIDInfo[i];
	}
}
