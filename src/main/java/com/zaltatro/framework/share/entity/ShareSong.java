package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的一首歌：歌名、歌手、专辑、hash、文件名、时长（毫秒）、专辑 id、分享时的播放位置和来源 id。
 */
public class ShareSong implements Parcelable {

    public static final Creator<ShareSong> CREATOR = new Creator<ShareSong>() {
        @Override
        public ShareSong createFromParcel(Parcel in) {
            ShareSong song = new ShareSong();
            song.songId = in.readLong();
            song.songName = in.readString();
            song.singerName = in.readString();
            song.albumName = in.readString();
            song.hash = in.readString();
            song.fileName = in.readString();
            song.duration = in.readLong();
            song.albumId = in.readString();
            song.playPosition = in.readLong();
            song.sourceId = in.readInt();
            song.shareType = in.readInt();
            song.avatarSource = in.readString();
            song.mediaKey = in.readLong();
            song.countersignCode = in.readString();
            song.countersignType = in.readInt();
            song.countersignCount = in.readInt();
            song.countersignLimit = in.readInt();
            song.extraInfo = in.readString();
            song.FriendMatchHelper = in.readString();
            song.sessionId = in.readString();
            song.errorCode = in.readInt();
            song.shareFrom = in.readString();
            song.needsWechatCheck = in.readInt() != 0;
            song.localId = in.readLong();
            song.adTag = in.readString();
            song.hasVolumeScore = in.readInt() != 0;
            song.volumeScore = in.readFloat();
            song.sourceType = in.readInt();
            song.sourceFlag = in.readString();
            return song;
        }

        @Override
        public ShareSong[] newArray(int size) {
            return new ShareSong[size];
        }
    };

    public long songId;
    public String songName;
    public String singerName;
    public String albumName;
    public String hash;
    public String fileName;
    public long duration;
    public String albumId;
    public long playPosition;
    public int sourceId = -1;
    /** 分享类型（分享统计记入 APM 事件） */
    public int shareType;
    /** 单曲分享（SongShareHandler）用：头像来源、媒体 key、分享暗号与它的类型/次数/上限、附加信息、统计的会话 id、错误码与入口 */
    public String avatarSource;
    public long mediaKey;
    public String countersignCode;
    public int countersignType;
    public int countersignCount;
    public int countersignLimit;
    public String extraInfo;
    /** 首次请求分享链接时附在链接后的信息 */
    public String FriendMatchHelper;
    public String sessionId;
    public int errorCode;
    public String shareFrom;
    /** 分享到微信前先问服务器能否分享 */
    public boolean needsWechatCheck;
    /** 本地歌曲的 id（-1 不是本地歌曲） */
    public long localId = -1;
    /** 展示的分享广告的标签 */
    public String adTag;
    public boolean hasVolumeScore;
    public float volumeScore;
    /** 分享来源的类型与标记（如已购音乐 25、"1"） */
    public int sourceType;
    public String sourceFlag;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(songName);
        dest.writeString(singerName);
        dest.writeString(albumName);
        dest.writeString(hash);
        dest.writeString(fileName);
        dest.writeLong(duration);
        dest.writeString(albumId);
        dest.writeLong(playPosition);
        dest.writeInt(sourceId);
        dest.writeInt(shareType);
        dest.writeString(avatarSource);
        dest.writeLong(mediaKey);
        dest.writeString(countersignCode);
        dest.writeInt(countersignType);
        dest.writeInt(countersignCount);
        dest.writeInt(countersignLimit);
        dest.writeString(extraInfo);
        dest.writeString(FriendMatchHelper);
        dest.writeString(sessionId);
        dest.writeInt(errorCode);
        dest.writeString(shareFrom);
        dest.writeInt(needsWechatCheck ? 1 : 0);
        dest.writeLong(localId);
        dest.writeString(adTag);
        dest.writeInt(hasVolumeScore ? 1 : 0);
        dest.writeFloat(volumeScore);
        dest.writeInt(sourceType);
        dest.writeString(sourceFlag);
    }

    /** The song of a music entry (the one playing, for a share). */
    public static ShareSong fromKGMusic(com.zaltatro.android.common.entity.KGMusic music) {
        ShareSong song = new ShareSong();
        if (music != null) {
            song.songId = music.getSongId();
            song.songName = music.getSongName();
            song.singerName = music.getSingerName();
            song.albumName = music.getAlbumName();
            song.albumId = String.valueOf(music.getAlbumId());
            song.hash = music.getHash();
            song.fileName = music.getFileName();
            song.duration = music.getDuration();
        }
        return song;
    }

    /** The song of a file being played: its hash and names ("singer - song" display name split). */
    public static ShareSong fromKGFile(com.zaltatro.common.filemanager.entity.KGFile file) {
        ShareSong song = new ShareSong();
        if (file != null) {
            song.hash = file.getHash();
            song.fileName = file.getFileName();
            String display = file.getDisplayName() != null ? file.getDisplayName() : file.getFileName();
            int dash = display == null ? -1 : display.indexOf(" - ");
            song.singerName = dash >= 0 ? display.substring(0, dash) : "";
            song.songName = dash >= 0 ? display.substring(dash + 3) : display;
        }
        return song;
    }
}
