/*
 * Parcelable value for one ring. Equality and hash use only ringId, so list lookups and removals
 * match a ring whatever its name.
 */
package com.evletix.originalring.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A ring of the square lists; items with the same ring id are equal. */
public class RingItem implements Parcelable {

	private String ringId, name;

	public RingItem(String ringId, String name) {
		this.ringId = ringId;
		this.name = name;
	}

	public String getRingId() {
		return ringId;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RingItem && ringId.equals(((RingItem) obj).ringId);
	}

	@Override
	public int hashCode() {
		return ringId.hashCode();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ringId);
		dest.writeString(name);
	}

	public static final Creator<RingItem> CREATOR = new Creator<RingItem>() {
		public RingItem createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the first string read is ringId,
			// matching the order in writeToParcel.
			return new RingItem(in.readString(), in.readString());
		}

		public RingItem[] newArray(int size) {
			return new RingItem[size];
		}
	};
}
