package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.song.songs.Song;

public class MatchSongItem implements Parcelable {
    private Song song;

    public MatchSongItem() {
    }

    protected MatchSongItem(Parcel in) {
        song = in.readParcelable(Song.class.getClassLoader());
    }

    public Song getSong() {
        return song;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(song, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchSongItem> CREATOR = new Creator<MatchSongItem>() {
        @Override
        public MatchSongItem createFromParcel(Parcel in) {
            return new MatchSongItem(in);
        }

        @Override
        public MatchSongItem[] newArray(int size) {
            return new MatchSongItem[size];
        }
    };

}
