/*
 * Records karaoke vocals into numbered temporary segment files, tracks them in a list, and hands
 * them to MediaMergeHelper for merging, trimming, voice extraction and mixing. The start methods
 * check the accompaniment file, then build currentSegment through initRecordPaths,
 * initRecordSegment or applyRecordParam. They notify the dispatcher, set status 2 and have the
 * base recorder write to currentPath instead of the caller's destination. Stop and pause calls
 * move currentSegment into segments through flushCurrentSegment, and the merge methods later drain
 * that list under lock. Base-recorder callbacks reach the optional listener fields through
 * playerListener, and effect calls go through a PlayerEffectController built in init. The direct
 * stream-recording path is tracked by the rtmpRecording and rtmpStopped flags, which askStop
 * consults.
 */
package com.zaltatro.framework.service.ktv;

import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.callback.BaseRecorderManager;
import com.zaltatro.common.player.callback.MediaMergeHelper;
import com.zaltatro.common.player.callback.RecordStateListener;
import com.zaltatro.common.player.callback.RecordStateListenerAdapter;
import com.zaltatro.common.player.kugouplayer.IMediaWriter;
import com.zaltatro.common.player.kugouplayer.MediaMerge;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.player.PlayerStateNotifier;
import com.zaltatro.framework.service.ipc.core.player.record.RecordStateDispatcher;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.record.helper.PkMatchHelper;
import com.zaltatro.ktv.framework.service.AudioFocusHelper;
import com.zaltatro.ktv.framework.service.MergeSegmentListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.OnStateListener;
import com.zaltatro.ktv.framework.service.OnTrimListener;
import com.zaltatro.ktv.framework.service.PlayerEffectController;
import com.lannefen.qmethod.pandoraex.c.f_2;
import com.zaltatro.shortvideo.media.record.FileSegment;

import java.io.File;
import java.util.ArrayList;

/**
 * ktv本地录制专用
 *
 */
public class KtvRecorderManager extends BaseRecorderManager {

    /**
     * 合成后文件路径
     */
    private String destPath = null;

    /**
     * 伴奏文件路径
     */
    private String accompanyPath = null;

    /**
     * Second accompaniment path, filled only from RecordParam.accompany2 in applyRecordParam; both
     * path-initialising methods reset it to null.
     */
    private String accompanyPath2 = null;
    /**
     * 每一段录音文件存放目录
     */
    private String tempDir = null;

    /**
     * 当前录音分段文件路径
     */
    private String currentPath = null;

    /**
     * 录音片段序号
     */
    private int tempIndex = 1;

    /**
     * 当前录制分段
     */
    private FileSegment currentSegment = null;

    /**
     * Guards segments, the temp-file counter and the path fields that are written together.
     * nextTempFilePath takes it again from inside the init methods, which works because Java
     * monitors are reentrant. It is protected, so subclasses can hold the same monitor.
     */
    protected final Object lock = new Object();

    /**
     * Last format given to a start method or read from RecordParam; startSegmentRecord reuses it
     * for the next segment.
     */
    private int formatType = 0;

    private PlayerCompletionListener completionListener;

    private PlayerErrorListener errorListener;

    private OnPlayerInfoListener infoListener;

    private OnPlayerPreparedListener preparedListener;

    private OnStateListener stateListener;

    private OnPlayerStartRecordListener recordStartListener;

    private OnTrimListener trimListener;

    /**
     * True from startKgRecord until stopRtmpRecord; while set, askStop routes to stopRtmpRecord
     * instead of the base askStop.
     */
    private boolean rtmpRecording;
    /**
     * Makes stopRtmpRecord run once per stream session; startKgRecord clears it again.
     */
    private boolean rtmpStopped;


    /**
     * Written only through setPaused; askStop leaves playback and recording running when this is
     * set and the dispatcher state is 3 or 4.
     */
    private volatile boolean paused = false;//标记是否暂停录音


    /**
     * Stays null until init finds a player, and every effect method checks it, so effect calls
     * made before then do nothing.
     */
    private PlayerEffectController effectProcessor;//音效控制器

    /**
     * Field initialisers, including playerListener, have already run when this body executes, so a
     * non-null listener is registered with the base class.
     */
    protected KtvRecorderManager() {
        setListener(playerListener);
    }

    @Override
    protected void init() {
        // The controller is built on the same player right after setup; when player is null,
        // effectProcessor stays null.
        super.init();
        if (player != null) {
            player.setup();

            effectProcessor = new PlayerEffectController(player);
        }
    }

    /**
     * Each callback first runs the adapter's own handling, logs, and then forwards to the matching
     * optional listener field. onStartRecord also posts state 3 to PlayerStateNotifier, onPrepared
     * maps to onPrepared2, and onPause only logs.
     */
    private RecordStateListener playerListener = new RecordStateListenerAdapter() {

        @Override
        public void onStartRecord() throws RemoteException {
            super.onStartRecord();
            PlayerStateNotifier.getInstance().post(3, 0L);
            KtvLog.debug("KtvRecorderManager", "onStartRecord");
            if (recordStartListener != null) {
                recordStartListener.onStartRecord();
            }
        }

        @Override
        public void onCompletion() throws RemoteException {
            super.onCompletion();
            KtvLog.debug("KtvRecorderManager", "onCompletion");

            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            super.onError(what, extra);
            KtvLog.debug("KtvRecorderManager", "onError what:" + what + " extra:" + extra);

            if (errorListener != null) {
                errorListener.onError(what, extra);
            }
        }

        @Override
        public void onPause() throws RemoteException {
            super.onPause();
            KtvLog.debug("KtvRecorderManager", "onPause");
        }

        @Override
        public void onPrepared() throws RemoteException {
            super.onPrepared();
            KtvLog.debug("KtvRecorderManager", "onPrepared");

            if (preparedListener != null) {
                preparedListener.onPrepared2();
            }
        }

        @Override
        public void onInfo(int what, int extra) throws RemoteException {
            super.onInfo(what, extra);
            KtvLog.debug("KtvRecorderManager", "onInfo what:" + what + " extra:" + extra);

            // Only this info code triggers the global notifier post; every code, including this
            // one, still reaches infoListener.
            if (what == 10) {
                PlayerStateNotifier.getInstance().post(1, 0L);
            }

            if (infoListener != null) {
                // A NullPointerException thrown by the listener is printed and does not propagate
                // back into the recorder callback; other runtime exceptions are not caught.
                try {
                    infoListener.onInfo(what, extra);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 录音片段列表
     */
    private ArrayList<FileSegment> segments = new ArrayList<FileSegment>();

    /**
     * 开始一条新的录音，不带伴奏
     *
     * @param recordFile 生成合唱文件的路径
     * @param format     录音格式
     */
    @Override
    public void startRecord(String recordFile, int format) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager",
                    "startRecord > recordFile = " + recordFile + ", format = "
                            + format);
        }

        // Restarting the counter means the first segment of this recording gets the fixed
        // first-segment file from nextTempFilePath.
        tempIndex = 1;

        // Passing null leaves accompanyPath null. The base recorder then writes to currentPath,
        // the temp segment, and recordFile is only reached when stop renames a single segment onto
        // destPath.
        initRecordPaths(null, recordFile, format);
        notifyRecordStart();
        super.setStatus(2);
        super.startRecord(currentPath, format);

    }

    /**
     * 开始一条新的录音，伴奏文件不存在时报错并停止
     *
     * @param accompanyPath 伴奏音乐路径
     * @param recordFile    生成合唱文件的路径
     * @param format        录音格式
     */
    @Override
    public void startRecord(String accompanyPath, String recordFile, int format) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager",
                    "startRecord > accompanyPath = " + accompanyPath
                            + ", recordFile = " + recordFile + ", format = "
                            + format);
        }

        // An empty or missing accompaniment reports error 1 and stops, and it returns before any
        // new path or segment is set up.
        if (TextUtils.isEmpty(accompanyPath)
                || !new File(accompanyPath).exists()) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }

        tempIndex = 1;

        // Runs before notifyRecordStart here, so currentPath is ready when the base startRecord
        // below receives it.
        initRecordPaths(accompanyPath, recordFile, format);

        notifyRecordStart();

        super.setStatus(2);
        super.startRecord(accompanyPath, currentPath, format);

    }

    /**
     * 开始一条新的录音，根据伴奏起止进行伴奏播放
     *
     * @param accompanyPath    伴奏音乐路径
     * @param accompanyStartMs 播放起始位置
     * @param accompanyEndMs   播放结束位置
     * @param recordFile       生成合唱文件的路径
     * @param format           录音格式
     */
    @Override
    public void startRecord(String accompanyPath, long accompanyStartMs,
                                long accompanyEndMs, String recordFile, int format) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager",
                    "startRecord > accompanyPath = " + accompanyPath
                            + ", accompanyStartMs = " + accompanyStartMs
                            + ", accompanyEndMs = " + accompanyEndMs
                            + ", format = " + format);
        }

        if (TextUtils.isEmpty(accompanyPath)
                || !new File(accompanyPath).exists()) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }

        // This overload notifies before setting up paths and does not reset tempIndex, so
        // numbering continues. If an earlier recording left tempIndex at 2 and cleanTempFiles has
        // not run since, the segment becomes tempDir + "/kugouktvrecordtemp_2".
        notifyRecordStart();

        initRecordPaths(accompanyPath, recordFile, format);
        super.setStatus(2);
        super.startRecord(accompanyPath, accompanyStartMs, accompanyEndMs,
                currentPath, format);
    }

    /**
     * 开始一条新的录音，根据伴奏起止进行伴奏播放
     *
     * @param accompany      伴奏音乐路径
     * @param startms        播放起始位置
     * @param endms          播放结束位置
     * @param pathOfRecord   生成合唱文件的路径
     * @param format         录音格式
     * @param startRecordms  开始录制的毫秒为单位的时间
     * @param characterValue 附加参数
     */
    @Override
    public void startRecord(String accompany, long startms, long endms,
                                String pathOfRecord, int format, long startRecordms, String characterValue) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager",
                    "startRecord > accompanyPath = " + accompany
                            + ", accompanyStartMs = " + startms + ", accompanyEndMs = "
                            + endms + ", format = " + format + ", startRecordMs = "
                            + startRecordms);
        }

        if (TextUtils.isEmpty(accompany)
                || !new File(accompany).exists()) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }
        notifyRecordStart();

        tempIndex = 1;
        // The segment's start is startms and its record start is startRecordms; its end stays 0
        // until stopPartRecord or pausePartRecord stores the real end.
        initRecordSegment(accompany, pathOfRecord, format, startms,
                startRecordms);

        super.setStatus(2);
        super.startRecord(accompany, startms, endms,
                currentPath, format, startRecordms, characterValue);

    }

    /**
     * 拼接调录制
     *
     * @param accompany     伴奏音乐路径
     * @param startms       播放起始位置
     * @param endms         播放结束位置
     * @param pathOfRecord  生成合唱文件的路径
     * @param format        录音格式
     * @param startRecordms 开始录制的毫秒为单位的时间
     */
    @Override
    public void startPartRecord(String accompany, long startms, long endms, String pathOfRecord,
                               int format, long startRecordms) {

        // Unlike the full start methods, this one resets no counter, sends no start notice and
        // sets no status, so each part continues the numbering. For example, a part after a
        // 7-argument startRecord, which took the fixed first file, gets kugouktvrecordtemp_2.
        if (TextUtils.isEmpty(accompany)
                || !new File(accompany).exists()) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }
        initRecordSegment(accompany, pathOfRecord, format, startms,
                startRecordms);

        super.startPartRecord(accompany, startms, endms, currentPath, format, startRecordms);
    }

    /**
     * 用于K歌，录制参数从param读取
     *
     * @param param 录制参数
     */
    @Override
    public void startRecord(Object param) {
        // A non-null param that is not a RecordParam passes this check, but applyRecordParam
        // ignores it, and the base receives it unchanged.
        if (param == null) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }
        notifyRecordStart();

        tempIndex = 1;
        // Must run before super.startRecord(param), because it rewrites rp.destpath to the segment
        // path that the base recorder then writes to.
        applyRecordParam(param);
        super.setStatus(2);
        super.startRecord(param);
    }

    /**
     * 提供给K歌的分段录制接口
     *
     * @param param 录制参数
     */
    @Override
    public void startPartRecord(Object param) {
        // Same order as startRecord(Object): the param is rewritten to a new numbered segment path
        // before the base starts the part.
        if (param == null) {
            this.dispatchError(1, 0);
            this.stop();
            return;
        }
        applyRecordParam(param);
        super.startPartRecord(param);
    }

    /**
     * 从param读取录制参数，并把输出路径改为当前分段路径
     *
     * @param param 录制参数
     */
    public void applyRecordParam(Object param) {
        synchronized (lock) {
            // instanceof is already false for null, so the null test adds nothing beyond
            // readability.
            if (param != null
                    && param instanceof RecordController.RecordParam) {
                RecordController.RecordParam rp = (RecordController.RecordParam) param;

                accompanyPath = rp.accompany;
                accompanyPath2 = rp.accompany2;
                destPath = rp.destpath;
                formatType = rp.formattype;

                // destPath must be non-null and contain '/'. For "/sdcard/k/song.m4a" tempDir
                // becomes "/sdcard/k"; without a '/', lastIndexOf gives -1 and substring throws.
                tempDir = destPath.substring(0, destPath.lastIndexOf('/'));
                currentSegment = new FileSegment(nextTempFilePath(), true,
                        rp.startMs, rp.endMs, rp.startRecordMs);
                currentPath = currentSegment.path;

                // The caller's param object is changed in place, so after this the original
                // destination survives only in the destPath field.
                rp.destpath = currentPath;
            }

        }
    }


    /**
     * 整理存放录音文件的路径
     *
     * @param accompanyPath 伴奏文件路径
     * @param destPath      合唱歌曲路径
     * @param formatType    录音格式
     */
    public void initRecordPaths(String accompanyPath, String destPath,
                                 int formatType) {
        synchronized (lock) {

            this.accompanyPath = accompanyPath;
            this.accompanyPath2 = null;
            this.destPath = destPath;
            this.formatType = formatType;

            // Same rule as applyRecordParam: destPath must contain '/', or substring(0, -1)
            // throws.
            tempDir = destPath.substring(0, destPath.lastIndexOf('/'));
            // Uses the single-argument FileSegment constructor, so start, end and record-start
            // times are left to that constructor's defaults.
            currentSegment = new FileSegment(nextTempFilePath());
            currentPath = currentSegment.path;
        }
    }

    /**
     * 整理存放录音文件的路径
     *
     * @param accompanyPath 伴奏文件路径
     * @param destPath      合唱歌曲路径
     * @param formatType    录音格式
     * @param startMs       开始时间 毫秒为单位
     * @param startRecordMs 开始录制时间 毫秒为单位
     */
    public void initRecordSegment(String accompanyPath, String destPath,
                                   int formatType, long startMs, long startRecordMs) {
        synchronized (lock) {

            this.accompanyPath = accompanyPath;
            this.accompanyPath2 = null;
            this.destPath = destPath;
            this.formatType = formatType;

            tempDir = destPath.substring(0, destPath.lastIndexOf('/'));
            // The end time is 0 here and is filled in later by stopPartRecord or pausePartRecord.
            currentSegment = new FileSegment(nextTempFilePath(), true,
                    startMs, 0, startRecordMs);
            currentPath = currentSegment.path;
        }
    }

    @Override
    public boolean startPlay() {
        // Audio focus is requested before every play start and is not checked against the result
        // of super.startPlay.
        AudioFocusHelper.getInstance().requestFocus();
        return super.startPlay();
    }


    @Override
    public void stop() {

        // The base recorder is stopped first, and then its segment is queued. With the
        // NO_MERGE_DEST_PATH sentinel the segments stay in the list and no rename happens; with
        // two or more segments they also stay, waiting for a merge method.
        super.stop();
        flushCurrentSegment();//强制刷新录音片段
        if (KtvConfig.NO_MERGE_DEST_PATH.equals(destPath)) {
            return;
        }
        // 只有一段录音时直接改名为目标文件
        if (segments.size() == 1) {
            // The renameTo result is not checked. After a successful rename the temp path no
            // longer exists, so cleanTempFiles' exists() check skips it and only empties the list.
            new File(segments.get(0).path).renameTo(new File(destPath));
            cleanTempFiles();
        }

    }

    /**
     * 停止录音
     */
    @Override
    public void stopPartRecord(long endms) {
        super.stopPartRecord(endms);
        // The end time is stored before the flush, because once flushed the segment is no longer
        // reachable through currentSegment.
        if (currentSegment != null) {
            currentSegment.endms = endms;
        }
        flushCurrentSegment();
    }

    @Override
    public void pausePartRecord(long endms) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KtvRecorderManager",
                    "player service pausePartRecord:");
        }

        super.pausePartRecord(endms);
        // The local copy makes the null check and the write act on the same object even if the
        // field is cleared in between.
        FileSegment segment = currentSegment;
        if (segment != null) {
            segment.endms = endms;
        }
        flushCurrentSegment();
    }


    @Override
    public void reset(boolean startNewRecord, boolean relyPlayer) {
        super.reset(startNewRecord, relyPlayer);
    }

    /**
     * 刷新当前的录音分段
     */
    private void flushCurrentSegment() {
        // The field is cleared after it is added, so a second flush (for example stop after
        // stopPartRecord) does not list the same segment twice.
        synchronized (lock) {
            if (currentSegment != null) {
                segments.add(currentSegment);
                currentSegment = null;
            }
        }
    }

    @Override
    protected void onMixerReady() {
        super.onMixerReady();
    }

    /**
     * 拼接调
     *
     * @param startMs 要录制的时间，毫秒为单位
     * @param isOpen  分段标记
     */
    public void startSegmentRecord(long startMs, boolean isOpen) {

        // Position is captured before stop so the new segment starts at the current playback
        // point.
        long currentPlayTime = getCurrentPosition();//获取当前的歌曲录制时间

        stop();//调用stop方法
        //每一段都有一个起使时间和结束时间
        currentSegment = new FileSegment(null, isOpen, currentPlayTime,
                startMs);
        // This segment joins the list at once through addSegment, whereas segments made by the
        // start methods join only when flushed.
        addSegment(currentSegment);

        startRecord(null, startMs, 0, currentSegment.path, formatType);

    }

    /**
     * 停止录音并且清除临时文件
     */
    public void stopAndClean() {
        // This calls the base stop directly, skipping this class's flush and rename, so an
        // unflushed currentSegment is neither listed nor deleted.
        super.stop();
        cleanTempFiles();
    }

    /**
     * 清理临时文件
     */
    public void cleanTempFiles() {
        // Resetting the counter makes the next nextTempFilePath call return the fixed
        // first-segment file again.
        tempIndex = 1;
        synchronized (lock) {
            for (FileSegment seg : segments) {
                // Null entries and segments marked accompany are skipped, so accompaniment files
                // are never deleted here.
                if (seg != null && !seg.accompany) {
                    File file = new File(seg.path);
                /*
                 * 如果存在 并且 不是 FIRST_SEGMENT_FILE_NAME 结尾的路径才删除
				 */
                    if (file.exists()
                            && !file.getAbsolutePath().endsWith(
                            KtvConfig.FIRST_SEGMENT_FILE_NAME)) {
                        if (LogUtils.isDebug) {
                            LogUtils.info("KtvRecorderManager", "cleanTempFile:" + seg.path);
                        }

                        file.delete();
                    }

                }
            }
            // The list is emptied whatever was deleted, so files that were kept, such as the
            // first-segment file, are forgotten by this manager.
            segments.clear();
        }
    }

    /**
     * 添加录音片段
     */
    public void addSegment(FileSegment segment) {
        synchronized (lock) {
            // Null is ignored; segments are appended, so merge order follows the order in which
            // they were added.
            if (segment != null) {
                segments.add(segment);
            }
        }
    }

    /**
     * Segment paths come from here. While tempIndex is 1 the result is the fixed first-segment
     * file under RECORD_TEMP_DIR and the counter then moves to 2. Otherwise the name is built in
     * tempDir from the current index and the index then advances, so index 2 yields tempDir +
     * "/kugouktvrecordtemp_2" and leaves 3 behind.
     */
    protected String nextTempFilePath() {
        synchronized (lock) {
            if (tempIndex == 1) {
                tempIndex++;
                return KtvConfig.RECORD_TEMP_DIR
                        + KtvConfig.FIRST_SEGMENT_FILE_NAME;
            } else
                return tempDir + "/kugouktvrecordtemp_" + tempIndex++;
        }
    }


    /**
     * 提取人声文件
     *
     * @param inputfile       输入文件
     * @param scoreFilePath   输出文件
     * @param finishedListner 完成回调
     */
    public void extractVoiceFile(String inputfile, String scoreFilePath,
                                  MergeSegmentListener finishedListner) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager", "extractVoiceFile");
        }

        MediaMergeHelper.extractVoiceFile(inputfile,
                scoreFilePath, new MediaMerge.MergeSegmentListener() {

                    @Override
                    public void onUpdate(MediaMerge merge, int progress) {
                        try {
                            if (finishedListner != null) {
                                finishedListner.onSegmentStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onCompletion(MediaMerge merge, int errorCode) {
                        try {
                            if (finishedListner != null) {
                                finishedListner.onSegmentEnd(errorCode);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                });

    }

    /**
     * 拼调接口。对录音文件进行合并
     *
     * @param outputfile       合唱文件路径
     * @param accompany        放在首位的伴奏片段路径
     * @param startms          开始录制的毫秒为单位的时间
     * @param endms            结束录制的时间
     * @param finishedListener 合并片段文件监听
     */
    public void mergeSegments(String outputfile, String accompany,
                               long startms, long endms,
                               MergeSegmentListener finishedListener) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager", "mergeMultiRecordFiles");
        }

        ArrayList<FileSegment> segToMerges = new ArrayList<FileSegment>();//生成一个碎片管理的集合
        // Draining under lock gives the merge a fixed snapshot; segments recorded while it runs
        // stay in the list for the next merge.
        synchronized (lock) {//加锁
            segToMerges.addAll(segments);//把录音片段添加到要合成的集合中
            segments.clear();//将本地缓存中的碎片集合清空
        }

        for (FileSegment fileSegment : segToMerges) {//遍历所有的碎片集合
            if (LogUtils.isDebug) {
                LogUtils.info("KtvRecorderManager",
                        "fileSegment" + ":path="
                                + fileSegment.path + ";startms="
                                + fileSegment.startms + ";endms="
                                + fileSegment.endms + ";accompany="
                                + fileSegment.accompany);
            }
        }


        // With nothing recorded the method returns before any engine call, so finishedListener
        // gets no callback at all.
        if (segToMerges.size() == 0) {
            // 没有录音片段时不合成
            return;
        }

        // The accompaniment entry goes in front, so for recorded [s1, s2] the engine receives
        // [accompany, s1, s2]. currentSegment is only borrowed to hold it and is cleared, so a
        // later flush adds nothing.
        currentSegment = new FileSegment(accompany, true, startms, endms,
                0);

        segToMerges.add(0, currentSegment);//将currentSegment 放在segToMerges的 0 位置(原来位置的元素自动后移)
        currentSegment = null;

        MediaMergeHelper.mergeSegments(outputfile,
                segToMerges, new MediaMerge.MergeSegmentListener() {

                    @Override
                    public void onUpdate(MediaMerge merge, int progress) {
                        try {
                            if (finishedListener != null) {
                                finishedListener.onSegmentStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onCompletion(MediaMerge merge, int errorCode) {
                        try {
                            if (finishedListener != null) {
                                // Only this merge splits the outcome: code 0 goes to onSegmentEnd
                                // and any other code to onSegmentError, while the other merge
                                // methods always call onSegmentEnd with the code.
                                if (errorCode == 0) {
                                    finishedListener.onSegmentEnd(errorCode);
                                } else {
                                    finishedListener.onSegmentError(errorCode);
                                }
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }
                });

    }


    /**
     * 录制合并接口
     *
     * @param pathOfAccompanyFile 伴奏文件
     * @param pathOfSegment       录音文件
     * @param pathOfRecord        录音生成的新文件路径
     * @param startms             开始时间
     * @param endms               结束事件
     * @param finishedListener    合唱完成回调、监听
     */
    public void mergeSegmentsTo(String pathOfAccompanyFile,
                                 String pathOfSegment, String pathOfRecord, long startms,
                                 long endms, MergeSegmentListener finishedListener) {
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager", "mergeMultiRecordFiles");
        }

        ArrayList<FileSegment> segToMerges = new ArrayList<FileSegment>();//进行拼接的片段
        synchronized (lock) {
            segToMerges.addAll(segments);
            segments.clear();
        }

        for (FileSegment fileSegment : segToMerges) {
            if (LogUtils.isDebug) {
                LogUtils.info("KtvRecorderManager",
                        "fileSegment" + ":path="
                                + fileSegment.path + ";startms="
                                + fileSegment.startms + ";endms="
                                + fileSegment.endms + ";accompany="
                                + fileSegment.accompany);
            }
        }


        if (segToMerges.size() == 0) {
            // 没有录音片段时不合成
            return;
        }

        // Here the leading entry is pathOfSegment, and the accompaniment file is passed to the
        // engine as a separate argument.
        currentSegment = new FileSegment(pathOfSegment, true, startms,
                endms, 0);
        segToMerges.add(0, currentSegment);
        currentSegment = null;

        MediaMergeHelper.mergeSegmentsTo(pathOfAccompanyFile, segToMerges,
                pathOfRecord, new MediaMerge.MergeSegmentListener() {

                    @Override
                    public void onUpdate(MediaMerge merge, int progress) {
                        try {
                            if (finishedListener != null) {
                                finishedListener.onSegmentStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onCompletion(MediaMerge merge, int errorCode) {
                        try {
                            if (finishedListener != null) {
                                finishedListener.onSegmentEnd(errorCode);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }
                });
    }

    /**
     * 切割录音文件
     *
     * @param inputpath        分段文件路径
     * @param originalpath     伴奏文件路径
     * @param finishedListener 切割监听
     */
    public void trimRecordFile(String inputpath, String originalpath,
                                String header, String tailor, String coda,
                                String fadein, String fadeout, String output, int boom,
                                long startMs, OnTrimListener finishedListener) {

        // Stored in a field shared with trimRecordFileAlt, and the callbacks read the field when
        // they fire. A second trim started before the first finishes therefore receives the first
        // trim's remaining callbacks.
        trimListener = finishedListener;

        MediaMergeHelper.trimRecordFile(inputpath, originalpath,
                header, tailor, coda, fadein, fadeout, output, boom, startMs,
                new MediaMerge.TrimListener() {

                    // Engine update, completion and error are forwarded as onTrimStart,
                    // onTrimProgress and onTrimEnd respectively, each with the engine's int
                    // unchanged.
                    @Override
                    public void onUpdate(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }
                    }

                    @Override
                    public void onCompletion(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimProgress(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onError(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimEnd(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                });
    }

    /**
     * 剪切录音文件
     *
     * @param inputpath        分段文件路径
     * @param originalpath     伴奏文件路径
     * @param output           输出
     * @param startMs          开始
     * @param finishedListener 监听器
     */
    public void trimRecordFileAlt(String inputpath, String originalpath,
                                   String belt, String coda, String fadein,
                                   String fadeout, String output, String jumpstr, int boom,
                                   long startMs, OnTrimListener finishedListener) {

        // Shares trimListener with trimRecordFile, so the same rule holds: the latest caller's
        // listener receives callbacks from both trims.
        trimListener = finishedListener;

        MediaMergeHelper.trimRecordFileAlt(inputpath, originalpath,
                belt, coda, fadein, fadeout, output, jumpstr, boom,
                startMs, new MediaMerge.TrimListener() {

                    @Override
                    public void onUpdate(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }
                    }

                    @Override
                    public void onCompletion(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimProgress(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onError(int progress) {
                        try {
                            if (trimListener != null) {
                                trimListener.onTrimEnd(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                });
    }

    /**
     * 向合成列表中添加录音片段
     *
     * @param audiofile       录音文件路径
     * @param startms         开始时间
     * @param endms           结束时间
     * @param millisecValue   毫秒为单位的时间
     * @param isDeleteSegment 为true时插入到列表首位
     */
    public void addSegmentFile(String audiofile, long startms,
                                long endms, long millisecValue, boolean isDeleteSegment) {
        // Every segment added here is built with the same true flag as accompaniment entries, and
        // cleanTempFiles skips segments whose accompany field is set.
        FileSegment segment = new FileSegment(audiofile, true,
                startms, endms, millisecValue);
        synchronized (lock) {
            // With the flag set the segment goes to index 0. For example, list [s1, s2] becomes
            // [new, s1, s2], and a merge then sends [accompany, new, s1, s2].
            if (isDeleteSegment) {
                segments.add(0, segment);
            } else {
                segments.add(segment);
            }
        }
    }

    /**
     * 释放合成对象
     */
    public void releaseMerger() {
        MediaMergeHelper.releaseMerger();
    }

    /**
     * 混合
     */
    public void mergeWithVolumes(String audioFile1, String audioFile2,
                                  String resultFile, String tempFile, String tailor, String coda,
                                  float[] volumes, long clip_start, int muteTime,
                                  final MergeSegmentListener finishedListener) {
        // Progress and completion are forwarded unchanged; onSegmentEnd receives the error code
        // whether or not it is 0.
        MediaMergeHelper.mergeWithVolumes(audioFile1, audioFile2, resultFile,
                tempFile, tailor, coda, volumes, clip_start, muteTime,
                new MediaMerge.MergeSegmentListener() {

                    @Override
                    public void onUpdate(MediaMerge merge, int progress) {
                        try {
                            if (finishedListener != null) {
                                finishedListener.onSegmentStart(progress);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }

                    @Override
                    public void onCompletion(MediaMerge merge, int errorCode) {
                        try {
                            if (finishedListener != null) {
                                finishedListener.onSegmentEnd(errorCode);
                            }
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }

                    }
                });
    }

    public void mergeOneKey(OnekeyMergeInfoPublic info, final MergeSegmentListener finishedListener) {
        // Same forwarding as mergeWithVolumes: every completion, failed or not, reaches
        // onSegmentEnd with its code.
        MediaMergeHelper.mergeOneKey(info, new MediaMerge.MergeSegmentListener() {

            @Override
            public void onUpdate(MediaMerge merge, int progress) {
                try {
                    if (finishedListener != null) {
                        finishedListener.onSegmentStart(progress);
                    }
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void onCompletion(MediaMerge merge, int errorCode) {
                try {
                    if (finishedListener != null) {
                        finishedListener.onSegmentEnd(errorCode);
                    }
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }

        });
    }


    public static void destroyMerger() {
        MediaMergeHelper.destroyMerger();
    }

    @Override
    public void setDataSource(String path) {
        super.setDataSource(path);
    }

    public void notifyRecordStart() {
        // progressBar is an inherited field, passed to the dispatcher as the target of the start
        // notice.
        RecordStateDispatcher.onRecordStart(progressBar);
    }

    public void setCompletionListener(PlayerCompletionListener listener) {
        completionListener = listener;
    }

    public void setErrorListener(PlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(OnPlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setPreparedListener(OnPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setRecordStartListener(OnPlayerStartRecordListener listener) {
        recordStartListener = listener;
    }

    public void setStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setPaused(boolean value) {
        paused = value;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 如果暂停了，则不释放播放，录音器
     */
    @Override
    public void askStop() {
        Log.d("KtvRecorderManager", "askStop " + RecordStateDispatcher.getState());
        Log.d("KtvRecorderManager", "askStop " + isPaused());
        // When paused in dispatcher state 4 or 3, nothing is stopped, so a paused session survives
        // this request.
        if ((RecordStateDispatcher.getState() == 4
                || RecordStateDispatcher.getState() == 3) && isPaused()) {
            // 暂停状态下不停止
        } else {
            // During stream recording, stopRtmpRecord replaces the base askStop, so its state
            // flags are updated.
            if (rtmpRecording) {
                stopRtmpRecord();
            } else {
                super.askStop();
            }
        }
        // The state listener is told in every branch, including the one where stopping was
        // skipped.
        OnStateListener listener = stateListener;
        if (listener != null) {
            try {
                listener.onAskStop();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }


    }

    @Override
    public void setProgressInterval(int interval) {
        super.setProgressInterval(interval);
    }

    /**
     * 设置音效模式
     */
    public int setEffectLevel(int level) {
        // Each effect method here returns 0 whether or not a controller exists, so callers cannot
        // tell an applied change from an ignored one.
        if (effectProcessor != null) {
            effectProcessor.setPrimaryMode(level);
        }
        return 0;
    }

    /**
     * 设置混响参数
     */
    public int setEffectParams4(int type, int level, int rate, int percentage) {

        if (effectProcessor != null)
            effectProcessor.setPrimaryParams4(type, level, rate, percentage);

        return 0;
    }

    /**
     * 更新混响参数
     */
    public int updateEffectParams4(int type, int level, int rate,
                                    int percentage) {
        if (effectProcessor != null) {
            effectProcessor.setSecondaryParams4(type, level, rate,
                    percentage);
        }

        return 0;
    }

    /**
     * 重置音效
     */
    public int resetEffect() {
        if (effectProcessor != null)
            effectProcessor.resetPrimary();
        return 0;
    }


    /**
     * 切换音效
     *
     * @param effectId 音效id
     */
    public int switchEffect(int effectId) {
        if (effectProcessor != null) {
            // One id drives two settings: the secondary mode and the primary index both receive
            // effectId.
            effectProcessor.setSecondaryMode(effectId);
            effectProcessor.setPrimaryIndex(effectId);
        }
        return 0;
    }


    /**
     * 设置混响参数
     */
    public int setEffectParams3(int rate, int percentage, int value) {

        if (effectProcessor != null) {
            effectProcessor.setPrimaryParams3(rate, percentage, value);
        }
        return 0;
    }

    /**
     * 更新混响参数
     */
    public int updateEffectParams3(int rate, int percentage, int value) {
        if (effectProcessor != null) {
            effectProcessor.setSecondaryParams3(rate, percentage, value);
        }
        return 0;
    }


    /**
     * 设置效果等级
     */
    public int setEffectIndex(int level) {
        if (effectProcessor != null) {
            effectProcessor.setPrimaryLevel(level);
        }
        return 0;
    }


    /**
     * 设置效果模式
     */
    public void setEffectMode(int fxMode) {
        if (effectProcessor != null) {
            effectProcessor.setPrimaryRate(fxMode);
        }
    }

    /**
     * 设置混响类型和值
     */
    public void setEffectPair(int key, int value) {
        if (effectProcessor != null) {
            effectProcessor.setSecondaryValues(key, value);
        }
    }


    public void setStreamUrls(String urlfir, String urlsec, String urlthr) {
        // The stream, frame and read calls below run only when isPlayerReady says so;
        // readAudioData returns null otherwise.
        if (isPlayerReady()) {
            player.setStreamUrls(urlfir, urlsec, urlthr);
        }
    }

    /**
     * @param shorts     输入流
     * @param sampleRate 采样率
     */
    public void writeAudioFrames(int[] shorts, int sampleRate) {
        if (isPlayerReady()) {
            player.writeAudioFrames(shorts, sampleRate);
        }
    }

    public byte[] readAudioData(String srcFile, long start,
                                                   long end) {
        if (isPlayerReady()) {
            return player.readAudioData(srcFile, start, end);
        }
        return null;
    }

    public void setMicGain(int reverb) {
        player.setMicGain(reverb);
    }

    public void setAccompanyGain(int gain) {
        player.setAccompanyGain(gain);
    }

    public boolean isEngineReady() {
        return player.isEngineReady();
    }

    /**
     * 伴奏和原唱混音
     *
     * @param accom 伴奏
     * @param vocal 原唱
     */
    public byte[] mixBuffers(byte[] accom, byte[] vocal) {
        return player.mixBuffers(accom, vocal);
    }

    /**
     * @param paramValues 频谱参数
     * @param fx          为true时设置到第二组
     */
    public void processSamples(double[] paramValues, final boolean secend, boolean fx) {
        if (effectProcessor != null) {
            // fx only chooses the secondary or primary band set; secend is passed through to
            // either unchanged.
            if (fx) {
                effectProcessor.setSecondaryBands(paramValues, secend);
            } else {
                effectProcessor.setPrimaryBands(paramValues, secend);
            }
        }
    }

    /**
     * 改变某参数是否启动
     */
    public void setEffectEnabled(int key, int value, boolean enable) {
        if (effectProcessor != null) {
            effectProcessor.setPrimaryToggle(key, value, enable);
        }
    }

    @Override
    public void setRecordEngine(int value) {
        super.setRecordEngine(value);
    }

    public void setVolume(double volume) {
        if (player != null)
            player.setVolume(volume);
    }

    @Override
    public void setPlayMode(int playType) {
        if (isPlayerReady()) {
            player.setPlayMode(playType);
        }
    }


    /**
     * 是否用NativeAudioRecord采集
     */
    private boolean useNativeAudioRecord() {

        // An active match returns true before any device information is read.
        if (PkMatchHelper.isActive()) {
            return true;
        }

        String device_model = f_2.d();
        String device_manufacture = Build.MANUFACTURER;
        if (LogUtils.isDebug) {
            LogUtils.info("KtvRecorderManager", "isUsedNativeAudioRecord  MODEL: " + device_model + " MANUFACTURER:"
                    + device_manufacture);
        }

        // Otherwise true only for one hard-coded model and manufacturer pair, each matched in its
        // all-upper or all-lower spelling.
        boolean useNativeAudioRcord = (device_model.equals("SM-G9280") || device_model.equals("sm-g9280"))
                && (device_manufacture.equals("samsung") || device_manufacture.equals("SAMSUNG"));

        return useNativeAudioRcord;
    }

    public void onRecordStartHook() {
    }

    public void onRecordStopHook() {
    }

    public void configureRecord(String bgm, String voice, int delay, int gain,
                                 int rate, int songId, int channel, MergeSegmentListener listener) {
    }

    /**
     * k歌，直接录制rtmp
     */
    public void startKgRecord(String filePath, int fileType, IMediaWriter currWriter) {
        // Any earlier recording is stopped and its temp segments cleared before the stream path is
        // set up.
        stopAndClean();
        if (!DeviceUtils.isHeadsetOn(KGCommonApplication.getContext())) {
            RecordStateDispatcher.onRecordWithoutHeadset(progressBar);
        }
        clearEffect();
        // The flags are set before prepare so that an askStop arriving during setup already routes
        // to stopRtmpRecord.
        rtmpRecording = true;
        rtmpStopped = false;
        // Headset state is read again here: mode 1 with a headset, 0 without.
        getPlayerController().getRecordController().setHeadsetMode(
                DeviceUtils.isHeadsetOn(KGCommonApplication.getContext()) ? 1
                        : 0);

        if (LogUtils.isDebug) {
            KtvLog.debug("KtvRecorderManager", "startKGRecord: " + filePath);
        }

        // Both branches do the same setup; the only difference is that the native branch first
        // selects record engine 1.
        if (useNativeAudioRecord()) {
            super.setRecordEngine(1);
            // A null writer means recording into filePath; with a writer, filePath is ignored.
            if (currWriter == null) {
                setRecordPath(filePath, 2, fileType);
            } else {
                setRecordWriter(2, fileType, currWriter);
            }
            setRecording(true);
            prepare();
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("KtvRecorderManager", "startRTMPRecord old setRecordPath function");
            }

            if (currWriter == null) {
                setRecordPath(filePath, 2, fileType);
            } else {
                setRecordWriter(2, fileType, currWriter);
            }
            setRecording(true);
            prepare();
        }
    }

    /**
     * Thin wrappers over startKgRecord that fix fileType to 1, 3 or 4 with no writer;
     * startWriterRecord instead passes a writer and a null path.
     */
    public void startPcmRecord(String filePath) {
        startKgRecord(filePath, 1, null);
    }

    @Override
    public int getRecordType() {
        return 4;
    }

    public void startRecordFormat3(String filePath) {
        startKgRecord(filePath, 3, null);
    }

    public void startRecordFormat4(String filePath) {
        startKgRecord(filePath, 4, null);
    }

    public void startWriterRecord(IMediaWriter writer) {
        startKgRecord(null, 4, writer);
    }

    public void rePushStreamTo(String url) {
        getPlayerController().getRecordController().rePushStream(url);
    }

    public void saveStreamToLocal(String audioFile) {
        getPlayerController().getRecordController().startSaveToLocal(audioFile);
    }

    public void stopRtmpRecord() {
        KtvLog.debug("KtvRecorderManager", "stopRTMPRecord");
        // Repeat calls do nothing until startKgRecord clears rtmpStopped again.
        if (rtmpStopped) {
            return;
        }

        rtmpRecording = false;
        rtmpStopped = true;

        try {
            // Blocks the calling thread for 100 ms before stopping; an interruption is logged and
            // the stop still proceeds.
            Thread.sleep(100);
        } catch (InterruptedException e) {

            LogUtils.error(e);
        }

        // The base stop is called directly, so no segment is flushed or renamed on this path.
        super.stop();

        // The stop notice goes out after the base stop returns.
        RecordStateDispatcher.onRecordStop(progressBar);

    }

    public void setEffectResource(String path) {
        if (effectProcessor != null) {
            effectProcessor.setPlayerPath(path);
        }
    }

    public void setEffectStage(int stage) {
        if (effectProcessor != null) {
            effectProcessor.applyEffectsTo(stage);
        }

    }

    public void clearEffect() {
        if (effectProcessor != null) {
            // startKgRecord calls this so a stream session begins with effects reset.
            effectProcessor.resetEffects();
        }

    }

    public OnPlayerInfoListener getInfoListener() {
        return infoListener;
    }

}
