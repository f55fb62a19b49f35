/*
 * Holds a topic's id, title, image, introduction and two counts, parceled for passing between
 * Android components, with nested plain classes describing the videos listed under it. Only the
 * six scalar fields go through the Parcel: videoList is never written, so a Topic rebuilt through
 * CREATOR has a null videoList. No public constructor exists, so the parcel path is the only way
 * shown to create one.
 */
package com.dalvatec.record.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Topic implements Parcelable {

    public int talkId;
    public String talkTitle;
    public String talkImg;
    public String talkIntroduction;
    public int videoNum;
    public int listenNum;
    public List<VideoListBean> videoList;

    /**
     * Reads fields in the same order writeToParcel writes them; a field added to one method must
     * be added to the other at the same position.
     */
    protected Topic(Parcel in) {
        talkId = in.readInt();
        talkTitle = in.readString();
        talkImg = in.readString();
        talkIntroduction = in.readString();
        videoNum = in.readInt();
        listenNum = in.readInt();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(talkId);
        parcel.writeString(talkTitle);
        parcel.writeString(talkImg);
        parcel.writeString(talkIntroduction);
        parcel.writeInt(videoNum);
        parcel.writeInt(listenNum);
    }

    /**
     * These nested classes hold values only, with no logic and no Parcelable support.
     */
    public static class VideoListBean {

        public VideoInfoBean videoInfo;

        public static class VideoInfoBean {

            public int videoId;
            public String videoDesc;
            public int type;
            public int privateShow;
            public int status;
            public long createTimestamp;
            public int praiseNum;
            public boolean hasPraise;
            public int commentNum;
            public int forwardNum;
            public int giftPersonNum;
            /**
             * Nested holder for the user who published the video.
             */
            public PlayerBean player;
            public String songHash;
            public int songId;
            public String songName;
            public String vedioHash;
            public String videoFrame;
            public int listenNum;
            public String coverImgUrl;
            public String videoGif;
            public int duration;
            public int rate;
            public int changeRate;
            public int modeType;
            public int lrcStart;
            public int lrcEnd;
            public String opusHash;//作品hash
            public int opusId;//作品id
            public int videoParentid;

            public static class PlayerBean {

                public int playerId;
                public String nickname;
                public String headImg;
                public int sex;
                public int isStar;
                public int isFx;
                public int showFxIcon;
                public String authExplain;
            }
        }
    }
}
