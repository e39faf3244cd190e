/*
 * Carries parallel lists of file names and paths, a count and two flag arrays between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor write and read the
 * five fields in the same order, and that order must stay in step.
 */
package com.welbefen.kit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FileSelection implements Parcelable {
	public List<String> names     = new ArrayList<>();
	public List<String> paths     = new ArrayList<>();
	public int          count     = 0;
	/**
	 * Either array may be null; writeBooleanArray records a null array and createBooleanArray
	 * reads it back as null.
	 */
	public boolean[]    selectedFlags = null;
	public boolean[]    expandedFlags = null;

	private FileSelection(Parcel in) {
		// Reads into the lists created by the field initializers.
		in.readStringList(names);
		in.readStringList(paths);
		count = in.readInt();
		selectedFlags = in.createBooleanArray();
		expandedFlags = in.createBooleanArray();
	}

	public FileSelection(List<String> names, List<String> paths,boolean[] selectedFlags,boolean[] expandedFlags, int count) {
		this.names = names;
		this.paths = paths;
		this.count = count;
		this.selectedFlags = selectedFlags;
		this.expandedFlags = expandedFlags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringList(names);
		out.writeStringList(paths);
		out.writeInt(count);
		out.writeBooleanArray(selectedFlags);
		out.writeBooleanArray(expandedFlags);
	}

	public static final Parcelable.Creator<FileSelection> CREATOR = new Parcelable.Creator<FileSelection>() {
		@Override
		public FileSelection createFromParcel(Parcel in) {
			return new FileSelection(in);
		}

		@Override
		public FileSelection[] newArray(int size) {
			return new FileSelection[size];
		}
	};
}
