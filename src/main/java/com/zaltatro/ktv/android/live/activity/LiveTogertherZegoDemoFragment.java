/*
 * Test screen that drives the KTV live-stream delegate through anchor publishing, viewer pulling,
 * link-mic request and acceptance, muting and plugin download. Button taps go through onClick to
 * handleClick, which calls the delegate built in onViewCreated. The delegate answers through the
 * ILiveStreamPlayCallback overrides, which update statusText and the role and mute buttons. Most
 * view updates from callbacks are reposted through postToUi to the fragment handler. linkMicUserId
 * is shared by receiveLinkMicRequest, removePullStream and the accept button, and the owner and
 * mute buttons keep their toggle state as an Integer tag of 0 or 1.
 */
package com.zaltatro.ktv.android.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.zego.ZegoPluginUtil;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.chorus.ZegoDownloadUtil;
import com.zaltatro.ktv.android.chorus.ZegoSilentFlag;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.avatar.ApmReporter;
import com.zaltatro.ktv.framework.delegate.ILiveStreamPlayCallback;
import com.zaltatro.ktv.framework.delegate.KtvLiveStreamPlayDelegate;

/**
 * 连麦合唱zego Demo
 */
@FragmentId(id = 572705865)
public class LiveTogertherZegoDemoFragment extends KtvBaseTitleFragment implements View.OnClickListener,
        ILiveStreamPlayCallback {

    /**
     * One line of status text that the link-mic, stream-removal and publish-ready callbacks each
     * overwrite, so it shows whichever posted last.
     */
    private TextView statusText;
    private TextView ownerRoleView;
    private TextView acceptTogetherLiveView;
    private TextView viewerRoleView;
    private TextView togetherLiveView;
    private TextView ownerMuteView;
    private TextView playMuteView;
    private TextView stopPublishView;
    private View downloadZegoView;

    //业务组件
    private KtvLiveStreamPlayDelegate streamPlayDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ktv_live_together_zego_demo_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Views are wired before the stream delegate exists; a tap in that gap is dropped by the
        // null check at the top of handleClick.
        initDelegates();

        initViews();

        // The fragment is passed as both host and callback, so the delegate's events arrive in the
        // overrides below; addDelegate attaches it to the base fragment.
        streamPlayDelegate = new KtvLiveStreamPlayDelegate(this, 4, this);
        addDelegate(streamPlayDelegate);
    }

    /**
     * Looks up each view by id in the inflated layout and makes this fragment its click listener,
     * so every tap funnels into handleClick.
     */
    private void initViews() {

        statusText = (TextView) findViewById(R.id.ktv_status_text);

        ownerRoleView = (TextView) findViewById(R.id.ktv_owner_role);
        acceptTogetherLiveView = (TextView) findViewById(R.id.ktv_accept_togerther_Live);
        viewerRoleView = (TextView) findViewById(R.id.ktv_viewer_role);
        togetherLiveView = (TextView) findViewById(R.id.ktv_togerther_Live);
        ownerMuteView = (TextView) findViewById(R.id.ktv_owner_mute);
        playMuteView = (TextView) findViewById(R.id.ktv_play_mute);
        stopPublishView = (TextView) findViewById(R.id.ktv_stop_publish);
        stopPublishView.setOnClickListener(this);

        ownerRoleView.setOnClickListener(this);
        acceptTogetherLiveView.setOnClickListener(this);
        viewerRoleView.setOnClickListener(this);
        togetherLiveView.setOnClickListener(this);
        ownerMuteView.setOnClickListener(this);
        playMuteView.setOnClickListener(this);

        downloadZegoView = findViewById(R.id.ktv_download_zego);
        downloadZegoView.setOnClickListener(this);

        stopPublishView.setOnClickListener(this);
    }

    /**
     * Id of the user whose link-mic request arrived last; 0 means none. The accept button refuses
     * to act while it is 0 or below.
     */
    private long linkMicUserId;

    @Override
    public void getAskLinkMicResult(final boolean agree, String nickName) {
        // Only an agreed request changes the status; a refusal leaves the text as it was.
        if (agree) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (statusText != null) {
                        statusText.setText("连麦成功");
                    }
                }
            });
        }

    }

    @Override
    public void receiveLinkMicRequest(final long userId, boolean isAdd, String nickName) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("tst userId:" + userId + " isAdd:" + true);
        }
        // The id is stored at once on the calling thread so the accept button can use it, and only
        // the text update is posted. A newer request overwrites an older one, so only the latest
        // requester can be accepted.
        if (isAdd) {
            linkMicUserId = userId;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (statusText != null) {
                        statusText.setText("接收连麦 userId:" + userId);
                    }
                }
            });
        }
    }

    @Override
    public void zegoPlaySoundChange(final int zegoLive, final String idString) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("tst idString:" + idString + "　zegoLive:" + zegoLive);
                }
            }
        });

    }

    @Override
    public Bundle getPushBundle(boolean isOwner, long userId, long imUserId, long singerId) {
        // Supplies no extra push parameters for any role or user.
        return null;
    }

    @Override
    public void removePullStream(final long uer) {
        // The id is checked before posting and again inside the runnable, since a new request may
        // replace linkMicUserId in between; the disconnect text is shown for the removed user
        // either way, but the id is cleared only if it still matches.
        if (linkMicUserId > 0 && linkMicUserId == uer) {
            //移除连麦
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (linkMicUserId == uer) {
                        linkMicUserId = 0;
                    }
                    if (statusText != null) {
                        statusText.setText(uer + "断开连麦");
                    }
                }
            });
        }
    }

    /**
     * If getHandler returns null the runnable is dropped rather than run, so that callback has no
     * visible effect.
     */
    private void postToUi(Runnable runnable) {
        if (getHandler() != null) {
            getHandler().post(runnable);
        }
    }

    @Override
    public void onDisconnect(int i) {

    }

    @Override
    public void onKickOut(int i, String s) {

    }

    @Override
    public void intervalRefresh() {
        // Only logs accompaniment progress and lyric state, and only while isZegoPlaying is true;
        // nothing on screen changes.
        if (streamPlayDelegate.isZegoPlaying()) {
            long process = streamPlayDelegate.getRtmpAccompanyProcess();
            int lyricState = streamPlayDelegate.getLyricState();
            if (LogUtils.isDebug()) {
                LogUtils.debug("tst intervalRefresh process:" + process + " lyricStatus:" + lyricState);
            }
        }
    }

    @Override
    public void playOnCompletion() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("tst playOnCompletion 拉流播放伴奏结束");
                }
            }
        });
    }

    @Override
    public void playOnInfo2(final int what, final long duration, final long playTime, final String idStr) {
        // Other what codes are ignored; for this one, duration and play time are only logged.
        if (what == 111) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("tst playOnInfo2 duration:" + duration + " playTime:" + playTime);
                    }
                }
            });
        }

    }

    @Override
    public void playOnError(int s_id, int what) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("tst playOnError what:" + s_id + " extra:" + what);
        }
    }

    @Override
    public void playOnPrepared(int soundId, long userId) {

    }

    @Override
    public void onBufferBreakStart() {

    }

    @Override
    public void onBufferBreakEnd() {

    }

    @Override
    public void onPlayStop(int streamId) {

    }

    @Override
    public void recordOnStartRecord() {

    }

    @Override
    public void recordOnPrepared() {
        // Only the owner side sets the accompaniment and starts the interval refresh; for others
        // this callback does nothing.
        if (!streamPlayDelegate.isOwner()) {
            return;
        }
        //推流回调
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("tst recordOnPrepared setAccompanyForRtmp");
                }
                if (statusText != null) {
                    statusText.setText("推流准备好");
                }

                //设置伴奏
                streamPlayDelegate.setAccompanyForRtmp("/sdcard/sampleapp/sample/app/partdownload/0dd497267ff96e0062a89ba0ad8f23b7_MQ.kgm", 0, 0);

                // Runs in the same runnable right after the accompaniment is set, so on the
                // handler thread the two always happen in that order.
                streamPlayDelegate.startIntervalRefresh();
            }
        });
    }

    @Override
    public void recordOnInfo(int what, long code) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("tst recordOnInfo what:" + what + " extra:" + code);
        }
        // For this code, publishing starts only when the reported code equals the logged-in user's
        // id. The owner button then shows its on-mic label and gets tag 1, so the next tap on it
        // takes the stop branch in handleClick.
        if (what == 13) {
            if (code == GlobalUser.getUserId()) {
                streamPlayDelegate.startRTMPRecordForZego();

                if (ownerRoleView != null) {
                    // Posted through the view's own queue instead of postToUi, so it does not
                    // depend on getHandler.
                    ownerRoleView.post(new Runnable() {
                        @Override
                        public void run() {
                            ownerRoleView.setText("已上麦");
                            ownerRoleView.setTag(Integer.valueOf(1));
                        }
                    });
                }
            }
        }
        // On the handler thread, the PCM receiver is bound first, only when isCurrentZego is true,
        // and record playback starts after it.
        if (what == 5) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if (streamPlayDelegate.isCurrentZego()) {
                        streamPlayDelegate.bindOrUnBindPcmReceiver(true);
                    }

                    streamPlayDelegate.startRecordPlay();
                }
            });
        }
    }

    @Override
    public void recordOnError(int what, int extra) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("tst recordOnError what:" + what + " extra:" + extra);
        }
    }

    @Override
    public void onStreamQualityUpdate(boolean isPlay, int count, double bitrate, int aqAvgAppFps, int fqAudioCapturedSucFrames, int spsBtyes, int ppsBytes) {

    }

    /**
     * Dispatches a tap by view id after two guards: nothing happens before the delegate exists,
     * and a user id of 0 or below only shows a login toast. Toggle buttons read their state by
     * parsing the string form of the view tag, with 0 as the fallback.
     */
    public void handleClick(View view) {
        if (streamPlayDelegate == null) {
            return;
        }

        if (GlobalUser.getUserId() <= 0) {
            ToastUtils.show(activity, "请先登陆");
            return;
        }

        int id = view.getId();
        if (id == R.id.ktv_owner_role) {
            //主播角色
            int tag = StringUtils.parseInt("" + view.getTag(), 0);
            // Tag 0 starts publishing as anchor; the button moves to tag 1 only later, in
            // recordOnInfo. Any other tag stops recording and link-live and resets the button to
            // tag 0.
            if (tag == 0) {
                streamPlayDelegate.startLiveRecordForKtv(true, 10000000, "", false);
            } else {
                streamPlayDelegate.stopRecorderControl(false);
                streamPlayDelegate.stopLinkLive();
                view.setTag(Integer.valueOf(0));
                if (view instanceof TextView) {
                    ((TextView) view).setText("切到观众拉流");
                }
            }

        } else if (id == R.id.ktv_accept_togerther_Live) {
            //接受连麦
            if (linkMicUserId <= 0) {
                // Acceptance needs a stored requester id, which only receiveLinkMicRequest sets,
                // and only when isAdd is true.
                ToastUtils.show(activity, "无连麦请求用户");
                return;
            }
            streamPlayDelegate.acceptLinkApply(linkMicUserId, true);
        } else if (id == R.id.ktv_viewer_role) {
            //用户角色
            streamPlayDelegate.startLivePlayForKtv(true, 10000000, null);
        } else if (id == R.id.ktv_togerther_Live) {
            // A viewer may ask to join only once the pulled stream is playing.
            if (!streamPlayDelegate.isZegoPlaying()) {
                ToastUtils.show(activity, "请拉流成功后再请求连麦");
                return;
            }
            streamPlayDelegate.askTogertherLive(1);
        } else if (id == R.id.ktv_owner_mute) {
            //主播禁言
            int tag = StringUtils.parseInt("" + view.getTag(), 0);
            // Anchor mute toggles only while isUseZegoLiving is true; otherwise neither label nor
            // tag changes. Tag 0 mutes by passing -5 as all three volume arguments and sets tag 1;
            // tag 1 restores 0, 0, 1 and sets tag 0.
            if (streamPlayDelegate.isUseZegoLiving()) {
                if (tag == 0) {
                    ownerMuteView.setText("取消静音");
                    ownerMuteView.setTag(Integer.valueOf(1));
                    streamPlayDelegate.setRecordVolume(-5, -5, -5);
                } else {
                    ownerMuteView.setText("静音");
                    ownerMuteView.setTag(Integer.valueOf(0));
                    streamPlayDelegate.setRecordVolume(0, 0, 1);
                }
            }

        } else if (id == R.id.ktv_play_mute) {
            //播放禁言静音
            int tag = StringUtils.parseInt("" + view.getTag(), 0);
            // Same tag toggle for the pulled stream, gated on isZegoPlaying and using the
            // delegate's boolean mute instead of volume values.
            if (streamPlayDelegate.isZegoPlaying()) {
                if (tag == 0) {
                    playMuteView.setText("取消静音");
                    playMuteView.setTag(Integer.valueOf(1));
                    streamPlayDelegate.setPlayMuteVolume(true);
                } else {
                    playMuteView.setText("静音");
                    playMuteView.setTag(Integer.valueOf(0));
                    streamPlayDelegate.setPlayMuteVolume(false);
                }
            }

        } else if (id == R.id.ktv_download_zego) {
            //下载zego
            startZegoDownload();
        } else if (id == R.id.ktv_stop_publish) {
            //停止推流
            if (streamPlayDelegate != null && streamPlayDelegate.isUseZegoLiving()) {
                // Resets the owner button to tag 0 before stopping, matching the owner-role stop
                // branch, so the next tap on that button publishes again.
                ownerRoleView.setText("上麦");
                ownerRoleView.setTag(Integer.valueOf(0));
                streamPlayDelegate.stopRecorderControl(false);
                streamPlayDelegate.stopLinkLive();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every Throwable from tracking is caught, so a collector failure never blocks
        // handleClick.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {

        }
        handleClick(view);
    }

    private void startZegoDownload() {
        // No download starts if the plugin is already loaded or ApmReporter reports it available.
        if (ZegoPluginUtil.isZegoLoaded() || ApmReporter.isZegoAvailable()) {
            ToastUtils.show(activity, "zego插件已经下载过了");
        } else {
            //下载
            ZegoDownloadUtil.checkDownloadAvailable(new ZegoDownloadUtil.ZegoDownloadCallback() {
                @Override
                public void onResult(boolean success, String message, String path) {
                    // The result may arrive after the fragment is gone, so it is ignored unless
                    // isAlive; on success the download is started inside runOnUiThread.
                    if (!isAlive()) {
                        return;
                    }
                    if (success) {
                        LiveTogertherZegoDemoFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity, "zego插件下载中");
                                ZegoDownloadUtil.startDownload(getContext(), false, true);
                            }
                        });
                    } else {
                        ToastUtils.show(activity, "zego插件无法下载");
                    }
                }
            });
        }
    }


    /**
     * Shows the completion toast only while the fragment is alive and has a handler; otherwise the
     * event is dropped.
     */
    public void onEventAsync(ZegoSilentFlag zegoSilentFlag) {
        //回调不在主线程中
        if (getHandler() != null && isAlive()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(activity, "插件下载完成");
                }
            });
        }
    }
}
