/*
 * Process-wide singleton that routes events from three player services to one PlayRecordCallback
 * and exposes thin DefaultKtvService reads. initNetPlayListener wires KtvSyncService,
 * initLocalPlayerListener wires KtvFileErrorService and initServicePlayListener wires
 * DefaultKtvService. Each stub looks the callback up through a weak reference when an event
 * arrives, so setCallback may come before or after wiring, and a collected callback simply drops
 * events. releaseListeners unregisters everything from all three services.
 */
package com.zaltatro.ktv.android.kingpk.game;

import android.os.RemoteException;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.kingpk.delegate2.PlayRecordCallback;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;

public class PlayRecordUtil {

    private final String tag = "KingPkPlayRecordUtil";

    private static PlayRecordUtil instance;

    private PlayRecordUtil() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PlayRecordUtil getInstance() {
        if (instance == null) {
            instance = new PlayRecordUtil();
        }
        return instance;
    }

    public void initPitchLine(int[] pitchLine, int len) {
        KtvLog.debug(tag, "initPitchLine");
        DefaultKtvService.getInstance().setLyricOffset(pitchLine, len);
    }

    public void setRecording(boolean isRecording) {
        DefaultKtvService.getInstance().enableScore(isRecording);
    }

    /**
     * These getters return DefaultKtvService values as they come, with no caching: this one the
     * audio score, the next three the origin audio score, denoise score and immediate-display
     * value.
     */
    public int getRecordedPosition() {
        return DefaultKtvService.getInstance().getAudioScore();
    }

    public int getMinPitch() {
        return DefaultKtvService.getInstance().getOriginAudioScore();
    }

    public int getMaxPitch() {
        return DefaultKtvService.getInstance().getDenoiseScore();
    }
    
    public int getTotalDuration() {
        return DefaultKtvService.getInstance().getImmediateDisplay();
    }

    /**
     * Replaces any earlier callback and keeps it only weakly, so the caller must hold it strongly
     * or events stop reaching it.
     */
    public void setCallback(PlayRecordCallback callback) {
        this.listenerRef = new WeakReference<PlayRecordCallback>(callback);
    }

    /**
     * Null when no callback was set or it has been collected; every stub checks this before
     * forwarding.
     */
    private PlayRecordCallback getCallback() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    // 服务录音状态为 5、3、4 之一
    public boolean isPlaying() {
        // The status is read once, so all three comparisons see the same value.
        int status = DefaultKtvService.getInstance().getRecordStatus();
        return status == 5
            || status == 3
            || status == 4;
    }

    /**
     * Shared by the stubs of all three services, so one callback receives net, local and service
     * events.
     */
    WeakReference<PlayRecordCallback> listenerRef;

    /**
     * Forwards prepared, error, info2 and buffer pause/resume events from KtvSyncService;
     * buffering percentages are ignored.
     */
    public void initNetPlayListener() {

        KtvSyncService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {

            @Override
            public void onPrepared2() throws RemoteException {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(tag, "jwh initNetPlayListener onPrepared");
                }
                if (getCallback() != null) {
                    getCallback().onPrepared();
                }
            }
        });

        KtvSyncService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {

            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onError(what, extra);
                }
            }
        });

        // Action, progress and name pass straight through to onInfo2.
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {

            @Override
            public void onInfo2(int action, int progress, String name) throws RemoteException {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(tag, "jwh initNetPlayListener setOnPlayerInfo2Listener onInfo2 what:" + action);
                }
                if (getCallback() != null) {
                    getCallback().onInfo2(action, progress, name);
                }
            }
        });

        KtvSyncService.getInstance().setOnPlayerBufferListener(new PlayerBufferListener.PlayerBufferListenerStub() {

            @Override
            public void onBufferingUpdate(int percent) throws RemoteException {

            }

            // Buffer pause and resume map to onBufferNotEnough and onBufferEnough.
            @Override
            public void onBufferNotEnoughPause() throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onBufferNotEnough();
                }
            }

            @Override
            public void onBufferEnoughStart() throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onBufferEnough();
                }
            }
        });

    }

    /**
     * Same forwarding as the network wiring, but on KtvFileErrorService and without logging info2
     * events.
     */
    public void initLocalPlayerListener() {
        KtvFileErrorService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {

            @Override
            public void onPrepared2() throws RemoteException {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(tag, "jwh initLocalPlayerListener setOnPlayerInfo2Listener");
                }
                if (getCallback() != null) {
                    getCallback().onPrepared();
                }
            }
        });

        KtvFileErrorService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {

            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onError(what, extra);
                }
            }
        });

        KtvFileErrorService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {

            @Override
            public void onInfo2(int action, int progress, String name) throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onInfo2(action, progress, name);
                }
            }
        });

        KtvFileErrorService.getInstance().setOnPlayerBufferListener(new PlayerBufferListener.PlayerBufferListenerStub() {

            @Override
            public void onBufferingUpdate(int percent) throws RemoteException {

            }

            @Override
            public void onBufferNotEnoughPause() throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onBufferNotEnough();
                }
            }

            @Override
            public void onBufferEnoughStart() throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onBufferEnough();
                }
            }
        });
    }

    /**
     * Prepared events go to onPrepared2 and errors to onServiceError, so the callback can tell
     * this service from net or local playback. This wiring adds info and start-record and
     * registers no buffer listener.
     */
    public void initServicePlayListener() {
        DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {

            @Override
            public void onPrepared2() throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onPrepared2();
                }
            }
        });

        DefaultKtvService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {

            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onInfo(what, extra);
                }
            }
        });

        DefaultKtvService.getInstance().setOnStartRecordListener(new OnPlayerStartRecordListener.Stub() {

            @Override
            public void onStartRecord() {
                if (getCallback() != null) {
                    getCallback().onStartRecord();
                }
            }
        });

        DefaultKtvService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {

            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (getCallback() != null) {
                    getCallback().onServiceError(what, extra);
                }
            }
        });
    }

    /**
     * Clears listeners on all three services, including completion listeners the init methods here
     * never set; listenerRef itself is kept.
     */
    public void releaseListeners() {
        KtvSyncService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvSyncService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvSyncService.getInstance().setOnErrorListener(null);
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(null);
        KtvSyncService.getInstance().setOnPlayerBufferListener(null);

        DefaultKtvService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        DefaultKtvService.getInstance().setOnInfoListener(null);
        DefaultKtvService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        DefaultKtvService.getInstance().setOnStartRecordListener(null);
        DefaultKtvService.getInstance().setOnErrorListener(null);
        releaseLocalPlayerListeners();
    }

    /**
     * Clears the five KtvFileErrorService listeners; releaseListeners calls it last.
     */
    private void releaseLocalPlayerListeners() {
        KtvFileErrorService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvFileErrorService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvFileErrorService.getInstance().setOnErrorListener(null);
        KtvFileErrorService.getInstance().setOnPlayerInfo2Listener(null);
        KtvFileErrorService.getInstance().setOnPlayerBufferListener(null);
    }
}
