package com.talnonix.weightlosstracker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category row: its _id, its name and whether it is checked in the current selection.
 */
public final class Attribute implements Parcelable {
    public static final Parcelable.Creator CREATOR = new AttributeCreator();

    public int id;
    public String name;
    public boolean checked;

    public Attribute(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, then checked as an int.
     */
    Attribute(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        checked = parcel.readInt() == 1;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        // The boolean travels as 1 or 0; the reader treats only 1 as true.
        parcel.writeInt(checked ? 1 : 0);
    }

    /**
     * The name, as a spinner's ArrayAdapter shows it.
     */
    @Override
    public final String toString() {
        return name;
    }
}
