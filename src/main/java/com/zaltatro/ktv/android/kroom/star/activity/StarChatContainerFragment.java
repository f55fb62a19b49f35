/*
 * Hosts one StarChatRoomFragment as a child and replaces it when arguments carry a different room
 * id, then forwards lifecycle callbacks and the back key to the children. onCreate posts a
 * LoadEvent, starts a gift resource update check and caches the child fragment manager that
 * showRoomFragment and onKeyDown use. When the room changes from a positive id, event 865 is
 * posted with the old id and the new child is built 500 ms later. onViewCreated also requests a
 * play configuration once and applies it to the audio services. Global playback is stopped in
 * onActivityCreated only when streamAlive is 0.
 */
package com.zaltatro.ktv.android.kroom.star.activity;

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
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.events.LoadEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.PlayConfigProtocol;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import de.greenrobot.event.EventBus;

import java.util.List;

@FragmentId(id = 748232217)
public class StarChatContainerFragment extends KtvBaseFragment {

    private KtvBaseFragment mFragment;
    /**
     * -1 means no room has been shown yet. The roomId > 0 checks then skip the leave event, so the
     * first room is shown at once.
     */
    private long roomId = -1L;
    /**
     * 0 means global playback is stopped in onActivityCreated. Any other value from
     * room_stream_alive leaves playback running.
     */
    int streamAlive = 0;
    /**
     * Set in onCreate, so it is null before then; onKeyDown checks for that.
     */
    private FragmentManager mChildFragmentManager;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new LoadEvent());
        GiftResourceManager.getInstance().checkUpdate(true, 18);
        initFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // streamAlive is read from the arguments in isSpecialFragment during onViewCreated, which
        // runs before onActivityCreated, so the argument value decides this test.
        if(streamAlive == 0){
            stopGlobalPlay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isSpecialFragment();
        findApmDelegate();
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        // getLong returns 0 for a missing key. Example: roomId 100 and newRoomId 200 posts 865
        // with 100, schedules the new child and sets roomId to 200. If roomId is not positive or
        // the id is unchanged, nothing is shown and roomId keeps its value.
        long newRoomId = arguments.getLong("room_id");
        streamAlive = arguments.getInt("room_stream_alive", 0);
        if (roomId != newRoomId && roomId > 0) {
            postRoomEvent(865, roomId);
            // new Handler() is bound to the calling thread's looper, so the delayed child swap
            // runs on that thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showRoomFragment(arguments);
                }
            }, 500);
            // roomId is updated at once rather than after the delay, so a second bundle for the
            // same room inside the 500 ms does nothing.
            roomId = newRoomId;
        }
    }

    @Override
    protected void onInitTitle() {
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    private void isSpecialFragment() {
        // final so the delayed runnable can capture it.
        final Bundle args = getArguments();
        if (args == null) {
            ToastUtils.show(mActivity, "数据错误");
            finish();
            return;
        }
        long newRoomId = args.getLong("room_id");
        streamAlive = args.getInt("room_stream_alive", 0);
        // Same switch rule as onNewBundle. Here, though, the else branch shows the room at once,
        // and roomId is updated on both paths.
        if (roomId != newRoomId && roomId > 0) {
            postRoomEvent(865, roomId);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showRoomFragment(args);
                }
            }, 500);
        } else {
            showRoomFragment(args);
        }
        roomId = newRoomId;
    }

    private void  stopGlobalPlay() {
        KtvOpusGlobalPlayDelegate.getInstance(mActivity).stopPlay();
    }

    /**
     * 初始化各种fragment管理器
     */
    private void initFragmentManager() {
        mChildFragmentManager = getChildFragmentManager();
    }

    private void showRoomFragment(Bundle args) {
        // A delayed call can arrive after the activity has started finishing, so the check happens
        // at run time.
        if (mActivity == null || mActivity.isFinishing()) {
            finish();
            return;
        }

        if (!isAlive()) {
            return;
        }
        // The current child is flagged as paused before the new one takes its place.
        if (mFragment != null && mFragment.resumed) {
            mFragment.paused = true;
            mFragment.resumed = false;
        }
        KtvBaseFragment fragment = new StarChatRoomFragment();
        FragmentTransaction ft = mChildFragmentManager.beginTransaction();
        // Arguments are set after replace but before commit, which is allowed because the
        // transaction only runs on commit.
        ft.replace(R.id.ktv_k_room_container, fragment);
        fragment.setArguments(args);
        // commitAllowingStateLoss does not throw when the commit comes after state was saved,
        // which the 500 ms delayed path can hit.
        ft.commitAllowingStateLoss();
        // The lifecycle forwarding below targets this newest child.
        mFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mChildFragmentManager != null) {
            // A null list returns false. Otherwise children are asked from the last one added
            // backwards, and the first that consumes the key ends the loop. Back is reported as
            // handled even if no child consumed it.
            List<Fragment> fragments = mChildFragmentManager.getFragments();
            if (fragments == null) {
                return false;
            }
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof KtvBaseFragment
                        && ((KtvBaseFragment) fragment).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts only when exactly one parameter is given, and that parameter must be a Number or the
     * cast throws. Example: postRoomEvent(865, 100L) sets obj to 100L and the room id to 100.
     * intValue keeps only the low 32 bits of a long.
     */
    public void postRoomEvent(int eventIndex, Object... params) {
        KtvKRoomEvent event = new KtvKRoomEvent(eventIndex);
        if (params != null) {
            if (params.length == 1) {
                event.setObj(params[0]);
                event.setRoomId(((Number) params[0]).intValue());
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The three lifecycle overrides each call super first and then pass the callback to the
        // current child, if one exists.
        if (mFragment != null) {
            mFragment.onFragmentFirstStart();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (mFragment != null) {
            mFragment.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mFragment != null) {
            mFragment.onFragmentResume();
        }
    }

    /**
     * Makes sure the play configuration is requested only once per fragment instance, even if
     * onViewCreated runs again.
     */
    private boolean playConfigReqFired = false;

    private void findApmDelegate() {
        if (playConfigReqFired) return;
        playConfigReqFired = true;
        final long userId = GlobalUser.getUserId();
        String model = CommonUtils.getDeviceName();
        // A null brand becomes an empty string so the Base64 step below always gets a string.
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String version = Integer.toString(CommonUtils.getVersionCode(mActivity));
        // Device name and brand are sent Base64-encoded, and the app version is sent as a decimal
        // string.
        model = CommonUtils.encodeBase64(model);
        brand = CommonUtils.encodeBase64(brand);
        PlayConfigProtocol protocol = new PlayConfigProtocol(mActivity);
        protocol.request(brand, model, version, 2, userId, new PlayConfigProtocol.PlayConfigCallback() {
            @Override
            public void onSuccess(PlayConfig playConfig) {
                // A null config is ignored. Otherwise frame count, effect level and sample mode go
                // to DefaultKtvService, the audio manager flags are set, and ChorusHelper is
                // refreshed last.
                if(playConfig == null) return;
                DefaultKtvService.getInstance().setFrameCount(playConfig.getFrameCounts());
                DefaultKtvService.getInstance().setEffectLevel(playConfig.getVolumeExtraLevel());
                DefaultKtvService.getInstance().setEffectMode(playConfig.getUseSample());
                KTVAudioManager.setForceUseSample(playConfig.getUseSample());
                KTVAudioManager.setForceCloseEarback(playConfig.getIsCloseEarback());
                KTVAudioManager.setRecorderPreset(playConfig.getRecorderPreset());
                ChorusHelper.refresh(mActivity);
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                // On failure the code only logs, so any settings applied before stay as they are.
                LogUtils.debug("playConfig","errorCode"+errorCode+" msg:"+msg);
            }
        });
    }

}
