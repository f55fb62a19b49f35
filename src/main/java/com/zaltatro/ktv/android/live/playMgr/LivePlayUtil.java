package com.zaltatro.ktv.android.live.playMgr;

import android.os.Handler;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.KingPkRtmpUrls;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.protocol.GetPushRtmpInfoProtocol;
import com.zaltatro.ktv.android.live.protocol.bean.KtvPushRtmpInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * 直播间的播放与推拉流：主播用录音播放器（DefaultKtvService）放伴奏、把声音按推流地址接口给的地址推出去，
 * 演唱状态作为 RTMP metadata 随流发出；观众用同步播放器（KtvSyncService）拉主播的流，流里的 metadata
 * 作为事件 313 交给直播间页。播放器的准备好（321）和放完（320 切歌）也作为本房间的事件发给直播间页。
 */
public class LivePlayUtil {
    private static final String TAG = "LivePlayUtil";
    /** 直播推流的流类型 */
    private static final int STREAM_TYPE_LIVE = 1;

    private static LivePlayUtil instance;

    private long roomId;
    private boolean isAnchor;
    private WeakReference<Handler> mainHandler;
    private WeakReference<KtvBaseFragment> fragment;
    private String pushUrl;
    private String pullUrl;
    private String playSourcePath;
    private boolean pausedByCall;
    private boolean scoreEnabled;
    private float[] pitchLine;
    /** 拉流、推流地址请求的序号，离开直播间后迟到的回调不再生效 */
    private int pullSeq;

    private LivePlayUtil() {
    }

    public static synchronized LivePlayUtil getInstance() {
        if (instance == null) {
            instance = new LivePlayUtil();
        }
        return instance;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setMainHandler(Handler handler) {
        this.mainHandler = new WeakReference<Handler>(handler);
    }

    public void setFragment(KtvBaseFragment fragment) {
        this.fragment = new WeakReference<KtvBaseFragment>(fragment);
    }

    private void post(final int event, final Object obj) {
        Handler handler = mainHandler == null ? null : mainHandler.get();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new KtvLiveRoomEvent(event, obj).setRoomId(roomId));
            }
        };
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /** 主播：伴奏准备好 -> 321，放完 -> 320（切到下一首） */
    public void initRecordPlayListener() {
        DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                post(321, null);
            }
        });
        DefaultKtvService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                post(320, null);
            }
        });
    }

    /** 观众：拉到的流里带的主播 metadata -> 313 */
    public void initNetPlayListener() {
        KtvSyncService.getInstance().setOnPlayerInfo2Listener(new OnPlayerInfo2Listener.Stub() {
            @Override
            public void onInfo2(int what, int extra, String info) throws RemoteException {
                if (!TextUtils.isEmpty(info)) {
                    post(313, info);
                }
            }
        });
    }

    /** 观众拉主播的流：先取房间的流地址，再交给同步播放器 */
    public void startPull(final long roomId) {
        this.roomId = roomId;
        final int seq = ++pullSeq;
        new StreamAddressProtocol().request(roomId, new ResponseHandler<KingPkRtmpUrls>(KingPkRtmpUrls.class) {
            @Override
            public void onSuccess(KingPkRtmpUrls result, boolean isCache) {
                if (seq != pullSeq) {
                    return;
                }
                if (result == null || result.getRtmpUrls() == null || result.getRtmpUrls().length == 0) {
                    LogUtils.debug(TAG, "no stream for room " + roomId);
                    return;
                }
                pullUrl = result.getRtmpUrls()[0];
                KtvSyncService.getInstance().setDataSourceWithRTMP(pullUrl, 0, 0);
                KtvSyncService.getInstance().startPlay();
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                LogUtils.debug(TAG, "stream address failed: " + reason);
            }
        });
    }

    /** 主播开播：取推流地址并开始推流 */
    public void pushStream() {
        final int seq = pullSeq;
        new GetPushRtmpInfoProtocol(KGCommonApplication.getContext()).request(GlobalUser.getPlayerId(), STREAM_TYPE_LIVE, 0,
                new GetPushRtmpInfoProtocol.Callback() {
                    @Override
                    public void onSuccess(KtvPushRtmpInfo info) {
                        if (seq != pullSeq) {
                            return;
                        }
                        if (info == null || TextUtils.isEmpty(info.getPushUrl())) {
                            return;
                        }
                        pushUrl = info.getPushUrl();
                        DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        LogUtils.debug(TAG, "push address failed: " + reason);
                    }
                });
    }

    /** 主播放一首伴奏 */
    public void setPlaySourcePath(String path) {
        playSourcePath = path;
        if (!TextUtils.isEmpty(path)) {
            DefaultKtvService.getInstance().setPlaySource(path);
            DefaultKtvService.getInstance().startPlay();
        }
    }

    public void startPlay() {
        DefaultKtvService.getInstance().startPlay();
    }

    public void pausePlay() {
        DefaultKtvService.getInstance().pausePlay();
    }

    public long getAccompanyDuration() {
        return DefaultKtvService.getInstance().getPlayDurationMs();
    }

    /** 原唱（扩展音轨）开关 */
    public void enableExtendAudioTrack(boolean enable) {
        DefaultKtvService.getInstance().enableExtendAudioTrack(enable);
    }

    public void initPitchLine(float[] pitchLine) {
        this.pitchLine = pitchLine;
    }

    public void enableScore(boolean enable) {
        this.scoreEnabled = enable && pitchLine != null;
    }

    public boolean isScoreEnabled() {
        return scoreEnabled;
    }

    /** 来电时暂停（主播暂停伴奏，观众暂停拉流播放），挂断后恢复 */
    public void onCallStateChanger(int state, String incomingNumber, boolean isAnchor) {
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (!pausedByCall) {
                pausedByCall = true;
                if (isAnchor) {
                    DefaultKtvService.getInstance().pausePlay();
                } else {
                    KtvSyncService.getInstance().pausePlay();
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
            pausedByCall = false;
            if (isAnchor) {
                DefaultKtvService.getInstance().startPlay();
            } else {
                KtvSyncService.getInstance().startPlay();
            }
        }
    }

    /** 网络恢复：主播重新推流，观众重新拉流 */
    public void networkAvailable(boolean isAnchor) {
        if (isAnchor) {
            if (!TextUtils.isEmpty(pushUrl)) {
                DefaultKtvService.getInstance().startRTMPRecord(pushUrl);
            } else {
                pushStream();
            }
        } else if (!TextUtils.isEmpty(pullUrl)) {
            KtvSyncService.getInstance().setDataSourceWithRTMP(pullUrl, 0, 0);
            KtvSyncService.getInstance().startPlay();
        } else {
            startPull(roomId);
        }
    }

    /** 离开直播间：停推流和伴奏，或停拉流 */
    public void stop(boolean isAnchor, int supportContact) {
        if (isAnchor) {
            DefaultKtvService.getInstance().stopRTMPRecord();
            DefaultKtvService.getInstance().stopPlay();
        } else {
            KtvSyncService.getInstance().stopPlayWithRTMP();
            KtvSyncService.getInstance().stopPlay();
        }
        pushUrl = null;
        pullUrl = null;
        pullSeq++;
        playSourcePath = null;
        pitchLine = null;
        scoreEnabled = false;
        pausedByCall = false;
        fragment = null;
        mainHandler = null;
    }

    /** 房间的流地址（主播的流） */
    static class StreamAddressProtocol extends BaseProtocol {

        StreamAddressProtocol() {
            super(KGCommonApplication.getContext());
        }

        void request(long roomId, ResponseHandler<KingPkRtmpUrls> handler) {
            putParam("roomId", roomId);
            super.request(KtvUrlConfigKeys.multiKtvStreamAddrUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.multiKtvStreamAddrUrl), handler);
        }
    }
}
