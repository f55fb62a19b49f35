/*
 * Groups two players with the song they sing, an identifier string, a vote index and a result
 * code. It is Parcelable: writeToParcel and the Parcel constructor handle sn, p1, p2, songInfo,
 * votedCombIndex and result in that order. The song travels as a KingPkSongInfo, whose own
 * parceling includes its SongInfo superclass fields.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class PkPlayerComb implements Parcelable {

    private String sn;

    // 选手信息
    private PkPlayer p1;

    // 选手信息
    private PkPlayer p2;

    // 歌曲信息
    private KingPkSongInfo songInfo;

    // 投票的组合
    private int votedCombIndex = 0;

    private int result;

    /**
     * Leaves p1, p2, songInfo and sn null and the ints at 0, so callers must set the objects
     * before dereferencing what the getters return.
     */
    public PkPlayerComb() {

    }

    protected PkPlayerComb(Parcel in) {
        sn = in.readString();
        p1 = in.readParcelable(PkPlayer.class.getClassLoader());
        p2 = in.readParcelable(PkPlayer.class.getClassLoader());
        // KingPkSongInfo's class loader lets readParcelable find its CREATOR; a song written as
        // null comes back as null.
        songInfo = in.readParcelable(KingPkSongInfo.class.getClassLoader());
        votedCombIndex = in.readInt();
        result = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeParcelable(p1, flags);
        dest.writeParcelable(p2, flags);
        dest.writeParcelable(songInfo, flags);
        dest.writeInt(votedCombIndex);
        dest.writeInt(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PkPlayerComb> CREATOR = new Parcelable.Creator<PkPlayerComb>() {
        @Override
        public PkPlayerComb createFromParcel(Parcel source) {
            return new PkPlayerComb(source);
        }

        @Override
        public PkPlayerComb[] newArray(int size) {
            return new PkPlayerComb[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public PkPlayer getP1() {
        return p1;
    }

    public void setP1(PkPlayer p1) {
        this.p1 = p1;
    }

    public PkPlayer getP2() {
        return p2;
    }

    public void setP2(PkPlayer p2) {
        this.p2 = p2;
    }

    public KingPkSongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(KingPkSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public int getVotedCombIndex() {
        return votedCombIndex;
    }

    public void setVotedCombIndex(int votedCombIndex) {
        this.votedCombIndex = votedCombIndex;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
