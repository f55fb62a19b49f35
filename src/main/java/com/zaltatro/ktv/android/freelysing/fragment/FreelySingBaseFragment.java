/*
 * Runs a recording screen built around a FreelySingRecordDelegate. It keeps the screen on while in
 * the foreground and links an earback button and a ChorusHelper to the recording state. It also
 * passes handler messages, phone-state changes and headset-control broadcasts on to the delegate.
 * onStatusChanged applies one earback rule: the button shows and earback runs only when a wired or
 * Bluetooth headset is connected, earback is enabled and recordState is 1. Headset plug and
 * Bluetooth broadcasts re-apply that rule and push a headset mode to DefaultKtvService. Receivers
 * are registered at the start of onViewCreated and released in onDestroyView.
 */
package com.zaltatro.ktv.android.freelysing.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.freelysing.callback.PlayerCallback;
import com.zaltatro.ktv.android.freelysing.delegate.DownloadSongHelper;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingBaseDelegate;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingRecordDelegate;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;

public class FreelySingBaseFragment extends KtvBaseTitleFragment implements PlayerCallback {

    protected DownloadSongHelper freelySingPresenter;

    /**
     * Taken from the "comeFrom" argument, 0 when absent, and returned through getComeFrom.
     */
    protected int comeFrom;

    protected FreelySingRecordDelegate recordDelegate;
    /**
     * Prepared in onViewCreated and resumed in onResume. It is stopped in onDestroyView and
     * whenever onStatusChanged hides the button.
     */
    private ChorusHelper earbackHelper;
    /**
     * Taken from the arguments under KtvIntent.segueFromMessageUserId; it stays 0 without
     * arguments or without that key.
     */
    protected long songId = 0L;
    private ImageViewCompat earbackButton;
    /**
     * The delegate's progress runnable, run each time message 43159 is dispatched.
     */
    private Runnable pendingTask;
    private HeadsetPlugReceiver headsetPlugReceiver = null;
    private BroadcastReceiver headsetControlReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_KEEP_SCREEN_ON is added here and in onResume and cleared in onPause and
        // onDestroyView. The screen therefore stays on only while the fragment is in the
        // foreground.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The receivers are registered before the earback helper and button exist. onStatusChanged
        // returns early while either is null, so an early headset broadcast leaves the earback
        // state untouched.
        findApmDelegate();

        // The record delegate must exist before initDelegates runs and before pendingTask and the
        // earback button are attached to it below.
        initRecordDelegate(view);

        initDelegates();

        freelySingPresenter = new DownloadSongHelper(this, activity);

        earbackHelper = new ChorusHelper(activity);
        earbackHelper.prepare();

        pendingTask = recordDelegate.getProgressRunnable();


        earbackButton = (ImageViewCompat) view
                .findViewById(R.id.ktv_record_earback);
        earbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 点击统计失败不影响点击处理
                }
                // The button only reacts in recordState 1, the same state in which onStatusChanged
                // shows it.
                if (recordDelegate == null) {
                    return;
                }
                if (recordDelegate.recordState != 1) {
                    return;
                }
                recordDelegate.showTrimPopup(earbackButton, earbackHelper);
            }
        });

        recordDelegate.setEffectImage(earbackButton);

        Bundle bundle = getArguments();
        if (bundle != null) {
            songId = bundle.getLong(KtvIntent.segueFromMessageUserId, 0);
            comeFrom = bundle.getInt("comeFrom", 0);
        }
    }

    /**
     * A subclass that overrides this must still assign recordDelegate, because onViewCreated
     * dereferences it right afterwards.
     */
    protected void initRecordDelegate(View view) {
        recordDelegate = new FreelySingRecordDelegate(this);
        recordDelegate.setView(view);
        recordDelegate.resetRecorder();

        addDelegate(recordDelegate);
    }

    @Override
    public void onDestroyView() {
        // Stops earback and unregisters both receivers, so neither receiver is called once the
        // view is gone.
        super.onDestroyView();
        if (earbackHelper != null) {
            earbackHelper.stopEarback();
        }
        unregisterReceivers();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 系统返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted in every recordState except 0, and the exit dialog opens instead of
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && recordDelegate != null
                && recordDelegate.recordState != 0) {
            recordDelegate.showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    protected boolean shouldInitMonitor() {
        return true;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * 耳机已连接、耳返未关闭且正在录制时显示耳返按钮，否则隐藏
     */
    private void onStatusChanged(boolean needSleep) {
        if (earbackButton == null || earbackHelper == null) {
            return;
        }
        // A headset counts as connected when a wired headset is on or ChorusHelper reports a
        // Bluetooth headset.
        boolean connected = CommonUtils.isWiredHeadsetOn(KGCommonApplication.getContext())
                || earbackHelper.isBluetoothHeadsetOn();
        boolean earbackSetting = earbackHelper.isEarbackOpen();
        if (connected && earbackSetting && recordDelegate != null
                && recordDelegate.recordState == 1) {
            // Only the handling of message 163 passes true; the headset broadcasts pass false and
            // skip the 200 ms sleep on the calling thread.
            if (needSleep) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            earbackButton.setVisibility(View.VISIBLE);
            earbackHelper.openEarback();
            earbackHelper.applyEarbackVolume();
            earbackHelper.startEarback();
        } else {
            // INVISIBLE keeps the button's layout space, so the views around it don't move when it
            // hides.
            earbackButton.setVisibility(View.INVISIBLE);
            earbackHelper.stopEarback();
        }
    }

    /**
     * Registers a local receiver for headset-control commands and a system receiver for wired plug
     * and Bluetooth headset connection changes. Both are released in unregisterReceivers.
     */
    private void findApmDelegate() {
        headsetControlReceiver = new HeadsetControlReceiver();
        IntentFilter iFilter_pauseMode = new IntentFilter();
        iFilter_pauseMode.addAction("kugoudouge.com.kugou.ktv.action.action_headset_control");
        IntentBroadcaster.registerLocalReceiver(headsetControlReceiver, iFilter_pauseMode);

        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        iFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        IntentBroadcaster.registerReceiver(headsetPlugReceiver, iFilter);
    }

    /**
     * Each field is nulled after unregistering, so a second call does nothing.
     */
    private void unregisterReceivers() {
        if (headsetPlugReceiver != null) {
            IntentBroadcaster.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        if (headsetControlReceiver != null) {
            IntentBroadcaster.unregisterLocalReceiver(headsetControlReceiver);
            headsetControlReceiver = null;
        }
    }

    @Override
    public int getComeFrom() {
        return comeFrom;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (earbackHelper != null) {
            earbackHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg == null || !isAlive() || recordDelegate == null) {
            return;
        }
        switch (msg.what) {
            case 162:
                // Headset mode becomes 1 when a wired or Bluetooth headset is on, otherwise 0.
                com.zaltatro.ktv.framework.service.DefaultKtvService.getInstance().setHeadsetMode((CommonUtils.isWiredHeadsetOn(activity) || earbackHelper.isBluetoothHeadsetOn()) ? 1 : 0);
                break;
            case 43159:
                if (pendingTask != null) {
                    pendingTask.run();
                }
                break;
            case 161:
                // Queued 43159 messages are removed before finishing, as they are for 166 below,
                // so the progress runnable does not run again after finishing or restarting.
                getHandler().removeMessages(43159);
                recordDelegate.finishRecord();
                break;
            case 166:
                recordDelegate.setPauseState(false);
                recordDelegate.restartRecord();
                getHandler().removeMessages(43159);
                break;
            case 168:
                recordDelegate.resetToIdle(false);
                break;
            case 165:
                recordDelegate.startRecordingUi(false);
                break;
            case 167:
                recordDelegate.setPauseState(false);
                break;
            case 163:
                // Resets the timer, re-applies the earback rule after the 200 ms pause, then
                // schedules progress updates.
                recordDelegate.resetTimerView();

                onStatusChanged(true);
                recordDelegate.scheduleProgressUpdate();
                break;
            case 164:
                if (earbackButton != null) {
                    earbackButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public FreelySingBaseDelegate isSpecialFragment() {
        return null;
    }

    @Override
    public void setPlayingSongId(int songId) {
    }

    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        super.onPhoneStateChanged(state, incomingNumber);
        // Acts only while the fragment is paused; a ringing call during recordState 1 resets the
        // delegate to idle.
        if (!paused) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 响铃
                if (recordDelegate.recordState == 1) {
                    recordDelegate.resetToIdle(false);
                }
                break;
        }
    }

    @Override
    public Bundle getExtraArguments() {
        return null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BusEvent event) {
        if (isAlive()) {
            switch (event.event) {
                case 308:
                    applySkinColor(event);
                    break;
            }
        }
    }

    private void applySkinColor(BusEvent event) {
        // Colors are applied only when the fragment is not resumed and the button is shown.
        // objs[1] must be a non-null Boolean: true selects the skin's widget color, false the
        // secondary text color. Fewer than two objs leaves the button unchanged.
        if (resumed || !isAlive()) {
            return;
        }

        if (earbackButton != null && earbackButton.isShown()) {
            Object[] objects = event.objs;
            if (objects == null || objects.length < 2) {
                return;
            }
            boolean changed = (Boolean) objects[1];
            if (changed) {
                earbackButton.setColorFilter(new PorterDuffColorFilter(
                        SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET),
                        PorterDuff.Mode.SRC_ATOP));
            } else {
                earbackButton.setColorFilter(new PorterDuffColorFilter(
                        activity.getResources().getColor(R.color.skin_secondary_text),
                        PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    private class HeadsetControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Whatever the recording state, playback is paused when no network is available. The
            // commands below are acted on only in recordState 2.
            if (TextUtils.equals(action, "kugoudouge.com.kugou.ktv.action.action_headset_control")) {
                if (!com.zaltatro.common.utils.NetworkUtils.isNetworkAvailable()) {
                    PlaybackServiceUtil.pause();
                }
                if (recordDelegate.recordState != 2) {
                    return;
                }
                // Either togglepause value toggles playback, pause pauses, stop cancels the
                // recording and play resets it; any other command is ignored.
                String command = intent.getStringExtra("command");
                if ("togglepause".equals(command)
                        || "kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.noti".equals(command)) {
                    recordDelegate.togglePlayPause();
                } else if ("pause".equals(command)) {
                    recordDelegate.pausePlayback();
                } else if ("stop".equals(command)) {
                    recordDelegate.cancelRecording();
                } else if ("play".equals(command)) {
                    recordDelegate.resetRecording(false);
                }
            }
        }
    }

    /**
     * 处理蓝牙耳机连接状态及耳机插拔广播
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For Bluetooth, the adapter's current HEADSET profile state is read rather than the
            // intent's extras. A disconnected state sets headset mode 0, and any other state sets
            // 1.
            if (intent.getAction()
                    .equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                BluetoothAdapter adapter = BluetoothAdapter
                        .getDefaultAdapter();
                int state = adapter
                        .getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    com.zaltatro.ktv.framework.service.DefaultKtvService.getInstance().setHeadsetMode(0);
                } else {
                    com.zaltatro.ktv.framework.service.DefaultKtvService.getInstance().setHeadsetMode(1);
                }
                onStatusChanged(false);
            } else if (intent.hasExtra("state")) {
                // Wired plug intents carry state 0 for unplugged and 1 for plugged, and other
                // values do nothing. Unplugging always re-applies the earback rule; plugging in
                // re-applies it only while recordState is 1.
                if (intent.getIntExtra("state", 0) == 0) {
                    KtvLog.debug("drr", "拔出耳机");
                    com.zaltatro.ktv.framework.service.DefaultKtvService.getInstance().setHeadsetMode(0);
                    onStatusChanged(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    KtvLog.debug("drr", "插入耳机");
                    com.zaltatro.ktv.framework.service.DefaultKtvService.getInstance().setHeadsetMode(1);
                    //插入耳机且正在录制时，刷新耳返状态
                    if (recordDelegate != null && recordDelegate.recordState == 1) {
                        onStatusChanged(false);
                        earbackHelper.openEarback();
                    }
                }
            }
        }
    }
}
