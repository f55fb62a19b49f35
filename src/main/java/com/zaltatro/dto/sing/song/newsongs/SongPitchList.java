package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** 一首歌的音高线：按开始时间排好的音符。 */
public class SongPitchList implements Parcelable {
    private List<SongPitch> pitchList;

    public SongPitchList() {
    }

    public List<SongPitch> getPitchList() {
        return pitchList;
    }

    protected SongPitchList(Parcel in) {
        // 每个音符按开始时间、时长、音高三个 int 写入
        int[] values = in.createIntArray();
        pitchList = new ArrayList<SongPitch>();
        for (int i = 0; values != null && i + 2 < values.length; i += 3) {
            pitchList.add(new SongPitch(values[i], values[i + 1], values[i + 2]));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = pitchList == null ? 0 : pitchList.size();
        int[] values = new int[size * 3];
        for (int i = 0; i < size; i++) {
            SongPitch pitch = pitchList.get(i);
            values[i * 3] = pitch.getStartTime();
            values[i * 3 + 1] = pitch.getDuration();
            values[i * 3 + 2] = pitch.getPitch();
        }
        dest.writeIntArray(values);
    }

    public static final Creator<SongPitchList> CREATOR = new Creator<SongPitchList>() {
        @Override
        public SongPitchList createFromParcel(Parcel in) {
            return new SongPitchList(in);
        }

        @Override
        public SongPitchList[] newArray(int size) {
            return new SongPitchList[size];
        }
    };
}
