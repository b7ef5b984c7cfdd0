/*
 * Parcelable creator that rebuilds Attribute objects from a Parcel and allocates Attribute arrays
 * of the requested size.
 */
package com.talnonix.weightlosstracker;

import android.os.Parcel;
import android.os.Parcelable;

final class AttributeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Attribute(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Attribute[size];
	}
}
