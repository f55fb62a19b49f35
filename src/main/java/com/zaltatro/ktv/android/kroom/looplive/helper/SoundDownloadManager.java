/*
 * Caches short room sound effects as mp3 files under kroomSoundDir and plays them through one
 * shared MediaPlayer. Each file name combines the sound id and the URL. A cache miss starts a
 * download through KtvDownloadManager, unless one is already in progress, after first deleting
 * older files for the same id. The play(url, id, playImmediately) path plays from cache when the
 * file is there, and either path downloads on a miss. The callback path uses a fixed id of 100 and
 * reports an error at once when the file is not cached.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.content.Context;
import android.media.MediaPlayer;

import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSound;

import java.io.File;
import java.io.IOException;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SoundDownloadManager {
    private static volatile SoundDownloadManager instance;
    /**
     * One player serves every sound, so starting a new sound stops and resets the previous one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The sound directory is created before the singleton is built, and the constructor creates it
     * again through FileUtils.
     */
    public static SoundDownloadManager getInstance() {
        synchronized (SoundDownloadManager.class) {
            if (instance == null){
                File file = new File(KtvConfig.kroomSoundDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                instance = new SoundDownloadManager();
            }
            return instance;
        }
    }

    private FileHolder getFileHolder() {
        return KtvDownloadManager.trackerFileHolder;
    }

    private SoundDownloadManager() {
        FileUtils.createDirectory(KtvConfig.kroomSoundDir, 0);
    }

    /**
     * Example: id 7 and URL "abc" give "kroom_sound_7_abc". A null sound gives an empty name.
     */
    private String getSoundFileName(KRoomSound sound) {
        if (sound == null) {
            return "";
        }
        return "kroom_sound_" + sound.id + "_" + sound.soundUrl;
    }

    /**
     * Only the copy in kroomSoundDir counts as cached. When that copy exists, a leftover copy of
     * the same name in kroomTempDir is deleted on the io scheduler, without blocking the caller.
     */
    private boolean isSoundCached(KRoomSound sound) {
        final String oldPath = KtvConfig.kroomTempDir + getSoundFileName(sound) + ".mp3";
        final String sdcardPath = KtvConfig.kroomSoundDir + getSoundFileName(sound) + ".mp3";
        final File oldFile = new File(oldPath);
        File file2 = new File(sdcardPath);
        if (file2.exists()) {
            if (oldFile.exists()) {//Remove the copy left in the old cache directory
                rx.Observable.just("")
                        .observeOn(Schedulers.io())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.debug("KRoomSoundDownloadMgr：checkFileExist", e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                FileUtils.deleteFile(oldFile,0);
                            }
                        });
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isDownloading(Context context, KRoomSound sound) {
        KtvDownloadInfo downloadInfo = KtvDownloadManager.getInstance(context)
                .getKtvDownloadInfo(sound.soundUrl);
        // A download whose state is -1 or 0 counts as in progress.
        return downloadInfo != null && (downloadInfo.getState() == -1
                || downloadInfo.getState() == 0);
    }

    /**
     * Removes every file whose name starts with "kroom_sound_" plus the id and "_". This clears earlier
     * downloads for the same id before a new URL is fetched. Deletion runs on the io scheduler.
     */
    private void deleteOldFiles(final KRoomSound sound) {
        File file = new File(KtvConfig.kroomSoundDir);
        boolean exist = file.exists();
        if (!exist) {
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be read, and in that
        // case nothing is deleted.
        final File[] subFiles = file.listFiles();
        if (subFiles == null) {
            return;
        }
        rx.Observable.from(subFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("KRoomSoundDownloadMgr：deleteOldFiles", e.getMessage());
                    }

                    @Override
                    public void onNext(Object  object) {
                        File subFile = (File) object;
                        // The trailing underscore keeps ids distinct. The prefix "kroom_sound_1_"
                        // does not match a file for id 12, "kroom_sound_12_...".
                        String preName = "kroom_sound_" + sound.id + "_";
                        if (subFile.getName().startsWith(preName)) {
                            FileUtils.deleteFile(subFile, 0);
                        }
                    }
                });

    }

    private String getSoundFilePath(KRoomSound sound) {
        if (sound == null) {
            return "";
        }
        return KtvConfig.kroomSoundDir + getSoundFileName(sound) + ".mp3";
    }

    private void startDownload(Context context, KRoomSound sound) {
        // The check runs before deletion, so a download already in progress is neither restarted
        // nor has its file removed.
        if (isDownloading(context, sound)) {
            return;
        }
        deleteOldFiles(sound);
        KGFile kgFile = createKGFile(sound);
        KtvDownloadManager.createDownloadJob(kgFile,
                getFileHolder(), true, true);
    }

    /**
     * Downloads the specified sound file unless it is already cached locally
     */
    public void ensureCached(Context context, KRoomSound sound){
        if (!isSoundCached(sound)) {
            startDownload(context, sound);
        }
    }

    /**
     * A null sound gives an empty KGFile. Otherwise the file key and download URL are both the
     * sound URL, the same value isDownloading looks up.
     */
    private KGFile createKGFile(KRoomSound sound) {
        KGFile kgFile = new KGFile();
        if (sound == null) {
            return kgFile;
        }
        // The save path built here matches getSoundFilePath, so isSoundCached finds the finished
        // download.
        String savePath = KtvConfig.kroomSoundDir + getSoundFileName(sound) + ".mp3";
        kgFile.setFileKey(sound.soundUrl);
        kgFile.setFileName(getSoundFileName(sound));
        kgFile.setDownloadUrl(sound.soundUrl);
        kgFile.setDisplayName(getSoundFileName(sound));
        kgFile.setExtension("mp3");
        kgFile.setQuality(SongQuality.QUALITY_STANDARD.getValue());
        kgFile.setFilePath(savePath);
        return kgFile;
    }

    private void playFromCache(Context context, KRoomSound sound) {
        if (isSoundCached(sound)) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    try {
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        // Not prepared, so there is nothing to stop; reset still returns it to idle.
                    }
                    mediaPlayer.reset();
                    // Clears the listeners that playWithCallback may have set, so an earlier
                    // caller's callbacks do not fire for this sound.
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnErrorListener(null);
                }
                // prepare() runs synchronously on the calling thread, so file decoding happens
                // before this method returns.
                mediaPlayer.setDataSource(getSoundFilePath(sound));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            startDownload(context, sound);
        }
    }

    /**
     * Errors reach the callback in three ways: a cache miss, any exception during setup, and the
     * player's own onError.
     */
    private void playWithCallback(Context context, KRoomSound sound,final PlayCallback callback) {
        if (isSoundCached(sound)) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    try {
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        // Not prepared, so there is nothing to stop; reset still returns it to idle.
                    }
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(getSoundFilePath(sound));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(null != callback) {
                            callback.onPlayCompleted();
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if(null != callback) {
                            callback.onPlayError();
                        }
                        // Returning false makes MediaPlayer also call the completion listener
                        // after an error, so the callback can receive onPlayError followed by
                        // onPlayCompleted.
                        return false;
                    }
                });

                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                if(null != callback) {
                    callback.onPlayError();
                }
            }
        } else {
            // On a miss the error is reported immediately, and the download still starts, so a
            // later call for this URL can play.
            if(null != callback) {
                callback.onPlayError();
            }
            startDownload(context, sound);
        }
    }

    public void release() {
        // Clearing the singleton makes the next getInstance build a fresh manager with no player.
        instance = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * playImmediately=false only makes sure the file is cached or downloading, and plays nothing.
     */
    public void play(Context context, String url, int id, boolean playImmediately) {
        KRoomSound sound = new KRoomSound();
        sound.soundUrl = url;
        sound.id = id;
        playOrCache(context, sound, playImmediately);
    }

    private void playOrCache(Context context, KRoomSound sound, boolean playImmediately) {
        if (playImmediately) {
            playFromCache(context, sound);
        } else {
            ensureCached(context, sound);
        }
    }
    public void play(Context context, String url,final PlayCallback callback) {
        KRoomSound sound = new KRoomSound();
        sound.soundUrl = url;
        // Every callback sound shares id 100, so downloading a new URL here deletes the cached
        // files of earlier URLs played this way.
        sound.id = 100;
        playWithCallback(context, sound,callback);
    }

    public interface PlayCallback {
        void onPlayCompleted();
        void onPlayError();
    }

}
