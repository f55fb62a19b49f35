/*
 * Keeps one process-wide call-state listener and posts each call-state change to the default
 * EventBus as a CodeLabelPair of the state code and the number. getInstance creates the single
 * instance lazily under a class lock, and startListening sets up the listening once.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.listener.CodeLabelPair;
import com.lannefen.qmethod.pandoraex.c.i;

import de.greenrobot.event.EventBus;

public class PhoneStateMonitor {
    private static volatile PhoneStateMonitor instance;
    protected TelephonyManager telephonyManager;
    private CallStateListener callStateListener = new CallStateListener();

    public static synchronized PhoneStateMonitor getInstance() {
        if (instance == null) {
            instance = new PhoneStateMonitor();
        }
        return instance;
    }

    /**
     * Returns early once a TelephonyManager is held, so repeated calls do not add a second
     * listener.
     */
    public void startListening() {
        // called already
        if (telephonyManager != null) {
            return;
        }
        if (callStateListener == null) {
            callStateListener = new CallStateListener();
        }
        // A SecurityException from the system service or from i.a is logged and not rethrown.
        try {
            telephonyManager = (TelephonyManager) KGCommonApplication.getContext().getSystemService("phone");
            i.a(telephonyManager, callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
    }

    private PhoneStateMonitor() {}

    /**
     * Being a static nested class, the listener keeps no reference to the monitor.
     */
    private static class CallStateListener extends PhoneStateListener {
        CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Every change is forwarded unfiltered, so subscribers must check the state code
            // themselves.
            EventBus.getDefault().post(new CodeLabelPair(state, incomingNumber));
        }
    }
}
