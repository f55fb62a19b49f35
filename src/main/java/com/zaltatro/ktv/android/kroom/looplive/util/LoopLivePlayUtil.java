/*
 * Connects player and recorder callbacks from two services to one KRoomLiveDelegate held through a
 * process-wide singleton. setDelegate stores the delegate behind a WeakReference.
 * registerLoopListeners attaches listeners to KtvSyncService, and registerPlayListeners attaches
 * listeners to DefaultKtvService. Each listener looks the delegate up when its event fires, so
 * registration and setDelegate can happen in either order. Events that arrive while no delegate is
 * set, or after it has been collected, are silently dropped.
 */
package com.zaltatro.ktv.android.kroom.looplive.util;

import android.os.RemoteException;

import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;

/**
 * 回环直播观察者模式管理
 */
public class LoopLivePlayUtil {
    /**
     * Lazily created by getInstance and never reset. The one instance, and the listeners it
     * registers, persist for the life of the process.
     */
    private static LoopLivePlayUtil instance;
    private final String TAG = "LoopLivePlayUtil";

    /**
     * The delegate is held weakly, so this singleton does not keep it reachable. Once the delegate
     * is collected, get() returns null.
     */
    WeakReference<KRoomLiveDelegate> delegate;

    private LoopLivePlayUtil() {

    }

    /**
     * The synchronized method ensures that concurrent first calls create only one instance.
     */
    public static synchronized LoopLivePlayUtil getInstance() {
        if (instance == null) {
            instance = new LoopLivePlayUtil();
        }
        return instance;
    }

    /**
     * Replaces any previous delegate. Listeners already registered pick up the new one on their
     * next event without being registered again.
     */
    public void setDelegate(KRoomLiveDelegate delegate) {
        this.delegate = new WeakReference<KRoomLiveDelegate>(delegate);
    }

    /**
     * Returns null both when setDelegate was never called and when the referenced delegate has
     * been collected.
     */
    private KRoomLiveDelegate getDelegate() {
        if (delegate != null) {
            return delegate.get();
        }
        return null;
    }

    /**
     * Mapping for the KtvSyncService player: prepared goes to onPlayerPrepared, completion to
     * onPlayCompletion, error to onPlayError, info2 to handlePullCommand, and the two buffer
     * states to their ...2 delegate methods.
     */
    public void registerLoopListeners() {
        KtvSyncService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onPlayerPrepared();
                }
            }
        });

        KtvSyncService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onPlayCompletion();
                }
            }
        });

        KtvSyncService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onPlayError(what, extra);
                }
            }
        });

        // All three info2 values, including extraMsg, are passed to handlePullCommand unchanged.
        // This is the only listener here that carries a string.
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {
            @Override
            public void onInfo2(int arg1, int arg2, String extraMsg) throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().handlePullCommand(arg1, arg2, extraMsg);
                }
            }
        });

        KtvSyncService.getInstance().setOnPlayerBufferListener(new PlayerBufferListener.PlayerBufferListenerStub() {
            @Override
            public void onBufferingUpdate(int percent) throws RemoteException {
                // buffering progress is not forwarded
            }

            // Buffer-enough and buffer-not-enough are the only buffer events forwarded. They map
            // to onBufferEnoughStart2 and onBufferNotEnoughPause2.
            @Override
            public void onBufferEnoughStart() throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onBufferEnoughStart2();
                }
            }

            @Override
            public void onBufferNotEnoughPause() throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onBufferNotEnoughPause2();
                }
            }
        });
    }

    /**
     * Mapping for DefaultKtvService: prepared goes to onRecordStartedPush, info to
     * onPlayStatusChanged, start-record to onRecordStarted, and error to onPushError. The same
     * delegate therefore sees errors from this service and from KtvSyncService through two
     * different methods.
     */
    public void registerPlayListeners() {

        // The same prepared-listener type as in registerLoopListeners, but on this service it
        // triggers onRecordStartedPush rather than onPlayerPrepared.
        DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onRecordStartedPush();
                }
            }
        });
        DefaultKtvService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onPlayStatusChanged(what, extra);
                }
            }
        });
        // Unlike the other callbacks here, onStartRecord declares no RemoteException.
        DefaultKtvService.getInstance().setOnStartRecordListener(new OnPlayerStartRecordListener.Stub() {
            @Override
            public void onStartRecord() {
                if (getDelegate() != null) {
                    getDelegate().onRecordStarted();
                }
            }
        });
        // Errors from DefaultKtvService are sent to onPushError, with what and extra unchanged,
        // and not to onPlayError.
        DefaultKtvService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (getDelegate() != null) {
                    getDelegate().onPushError(what, extra);
                }
            }
        });
    }
}
