package com.dalvatec.core;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * Where the video recorder keeps its files, under the app's external files folder (internal
 * when there is none): DCIM for working files, draft/KEY for each saved draft, song and music
 * for downloaded audio.
 */
public final class DraftPathManager {
    public static final DraftPathManager INSTANCE = new DraftPathManager();

    private DraftPathManager() {
    }

    public static DraftPathManager getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        Context context = KGCommonApplication.getContext();
        File dir = context.getExternalFilesDir("dalvatec");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "dalvatec");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Folder of all drafts. */
    public String getDirPath() {
        return getRootPath() + File.separator + "draft";
    }

    public String getDraftPath(String key) {
        return getDirPath() + File.separator + key;
    }

    /** The draft's folder, made if missing. */
    public String getDraftDirectory(String draftId) {
        String path = getDraftPath(draftId);
        new File(path).mkdirs();
        return path;
    }

    /** File that numbers the drafts. */
    public String getSeqFilePath() {
        return getDirPath() + File.separator + ".seq";
    }

    public String getFrameTmpPath() {
        return getRootPath() + File.separator + "DCIM" + File.separator + "frame_tmp.jpg";
    }

    public String getSongPath(String fileName) {
        return getRootPath() + File.separator + "song" + File.separator + fileName;
    }

    public String getMusicPath() {
        return getRootPath() + File.separator + "music";
    }

    /** The recorded voice track of the current video. */
    public String getVoicePath() {
        return getRootPath() + File.separator + "DCIM" + File.separator + "voice.wav";
    }
}
