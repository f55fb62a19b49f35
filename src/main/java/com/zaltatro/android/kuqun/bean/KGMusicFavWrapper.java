package com.zaltatro.android.kuqun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite song of the group-chat room player (getCurrentFavWrapper, getFavWrappers, getFavoriteByHash).
 * It crosses the playback service's binder (IKugouPlaybackService) as a Parcelable; no caller
 * reads or sets a field of it, so it carries none.
 */
public class KGMusicFavWrapper implements Parcelable {

    protected KGMusicFavWrapper(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KGMusicFavWrapper> CREATOR = new Creator<KGMusicFavWrapper>() {
        @Override
        public KGMusicFavWrapper createFromParcel(Parcel in) {
            return new KGMusicFavWrapper(in);
        }

        @Override
        public KGMusicFavWrapper[] newArray(int size) {
            return new KGMusicFavWrapper[size];
        }
    };
}
