/*
 * Carries one mobile-network cell through a Parcel. writeToParcel writes cellId and
 * locationAreaCode as ints, then the country and network codes as strings. The package-private
 * Parcel constructor reads the same four values back in that order, so a new field must go in the
 * same place in both methods.
 */
package com.evrotia.goscreenlock.theme.village.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of the mobile network: its id, area code and country and network codes, read back in
 * the order writeToParcel writes them.
 */
public class CellIDInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CellIdInfoCreator();
	int cellId;
	int locationAreaCode;
	String mobileCountryCode;
	String mobileNetworkCode;

	public CellIDInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	CellIDInfo(Parcel parcel) {
		this.cellId = parcel.readInt();
		this.locationAreaCode = parcel.readInt();
		this.mobileCountryCode = parcel.readString();
		this.mobileNetworkCode = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.cellId);
		parcel.writeInt(this.locationAreaCode);
		parcel.writeString(this.mobileCountryCode);
		parcel.writeString(this.mobileNetworkCode);
	}
}
