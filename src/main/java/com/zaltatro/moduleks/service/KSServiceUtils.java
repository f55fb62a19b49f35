/*
 * Process-wide singleton that gates face detection on the camera permission and drives KSService
 * over a bound-service connection. startDetect saves the token, detect type and extras in fields
 * and binds KSService. onServiceConnected then hands those fields and stopCallback to the remote
 * preDetect. When the service calls stopService on that callback, stopDetect unbinds the same
 * connection. requestPermission calls startDetect once the permission is granted, or when it is
 * found present after a denial, and otherwise broadcasts status 4.
 */
package com.zaltatro.moduleks.service;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.android.ks.RemoteKSService;
import com.zaltatro.android.ks.ServiceCallback;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

public class KSServiceUtils {

    private static volatile KSServiceUtils instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static KSServiceUtils getInstance() {
        if (instance == null) {
            synchronized (KSServiceUtils.class) {
                if (instance == null) {
                    instance = new KSServiceUtils();
                }
            }
        }
        return instance;
    }

    private KSServiceUtils() {
    }

    /**
     * Arguments of the latest startDetect, read later in onServiceConnected; a second startDetect
     * before the connection arrives overwrites them.
     */
    private String token;
    private int detectType;
    private String extraOne;
    private String extraTwo;

    /**
     * The only permission checked and requested is the camera.
     */
    private final String[] permissions = {Manifest.permission.CAMERA};

    public void requestPermission(final String token,final int detectType,String extraOne, String extraTwo, Activity activity) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KSServiceUtils", "requestPermission token="+token);
        }
        KGPermission.with(KGCommonApplication.getContext()).runtime().permission(permissions)
                .rationale(KGCommonRational.newInstance(activity, "允许使用您的摄像头权限？", "用于人脸识别", new KGCommonRational.OnRequestPermissionListener() {
                    @Override
                    public void onRequestPermission() {
                    }
                }, new KGCommonRational.OnCancelRequestListener() {
                    @Override
                    public void onCancelRequest() {
                        // Cancelling the rationale reports status 4 with only KS_TYPE set, on the
                        // action KSService broadcasts on, and starts no detection.
                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
                                .putExtra("KS_STATUS", 4)
                                .putExtra("KS_TYPE", detectType));
                    }

                })).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                handleDenied(data);
            }

            public void handleDenied(List<String> permissions) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("KSServiceUtils", "onDenied");
                }
                // The denial handler checks again and still starts detection if the permission is
                // now held; otherwise it reports status 4 as a cancel does.
                if (hasPermissions()) {
                    startDetect(token, detectType, extraOne,extraTwo);
                } else {
                    IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
                            .putExtra("KS_STATUS", 4)
                            .putExtra("KS_TYPE", detectType));
                }
            }

        }).onGranted(new GrantAction<List<String>>() {
            @Override
            public void onTokenAction(String grantToken,List<String> data) {
                handleGranted(grantToken, data);
            }

            public void handleGranted(String grantToken,List<String> permissions) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("KSServiceUtils", "onGranted");
                }
                startDetect(token, detectType, extraOne,extraTwo);
            }
        }).start();
    }

    public boolean hasPermissions() {
        return KGPermission.hasPermissions(KGCommonApplication.getContext(), permissions);
    }

    public void startDetect(String token, int detectType, String extraOne, String extraTwo) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KSServiceUtils", "startDetect token:" + token);
        }
        Context context = KGCommonApplication.getContext();
        this.token=token;
        this.detectType=detectType;
        this.extraOne=extraOne;
        this.extraTwo=extraTwo;
        // BIND_AUTO_CREATE creates KSService if needed; the session itself starts only later, in
        // onServiceConnected.
        context.bindService(new Intent(context, KSService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopDetect() {
        if (LogUtils.isDebug) {
            LogUtils.debug("KSServiceUtils", "stopDetect");
        }
        // Must use the same connection object that startDetect bound with.
        KGCommonApplication.getContext().unbindService(serviceConnection);
    }

    private RemoteKSService remoteService;

    /**
     * Passed to the service as its ServiceCallback, so the service ends each session by making
     * this side unbind.
     */
    private ServiceCallback.Stub stopCallback = new ServiceCallback.Stub() {
        @Override
        public void stopService() throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSServiceUtils", "stopService");
            }
            stopDetect();
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSServiceUtils", "onServiceConnected");
            }
            remoteService = RemoteKSService.Stub.asInterface(service);
            try {
                // asInterface can yield null, and in that case no session starts and nothing is
                // unbound here.
                if (remoteService != null) {
                    remoteService.preDetect(token, detectType, extraOne, extraTwo, stopCallback);
                }
            } catch (RemoteException e) {
                try {
                    // A failed remote call still unbinds, by calling the stop callback locally.
                    stopCallback.stopService();
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSServiceUtils", "onServiceDisconnected");
            }
            // Drops only the stale reference; the binding itself is left in place.
            remoteService = null;
        }
    };

}
