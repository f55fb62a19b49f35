package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 播放队列里的一项：在线歌曲（KGMusic）或本地文件（KGFile），以及播放时要用的来源、付费、听书信息。
 * 队列持久化时用 toJsonObject()/KGMusicWrapper(JSONObject) 往返；经 IKugouPlaybackService 以 Parcel 传递。
 */
public class KGMusicWrapper implements Parcelable {
    public static final Parcelable.Creator<KGMusicWrapper> CREATOR = new Parcelable.Creator<KGMusicWrapper>() {
        @Override
        public KGMusicWrapper createFromParcel(Parcel in) {
            return new KGMusicWrapper(in);
        }

        @Override
        public KGMusicWrapper[] newArray(int size) {
            return new KGMusicWrapper[size];
        }
    };

    private KGMusic music;
    private KGFile file;

    private String hash = "";
    private long mixId;
    private String displayName = "";
    private String songName = "";
    private String path = "";
    private long duration;
    private int feeType;
    private int sourceType;
    private String sourceExtra = "";
    private int playSource;
    private int audioType;
    private long bookId = -1;
    private long audioId;
    private boolean listenPart;

    public KGMusicWrapper(KGMusic music) {
        this.music = music;
        if (music != null) {
            hash = nonNull(music.getHash());
            mixId = music.getMixId();
            displayName = nonNull(music.getDisplayName());
            songName = nonNull(music.getSongName());
            path = nonNull(music.getPath());
            duration = music.getDuration();
            feeType = music.getFeeType();
            sourceType = music.getSourceType();
        }
    }

    public KGMusicWrapper(KGFile file) {
        this.file = file;
        if (file != null) {
            hash = nonNull(file.getHash());
            mixId = file.getMixId();
            displayName = nonNull(file.getDisplayName());
            songName = nonNull(file.getFileName());
            path = nonNull(file.getFilePath());
        }
    }

    public KGMusicWrapper(JSONObject json) {
        hash = json.optString("hash");
        mixId = json.optLong("mixId");
        displayName = json.optString("displayName");
        songName = json.optString("songName");
        path = json.optString("path");
        duration = json.optLong("duration");
        feeType = json.optInt("feeType");
        sourceType = json.optInt("sourceType");
        sourceExtra = json.optString("sourceExtra");
        playSource = json.optInt("playSource");
        audioType = json.optInt("audioType");
        bookId = json.optLong("bookId", -1);
        audioId = json.optLong("audioId");
        listenPart = json.optBoolean("listenPart");
    }

    /**
     * 从 Parcel 读回全部字段，顺序与 writeToParcel 相同
     */
    private KGMusicWrapper(Parcel in) {
        music = in.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(in) : null;
        file = in.readInt() != 0 ? KGFile.CREATOR.createFromParcel(in) : null;
        hash = in.readString();
        mixId = in.readLong();
        displayName = in.readString();
        songName = in.readString();
        path = in.readString();
        duration = in.readLong();
        feeType = in.readInt();
        sourceType = in.readInt();
        sourceExtra = in.readString();
        playSource = in.readInt();
        audioType = in.readInt();
        bookId = in.readLong();
        audioId = in.readLong();
        listenPart = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 歌曲与文件可以为空：先写 1/0 标明有无
        if (music != null) {
            dest.writeInt(1);
            music.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        if (file != null) {
            dest.writeInt(1);
            file.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(hash);
        dest.writeLong(mixId);
        dest.writeString(displayName);
        dest.writeString(songName);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeInt(feeType);
        dest.writeInt(sourceType);
        dest.writeString(sourceExtra);
        dest.writeInt(playSource);
        dest.writeInt(audioType);
        dest.writeLong(bookId);
        dest.writeLong(audioId);
        dest.writeInt(listenPart ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("hash", hash);
            json.put("mixId", mixId);
            json.put("displayName", displayName);
            json.put("songName", songName);
            json.put("path", path);
            json.put("duration", duration);
            json.put("feeType", feeType);
            json.put("sourceType", sourceType);
            json.put("sourceExtra", sourceExtra);
            json.put("playSource", playSource);
            json.put("audioType", audioType);
            json.put("bookId", bookId);
            json.put("audioId", audioId);
            json.put("listenPart", listenPart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public boolean hasKGMusic() {
        return music != null;
    }

    public KGMusic getKGMusic() {
        return music;
    }

    /** 这首歌的统计来源（来自它的 KGMusic） */
    public String getTraceSource() {
        return music == null ? null : music.getTraceSource();
    }

    public boolean hasKGFile() {
        return file != null;
    }

    public KGFile getKGFile() {
        return file;
    }

    /**
     * create 为 true 且没有文件时，按歌曲信息建一个 KGFile 并记下。
     */
    public KGFile getKGFile(boolean create) {
        if (file == null && create) {
            KGFile f = new KGFile();
            f.setHashKey(hash);
            f.setDisplayName(displayName);
            f.setFileName(songName);
            f.setFilePath(path);
            file = f;
        }
        return file;
    }

    /** 播放地址是本机上存在的文件。 */
    public boolean isLocalFile() {
        return music != null && isLocalPath(path);
    }

    /** 在线歌曲（播放地址不是本机文件）。 */
    public boolean isRemoteFile() {
        return music != null && !isLocalPath(path);
    }

    public KGMusic getLocalFile() {
        return isLocalFile() ? music : null;
    }

    public KGMusic getRemoteFile() {
        return isRemoteFile() ? music : null;
    }

    private static boolean isLocalPath(String p) {
        return !TextUtils.isEmpty(p) && !p.startsWith("http") && new File(p).exists();
    }

    /** 播放用的地址：本地路径或网络 URL。 */
    public String getPlayPath() {
        if (file != null && !TextUtils.isEmpty(file.getFilePath())) {
            return file.getFilePath();
        }
        return path;
    }

    public String getHash() {
        return hash;
    }

    public String getFileHash() {
        return file != null && !TextUtils.isEmpty(file.getHash()) ? file.getHash() : hash;
    }

    public long getMixId() {
        return mixId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSongName() {
        return TextUtils.isEmpty(songName) ? displayName : songName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFeeType() {
        return feeType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceExtra() {
        return sourceExtra;
    }

    public int getPlaySource() {
        return playSource;
    }

    public int getAudioType() {
        return audioType;
    }

    public long getBookId() {
        return bookId;
    }

    public long getAudioId() {
        return audioId;
    }

    /** 听书进度记录的键；不是听书（没有音频 id）时为空串。 */
    public String getListenRecordKey() {
        return audioId > 0 ? bookId + "_" + audioId : "";
    }

    public boolean isListenPart() {
        return listenPart;
    }
}
