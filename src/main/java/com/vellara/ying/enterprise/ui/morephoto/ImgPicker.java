/*
 * Carries one picked picture across an Intent as a Parcelable. writeToParcel writes path, thumb
 * and type, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.vellara.ying.enterprise.ui.morephoto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked picture: its path, its thumb (a local path or URL) and its type.
 */
public class ImgPicker implements Parcelable {

	private String path;
	public String thumb;
	private int type;

	public ImgPicker(String path, String thumb, int type) {
		this.path = path;
		this.thumb = thumb;
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(thumb);
		dest.writeInt(type);
	}

	/**
	 * Java evaluates constructor arguments left to right, so the first string read becomes path
	 * and the second becomes thumb, matching the write order.
	 */
	public static final Creator<ImgPicker> CREATOR = new Creator<ImgPicker>() {

		@Override
		public ImgPicker createFromParcel(Parcel source) {
			return new ImgPicker(source.readString(), source.readString(), source.readInt());
		}

		@Override
		public ImgPicker[] newArray(int size) {
			return new ImgPicker[size];
		}
	};
}
