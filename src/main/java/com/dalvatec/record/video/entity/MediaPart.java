/*
 * Represents one recorded or edited video segment. It holds the paths of the clip, its audio and
 * its edit results, streams raw recorded bytes to disk, and tracks timing and playback speed.
 * Recording runs prepare (or prepareAudio), then writeVideoData and writeAudioData, then stop.
 * Editing reads from getInputPath, writes to getOutputPath, then calls done to make that output
 * the new input, alternating between two scratch files. finishEdit or saveDraft then copies the
 * current input to a stable file and makes it the source, and the object can be parceled or
 * shallow-cloned.
 */
package com.dalvatec.record.video.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvatec.core.DraftPathManager;
import com.dalvatec.common.player.coolshotplayer.PlayController.VIDEO_SPEED;
import com.dalvatec.storage.StorageDirs;
import com.dalvatec.utils.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaPart implements Parcelable, IMediaPart, Cloneable {
    /**
     * PATH1 and PATH2 are the two alternating edit targets, and PATH_AFTER receives the finished
     * edit; createNewOutputPaths builds all three from mDir and tag.
     */
    private String PATH1;// 编辑输出
    private String PATH2;// 编辑输出
    private String PATH_AFTER;// 编辑输出
    public long timestamp;
    public int tag;// 索引
    /**
     * This initializer runs before the constructor body, so the paths built in the constructor sit
     * under the default directory until saveDraft moves mDir.
     */
    public String mDir = StorageDirs.getDefaultDirectory();// 输出路径
    public String sourceMediaPath;// 本地输出
    public String audioPath;// 本地输出
    public String tempMediaPath;// 临时路径
    public String tempAudioPath;// 临时路径
    /**
     * Holds null, PATH1 or PATH2 and names the latest edit result; getOutputPath picks the other
     * of the two.
     */
    private String outputPath;// 编辑结果
    public int type = 0;
    public int duration;// 总时长
    public int position;
    public int cutStartTime = -1;
    public int cutEndTime = -1;
    /**
     * Stored as a VIDEO_SPEED ordinal rather than a factor; getSpeedValue converts it.
     */
    private int speed = VIDEO_SPEED.SPEED_NORMAL.ordinal();// 速度

    public int cameraId;
    public int yuvWidth;
    public int yuvHeight;

    public boolean remove;//删除
    public long startTime;
    public long currentTime;
    public long endTime;//结束时间
    /**
     * These streams are open only between prepare and stop, and the write methods ignore data
     * while they are null. They, the crop and scale values and the cover are not written to the
     * parcel.
     */
    public transient FileOutputStream mCurrentOutputVideo, mCurrentOutputAudio;// 录制输出
    public volatile boolean recording;
    public transient float cropX;
    public transient float cropY;
    public float width;
    public float height;
    public transient float scale;
    public boolean isRevert;

    public boolean isCut;
    public transient Bitmap cover;
    public long teachVideoStartTime;

    public MediaPart(int index) {
        tag = index;
        createNewOutputPaths(index);
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Rescales duration by the old factor over the new one, so it matches the new speed, and
     * truncates the result to int. Example: 1000 at SPEED_NORMAL (1.0) set to SPEED_DOUBLE (1.25)
     * gives 1 * 1000 / 1.25 = 800; setting SPEED_NORMAL again gives 1.25 * 800 / 1 = 1000.
     */
    public void setSpeed(int speed) {
        float scale = MediaPart.getSpeedValue(this.speed);
        float scale1 = MediaPart.getSpeedValue(speed);
        duration = (int) (scale * (duration / scale1));
        this.speed = speed;
    }

    /**
     * 获取速度倍数
     */
    public static float getSpeedValue(int speed) {
        float scale = 1;
        // The int is used directly as an index into VIDEO_SPEED.values(), so a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException. Factors run from 0.5 for
        // SPEED_ONE_EIGHTH to 2 for SPEED_EIGHT_TIMES, and SPEED_NORMAL keeps 1.
        VIDEO_SPEED videoSpeed = VIDEO_SPEED.values()[speed];
        switch (videoSpeed) {
            case SPEED_EIGHT_TIMES:
                scale *= 2;
                break;
            case SPEED_SIX_TIMES:
                scale *= 7f / 4;
                break;
            case SPEED_FOUR_TIMES:
                scale *= 3f / 2;
                break;
            case SPEED_DOUBLE:
                scale *= 5f / 4;
                break;
            case SPEED_NORMAL:
                break;
            case SPEED_HALF:
                scale *= 7f / 8;
                break;
            case SPEED_QUARTER:
                scale *= 3f / 4;
                break;
            case SPEED_ONE_SIXTH:
                scale *= 5f / 8;
                break;
            case SPEED_ONE_EIGHTH:
                scale *= 1f / 2;
                break;
        }
        return scale;
    }

    /**
     * 获取倍数等级
     */
    public static int getSpeedValueType(float scale) {
        // Inverse of getSpeedValue: a factor falls into the first band whose upper bound it does
        // not exceed. The bounds equal the exact factors, so each value from getSpeedValue maps
        // back to its own level. Example: 1.3 passes 1.25 and lands under 1.5, giving
        // SPEED_FOUR_TIMES. Zero, negatives and anything above 2.0 give SPEED_NORMAL.
        int type = VIDEO_SPEED.SPEED_NORMAL.ordinal();
        if (scale > 0) {
            if (scale <= 0.5f) {
                type = VIDEO_SPEED.SPEED_ONE_EIGHTH.ordinal();
            } else if (scale <= 0.625f) {
                type = VIDEO_SPEED.SPEED_ONE_SIXTH.ordinal();
            } else if (scale <= 0.75f) {
                type = VIDEO_SPEED.SPEED_QUARTER.ordinal();
            } else if (scale <= 0.875f) {
                type = VIDEO_SPEED.SPEED_HALF.ordinal();
            } else if (scale <= 1.0f) {
                type = VIDEO_SPEED.SPEED_NORMAL.ordinal();
            } else if (scale <= 1.25f) {
                type = VIDEO_SPEED.SPEED_DOUBLE.ordinal();
            } else if (scale <= 1.5f) {
                type = VIDEO_SPEED.SPEED_FOUR_TIMES.ordinal();
            } else if (scale <= 1.75f) {
                type = VIDEO_SPEED.SPEED_SIX_TIMES.ordinal();
            } else if (scale <= 2.0f) {
                type = VIDEO_SPEED.SPEED_EIGHT_TIMES.ordinal();
            }
        } else {
            type = VIDEO_SPEED.SPEED_NORMAL.ordinal();
        }
        return type;
    }

    /**
     * Example: mDir "/d" and index 3 give "/d/3_1.mp4", "/d/3_2.mp4" and "/d/3_after.mp4". It has
     * to run again whenever mDir changes, or the paths keep the old directory.
     */
    public void createNewOutputPaths(int index) {
        PATH1 = mDir + File.separator + index + "_1.mp4";
        PATH2 = mDir + File.separator + index + "_2.mp4";
        PATH_AFTER = mDir + File.separator + index + "_after.mp4";
    }

    public String getInputPath() {
        // Falls back to the source when no edit has been made or the edit's file no longer exists.
        if (outputPath != null && new File(outputPath).exists())
            return outputPath;
        else
            return sourceMediaPath;
    }

    public String getOutputPath() {
        // Returns PATH1 when outputPath is null or PATH2, and PATH2 when it is PATH1, so an edit
        // never writes over the file it reads.
        return !PATH1.equals(outputPath) ? PATH1 : PATH2;
    }

    /**
     * Call this after an edit has written getOutputPath(); it deletes the previous result and
     * points outputPath at the new one. Starting from null, outputPath becomes PATH1 and PATH2 is
     * deleted if it exists.
     */
    public void done() {
        if (PATH1.equals(outputPath)) {
            new File(PATH1).delete();
            outputPath = PATH2;
        } else {
            new File(PATH2).delete();
            outputPath = PATH1;
        }
    }

    public void finishEdit() {
        // 拷贝备份
        FileUtils2.copyFile(getInputPath(), PATH_AFTER);
        sourceMediaPath = PATH_AFTER;
        outputPath = null;
    }

    public void delete() {
        // Removes only the source, audio and temp files; the files under PATH1 and PATH2 are not
        // touched here.
        FileUtils2.deleteFile(sourceMediaPath);
        FileUtils2.deleteFile(audioPath);
        FileUtils2.deleteFile(tempMediaPath);
        FileUtils2.deleteFile(tempAudioPath);
    }

    public void writeAudioData(byte[] data) {
        // Does nothing before prepareAudio or after stop, and write errors are printed and
        // dropped, so the caller never learns of lost data.
        if (mCurrentOutputAudio != null) {
            try {
                mCurrentOutputAudio.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeVideoData(byte[] data) {
        if (mCurrentOutputVideo != null) {
            try {
                mCurrentOutputVideo.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void prepare() {
        try {
            // Opening a FileOutputStream truncates any existing file, so sourceMediaPath and
            // audioPath must be set first, and each recording starts from empty. If opening fails,
            // the stream stays null and later writes are skipped.
            mCurrentOutputVideo = new FileOutputStream(sourceMediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        prepareAudio();
    }

    public void prepareAudio() {
        try {
            mCurrentOutputAudio = new FileOutputStream(audioPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRemove() {
        return remove;
    }

    @Override
    public int getDuration() {
        // While duration is unset (0 or less), the length is the elapsed recording time: startTime
        // 1000 and currentTime 3500 give 2500.
        return duration > 0 ? duration : (int) (currentTime - startTime);
    }

    public void stop() {
        // Each stream is flushed, closed and nulled on its own, so a second call to stop does
        // nothing.
        if (mCurrentOutputVideo != null) {
            try {
                mCurrentOutputVideo.flush();
                mCurrentOutputVideo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCurrentOutputVideo = null;
        }
        if (mCurrentOutputAudio != null) {
            try {
                mCurrentOutputAudio.flush();
                mCurrentOutputAudio.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCurrentOutputAudio = null;
        }
    }

    @Override
    public Object clone() {
        MediaPart part1 = null;
        try {
            // This is a shallow copy: the clone shares the open streams, the cover Bitmap and all
            // String references with this part. The catch cannot run, because the class implements
            // Cloneable.
            part1 = (MediaPart) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return part1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these fields in exactly this order; any field left out
        // here comes back with its default value.
        dest.writeString(this.PATH1);
        dest.writeString(this.PATH2);
        dest.writeString(this.PATH_AFTER);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.tag);
        dest.writeString(this.mDir);
        dest.writeString(this.sourceMediaPath);
        dest.writeString(this.audioPath);
        dest.writeString(this.tempMediaPath);
        dest.writeString(this.tempAudioPath);
        dest.writeString(this.outputPath);
        dest.writeInt(this.type);
        dest.writeInt(this.duration);
        dest.writeInt(this.position);
        dest.writeInt(this.cameraId);
        dest.writeInt(this.yuvWidth);
        dest.writeInt(this.yuvHeight);
        dest.writeByte(this.remove ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.currentTime);
        dest.writeLong(this.endTime);
        dest.writeByte(this.recording ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeByte(this.isRevert ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cutStartTime);
        dest.writeInt(this.cutEndTime);
        dest.writeInt(this.speed);
        dest.writeLong(this.teachVideoStartTime);
    }

    protected MediaPart(Parcel in) {
        this.PATH1 = in.readString();
        this.PATH2 = in.readString();
        this.PATH_AFTER = in.readString();
        this.timestamp = in.readLong();
        this.tag = in.readInt();
        this.mDir = in.readString();
        this.sourceMediaPath = in.readString();
        this.audioPath = in.readString();
        this.tempMediaPath = in.readString();
        this.tempAudioPath = in.readString();
        this.outputPath = in.readString();
        this.type = in.readInt();
        this.duration = in.readInt();
        this.position = in.readInt();
        this.cameraId = in.readInt();
        this.yuvWidth = in.readInt();
        this.yuvHeight = in.readInt();
        this.remove = in.readByte() != 0;
        this.startTime = in.readLong();
        this.currentTime = in.readLong();
        this.endTime = in.readLong();
        this.recording = in.readByte() != 0;
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.isRevert = in.readByte() != 0;
        this.isCut = in.readByte() != 0;
        this.cutStartTime = in.readInt();
        this.cutEndTime = in.readInt();
        this.speed = in.readInt();
        this.teachVideoStartTime = in.readLong();
    }

    public static final Parcelable.Creator<MediaPart> CREATOR = new Parcelable.Creator<MediaPart>() {
        @Override
        public MediaPart createFromParcel(Parcel source) {
            return new MediaPart(source);
        }

        @Override
        public MediaPart[] newArray(int size) {
            return new MediaPart[size];
        }
    };

    /**
     * 保存草稿
     */
    public void saveDraft(final String draftId) {
        // Copies the current input into the draft directory as <tag>.mp4 and makes that copy the
        // source. It then moves mDir there and rebuilds the edit paths, so later edits also land
        // in the draft directory. The copy has to happen before outputPath is cleared, since
        // getInputPath depends on it.
        String draftDir = DraftPathManager.INSTANCE.getDraftDirectory(draftId);
        String targetPath = draftDir + File.separator + tag + ".mp4";
        FileUtils2.copyFile(getInputPath(), targetPath);
        sourceMediaPath = targetPath;
        outputPath = null;

        mDir = draftDir;
        createNewOutputPaths(tag);
    }

}
