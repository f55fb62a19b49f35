/*
 * Hosts a single LoopLiveRoomFragment in the container view and replaces it when the room changes.
 * Creation posts a LoadEvent, checks gift resources and keeps the child FragmentManager.
 * onViewCreated shows the room named in the arguments and requests the play configuration once.
 * When a new bundle names a different valid room, event 865 is posted with the old room id, and
 * the child fragment is replaced 500 ms later. Lifecycle callbacks and back presses are forwarded
 * to the child fragments.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.events.LoadEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.PlayConfigProtocol;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * k歌房
 */
@PageInfo(id = 252139057)
public class LoopLiveRoomContainerFragment extends KtvBaseFragment {
    private FragmentManager childFragmentManager;
    private KtvBaseFragment currentFragment;
    /**
     * Stays -1 until initRoom runs; onNewBundle ignores room switches while this value is not
     * positive.
     */
    private long currentRoomId = -1;
    /**
     * Read from "room_stream_alive" with a default of 0; a value of 0 at onActivityCreated stops
     * global opus playback.
     */
    int streamAlive = 0;
    /**
     * Ensures fetchPlayConfig sends its request at most once per instance, even if the view is
     * created again.
     */
    private boolean configRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new LoadEvent());
        GiftResourceManager.getInstance().checkUpdate(true, 18);
        initChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 房间流未存活时停止全局作品播放
        if (streamAlive == 0) {
            stopOpusPlayback();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRoom();
        fetchPlayConfig();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args == null)
            return;
        long arg = args.getLong("room_id");
        streamAlive = args.getInt("room_stream_alive", 0);
        // Example: current 10 and arg 10 does nothing. Current -1 also does nothing and leaves
        // currentRoomId unchanged. Current 10 and arg 12 posts 865 with 10 and shows room 12 after
        // 500 ms.
        if (currentRoomId == arg || currentRoomId <= 0 || arg <= 0) {
            // 切换房间相同或不合理
        } else {
            postRoomEvent(865, currentRoomId);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showRoomFragment(args);
                }
            }, 500);
            // Updated at once rather than in the delayed runnable, so a repeat bundle for the same
            // room during the 500 ms wait is ignored.
            currentRoomId = arg;
        }

    }

    /**
     * 初始化房间
     */
    private void initRoom() {
        final Bundle args = getArguments();
        if (args == null) {
            ToastUtils.show(activity, "数据错误");
            finish();
            return;
        }

        long arg = args.getLong("room_id");
        streamAlive = args.getInt("room_stream_alive", 0);
        // On the first call currentRoomId is -1, so the room fragment is shown directly with no
        // leave event.
        if (currentRoomId > 0 && currentRoomId != arg) {
            postRoomEvent(865, currentRoomId);
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    showRoomFragment(args);
                }
            }, 500);
        }else{
            showRoomFragment(args);
        }
        currentRoomId = arg;

    }
    
    /**
     * 停止全局作品播放
     */
    private void stopOpusPlayback(){
        KtvOpusGlobalPlayDelegate.getInstance(activity).stopPlay();
    }
    
    private void initChildFragmentManager() {
        childFragmentManager = getChildFragmentManager();
    }

    /**
     * Fragment操作，替换房间Fragment
     * 
     * @param bundle
     */
    private void showRoomFragment(Bundle bundle) {

        if (activity == null || activity.isFinishing()) {
            finish();
            return;
        }

        // Also covers the delayed runnable firing after this fragment has been torn down.
        if (!isAlive()) {
            return;
        }

        // The old child is only flagged as paused before it is replaced; its pause callback is not
        // invoked here.
        if (currentFragment != null) {
            if (currentFragment.resumed) {
                currentFragment.paused = true;
                currentFragment.resumed = false;
            }
        }

        KtvBaseFragment f = new LoopLiveRoomFragment();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.ktv_k_room_container, f);
        f.setArguments(bundle);
        // commitAllowingStateLoss lets the replacement go through even after instance state has
        // been saved, for example when the delayed runnable fires late.
        transaction.commitAllowingStateLoss();
        currentFragment = f;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Children are asked from last to first, and the first one that handles the key stops the
        // loop; the key is consumed even if no child handles it, and only a null fragment list
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && childFragmentManager != null) {
            List<Fragment> fs = childFragmentManager.getFragments();
            if (fs == null)
                return false;

            int size = fs.size();
            for (int i = size - 1; i >= 0; i--) {
                Fragment f = fs.get(i);
                if (!(f instanceof KtvBaseFragment))
                    continue;

                KtvBaseFragment frag = (KtvBaseFragment) f;
                if (frag.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    protected void hideInputMethod() {
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * 发送房间内相关事件
     * 
     * @param id
     *            事件ID
     * @param obj
     *            事件携带的发送对象
     */
    public void postRoomEvent(int id, Object... obj) {
        KtvKRoomEvent event = new KtvKRoomEvent(id);
        // An event is posted only for exactly one argument, and that argument is cast to Long, so
        // any other type throws ClassCastException; zero or several arguments post nothing.
        if (obj != null && obj.length == 1) {
            event.setObj(obj[0]);
            event.setRoomId((Long) obj[0]);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (currentFragment != null)
            currentFragment.onFragmentFirstStart();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (currentFragment != null)
            currentFragment.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (currentFragment != null)
            currentFragment.onFragmentResume();
    }

    /**
     * 获取播放配置
     */
    private void fetchPlayConfig() {
        // 只请求一次
        if (configRequested)
            return;
        configRequested = true;
        long memberId = GlobalUser.getUserId();
        String deviceName = CommonUtils.getDeviceName();
        // A null brand becomes an empty string, and both the brand and the device name are
        // Base64-encoded before the request.
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String versionCode = Integer.toString(CommonUtils.getVersionCode(activity));
        deviceName = CommonUtils.encodeBase64(deviceName);
        brand = CommonUtils.encodeBase64(brand);
        PlayConfigProtocol p = new PlayConfigProtocol(activity);
        p.request(brand, deviceName, versionCode, 2, memberId, new PlayConfigProtocol.PlayConfigCallback() {

            @Override
            public void onSuccess(PlayConfig config) {
                // A null config is ignored; otherwise the values are pushed into DefaultKtvService
                // and KTVAudioManager before ChorusHelper is refreshed.
                if (config == null)
                    return;
                DefaultKtvService.getInstance().setFrameCount(config.getFrameCounts());
                DefaultKtvService.getInstance().setEffectLevel(config.getVolumeExtraLevel());
                DefaultKtvService.getInstance().setEffectMode(config.getUseSample());
                KTVAudioManager.setForceUseSample(config.getUseSample());
                KTVAudioManager.setForceCloseEarback(config.getIsCloseEarback());
                KTVAudioManager.setRecorderPreset(config.getRecorderPreset());
                ChorusHelper.refresh(activity);
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError protocolError) {
                // A failure is only logged; configRequested stays true, so this instance never
                // retries.
                LogUtils.debug("playConfig", "errorCode" + errorCode + " msg:" + msg);
            }
        });

    }
}
