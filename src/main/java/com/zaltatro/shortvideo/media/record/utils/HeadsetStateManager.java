/*
 * Tracks whether a wired or Bluetooth headset is connected by listening for plug and Bluetooth
 * connection broadcasts while registered. The latest state is cached in static fields shared by
 * all instances. headsetPlugged reads that cache once a broadcast has arrived, and otherwise asks
 * AudioManager and the Bluetooth adapter directly. Unregistering resets the cache, so queries fall
 * back to the live check.
 */
package com.zaltatro.shortvideo.media.record.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import com.zaltatro.shortvideo.media.SVMediaEntry;

public class HeadsetStateManager {
    private static final String STATE_HEADSET = "state_headset";
    private static final int INVALID_STATE = -1;

    private Context mCtx;
    private boolean mRegisteredReceiver;

    /**
     * Holds the raw value from whichever broadcast came last, either the wired plug state or the
     * Bluetooth connection state. INVALID_STATE means no broadcast has been seen since startup or
     * the last unregister.
     */
    private static int sHeadsetState = INVALID_STATE;
    private static boolean sHeadsetPlugged = false;

    private BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                int newState = intent.getIntExtra("state", 0);
                sHeadsetState = newState;
                // 1表示插入，0表示拔出
                sHeadsetPlugged = (1 == newState);
            } else if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int oldState = sHeadsetState;
                // A missing extra is read as disconnected, so the headset then counts as
                // unplugged.
                sHeadsetState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                sHeadsetPlugged = (BluetoothHeadset.STATE_CONNECTED == sHeadsetState);
                boolean plugged = (BluetoothHeadset.STATE_CONNECTED == oldState);
                if (plugged != sHeadsetPlugged) {

                }
            }
        }

    };

    public HeadsetStateManager(Context ctx) {
        mCtx = ctx;
    }

    public void registerReceiver() {
        mRegisteredReceiver = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering usually delivers the current
        // wired state at once and fills the cache.
        mCtx.registerReceiver(mHeadsetReceiver, intentFilter);
    }

    public void unregisterReceivers() {
        // The flag keeps a second call, or a call without a prior register, from reaching
        // unregisterReceiver, which throws for a receiver that is not registered.
        if (mRegisteredReceiver) {
            mRegisteredReceiver = false;
            mCtx.unregisterReceiver(mHeadsetReceiver);
            sHeadsetPlugged = false;
            sHeadsetState = INVALID_STATE;
        }
    }

    public static boolean headsetPlugged() {
        boolean plugged = false;
        if (INVALID_STATE != sHeadsetState) {
            plugged = sHeadsetPlugged;
        } else {
            // SVMediaEntry.sAppContext must be set before this fallback runs. It reports true for
            // a wired headset or a connected Bluetooth headset profile.
            Context ctx = SVMediaEntry.sAppContext;
            AudioManager manager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (manager != null) {
                plugged = (manager.isWiredHeadsetOn() || (adapter != null
                        && BluetoothHeadset.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)));
            }
        }
        return plugged;
    }

}
