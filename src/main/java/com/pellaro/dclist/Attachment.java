/*
 * Holds an attachment's id and file name, read only through getters. It writes them to a Parcel
 * and reads them back in the same order, id then filename. Android uses the CREATOR field to
 * rebuild an Attachment when a Parcel that holds one is unpacked.
 */
package com.pellaro.dclist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a product, parsed with Gson from the product's "attachment" JSON. The id is
 * part of the download URL; it may be null or "null" when there is none. Parcelable because it
 * travels inside a Product.
 */
public class Attachment implements Parcelable {

	private String id;
	private String filename;

	public Attachment() {
	}

	protected Attachment(Parcel in) {
		id = in.readString();
		filename = in.readString();
	}

	public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
		@Override
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}

		@Override
		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(filename);
	}

	public String getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}
}
