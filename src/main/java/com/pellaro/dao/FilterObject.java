/*
 * Holds one filter's title, type and list of values, with getters but no setters, so a filled
 * instance changes only through deserialisation or the Parcel constructor. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (title, type, value), because a
 * Parcel is read back in sequence.
 */
package com.pellaro.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One filter of the filter service's answer (for example colour or size), read with Gson: its
 * title, its type and the values the buyer can choose. Parcelable so the list of filters can be
 * handed to the filter screen in a Bundle or an Intent.
 */
public class FilterObject implements Parcelable {

	private String title;
	private String type;
	/**
	 * Null when the JSON has no values; callers check that before using it.
	 */
	private ArrayList<String> value;

	public FilterObject() {
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; a null list written there comes back
	 * here as null.
	 */
	protected FilterObject(Parcel in) {
		title = in.readString();
		type = in.readString();
		value = in.createStringArrayList();
	}

	public static final Creator<FilterObject> CREATOR = new Creator<FilterObject>() {
		@Override
		public FilterObject createFromParcel(Parcel in) {
			return new FilterObject(in);
		}

		@Override
		public FilterObject[] newArray(int size) {
			return new FilterObject[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(type);
		dest.writeStringList(value);
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public ArrayList<String> getValue() {
		return value;
	}
}
