/*
 * Singleton front for SIM information. It owns a SimState and the DualSimInitializer singleton,
 * takes readiness from the initializer, and fetches the phone number over a non-Wi-Fi connection,
 * passing the number to AppDownloadNotification or reporting the failure. A nested receiver maps
 * SIM-state and connectivity broadcasts to scheduleUpdate with reasons 0 and 1. DualSimInitializer
 * calls scheduleUpdate with 2 and fetchPhoneNumber(false) from its SDK callbacks. scheduleUpdate
 * posts a delayed message only when both simInfo and handler are set.
 */
package com.zaltatro.sim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.sim.phone.AppDownloadNotification;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.PhoneGetResult;

public class SimInfoManager {
    private static volatile SimInfoManager instance = null;

    private Context context;
    private ImsiInfo simInfo;
    private SimState simState;
    private DualSimInitializer dualSimInitializer;
    private Handler handler;
    private SimStateReceiver receiver = null;
    private final Object lock = new Object();

    /**
     * The first caller's context decides the instance. Constructing it also builds
     * DualSimInitializer, so it may start SDK initialization.
     */
    public static SimInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SimState.class) {
                if (instance == null) {
                    instance = new SimInfoManager(context);
                }
            }
        }
        return instance;
    }

    private SimInfoManager(Context context) {
        this.context = context.getApplicationContext();
        simState = new SimState(context);
        dualSimInitializer = DualSimInitializer.getInstance(context);
    }

    public void release() {
    }

    public boolean isReady() {
        return dualSimInitializer.isReady();
    }

    /**
     * Each call, under lock, first lets the initializer retry. It then returns a fresh ImsiInfo
     * with empty strings and the dual-SIM flag false. The simInfo field is neither read nor filled
     * here.
     */
    public ImsiInfo getSimInfo() {
        synchronized (lock) {
            dualSimInitializer.retryInitIfNeeded();
            ImsiInfo imsiInfo = new ImsiInfo();
            imsiInfo.setImsi0("");
            imsiInfo.setDataState0("");
            imsiInfo.setImsi1("");
            imsiInfo.setDataState1("");
            imsiInfo.setDoubleSim(false);
            if (CachePathUtil.DEBUG) {
                CachePathUtil.log("获取的卡信息：" + imsiInfo.toString());
            }
            return imsiInfo;
        }
    }

    /**
     * Static, so it holds no reference to a manager. For each event it looks up the singleton
     * through the broadcast's context.
     */
    private static class SimStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched as literal strings; any other action is ignored.
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                SimInfoManager.getInstance(context).onSimStateChanged();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                SimInfoManager.getInstance(context).onConnectivityChanged();
            }
        }
    }

    /**
     * Clears SimState's counters and last result, then schedules an update with reason 0.
     */
    private void onSimStateChanged() {
        simState.reset();
        scheduleUpdate(0);
    }


    private void onConnectivityChanged() {
        scheduleUpdate(1);
    }

    /**
     * Synchronized on the class object rather than on lock. It returns early while simInfo is
     * null. Otherwise it clears simInfo, lets the initializer retry, and replaces any queued
     * message with what 1 by one carrying the reason, delayed 500 ms, so a burst of events
     * collapses into one update.
     */
    void scheduleUpdate(int reason) {
        synchronized (SimInfoManager.class) {
            if (simInfo == null) {
                return;
            }
            simInfo = null;
            dualSimInitializer.retryInitIfNeeded();
            if (handler != null) {
                handler.removeMessages(1);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = reason;
                handler.sendMessageDelayed(msg, 500L);
            }
        }
    }

    /**
     * Clears the stored number first and then forces a fetch. If the fetch is skipped, for example
     * on Wi-Fi, the number stays empty.
     */
    public void refreshPhoneNumber() {
        AppDownloadNotification.getInstance().setPhoneNumber("");
        fetchPhoneNumber(true);
    }


    void fetchPhoneNumber(boolean force) {
        // Asks only when a network is available and it is not Wi-Fi, for example on mobile data.
        // On Wi-Fi or offline the call does nothing and no failure is reported.
        if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiConnected(context)) {
            dualSimInitializer.fetchPhoneNumber2(new ISimInterface.PhoneNumberCallback() {
                @Override
                public void onFinish(PhoneGetResult phoneGetResult) {
                    // A null result or an empty number counts as failure. The report text then
                    // holds either the null note or the error and sub-error codes.
                    if (phoneGetResult != null && !TextUtils.isEmpty(phoneGetResult.getPhoneNumber())) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("dualsim-log", "fetchPhone:" + phoneGetResult.getPhoneNumber() + "--:" + phoneGetResult.getSource());
                        }
                        AppDownloadNotification.getInstance().setPhoneNumber(phoneGetResult.getPhoneNumber());

                    } else {
                        String error = "";
                        if (phoneGetResult == null) {
                            error = "phoneGetResult为空";
                        } else {
                            error += " errCode：" + phoneGetResult.getErrorCode() + " subErrCode:" + phoneGetResult.getSubErrCode();
                        }
                        ExceptionReporter.getInstance().report(11130186, 1, "手管取号失败,guid=" + DualSimManager.getSinglgInstance().getGuid() + "," + error);
                    }
                }
            }, force);
        }
    }
}
