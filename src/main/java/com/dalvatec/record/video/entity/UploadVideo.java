/*
 * Collects the metadata sent when a video is published (description, audio trimming, rate, cover
 * and video hashes, location, privacy and topic) and carries it between Android components as a
 * Parcelable. Callers build it with the public no-argument constructor and set the public fields
 * directly, while CREATOR rebuilds it from a Parcel through the protected constructor. The check
 * field is not parceled and arrives as 0 on the receiving side.
 */
package com.dalvatec.record.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadVideo implements Parcelable {
    public UploadVideo() {

    }

    public String publisher_id; //发布人id    string
    public int tag_id;          //标签id       int
    public String content; //视频描述      string
    public String audio_id;    //音频id       string
    public String audio_name;
    /**
     * The trim bounds are kept as strings here, unlike the int lrcStart and lrcEnd in Topic's
     * video info.
     */
    public String lrc_start;      //音频裁减-开始   string
    public String lrc_end;        //音频裁减-结束   string
    public float rate;           //速率           float
    public int change_rate;     //是否变调  int
    public int duration;        //视频时长  int
    public String gif_cover;       //视频预览gif封面   string
    public String at_id_list;      //at好友id列表   string
    public int other_share;      //朋友圈分享        int
    public String face_resource_hash; //对应facelist中hash    string
    public String video_hash;    //视频hash  string
    public String cover_thumb_url; //封面图片缩略图路径    string
    public String cover_url;      //封面大图路径       string
    public String cover_hash;     //封面图片hash
    public String audio_hash;        //发布音频-hash
    public int mode_type;
    public int audio_type;
    public int isOpen;          //公开状态
    public int privateShow;//是否私密
    public String cityName;//城市名

    public int fromType;//来源类型
    /**
     * Parceled as doubles, so the coordinates keep full precision across the Parcel.
     */
    public double longitude;//经度
    public double latitude;//纬度
    public String opusId;//作品ID
    public String opusHash;//作品hash
    public int channelId;
    public String mid;
    public int check;//是否原创
    public int talkId;//话题id



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: fromType comes before cityName, and
        // isOpen and privateShow sit near the end. The Parcel constructor mirrors this order
        // exactly, so both methods must change together or every later field will be misread.
        dest.writeString(this.publisher_id);
        dest.writeInt(this.tag_id);
        dest.writeString(this.content);
        dest.writeString(this.audio_id);
        dest.writeString(this.audio_name);
        dest.writeString(this.lrc_start);
        dest.writeString(this.lrc_end);
        dest.writeFloat(this.rate);
        dest.writeInt(this.change_rate);
        dest.writeInt(this.duration);
        dest.writeString(this.gif_cover);
        dest.writeString(this.at_id_list);
        dest.writeInt(this.other_share);
        dest.writeString(this.face_resource_hash);
        dest.writeString(this.video_hash);
        dest.writeString(this.cover_thumb_url);
        dest.writeString(this.cover_url);
        dest.writeString(this.cover_hash);
        dest.writeString(this.audio_hash);
        dest.writeInt(this.mode_type);
        dest.writeInt(this.audio_type);
        dest.writeInt(this.fromType);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.opusId);
        dest.writeString(this.opusHash);
        dest.writeString(this.cityName);
        dest.writeInt(channelId);
        dest.writeString(mid);
        dest.writeInt(isOpen);
        dest.writeInt(privateShow);
        dest.writeInt(talkId);
    }

    /**
     * A String field that was null when written comes back null, since writeString and readString
     * carry null through.
     */
    protected UploadVideo(Parcel in) {
        this.publisher_id = in.readString();
        this.tag_id = in.readInt();
        this.content = in.readString();
        this.audio_id = in.readString();
        this.audio_name = in.readString();
        this.lrc_start = in.readString();
        this.lrc_end = in.readString();
        this.rate = in.readFloat();
        this.change_rate = in.readInt();
        this.duration = in.readInt();
        this.gif_cover = in.readString();
        this.at_id_list = in.readString();
        this.other_share = in.readInt();
        this.face_resource_hash = in.readString();
        this.video_hash = in.readString();
        this.cover_thumb_url = in.readString();
        this.cover_url = in.readString();
        this.cover_hash = in.readString();
        this.audio_hash = in.readString();
        this.mode_type = in.readInt();
        this.audio_type = in.readInt();
        this.fromType = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.opusId = in.readString();
        this.opusHash = in.readString();
        this.cityName=in.readString();
        channelId = in.readInt();
        mid = in.readString();
        isOpen = in.readInt();
        privateShow = in.readInt();
        talkId = in.readInt();
    }

    /**
     * Android locates this static field by name to recreate instances, so it must stay public and
     * keep the name CREATOR.
     */
    public static final Creator<UploadVideo> CREATOR = new Creator<UploadVideo>() {
        @Override
        public UploadVideo createFromParcel(Parcel source) {
            return new UploadVideo(source);
        }

        @Override
        public UploadVideo[] newArray(int size) {
            return new UploadVideo[size];
        }
    };
}
