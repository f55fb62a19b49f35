package com.zaltatro.framework.lyric;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.lyric.parse.model.LyricLineType;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐字歌词：每行的开始时间与时长（毫秒），每行里每个字的文字、相对行首的开始时间与时长，以及歌词含有的行种类。
 * 行数大于 0 且各数组行数一致时 valid 为 true。
 */
public class LyricData implements Parcelable {

    public boolean valid;

    private String[][] words;
    private long[] rowBeginTimes;
    private long[] rowDurations;
    private long[][] wordBeginTimes;
    private long[][] wordDurations;
    private final List<LyricLineType> lineTypes = new ArrayList<>();

    public LyricData(String[][] words, long[] rowBeginTimes, long[] rowDurations,
                     long[][] wordBeginTimes, long[][] wordDurations, List<LyricLineType> lineTypes) {
        this.words = words == null ? new String[0][] : words;
        this.rowBeginTimes = rowBeginTimes == null ? new long[0] : rowBeginTimes;
        this.rowDurations = rowDurations == null ? new long[0] : rowDurations;
        this.wordBeginTimes = wordBeginTimes == null ? new long[0][] : wordBeginTimes;
        this.wordDurations = wordDurations == null ? new long[0][] : wordDurations;
        if (lineTypes != null) {
            this.lineTypes.addAll(lineTypes);
        }
        int rows = this.words.length;
        valid = rows > 0 && this.rowBeginTimes.length == rows && this.rowDurations.length == rows
                && this.wordBeginTimes.length == rows && this.wordDurations.length == rows;
    }

    /** 每行的字。 */
    public String[][] getLines() {
        return words;
    }

    public long[] getRowBeginTimes() {
        return rowBeginTimes;
    }

    public long[] getRowDurations() {
        return rowDurations;
    }

    /** 每个字相对行首的开始时间。 */
    public long[][] getWordBeginTime() {
        return wordBeginTimes;
    }

    public long[][] getWordDelayTime() {
        return wordDurations;
    }

    public List<LyricLineType> getLineTypes() {
        return lineTypes;
    }

    // ---- Parcelable ----

    public static final Creator<LyricData> CREATOR = new Creator<LyricData>() {
        @Override
        public LyricData createFromParcel(Parcel in) {
            int rows = in.readInt();
            String[][] words = new String[rows][];
            for (int i = 0; i < rows; i++) {
                words[i] = in.createStringArray();
            }
            long[] begin = in.createLongArray();
            long[] duration = in.createLongArray();
            long[][] wordBegin = readLongRows(in);
            long[][] wordDuration = readLongRows(in);
            List<LyricLineType> types = new ArrayList<>();
            int typeCount = in.readInt();
            for (int i = 0; i < typeCount; i++) {
                types.add(LyricLineType.values()[in.readInt()]);
            }
            return new LyricData(words, begin, duration, wordBegin, wordDuration, types);
        }

        @Override
        public LyricData[] newArray(int size) {
            return new LyricData[size];
        }
    };

    private static long[][] readLongRows(Parcel in) {
        int rows = in.readInt();
        long[][] result = new long[rows][];
        for (int i = 0; i < rows; i++) {
            result[i] = in.createLongArray();
        }
        return result;
    }

    private static void writeLongRows(Parcel dest, long[][] rows) {
        dest.writeInt(rows.length);
        for (long[] row : rows) {
            dest.writeLongArray(row);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(words.length);
        for (String[] row : words) {
            dest.writeStringArray(row);
        }
        dest.writeLongArray(rowBeginTimes);
        dest.writeLongArray(rowDurations);
        writeLongRows(dest, wordBeginTimes);
        writeLongRows(dest, wordDurations);
        dest.writeInt(lineTypes.size());
        for (LyricLineType type : lineTypes) {
            dest.writeInt(type.ordinal());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
