/*
 * Wraps a bound Android service, reached through the IKtvZegoService binder interface, behind
 * static methods that the rest of the app calls. Binding starts lazily: ensureServiceBound and
 * bindToService bind and start ZegoKtvService, and ZegoServiceConnection later stores the binder
 * in service and runs readyCallback, which finishes any initHardware call left pending in
 * initCallback. Initialization registers a ZegoInitListener whose result sets hardwareReady. Most
 * remaining wrappers act only when isReady() holds, log and swallow any exception, and fall back
 * to 0, -1 or false. Release and disconnection clear both service and hardwareReady, so
 * initHardware must run again afterwards.
 */
package com.zaltatro.android.zego;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BindServiceUtil;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ZegoKtvServiceUtil {

    /**
     * Set only from the init listener's result, true or false. It is cleared by release and by
     * onServiceDisconnected, and isReady requires it.
     */
    protected static boolean hardwareReady = false;
    /**
     * Binder proxy for the service; null until onServiceConnected, and null again after unbinding
     * or disconnection. A non-null value is what ensureServiceBound counts as bound.
     */
    protected static IKtvZegoService service = null;
    /**
     * Created on the first bind and reused by later binds; unbindFromService passes it to
     * unbindService and then drops it.
     */
    private static ZegoServiceConnection connection = null;
    /**
     * Kept from the last bind so that unbindFromService and stopService stop the same intent that
     * was started.
     */
    private static Intent serviceIntent;
    private static boolean serviceConnected = false;

    private static boolean bound = false;
    /**
     * Zero-length array used only as a monitor; bindToService, unbindFromService and
     * onServiceConnected synchronize on it.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Runs inside onServiceConnected while lock is held. For a pending callback it registers a
     * fresh init listener without checking checkInitialized first, then drops the callback so a
     * later reconnection does not repeat it.
     */
    private static ZegoReadyCallback readyCallback = new ZegoReadyCallback() {
        @Override
        public void onServiceReady() {
            // 服务连接后，继续执行此前挂起的初始化
            if (initCallback != null) {
                initZegoSdk(initCallback);
                initCallback = null;
            }
        }
    };
    /**
     * Holds at most one pending request. A second initHardware call made before the binder arrives
     * overwrites the first, and only the latest caller gets a result.
     */
    private static ZegoInitCallback initCallback;

    public interface ZegoInitCallback {
        void onInitResult(boolean result, String error);
    }

    public interface ZegoReadyCallback {
        void onServiceReady();
    }
    /**
     * 重要：使用初始化方法，必须确保插件已经加载成功，也就是ZegoPluginUtil.isZegoInstalled()可用
     */
    public static void initHardware(ZegoInitCallback initCallback) {
        // Throws a RuntimeException, rather than reporting through the callback, when the plug-in
        // is not installed.
        if (!ZegoPluginUtil.isZegoInstalled()) {
            throw new RuntimeException("必须先确保插件可用，再调用该方法");
        }
        // Stored before the bind check so that readyCallback can find it if the binder only
        // arrives later.
        ZegoKtvServiceUtil.initCallback = initCallback;
        // ensureServiceBound returns false whenever no binder is held yet, even after a successful
        // bind request, so the result is then delivered from onServiceConnected.
        if (!ensureServiceBound()) {
            return;//如果还没绑定好，回调会在readyCallback中返回，这里不作处理
        }
        // Cleared here because the call is handled now; otherwise a later onServiceConnected would
        // initialize a second time.
        ZegoKtvServiceUtil.initCallback = null;
        // Already initialized means hardwareReady is set, a service is bound and
        // service.isConnected() returns true; success is then reported at once, without a new
        // listener.
        if (checkInitialized()) {
            if (initCallback != null) {
                initCallback.onInitResult(true, null);
            }
        } else {
            LogUtils.debug("mirolog zego");
            initZegoSdk(initCallback);
        }
    }

    /**
     * The result arrives later through the listener, which also sets hardwareReady. If
     * registerListener throws a RemoteException, the callback reports false. service must be
     * non-null, because a NullPointerException here is not caught.
     */
    private static void initZegoSdk(final ZegoInitCallback initCallback) {
        try {
            service.registerListener(new ZegoInitListener.ZegoInitListenerStub() {
                @Override
                public void onResult(boolean success) throws RemoteException {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("ZegoKtvServiceUtil", "initZegoHardWare onInitResult = " + success);
                    }
                    // A false result also clears an earlier true, so isReady and the wrappers
                    // guarded by it stop acting.
                    hardwareReady = success;
                    if (initCallback != null) {
                        initCallback.onInitResult(success, null);
                    }
                }
            });
        } catch (RemoteException e) {
            LogUtils.error("mirolog zego", e);
            // On this path hardwareReady keeps its previous value.
            if (initCallback != null) {
                initCallback.onInitResult(false, e.getMessage());
            }
        }
    }

    /**
     * Returns true at once when a binder is already held. Otherwise the return value only says
     * whether bindService accepted the request; the binder itself arrives later in
     * onServiceConnected.
     */
    public static boolean bindToService(Context context) {
        synchronized (lock) {
            if (service != null) {
                return true;
            }
            if (LogUtils.isDebug)
                LogUtils.info("ZegoKtvServiceUtil", "bindToService");
            serviceIntent = new Intent(context, ZegoKtvService.class);
            if (connection == null) {
                connection = new ZegoServiceConnection();
            }
            bound = BindServiceUtil.bindService(context, serviceIntent, connection, Context.BIND_AUTO_CREATE);
            try {
                // Starting the service as well as binding it keeps the service running after
                // unbinding, until stopService is called. A failure here is logged and does not
                // change the result.
                context.startService(serviceIntent);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return bound;
        }
    }

    /**
     * Returns false when connection is null. service and connection are cleared even if unbinding
     * or stopping throws, and in that case the result is false. hardwareReady is left for release
     * to clear.
     */
    public static boolean unbindFromService(Context context) {
        synchronized (lock) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("ZegoKtvServiceUtil", "unbindFromService sConn != null?" + (connection != null));
            }
            if (connection != null) {
                boolean success = false;
                try {
                    context.unbindService(connection);
                    context.stopService(serviceIntent);
                    success = true;
                } catch (Exception e) {
                    LogUtils.error("ZegoKtvServiceUtil", e);
                }
                service = null;
                connection = null;
                return success;
            }
            return false;
        }
    }

    /**
     * Stops the service without unbinding it or clearing service. It falls back to a new intent
     * for ZegoKtvService when no bind has stored one, and returns false for a null context.
     */
    public static boolean stopService(Context context) {
        if (context == null) {
            return false;
        }
        return context.stopService(serviceIntent != null ? serviceIntent : new Intent(context, ZegoKtvService.class));
    }

    /**
     * Not synchronized: the binder is read without lock. Each call made while no binder is held
     * issues a new bind request through the application context.
     */
    public static boolean ensureServiceBound() {
        boolean serviceInited = service != null;
        if (serviceInited) {
            return true;
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("ZegoKtvServiceUtil", "checkServiceBinded canRebind = ");
            }
            bindToService(KGCommonApplication.getContext());
            return false;
        }
    }

    /**
     * hardwareReady is checked first, so no bind is attempted while it is false. When it is true
     * but the binder is gone, this starts a rebind and still returns false.
     */
    public static boolean isReady() {
        return hardwareReady && ensureServiceBound();
    }

    /**
     * Also asks the service whether it is connected; a remote failure counts as not initialized.
     */
    public static boolean checkInitialized() {
        if (isReady()) {
            try {
                return service.isConnected();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return false;
    }

    /**
     * Needs only a bound service, not hardwareReady, unlike the isReady-guarded wrappers.
     */
    public static void startStream(long startTime, int count, boolean isRealPlay, boolean isVideoRecord, ZegoStateListener streamListener) {
        if (ensureServiceBound()) {
            try {
                service.publishStream(startTime, count, isRealPlay, streamListener);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    public static void pullStream(long startTime, List<String> internalPullUrls) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList needs one, and a null
        // list throws here before any readiness check. The request goes out with key 2 through the
        // Bundle form of sendRequest, so it is dropped when the service is not ready.
        bundle.putStringArrayList("pullurls", new ArrayList<>(internalPullUrls));
        sendRequest(2, startTime, bundle);
    }

    /**
     * If stop throws, unbinding still runs and hardwareReady is still cleared. Nothing happens
     * when no service is held.
     */
    public static void release() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("ZegoKtvServiceUtil", "release");
        }
        if (service != null) {
            try {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("ZegoKtvServiceUtil", "release2");
                }
                service.stop();
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Unbinding also sets service to null, so later wrapper calls are skipped until a new
            // bind and a new initHardware.
            unbindFromService(KGCommonApplication.getContext());
            hardwareReady = false;
        }
    }

    /**
     * Calls the service's destroy; like the other void wrappers, it does nothing when isReady() is
     * false.
     */
    public static void stopStream() {
        if (isReady()) {
            {
                try {
                    service.destroy();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static boolean isRunning() {
        if (isReady()) {
            {
                try {
                    return service.isPlaying();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    public static void setUserId(String reportId) {
        if (isReady()) {
            {
                try {
                    service.setUserId(reportId);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Forwards the start time, token and room id to the service's joinRoom.
     */
    public static void sendCommand(long startTime, String token, int roomId) {
        if (isReady()) {
            {
                try {
                    service.joinRoom(startTime, token, roomId);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void startPublish() {
        if (isReady()) {
            {
                try {
                    service.leaveRoom();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setRoomId(String roomId) {
        if (isReady()) {
            {
                try {
                    service.setRoomId(roomId);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setMode(int isVideoRecord) {
        if (isReady()) {
            {
                try {
                    service.setAudioMode(isVideoRecord);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setBitrate(int mode) {
        if (isReady()) {
            {
                try {
                    service.setAudioRoute(mode);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Returns the service's state, or 0 when not ready or when the call fails, so that 0 cannot be
     * told apart from a real state of 0.
     */
    public static int getPlayerState() {
        if (isReady()) {
            {
                try {
                    return service.getState();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the service's getVolume() result; -1 means the service is not ready or the call
     * failed.
     */
    public static int getErrorCode() {
        if (isReady()) {
            {
                try {
                    return service.getVolume();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return -1;
    }

    public static void setQuality(int quality) {
        if (isReady()) {
            {
                try {
                    service.setMode(quality);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setFlags(boolean isMute, boolean isLive) {
        if (isReady()) {
            {
                try {
                    service.setEnable(isMute, isLive);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void notifyEvent(int reqTime, String count) {
        if (isReady()) {
            {
                try {
                    service.setParam(reqTime, count);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Returns service.isMuted(), and false when not ready or on failure.
     */
    public static boolean isConnected() {
        if (isReady()) {
            {
                try {
                    return service.isMuted();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    /**
     * Reports service.isConnecting(); false also covers the not-ready and failure cases.
     */
    public static boolean isStreaming() {
        if (isReady()) {
            {
                try {
                    return service.isConnecting();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    public static void startPlayback() {
        if (isReady()) {
            {
                try {
                    service.startPreview();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void stopPlayback() {
        if (isReady()) {
            {
                try {
                    service.stopPreview();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void pausePlayback() {
        if (isReady()) {
            {
                try {
                    service.pauseStream();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void resumePlayback() {
        if (isReady()) {
            {
                try {
                    service.resumeStream();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void resetPlayer() {
        if (isReady()) {
            {
                try {
                    service.clearCache();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Returns service.isReady(), which is separate from this class's own isReady().
     */
    public static boolean isMuted() {
        if (isReady()) {
            {
                try {
                    return service.isReady();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    /**
     * reqTime is passed on as a full long. Returns 0 when skipped or failed.
     */
    protected static int sendRequest(int key, long reqTime, int option, String flag) {
        if (isReady()) {
            {
                try {
                    return service.sendCommand(key, reqTime, option, flag);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return 0;
    }

    /**
     * reqTime is passed on as a full long, as above.
     */
    protected static int sendRequest(int key, long reqTime, Bundle bundle) {
        if (isReady()) {
            {
                try {
                    return service.invokeCommand(key, reqTime, bundle);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return 0;
    }

    public static boolean enableAudio(boolean isFirst) {
        if (isReady()) {
            {
                try {
                    return service.enableAudio(isFirst);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    /**
     * Returns false both when the push is skipped because the service is not ready and when the
     * remote call throws, so a false result does not say which.
     */
    public static boolean sendData(byte[] audioData, int offset, int length, int strategy) {
        if (isReady()) {
            {
                try {
                    return service.pushAudioData(audioData, offset, length, strategy);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return false;
    }

    public static void setParameter(int key, String val) {
        if (isReady()) {
            {
                try {
                    service.setExtraInfo(key, val);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setStreamUrls(String tag, String but, boolean isRealPlay) {
        if (isReady()) {
            {
                try {
                    service.setConfig(tag, but, isRealPlay);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setPlayMode(int value) {
        if (isReady()) {
            {
                try {
                    service.setBitrate(value);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Position from the service, or 0 when not ready or on failure.
     */
    public static long getPosition() {
        if (isReady()) {
            {
                try {
                    return service.getPosition();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        return 0;
    }

    public static void setUrls(String tag, String but) {
        if (isReady()) {
            {
                try {
                    service.setProperty(tag, but);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void clearCache() {
        if (isReady()) {
            {
                try {
                    service.flush();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void setDeviceOption(boolean mode, String connectionUrl) {
        if (isReady()) {
            {
                try {
                    service.setDeviceInfo(mode, connectionUrl);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Receives binding events for the shared connection object and updates the static fields of
     * the outer class.
     */
    private static class ZegoServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            synchronized (lock) {
                // The field is qualified because the parameter named service shadows it.
                ZegoKtvServiceUtil.service = IKtvZegoService.IKtvZegoServiceStub.asInterface(service);
                serviceConnected = true;
                if (LogUtils.isDebug) {
                    LogUtils.info("ZegoKtvServiceUtil", "onServiceConnected begin pid = " + android.os.Process.myPid() + " sService:"
                        + ZegoKtvServiceUtil.service);
                }
                // The null check keeps readyCallback from running when no proxy was obtained.
                if (ZegoKtvServiceUtil.service != null && readyCallback != null) {
                    readyCallback.onServiceReady();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            if (LogUtils.isDebug) {
                LogUtils.info("ZegoKtvServiceUtil", "onServiceDisconnected");
            }
            service = null;
            serviceConnected = false;
            hardwareReady = false;
        }
    }
}
