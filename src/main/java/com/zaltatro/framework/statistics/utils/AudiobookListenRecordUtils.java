/*
 * Keeps a per-item listening record for audiobook playback. Each public hook is gated by
 * isAudiobookPlaying. recordStartPlay looks up the record by key and either seeks to the saved
 * position or inserts a new record, then marks the audio as played; recordStopPlay and recordExit
 * store the current position. Each database or player action runs in its own Observable on
 * Schedulers.io, so the public methods return before the work is done and report no outcome. A
 * blank key, from a null wrapper or a throwing lookup, turns every step into a no-op.
 */
package com.zaltatro.framework.statistics.utils;

import android.text.TextUtils;

import com.zaltatro.android.audiobook.AudiobookPlayRecorder;
import com.zaltatro.android.common.entity.ListenRecord;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.listenrecord.ListenRecordDao;
import com.zaltatro.framework.musicfees.utils.AudiobookChecker;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 有声小说听书记录保存工具类
 */
public class AudiobookListenRecordUtils {
    /**
     * 停止播放记录
     *
     * @param l 停止播放位置
     */
    public static void recordStopPlay(KGMusicWrapper wrapper, final long l) {
        // 小说停止播放，记录听书进度
        if (wrapper != null && l >= 0 && isAudiobookPlaying(wrapper)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("AudiobookListenRecordUtils", "onStopPlay:[" + wrapper.getDisplayName() + "/position=" + l + "]");
            }
            // The position is stored only when a record already exists, so a stop for an item that
            // was never started leaves the database unchanged.
            final String key = getRecordKey(wrapper);
            savePosition(key, l);
        }
    }

    /**
     * 开始播放
     *
     * @param index 时长
     */
    public static void recordStartPlay(KGMusicWrapper wrapper, final long index) {
        // 小说开始播放，记录到数据库
        if (wrapper != null && isAudiobookPlaying(wrapper)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("AudiobookListenRecordUtils", "onStartPlay:[" + wrapper.getDisplayName() + "/duartion=" + index + "]");
            }
            // The id falls back to -1 if it cannot be read; only the key decides whether anything
            // happens.
            final long bookId = getBookId(wrapper);
            final String key = getRecordKey(wrapper);
            startPlayRecord(bookId, key, index);
            // Runs whether or not a record already existed, so every start of an audiobook item
            // with a key is marked.
            markAudiobookPlayed(wrapper);
        }
    }

    /**
     * 退出时记录
     */
    public static void recordExit(KGMusicWrapper wrapper, long duration) {
        // 小说播放退出，记录听书进度
        if (wrapper != null
                && duration >= 0
                && isAudiobookPlaying(wrapper)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("AudiobookListenRecordUtils", "saveWhenExit:[" + wrapper.getDisplayName() + "/position=" + duration + "]");
            }
            // Same path as recordStopPlay, so an exit position also only overwrites an existing
            // record.
            final String key = getRecordKey(wrapper);
            savePosition(key, duration);
        }
    }


    /**
     * Any exception from the wrapper is swallowed and reported as -1.
     */
    private static long getBookId(KGMusicWrapper wrapper) {
        long bookId;
        if (wrapper != null) {
            try {
                bookId = wrapper.getBookId();
            } catch (Exception e) {
                bookId = -1;
            }
        } else {
            bookId = -1;
        }
        return bookId;
    }

    /**
     * Any exception gives the empty key, which the start, save and mark paths treat as "do
     * nothing".
     */
    private static String getRecordKey(KGMusicWrapper wrapper) {
        String key;
        if (wrapper != null) {
            try {
                key = wrapper.getListenRecordKey();
            } catch (Exception e) {
                key = "";
            }
        } else {
            key = "";
        }
        return key;
    }

    /**
     * 根据听书id，开始播放新歌曲
     *
     * @param bookId 听书id
     */
    private static void startPlayRecord(final long bookId, final String key, final long index) {
        if (LogUtils.isDebug) {
            LogUtils.debug("AudiobookListenRecordUtils", "startPlay:[" + bookId + " /" + key + " /" + index + "]");
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ListenRecord record = ListenRecordDao.query(key);
                if (record != null) {
                    // 播放已听完，则将进度置为0
                    long seekPosition = record.isFinished() ? 0 : record.getPosition();
                    // A finished record resumes from 0, and 0 is never sought, e.g. position 90000
                    // seeks to 90000 on an unfinished record but stays at the start on a finished
                    // one. The long position is narrowed to int for the player call.
                    if (seekPosition > 0) {
                        // 没听过或没听完
                        PlaybackServiceUtil.seek((int) seekPosition);
                    }
                } else {
                    // First play of this key creates a record and issues no seek.
                    insertRecord(bookId, key, index);
                }
                // The null emission only completes the stream; the bare subscribe() ignores it.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 保存当前播放位置
     */
    private static void savePosition(final String key, final long duration) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ListenRecord record = ListenRecordDao.query(key);
                if (record != null) {
                    // Only the position changes; a missing record is not created here.
                    ListenRecordDao.updatePosition(key, duration);//有记录才更新
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 标记音频已播放
     */
    private static void markAudiobookPlayed(final KGMusicWrapper wrapper) {
        // Requires a non-empty key like the other paths, so items without a record key are never
        // marked.
        if (wrapper != null && !TextUtils.isEmpty(getRecordKey(wrapper))) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    AudiobookPlayRecorder.markPlayed(wrapper.getAudioId());
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 插入新记录并从头开始播放
     *
     * @param bookId 听书id
     */
    private static long insertRecord(long bookId, String key, long index) {
        // The new record takes the start call's value as its duration, a listen count of 1 and the
        // current time. Its position is not set here, and startPlayRecord does not use the
        // returned insert result.
        ListenRecord record = new ListenRecord();
        record.setBookId(bookId);
        record.setDuration(index);
        record.setListenCount(1L);  // 第一次听
        record.setKey(key);
        record.setUpdateTime(System.currentTimeMillis());
        record.setUserId(UserEnvironment.getUserId());
        return ListenRecordDao.insert(record);
    }

    /**
     * 判断是否在播放听书
     */
    public static boolean isAudiobookPlaying(KGMusicWrapper musicWrapper) {
        if (musicWrapper != null) {
            if(LogUtils.isDebug){
                LogUtils.debug("AudiobookListenRecordUtils","isAudioBookPlay:["+musicWrapper.getDisplayName()+" :"+ AudiobookChecker.isAudiobook(musicWrapper.getAudioType()) + "]");
            }
            // Decided only by the audio type; the debug log evaluates the same check a second
            // time.
            return  AudiobookChecker.isAudiobook(musicWrapper.getAudioType());
        } else {
            return false;
        }
    }
}
