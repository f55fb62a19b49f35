/*
 * Holds an invite entry's fields and carries them through Parcelable, so InviteSongHelper can pass
 * one to InviteSongFragment in a Bundle. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order. CREATOR is how Android rebuilds the object from the parcel.
 */
package com.zaltatro.ktv.android.invitesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteSongInfo implements Parcelable {

    /**
     * InviteSongHelper stores the invite target's user id here.
     */
    private long songId;

    private int status;
    private String songName;
    private String portal;
    private String singerName;
    private int sourceType;

    private int count;

    /**
     * Set from the ktyPortal value in InviteSongHelper.
     */
    private String cover;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The public no-argument constructor leaves numbers at 0 and strings null until setters run.
     */
    public InviteSongInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is long, int, three strings, two ints, string. A new field must go in at the
        // same spot here and in the Parcel constructor, or later reads pick up the wrong values.
        out.writeLong(songId);
        out.writeInt(status);
        out.writeString(songName);
        out.writeString(portal);
        out.writeString(singerName);
        out.writeInt(sourceType);
        out.writeInt(count);
        out.writeString(cover);
    }

    public static final Parcelable.Creator<InviteSongInfo> CREATOR = new Parcelable.Creator<InviteSongInfo>() {

        @Override
        public InviteSongInfo createFromParcel(Parcel parcel) {
            return new InviteSongInfo(parcel);
        }

        @Override
        public InviteSongInfo[] newArray(int size) {
            return new InviteSongInfo[size];
        }
    };

    private InviteSongInfo(Parcel in) {
        songId = in.readLong();
        status = in.readInt();
        songName = in.readString();
        portal = in.readString();
        singerName = in.readString();
        sourceType = in.readInt();
        count = in.readInt();
        cover = in.readString();
    }
}
