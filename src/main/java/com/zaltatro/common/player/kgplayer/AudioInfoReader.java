/*
 * Reads tag and stream metadata for an audio file path into an AudioInfo by running a MediaProbe
 * on it. One shared instance is created lazily with double-checked locking, and getAudioInfo keeps
 * no state between calls. Paths that FileUtils treats as managed are first passed through
 * ScanFilter, and they may be redirected to a FileEntity's path before probing.
 */
package com.zaltatro.common.player.kgplayer;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.FileEntity;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.scan.ScanFilter;

public class AudioInfoReader {

    /**
     * volatile makes the double-checked locking in getInstance hold up: without it, another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile AudioInfoReader instance;
    /**
     * Defaults to false; when true, getAudioInfo logs the requested path and the resulting
     * AudioInfo.
     */
    private static boolean verbose;

    public static AudioInfoReader getInstance() {
        if(instance == null) {
            synchronized(AudioInfoReader.class) {
                if(instance == null) {
                    instance = new AudioInfoReader();
                }
            }
        }

        return instance;
    }

    private AudioInfoReader() {
    }

    /**
     * Returns null in four cases: an empty or null path, a managed path rejected by ScanFilter, a
     * probe whose state is not 0, or any exception during probing. Otherwise it returns a filled
     * AudioInfo.
     */
    public AudioInfo getAudioInfo(String path) {
        if(verbose) {
            LogUtils.info("KGPlayerUtil", "getAudioInfo:" + path);
        }

        if(TextUtils.isEmpty(path)) {
            return null;
        } else {
            try {
                if(LogUtils.isDebug) {
                    LogUtils.debug("xutaici_scan_paly", path + "---start");
                }

                boolean isManagedPath = false;
                MediaProbe probe;
                if(FileUtils.isManagedPath(path)) {
                    if(!ScanFilter.isScanAllowed(path)) {
                        return null;
                    }

                    // A managed path is probed through its FileEntity's path only when the entity
                    // exists and reports itself available. Otherwise the given path is probed as
                    // is, but either way sourceType ends up 1.
                    FileEntity entity = FileManager.getFileEntity(path);
                    if(entity != null && entity.isAvailable()) {
                        probe = new MediaProbe(entity.getPath());
                    } else {
                        probe = new MediaProbe(path);
                    }

                    isManagedPath = true;
                } else {
                    probe = new MediaProbe(path);
                }

                if(LogUtils.isDebug) {
                    LogUtils.debug("xutaici_scan_paly", path + "---end");
                }

                AudioInfo info;
                // State 0 marks a successful probe; any other state is treated as failure and
                // yields null.
                if(probe.mMediaProbeState == 0) {
                    info = new AudioInfo();
                    info.setDuration((int)probe.mDuration);
                    info.setArtist(probe.mArtist);
                    info.setArtist(probe._artist);
                    info.setTitle(probe.mTitle);
                    info.setTitle(probe._title);
                    info.setBitrate(probe.mBitrate);
                    info.setAlbum(probe.mAlbum);
                    info.setAlbum(probe._album);
                    info.setGenre(probe.mGenre);
                    info.setSampleRate(probe.mSampleRate);
                    info.setChannels(probe.mChannels);
                    // A null mime type becomes an empty string, so the AudioInfo never holds null
                    // for it.
                    info.setMimeType(probe.mMimetype == null?"":probe.mMimetype);
                    // sourceType records which branch chose the probe: 1 for a managed path, 0
                    // otherwise.
                    if(isManagedPath) {
                        info.setSourceType(1);
                    } else {
                        info.setSourceType(0);
                    }

                    if(verbose) {
                        LogUtils.info("KGPlayerUtil", "mediaProbe=" + info.toString());
                    }
                } else {
                    if(LogUtils.isDebug) {
                        LogUtils.error("KGPlayerUtil", "get mediaprobe faile");
                    }

                    info = null;
                }

                return info;
            } catch (Exception e) {
                LogUtils.error(e);
                if(LogUtils.isDebug) {
                    LogUtils.error("KGPlayerUtil", "getAudioInfo exception " + e);
                }

                return null;
            }
        }
    }

}
