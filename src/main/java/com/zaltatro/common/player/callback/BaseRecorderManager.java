package com.zaltatro.common.player.callback;

import android.os.RemoteException;

import com.zaltatro.common.player.kgplayer.KGPlayerCore;
import com.zaltatro.common.player.kugouplayer.IMediaWriter;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.player.record.RecordStateDispatcher;

/**
 * 录音管理的基类：持有录音引擎的播放器内核（伴奏播放与麦克风采集），记下录音的路径、格式与状态，
 * 把录音的开始、暂停、停止、出错回给设置的 RecordStateListener。
 * 内核在第一次录音、播放或准备时创建(init)；内核的原生引擎没有就绪时，录音与准备都以
 * RecordController.KRECORDER_ERROR_CANNOT_WORK 报错，不录任何东西。
 */
public class BaseRecorderManager {

    /** 录音引擎的播放器内核，init 之后才有 */
    protected KGPlayerCore player;

    /** 录音进度（毫秒） */
    protected int progressBar;

    private RecordStateListener listener;
    private int status;
    private boolean recording;
    private int progressInterval;
    private int recordEngine;
    private int playMode;
    private int recordType;
    private int recordFormat;
    private String dataSource;
    private String recordPath;
    private IMediaWriter recordWriter;

    protected void init() {
        if (player == null) {
            player = new KGPlayerCore();
        }
    }

    private void ensureInit() {
        if (player == null) {
            init();
        }
    }

    public void setListener(RecordStateListener listener) {
        this.listener = listener;
    }

    protected boolean isPlayerReady() {
        return player != null && player.isEngineReady();
    }

    public KGPlayerCore getPlayerController() {
        ensureInit();
        return player;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    protected void dispatchError(int what, int extra) {
        recording = false;
        status = RecordController.KRECORDER_STATUS_IDLE;
        if (listener != null) {
            try {
                listener.onRecordError(what, extra);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 开始录到 destPath（伴奏可为空）；引擎没有就绪时报错
     */
    private void beginRecord(String accompany, String destPath, int format) {
        ensureInit();
        recordPath = destPath;
        recordFormat = format;
        if (!isPlayerReady()) {
            dispatchError(RecordController.KRECORDER_ERROR_CANNOT_WORK, 0);
            return;
        }
        recording = true;
        if (listener != null) {
            try {
                listener.onRecordStart();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public void startRecord(String recordFile, int format) {
        beginRecord(null, recordFile, format);
    }

    public void startRecord(String accompanyPath, String recordFile, int format) {
        beginRecord(accompanyPath, recordFile, format);
    }

    public void startRecord(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String recordFile, int format) {
        beginRecord(accompanyPath, recordFile, format);
    }

    public void startRecord(String accompany, long startms, long endms, String pathOfRecord, int format,
                            long startRecordms, String characterValue) {
        beginRecord(accompany, pathOfRecord, format);
    }

    public void startPartRecord(String accompany, long startms, long endms, String pathOfRecord, int format,
                                long startRecordms) {
        beginRecord(accompany, pathOfRecord, format);
    }

    public void startRecord(Object param) {
        RecordController.RecordParam rp = (RecordController.RecordParam) param;
        beginRecord(rp.accompany, rp.destpath, rp.formattype);
    }

    public void startPartRecord(Object param) {
        startRecord(param);
    }

    /** 播放伴奏；引擎没有就绪时放不了 */
    public boolean startPlay() {
        ensureInit();
        return isPlayerReady();
    }

    public void stop() {
        boolean wasRecording = recording;
        recording = false;
        status = RecordController.KRECORDER_STATUS_IDLE;
        if (wasRecording && listener != null) {
            try {
                listener.onRecordStop();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public void askStop() {
        stop();
    }

    public void stopPartRecord(long endms) {
        progressBar = (int) endms;
        recording = false;
    }

    public void pausePartRecord(long endms) {
        progressBar = (int) endms;
        boolean wasRecording = recording;
        recording = false;
        RecordStateDispatcher.onRecordPause(progressBar);
        if (wasRecording && listener != null) {
            try {
                listener.onRecordPause();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 回到空闲：停止录音，清掉录音路径；relyPlayer 为 false 时连播放器内核一起放掉，下次再创建
     */
    public void reset(boolean startNewRecord, boolean relyPlayer) {
        recording = false;
        status = RecordController.KRECORDER_STATUS_IDLE;
        recordPath = null;
        recordWriter = null;
        progressBar = 0;
        if (!relyPlayer) {
            player = null;
        }
    }

    /** 伴奏与录音准备好：告诉监听 */
    protected void onMixerReady() {
        if (listener instanceof RecordStateListenerAdapter) {
            try {
                ((RecordStateListenerAdapter) listener).onPrepared();
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setProgressInterval(int interval) {
        progressInterval = interval;
    }

    public void setRecordEngine(int value) {
        recordEngine = value;
    }

    public void setPlayMode(int playType) {
        playMode = playType;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void setRecordPath(String path, int recordType, int formatType) {
        this.recordPath = path;
        this.recordType = recordType;
        this.recordFormat = formatType;
        this.recordWriter = null;
    }

    public void setRecordWriter(int recordType, int formatType, IMediaWriter writer) {
        this.recordPath = null;
        this.recordType = recordType;
        this.recordFormat = formatType;
        this.recordWriter = writer;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /** 准备录音：引擎就绪时回 onMixerReady，否则报错 */
    public void prepare() {
        ensureInit();
        if (!isPlayerReady()) {
            dispatchError(RecordController.KRECORDER_ERROR_CANNOT_WORK, 0);
            return;
        }
        onMixerReady();
    }
}
