/*
 * Bound Android service that runs one MegLive face-detection session and reports the outcome as
 * broadcasts. A client binds, then calls preDetect through the binder with a token, detect type,
 * two extras and a ServiceCallback. The service stores these in fields, loads native libraries
 * through LibraryLoader and starts the SDK's pre-detect step, then live detection. Detect type 101
 * broadcasts the raw SDK data, while other types verify it on a background thread through
 * DetectRequest. Every branch here ends in dispatchStatus plus releaseSession, and a new preDetect
 * overwrites the fields of any session still running.
 */
package com.zaltatro.moduleks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.ks.RemoteKSService;
import com.zaltatro.android.ks.ServiceCallback;
import com.zaltatro.android.ks.entity.DetectResult;
import com.zaltatro.android.ks.protocol.DetectRequest;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSService extends Service {

    /**
     * Set in onCreate; Android calls onCreate before onBind, so it exists before any preDetect can
     * arrive.
     */
    private MegLiveManager megLiveManager;
    /**
     * Callback from the latest preDetect; releaseSession uses it to make the binding side unbind,
     * and it is null until the first preDetect.
     */
    private ServiceCallback serviceCallback;
    /**
     * Session type taken from preDetect: it picks direct return (101) or verification, drives the
     * status rewrites in dispatchStatus and is sent as KS_TYPE.
     */
    private int detectType;
    private String extraOne;
    private String extraTwo;
    private String token;

    private PreCallback preCallback = new PreCallback() {
        @Override
        public void onPreStart() {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSService", "onPreStart");
            }
        }

        @Override
        public void onPreFinish(final String token, final int errorCode, final String errorMessage) {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSService", "onPreFinish errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
            // Only pre-detect code 1000 goes on to live detection; any other code is reported as
            // status 2 with empty data and ends the session.
            if (errorCode == 1000) {
                megLiveManager.startDetect(new DetectCallback() {
                    @Override
                    public void onDetectFinish(String token, final int errorCode, final String errorMessage, final String data) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("KSService", "onDetectFinish token:" + token + ",errorCode:" + errorCode + ",errorMessage:" + errorMessage + ",data:" + data + " version=" + megLiveManager.getVersion());
                        }
                        if (errorCode == 1000) {
                            // Type 101 broadcasts the SDK data as is, with no verification step;
                            // every other type passes token and data to verify, which releases the
                            // session later.
                            if (detectType == 101) {
                                dispatchStatus(1, errorCode, errorMessage, data);
                                releaseSession();
                            } else {
                                verify(token, data);
                            }
                        } else {
                            // A user cancel or a missing camera permission becomes status 4, so it
                            // is not reported as the plain failure status 2.
                            if ("USER_CANCEL".equals(errorMessage) || "NO_CAMERA_PERMISSION".equals(errorMessage)) {
                                dispatchStatus(4, errorCode, errorMessage, data);
                            } else {
                                dispatchStatus(2, errorCode, errorMessage, data);
                            }
                            releaseSession();
                        }
                    }
                });
            } else {
                dispatchStatus(2, errorCode, errorMessage, "");
                releaseSession();
            }
        }
    };


    /**
     * Returned from onBind; its preDetect is the only entry point that starts a session.
     */
    IBinder binder = new RemoteKSService.Stub() {
        @Override
        public void preDetect(String token, int detectType, String extraOne, String extraTwo, ServiceCallback callback) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.debug("KSService", "preDetect:token " + token);
            }
            // Stored first so that releaseSession can reach the client even when library loading
            // fails below.
            serviceCallback = callback;

            KSService.this.detectType = detectType;
            KSService.this.extraOne = extraOne;
            KSService.this.extraTwo = extraTwo;
            KSService.this.token = token;

            boolean isLoadSo = LibraryLoader.loadLibraries();
            if (LogUtils.isDebug) {
                LogUtils.debug("KSService", "isLoadSo " + isLoadSo);
            }
            if (isLoadSo) {
                // The service itself serves as the SDK context, and the outcome arrives
                // asynchronously in preCallback.
                megLiveManager.preDetect(KSService.this, token, null, "https://api.megvii.com", preCallback);
            } else {
                releaseSession();
                //so 加载失败：不走 face++ 流程，也不返回错误信息
                dispatchStatus(2, 1000, "", "");
            }
        }
    };

    /**
     * Builds the DetectResult on a BackgroundExecutor thread rather than in the SDK callback;
     * detectType and the extras are read from the fields when the runnable runs, not when verify
     * is called.
     */
    private void verify(final String token, final String data) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KSService", "verify");
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DetectResult detectResult = new DetectRequest().build(token, data, detectType, extraOne, extraTwo);
                startKs(detectResult);
            }
        });
    }

    private void startKs(final DetectResult detectResult) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KSService", "startKS " + detectResult);
        }
        // Maps the result to a status, for example status 1 with errorCode 0 gives 1 and a success
        // statistic, errorCode 34200 gives 0, and any other case, 34199 and 20010 included, gives
        // 2.
        int status;
        if (detectResult.status == 1 && detectResult.errorCode == 0) {
            status = 1;
            StatisticsReporter.report(EasyTraceCodes.KS_VERIFY_SUCCESS);
        } else {
            if (detectResult.errorCode == 34199 || detectResult.errorCode == 20010) {
                status = 2;
            } else {
                if (detectResult.errorCode == 34200) {
                    status = 0;
                } else {
                    status = 2;
                }
            }
        }
        releaseSession();
        // The error code is always 1000 with an empty message and data here, so the verification
        // outcome travels only in the status.
        dispatchStatus(status, 1000, "", "");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        megLiveManager = MegLiveManager.getInstance();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //状态：1 成功，2 失败，4 用户取消或无摄像头权限
    private void dispatchStatus(int status, int errCode, String msg, String data) {
        // Type 0 never broadcasts status 2: a failure becomes 0, so a type-0 client sees 0 where
        // other types see 2.
        if (detectType == 0 && status == 2) {
            status = 0;
        }
        // For type 101 with data, StringUtils.split is called with 50 * 1024 = 51200, and each
        // returned piece goes out as its own broadcast. Each broadcast carries JSON with the piece
        // index, its value and the total count; a list of three pieces gives three broadcasts with
        // split 0, 1 and 2 and count 3.
        if (detectType == 101 && !TextUtils.isEmpty(data)) {
            List<String> split = StringUtils.split(data, 50 * 1024);
            if (CollectionUtils.isNotEmpty(split)) {
                for (int i = 0; i < split.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("split", i);
                        jsonObject.put("value", split.get(i));
                        jsonObject.put("count", split.size());
                        sendBroadcast(status, errCode, msg, jsonObject.toString());
                    } catch (JSONException e) {
                        LogUtils.error("KSService", e.getMessage());
                        // A JSON error sends an all-zero broadcast with empty strings in place of
                        // that piece, and the loop goes on with the next piece.
                        sendBroadcast(0, 0, "", "");
                    }
                }
            } else {
                // An empty list from split falls back to one broadcast of the whole data.
                sendBroadcast(status, errCode, msg, data);
            }
        } else {
            sendBroadcast(status, errCode, msg, data);
        }
    }

    /**
     * Each status intent also carries detectType and token from the fields, under the same action
     * string that KSServiceUtils uses for its permission-cancel broadcasts.
     */
    private void sendBroadcast(int status, int errCode, String msg, String data) {
        if (LogUtils.isDebug) {
            LogUtils.error("KSService", "sendBroadcast status:" + status + ",err_code:" + errCode + ",err_msg:" + msg + ",data:" + data);
        }
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
                .putExtra("KS_STATUS", status)
                .putExtra("KS_TYPE", detectType)
                .putExtra("KS_ERR_CODE", errCode)
                .putExtra("KS_ERR_MSG", msg)
                .putExtra("KS_TOKEN", token)
                .putExtra("KS_DATA", data));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Asks the client to stop through the callback given to preDetect; in KSServiceUtils this
     * unbinds, which can let Android destroy this auto-created service. Does nothing before the
     * first preDetect, and a RemoteException is only printed.
     */
    private void releaseSession() {
        try {
            if (serviceCallback != null) {
                serviceCallback.stopService();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
