/*
 * Holds a list of timed text sentences and carries it across Android Parcels. Sentence writes
 * startTime, endTime and text in that order, and its Parcel constructor reads them back in the
 * same order. The outer class writes the whole list as a typed list and rebuilds it through
 * Sentence.CREATOR. toString prints each sentence as a "[start,end)" line followed by its text.
 */
package com.dalvatec.record.video.lrc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LyricWordData implements Parcelable {

	/**
	 * Starts empty with capacity zero; the Parcel constructor replaces this list with the one it
	 * reads.
	 */
	public List<Sentence> sentences = new ArrayList<Sentence>(0);

	public static class Sentence implements Parcelable {
		public long startTime;
		public long endTime;
		public String text;

		public Sentence() {

		}

		/**
		 * Read order must match writeToParcel, two longs then the string; reordering either side
		 * would swap the times or misread the text.
		 */
		protected Sentence(android.os.Parcel in) {
			startTime = in.readLong();
			endTime = in.readLong();
			text = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(android.os.Parcel dest, int flags) {
			dest.writeLong(startTime);
			dest.writeLong(endTime);
			dest.writeString(text);
		}

		public static final Creator<Sentence> CREATOR = new Creator<Sentence>() {
			@Override
			public Sentence createFromParcel(android.os.Parcel in) {
				return new Sentence(in);
			}

			@Override
			public Sentence[] newArray(int size) {
				return new Sentence[size];
			}
		};
	}

	@Override
	public String toString() {
		String result;

		// sentences is public and can be set to null, in which case the default Object string is
		// returned; for example, one sentence from 0 to 1500 with text "hi" gives
		// "[0,1500)\nhi\n".
		if (sentences != null) {
			int len = sentences.size();
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < len; i++) {
				final LyricWordData.Sentence s = sentences.get(i);
				builder.append("[");
				builder.append(s.startTime);
				builder.append(",");
				builder.append(s.endTime);
				builder.append(")");
				builder.append("\n");

				builder.append(s.text);
				builder.append("\n");
			}
			result = builder.toString();
		} else {
			result = super.toString();
		}

		return result;
	}

	public LyricWordData() {
	}

	protected LyricWordData(Parcel in) {
		sentences = in.createTypedArrayList(Sentence.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Pairs with createTypedArrayList in the Parcel constructor, and each element goes through
		// Sentence.writeToParcel.
		dest.writeTypedList(sentences);
	}

	public static final Creator<LyricWordData> CREATOR = new Creator<LyricWordData>() {
		@Override
		public LyricWordData createFromParcel(Parcel in) {
			return new LyricWordData(in);
		}

		@Override
		public LyricWordData[] newArray(int size) {
			return new LyricWordData[size];
		}
	};
}
