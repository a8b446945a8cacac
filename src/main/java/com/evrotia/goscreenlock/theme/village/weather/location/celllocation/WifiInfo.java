/*
 * Holds a Wi-Fi network name that can travel in a Parcel. The Parcel constructor must read fields
 * in the same order that writeToParcel writes them.
 */
package com.evrotia.goscreenlock.theme.village.weather.location.celllocation;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new WifiInfoCreator();
	String ssid;

	public WifiInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	WifiInfo(Parcel parcel) {
		this.ssid = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.ssid);
	}
}
