/*
 * Holds one video edit session: an ordered list of MediaPart segments plus the file paths, crop,
 * volume, speed and song settings used to combine them. Segments are appended by the
 * buildMediaPart overloads, and each new part becomes the current part, positioned at the running
 * total duration. getConcatYUV, getConcatPCM and writeSeqFile turn the list into inputs for a
 * merge step. Edited output alternates between two file names: getOutputVideoPath records a
 * pending path, done or speedDone promotes it and deletes the previous output, and
 * getInputVideoPath reads the promoted file or falls back to the source video. saveDraft copies
 * the current files into the draft directory for the key, repoints the paths there and writes the
 * object as JSON.
 */
package com.dalvatec.record.video.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dalvatec.core.DraftPathManager;
import com.dalvatec.common.player.coolshotplayer.PlayController;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.utils.FileUtils2;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;

/**
 * 合成视频对象
 */
public class MediaObject implements Parcelable, IMediaObject, Cloneable {

    /**
     * Required by Parcelable; rebuilds an instance through the protected Parcel constructor, which
     * must read fields in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<MediaObject> CREATOR = new Parcelable.Creator<MediaObject>() {
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
    /**
     * Type codes used for mMediaType and comeFromType; every constructor starts comeFromType at
     * MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE (4).
     */
    public static final int MEDIA_PART_TYPE_RECORD = 0;
    public static final int MEDIA_PART_TYPE_IMPORT_VIDEO = 1;
    public static final int MEDIA_PART_TYPE_IMPORT_IMAGE = 2;
    public static final int MEDIA_PART_TYPE_RECORD_MP4 = 3;
    public static final int MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE = 4;
    public static final int MEDIA_LIMIT_TIME = 500;
    /**
     * Default values for volumeVoice and volumeMu.
     */
    public static final int VOLUMEVOICE_VALUE = 3;
    public static final int VOLUMEMU_VALUE = 3;

    /**
     * The two output suffixes getOutputVideoPath alternates between; with key "k" in directory
     * "/d", the first output is "/d/k_dalvatec_1.mp4".
     */
    public static final String PATH_1 = "_dalvatec_1.mp4";
    public static final String PATH_2 = "_dalvatec_2.mp4";


    /**
     * Base directory for the source, frame, thumb, gif, reverse and part files; saveDraft switches
     * it to the draft directory.
     */
    private String mOutputDirectory;
    /**
     * Latest promoted output file; null until done, speedDone or setOutputVideoPath sets it, and
     * reset to null by saveDraft so input falls back to the source path.
     */
    private String mOutputVideoPath;
    /**
     * Pending output path recorded by makeVideoOutputPath and cleared when done or speedDone
     * promotes it.
     */
    private String mTempVideoPath;
    private String mSourceVideoPath;
    private String mOutputVideoFramePath;
    private String mOutputVideoThumbPath;
    private String mOutputVideoReversPath;
    private String mOutputVideoGifPath;
    /**
     * Prefix for every file name built here; getKey derives it from the directory name when empty.
     */
    private String mKey;
    public long start_time;
    public long end_time;
    private SongInfoForRecord songInfo;
    /**
     * Segments in playback order; positions, start times and concat strings all follow this order.
     */
    public LinkedList<MediaPart> mediaList;
    public int cropX;
    public int cropY;
    public int videoWidth;
    public int videoHeight;

    public String authorName;
    public String audioName;
    public String audioId;
    public String audioSizableCover;
    public String lyricPath;
    public String face_resource_hash;
    public int comeFromType;
    private int mMediaType;
    /**
     * Starts at 10000 in the three non-Parcel constructors; setMaxDuration only accepts values of
     * 1000 or more.
     */
    private int mMaxDuration;
    public int record_mode;
    public int audio_type = 1;
    /**
     * Not written to the Parcel and transient for Java serialization; getCurrentPart re-derives it
     * from the last list entry when it is null. Volatile makes a write on one thread visible to
     * readers on others.
     */
    public transient volatile MediaPart mCurrentPart;
    public int codecSwith;
    public boolean needAttachSong;
    public boolean isSegment;
    /**
     * Stores an ordinal of PlayController.VIDEO_SPEED rather than the enum; setSpeed copies it to
     * each existing part.
     */
    private int mSpeed = PlayController.VIDEO_SPEED.SPEED_NORMAL.ordinal();
    public boolean needUpdateThumb = false;
    public int volumeVoice = VOLUMEVOICE_VALUE;
    public int volumeMu = VOLUMEMU_VALUE;
    public boolean hasTemplateVideo = false;
    public int talkId;
    public String talkTitle;
    public boolean readyUpload;

    /**
     * Leaves the key and every path null, and keeps record as the media type.
     */
    public MediaObject() {
        this.comeFromType = MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE;
        mediaList = new LinkedList<MediaPart>();
        mMediaType = MEDIA_PART_TYPE_RECORD;
        mMaxDuration = 10000;
    }

    /**
     * Uses outputTempPath itself as the directory: key "k" and path "/t" give "/t/k.mp4",
     * "/t/k_frame.jpg", "/t/k_thumb.jpg" and "/t/k.gif". mMediaType keeps the int default 0, which
     * equals MEDIA_PART_TYPE_RECORD.
     */
    public MediaObject(String key, String outputTempPath) {
        this.comeFromType = MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE;
        mediaList = new LinkedList<MediaPart>();
        mKey = key;
        mOutputDirectory = outputTempPath;
        mSourceVideoPath = mOutputDirectory + File.separator + mKey + ".mp4";
        mOutputVideoFramePath = mOutputDirectory + File.separator + mKey + "_frame.jpg";
        mOutputVideoThumbPath = mOutputDirectory + File.separator + mKey + "_thumb.jpg";
        mOutputVideoGifPath = mOutputDirectory + File.separator + mKey + ".gif";
        mMaxDuration = 10000;
    }

    /**
     * Joins root and key with no separator, so root must end with one: root "/r/" and key "k" give
     * directory "/r/k" and source "/r/k/k.mp4".
     */
    public MediaObject(String root, String key, int type) {
        this.comeFromType = MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE;
        mediaList = new LinkedList<MediaPart>();
        mKey = key;
        mOutputDirectory = root + mKey;
        mSourceVideoPath = mOutputDirectory + File.separator + mKey + ".mp4";
        mOutputVideoFramePath = mOutputDirectory + File.separator + mKey + "_frame.jpg";
        mOutputVideoThumbPath = mOutputDirectory + File.separator + mKey + "_thumb.jpg";
        mOutputVideoGifPath = mOutputDirectory + File.separator + mKey + ".gif";
        mMaxDuration = 10000;
        mMediaType = type;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a field added to one must go at the same
     * spot in the other. The comeFromType set first is overwritten by the value read further down.
     */
    protected MediaObject(Parcel in) {
        this.comeFromType = MEDIA_PART_TYPE_IMPORT_VIDEO_ONLINE;
        mMediaType = in.readInt();
        mMaxDuration = in.readInt();
        mOutputDirectory = in.readString();
        mOutputVideoPath = in.readString();
        mTempVideoPath = in.readString();
        mSourceVideoPath = in.readString();
        mOutputVideoFramePath = in.readString();
        mOutputVideoThumbPath = in.readString();
        mOutputVideoReversPath = in.readString();
        mOutputVideoGifPath = in.readString();
        mKey = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        // The class loader of SongInfoForRecord is needed to instantiate the nested parcelable.
        songInfo = in.readParcelable(SongInfoForRecord.class.getClassLoader());
        // mediaList has no initializer, so the list is created here before readTypedList fills it.
        if (mediaList == null) {
            mediaList = new LinkedList<MediaPart>();
        }
        in.readTypedList(mediaList, MediaPart.CREATOR);

        cropX = in.readInt();
        cropY = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        authorName = in.readString();
        audioName = in.readString();
        audioId = in.readString();
        audioSizableCover = in.readString();
        face_resource_hash = in.readString();
        record_mode = in.readInt();
        audio_type = in.readInt();
        codecSwith = in.readInt();
        needAttachSong = in.readByte() != 0;
        mSpeed = in.readInt();
        needUpdateThumb = in.readByte() != 0;
        isSegment = in.readByte() != 0;
        volumeVoice = in.readInt();
        volumeMu = in.readInt();
        hasTemplateVideo = in.readByte() != 0;
        talkId = in.readInt();
        talkTitle = in.readString();
        readyUpload = in.readByte() != 0;
        comeFromType = in.readInt();
        lyricPath = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor; booleans go out as a single byte, 1 for true and 0 for
     * false.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMediaType);
        dest.writeInt(mMaxDuration);
        dest.writeString(mOutputDirectory);
        dest.writeString(mOutputVideoPath);
        dest.writeString(mTempVideoPath);
        dest.writeString(mSourceVideoPath);
        dest.writeString(mOutputVideoFramePath);
        dest.writeString(mOutputVideoThumbPath);
        dest.writeString(mOutputVideoReversPath);
        dest.writeString(mOutputVideoGifPath);
        dest.writeString(mKey);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeParcelable(songInfo, flags);
        dest.writeTypedList(mediaList);

        dest.writeInt(cropX);
        dest.writeInt(cropY);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(authorName);
        dest.writeString(audioName);
        dest.writeString(audioId);
        dest.writeString(audioSizableCover);
        dest.writeString(face_resource_hash);
        dest.writeInt(record_mode);
        dest.writeInt(audio_type);
        dest.writeInt(codecSwith);
        dest.writeByte((byte) (needAttachSong ? 1 : 0));
        dest.writeInt(mSpeed);
        dest.writeByte((byte) (needUpdateThumb ? 1 : 0));
        dest.writeByte((byte) (isSegment ? 1 : 0));
        dest.writeInt(volumeVoice);
        dest.writeInt(volumeMu);
        dest.writeByte((byte) (hasTemplateVideo ? 1 : 0));
        dest.writeInt(talkId);
        dest.writeString(talkTitle);
        dest.writeByte((byte) (readyUpload ? 1 : 0));
        dest.writeInt(comeFromType);
        dest.writeString(lyricPath);
    }

    /**
     * Only parts already in the list are updated; the buildMediaPart overloads do not set a speed
     * on new parts.
     */
    public void setSpeed(int speed) {
        mSpeed = speed;
        for (MediaPart part : mediaList) {
            part.setSpeed(mSpeed);
        }
    }

    public int getSpeed() {
        return mSpeed;
    }

    /**
     * Object.clone gives a shallow copy, so the list is replaced and each part cloned, and editing
     * parts in the copy leaves the original untouched; songInfo and other references stay shared.
     */
    public MediaObject clone() {
        MediaObject mediaObject = null;
        try {
            mediaObject = (MediaObject) super.clone();
            mediaObject.mediaList = new LinkedList<MediaPart>();
            for (MediaPart part : mediaList) {
                MediaPart clonep = (MediaPart) part.clone();
                mediaObject.mediaList.add(clonep);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return mediaObject;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public void setMaxDuration(int duration) {
        // Smaller values are ignored, so setMaxDuration(500) keeps the previous maximum.
        if (duration >= 1000) {
            mMaxDuration = duration;
        }
    }

    public String getOutputDirectory() {
        return mOutputDirectory;
    }

    public String getSourceVideoPath() {
        // Rebuilt from directory and key when empty, as after the default constructor; the result
        // is cached in the field.
        if (StringUtils.isEmpty(mSourceVideoPath)) {
            mSourceVideoPath = mOutputDirectory + File.separator + mKey + ".mp4";
        }
        return mSourceVideoPath;
    }

    public String getCoverJpgPath() {
        return mOutputVideoThumbPath;
    }

    public String getCoverGifPath() {
        return mOutputVideoGifPath;
    }

    /**
     * Besides returning the path, it records it as the pending output that done or speedDone
     * promotes.
     */
    private String makeVideoOutputPath(String suffix) {
        mTempVideoPath = mOutputDirectory + File.separator + mKey + suffix;
        return mTempVideoPath;
    }

    /**
     * The old output path is captured before being overwritten so its file can be deleted after
     * promotion. If no output path was requested since the last promotion, the output becomes null
     * and getInputVideoPath falls back to the source. Every part then gets finishEdit.
     */
    public void done() {
        String p = mOutputVideoPath;
        mOutputVideoPath = mTempVideoPath;
        mTempVideoPath = null;
        if (p != null) {
            File file = new File(p);
            if (file.exists())
                file.delete();
        }

        if (songInfo != null) {
        }
        for (MediaPart part : mediaList)
            part.finishEdit();
    }

    /**
     * Same promotion and deletion as done, but no part gets finishEdit; when a song is set,
     * needAttachSong is raised instead.
     */
    public void speedDone() {
        String p = mOutputVideoPath;
        mOutputVideoPath = mTempVideoPath;
        mTempVideoPath = null;
        if (p != null) {
            File file = new File(p);
            if (file.exists())
                file.delete();
        }

        if (songInfo != null) {
            needAttachSong = true;
        }
    }

    /**
     * Alternates between the two suffixes so a new output never has the same name as the current
     * output, which getInputVideoPath may still be reading. With key "k" and current output
     * ".../k_dalvatec_1.mp4", this returns ".../k_dalvatec_2.mp4". Each call also records the
     * result as the pending temp path that done() or speedDone() promotes.
     */
    public String getOutputVideoPath() {
        // A null output, as before the first promotion, also selects PATH_1.
        if (mOutputVideoPath == null || !mOutputVideoPath.endsWith(PATH_1))
            return makeVideoOutputPath(PATH_1);
        else
            return makeVideoOutputPath(PATH_2);
    }

    /**
     * The promoted output is used only if its file exists on disk; otherwise the source path is
     * returned, built from directory and key when it is empty.
     */
    public String getInputVideoPath() {
        String path = null;
        if (mOutputVideoPath != null && new File(mOutputVideoPath).exists()) {
            path = mOutputVideoPath;
            Log.d("MediaObject", "getInputVideoPath:" + path);
        } else {
            Log.d("MediaObject", "getInputVideoPath ss:" + getSourceVideoPath());
            path = getSourceVideoPath();
        }

        return path;

    }

    /**
     * Sums getDuration of every part, including parts flagged remove.
     */
    public int getDuration() {
        int duration = 0;
        if (mediaList != null) {
            for (MediaPart part : mediaList)
                duration += part.getDuration();
        }
        return duration;
    }

    /**
     * Sums each part's kept range; parts cut at 0 to 3000 and 500 to 2000 give 4500.
     */
    public int getCutDuration() {
        int duration = 0;
        if (mediaList != null) {
            for (MediaPart part : mediaList) {
                duration += part.cutEndTime - part.cutStartTime;
            }
        }
        return duration;
    }

    /**
     * Takes the part out of the list, stops it and calls its delete() only when isDeleteFile is
     * true; with a null part only the list removal runs. Removal matches by equals.
     */
    public void removePart(MediaPart part, boolean isDeleteFile) {
        if (mediaList != null) {
            mediaList.remove(part);
        }
        if (part != null) {
            part.stop();
            if (isDeleteFile)
                part.delete();
            mediaList.remove(part);
        }
    }

    /**
     * The part is constructed with the current list size, placed at the current total duration,
     * and its video and audio files are the directory plus its tag with ".v" and ".a". Unlike the
     * next two overloads it does not create the directory, calls prepare before marking it
     * recording, and takes its start time from the wall clock.
     */
    public MediaPart buildMediaPart(int cameraId) {
        mCurrentPart = new MediaPart(mediaList.size());
        mCurrentPart.position = getDuration();

        mCurrentPart.sourceMediaPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".v";
        mCurrentPart.audioPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".a";

        mCurrentPart.cameraId = cameraId;

        mCurrentPart.prepare();
        mCurrentPart.recording = true;
        mCurrentPart.startTime = System.currentTimeMillis();

        mCurrentPart.type = 1;
        mediaList.add(mCurrentPart);
        return mCurrentPart;
    }

    /**
     * mkdir creates only the last directory level, so the parent must already exist. fileName is
     * appended right after the tag with no separator, and the caller supplies startTime; prepare
     * is not called.
     */
    public MediaPart buildMediaPart(int cameraId, String fileName, long startTime) {
        mCurrentPart = new MediaPart(mediaList.size());
        mCurrentPart.position = getDuration();

        File outDir = new File(mOutputDirectory);
        if (!outDir.exists()) outDir.mkdir();

        mCurrentPart.sourceMediaPath = mOutputDirectory + File.separator + mCurrentPart.tag + fileName;
        mCurrentPart.audioPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".a";

        mCurrentPart.recording = true;
        mCurrentPart.cameraId = cameraId;
        mCurrentPart.startTime = startTime;
        mCurrentPart.type = 1;

        mediaList.add(mCurrentPart);
        return mCurrentPart;
    }

    /**
     * 新片段的起始时间接在最后一个未删除片段的结束时间之后
     */
    public MediaPart buildMediaPart(long startTime, int cameraId, String fileName) {
        // The startTime argument is used only for an empty list; when every existing part is
        // flagged remove, the new part's start time is left unset here.
        mCurrentPart = new MediaPart(mediaList.size());
        mCurrentPart.position = getDuration();

        File outDir = new File(mOutputDirectory);
        if (!outDir.exists()) outDir.mkdir();

        mCurrentPart.sourceMediaPath = mOutputDirectory + File.separator + mCurrentPart.tag + fileName;
        mCurrentPart.audioPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".a";

        mCurrentPart.recording = true;
        mCurrentPart.cameraId = cameraId;
        mCurrentPart.type = 1;

        if (mediaList.size() != 0) {
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                MediaPart part = mediaList.get(i);
                if (!part.remove) {
                    mCurrentPart.startTime = part.endTime;
                    break;
                }
            }

        } else {
            mCurrentPart.startTime = startTime;
        }
        mediaList.add(mCurrentPart);
        return mCurrentPart;
    }

    /**
     * Sets a part that already spans its whole length: duration 4000 gives start 0, end 4000 and a
     * cut range of 0 to 4000. The type comes from the caller rather than the fixed 1 of the
     * recording overloads.
     */
    public MediaPart buildMediaPart(String path, int duration, int type) {
        mCurrentPart = new MediaPart(mediaList.size());
        mCurrentPart.position = getDuration();
        mCurrentPart.sourceMediaPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".v";
        mCurrentPart.audioPath = mOutputDirectory + File.separator + mCurrentPart.tag + ".a";
        mCurrentPart.duration = duration;
        mCurrentPart.startTime = 0;
        mCurrentPart.endTime = duration;
        mCurrentPart.cutStartTime = 0;
        mCurrentPart.cutEndTime = duration;
        mCurrentPart.type = type;
        mediaList.add(mCurrentPart);
        return mCurrentPart;
    }

    /**
     * A single part yields its bare path; several yield "concat:" followed by the paths joined by
     * "|", e.g. "concat:/d/0.v|/d/1.v". Each part's tempMediaPath wins over sourceMediaPath when
     * non-empty; removed parts are included, and an empty list gives "".
     */
    public String getConcatYUV() {
        StringBuilder concat = new StringBuilder();
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaList.size() == 1) {
                if (StringUtils.isEmpty(mediaList.get(0).tempMediaPath))
                    concat.append(mediaList.get(0).sourceMediaPath);
                else concat.append(mediaList.get(0).tempMediaPath);
            } else {
                concat.append("concat:");
                int len = mediaList.size();
                for (int i = 0; i < len; i++) {
                    MediaPart part = mediaList.get(i);
                    if (StringUtils.isEmpty(part.tempMediaPath)) concat.append(part.sourceMediaPath);
                    else
                        concat.append(part.tempMediaPath);
                    if (i + 1 < len) {
                        concat.append("|");
                    }
                }
            }
        }
        return concat.toString();
    }

    /**
     * Same rules as getConcatYUV for audio: tempAudioPath is preferred over audioPath, and several
     * parts give "concat:a|b".
     */
    public String getConcatPCM() {
        StringBuilder concat = new StringBuilder();
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaList.size() == 1) {
                if (StringUtils.isEmpty(mediaList.get(0).tempAudioPath))
                    concat.append(mediaList.get(0).audioPath);
                else
                    concat.append(mediaList.get(0).tempAudioPath);

            } else {
                concat.append("concat:");
                int len = mediaList.size();
                for (int i = 0; i < len; i++) {
                    MediaPart part = mediaList.get(i);
                    if (StringUtils.isEmpty(part.tempAudioPath))
                        concat.append(part.audioPath);
                    else
                        concat.append(part.tempAudioPath);
                    if (i + 1 < len) {
                        concat.append("|");
                    }
                }
            }
        }
        return concat.toString();
    }


    /**
     * Returns the current part's tag, and also 0 when there is no part at all.
     */
    public int getCurrentIndex() {
        int index = 0;
        MediaPart part = getCurrentPart();
        if (part != null)
            index = part.tag;
        return index;

    }

    /**
     * Falls back to the last list entry and caches it in mCurrentPart; stays null while the list
     * is empty.
     */
    public MediaPart getCurrentPart() {
        if (mCurrentPart != null) {
            return mCurrentPart;
        } else {
            if (mediaList != null && mediaList.size() > 0)
                mCurrentPart = mediaList.get(mediaList.size() - 1);
            return mCurrentPart;
        }
    }

    /**
     * The index must not be negative; an index at or past the end yields null.
     */
    public MediaPart getPart(int index) {
        if (mediaList == null) return null;
        if (index < mediaList.size())
            return mediaList.get(index);
        return null;
    }

    public LinkedList<MediaPart> getMediaParts() {
        return mediaList;
    }

    @Override
    public LinkedList<IMediaPart> getIMedaParts() {
        LinkedList<IMediaPart> parts = new LinkedList<IMediaPart>();
        parts.addAll(mediaList);
        return parts;
    }

    /**
     * Lays every part end to end from 0, including removed ones: durations 3000 and 2000 give 0 to
     * 3000 and 3000 to 5000.
     */
    public static void preparedMediaObject(MediaObject object) {
        if (object != null && object.mediaList != null) {
            int time = 0;
            for (MediaPart part : object.mediaList) {
                part.startTime = time;
                part.endTime = part.startTime + part.duration;
                time += part.duration;
            }
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (mediaList != null) {
            sb.append("[" + mediaList.size() + "]");
            for (MediaPart part : mediaList)
                sb.append(part.sourceMediaPath + ":" + part.duration + "\n");
        }
        return sb.toString();
    }

    /**
     * Stops each part and calls its delete() before emptying the list, and resets the current part
     * so getCurrentPart starts over.
     */
    public void clear() {
        if (mediaList != null) {
            for (MediaPart part : mediaList) {
                if (part != null) {
                    part.stop();
                    part.delete();
                }
            }
            mediaList.clear();
            mCurrentPart = null;
        }
    }

    /**
     * With an empty key, the last name component of the directory is used and cached: "/r/k" gives
     * "k".
     */
    public String getKey() {
        if (StringUtils.isEmpty(mKey)) {
            mKey = new File(mOutputDirectory).getName();
        }
        return mKey;
    }

    public MediaPart getLastPart() {
        int size = 0;
        if (mediaList != null && (size = mediaList.size()) > 0) {
            return mediaList.get(size - 1);
        }
        return null;
    }


    public void setSongInfo(SongInfoForRecord songInfo) {
        this.songInfo = songInfo;
    }

    public SongInfoForRecord getSongInfo() {
        return songInfo;
    }

    public void saveDraft() {
        saveDraft(false);
    }

    /**
     * Each part saves its own draft under the key first. The video is copied, from the reverse
     * file when needRevers is true, before mOutputDirectory changes, because getVideoReversPath
     * and getInputVideoPath still read the old locations. Clearing mOutputVideoPath makes later
     * input resolve to the draft copy. Each cover is copied through its getter before its field is
     * repointed, and the JSON goes to the draft directory plus the key, with no extension.
     */
    public void saveDraft(boolean needRevers) {
        if (songInfo != null) {
            // Download info is cleared before the object is serialized to JSON at the end.
            songInfo.detailedSong.setKtvDownloadInfo(null);
        }
        for (MediaPart part : mediaList) {
            part.saveDraft(mKey);
        }

        String outputDirectory = DraftPathManager.INSTANCE.getDraftPath(mKey);
        String path = outputDirectory + File.separator + mKey + ".mp4";
        String frame = outputDirectory + File.separator + mKey + "_frame.jpg";
        String thumb = outputDirectory + File.separator + mKey + "_thumb.jpg";
        String gif = outputDirectory + File.separator + mKey + ".gif";

        if (needRevers) {
            FileUtils2.copyFile(getVideoReversPath(), path);
        } else {
            FileUtils2.copyFile(getInputVideoPath(), path);
        }
        mOutputDirectory = outputDirectory;
        mOutputVideoPath = null;
        mSourceVideoPath = path;

        String jsonPath = outputDirectory + File.separator + mKey;
        FileUtils2.copyFile(getCoverGifPath(), gif);
        mOutputVideoGifPath = gif;
        FileUtils2.copyFile(getCoverJpgPath(), thumb);
        mOutputVideoThumbPath = thumb;
        FileUtils2.copyFile(getOutputVideoFramePath(), frame);
        mOutputVideoFramePath = frame;

        FileUtils2.writeFile(jsonPath, JsonUtils.toJson(this), false);
    }

    /**
     * The same location saveDraft writes its JSON to.
     */
    public static String getDraftJsonPath(String key) {
        return DraftPathManager.INSTANCE.getDraftPath(key) + File.separator + key;
    }

    /**
     * True only when the input video and every part's input path exist; any throwable, such as one
     * from a null object, gives false.
     */
    public static boolean check(MediaObject mediaObject) {
        boolean result = false;
        try {
            LinkedList<MediaPart> parts = mediaObject.mediaList;
            if (!new File(mediaObject.getInputVideoPath()).exists()) {
                return result;
            }
            for (MediaPart part : parts) {
                if (!new File(part.getInputPath()).exists()) {
                    return result;
                }
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getOutputVideoFramePath() {
        return mOutputVideoFramePath;
    }

    public void setOutputVideoFramePath(String path) {
        mOutputVideoFramePath = path;
    }


    /**
     * The suffix follows the key directly: key "k" gives "<dir>/kreverse.mp4".
     */
    public String getVideoReversPath() {
        return mOutputDirectory + File.separator + mKey + "reverse.mp4";
    }

    public String getCopyVideoReversPath() {
        return mOutputDirectory + File.separator + mKey + "reverse_copy.mp4";
    }

    /**
     * Replaces the reverse file with its copy by deleting the old file and renaming the copy;
     * nothing changes when the copy does not exist.
     */
    public void rReversVoipDone() {
        String copyReverVoip = getCopyVideoReversPath();
        File copyrevers = new File(copyReverVoip);
        if (copyrevers.exists()) {
            File rervers = new File(getVideoReversPath());
            if (rervers.exists()) {
                rervers.delete();
            }
            copyrevers.renameTo(rervers);
        }
    }

    public int getAudio_type() {
        return audio_type;
    }

    /**
     * Writes one line per part not flagged remove, in list order, as file '<sourceMediaPath>'.
     * Unlike getConcatYUV it never uses tempMediaPath. FileWriter truncates any existing content,
     * and any exception is logged and gives false.
     */
    public boolean writeSeqFile() {
        try {
            File dir = new File(DraftPathManager.getInstance().getDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File seqFile = new File(DraftPathManager.getInstance().getSeqFilePath());
            if (seqFile.exists()) {
                seqFile.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(seqFile));
            try {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaPart part = mediaList.get(i);
                    if (!part.remove) {
                        String pathSource = part.sourceMediaPath;
                        String seqSourec = "file '" + pathSource + "'";
                        writer.write(seqSourec);
                        writer.newLine();
                    }
                }
                writer.flush();
            } finally {
                writer.close();
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return false;
    }

    /**
     * Sets the current output directly, leaving the pending path and the previous output file as
     * they are.
     */
    public void setOutputVideoPath(String dest) {
        this.mOutputVideoPath = dest;
    }
}
