/*
 * Drives the barrage toggle button on the opus play page and plays gift animations over it. The
 * initial state is on only when both the local preference and the remote switch equal 1, and a
 * remote value of 0 hides the button. A toggle stores 1 or 2 in the preference and broadcasts a
 * DanmuSwitchEvent. Bus events for refresh, play mode, gift show, free gift and sent gift update
 * the button or start animations through an AnimationEvents helper. That helper is created lazily
 * and is paused, resumed and released with the fragment. While the song helper is playing, the
 * toggle is ignored and the barrage is forced off.
 */
package com.zaltatro.ktv.android.playopus.delegate;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.device.cpu.CpuInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.AppStoreScoreGuideDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.DanmuSwitchEvent;
import com.zaltatro.ktv.android.playopus.event.GiftShowEvent;
import com.zaltatro.ktv.android.playopus.event.OpusInfoRefreshEvent;
import com.zaltatro.ktv.android.playopus.event.PlayModeEvent;
import com.zaltatro.ktv.android.playopus.event.SendGiftEvent;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

/**
 * 弹幕操作委托
 *
 */
public class PlayOpusDanmuDelegate extends KtvBaseDelegate implements View.OnClickListener, SongHelper.SongStateListener {
    private final String logTag = "PlayOpusDanmuDelegate";
    //礼物处理器
    private AnimationEvents giftHelper;
    //播放作品提供者
    private PlayOpusInfoProvider opusHost;
    //歌曲加载帮助类
    private SongHelper songHelper;
    //礼物布局
    private RelativeLayout bigGiftArea;
    /**
     * Created on the first gift animation end that follows a free gift with a positive count, then
     * reused to show the rating guide when needed.
     */
    private AppStoreScoreGuideDelegate playDelegate;
    //========弹幕配置========
    //弹幕总开关
    private boolean danmuOn = true;
    //判断屏幕是否支持弹幕
    private int screenCheckResult = -1;
    /**
     * Found in bindDanmuView; methods that change its background assume that has already run.
     */
    private View danmuButton;
    //动画事件回调
    private AnimationEvents.AnimationListener2 giftCallback;
    //是否送过礼物
    private boolean hasGift = false;
    public PlayOpusDanmuDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost){
        super(fragment);
        this.opusHost = opusHost;
    }
    /**
     * Registers this delegate so onSongPlaying fires. A null helper is stored and no listener is
     * set.
     */
    public void setSongHelper(SongHelper songHelper){
        this.songHelper = songHelper;
        if (songHelper != null) {
            songHelper.setSongStateListener(this);
        }
    }
    @Override
    public void setView(View v){
        bindDanmuView(v);
    }


        /**
         * 绑定弹幕按钮并按本地与远程配置初始化开关状态
         */
        public void bindDanmuView(View rootView) {
            // Gift animations draw into this area, which is also passed to each AnimationEvents
            // helper.
            bigGiftArea = (RelativeLayout) rootView.findViewById(R.id.ktv_big_gift_area);

            danmuButton = rootView.findViewById(R.id.ktv_player_btndanmu);
            danmuButton.setOnClickListener(this);

            // The local preference defaults to 1 and the remote switch to 0. Example: local 2 with
            // remote 1 gives off with a visible off icon, while local 1 with remote 0 gives off
            // and then a hidden button.
            int localSwitch = KtvPreferences.getInt("DANMU_SWITCH", 1);
            int remoteSwitch = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.danmuSwitch, 0);
            if ((localSwitch == 1) && (remoteSwitch == 1)) {
                danmuOn = true;
                // showDanmuState also sends an on or off stat event, even on this initial bind.
                showDanmuState(true);
            } else {
                danmuOn = false;
                showDanmuState(false);
            }

            if (remoteSwitch == 0) {
                hideDanmuButton();
            }
        }

    /**
     * A refresh while not paused checks the host argument that forces the barrage off.
     */
    public void onEventMainThread(OpusInfoRefreshEvent event) {
        if(paused){
            return;
        }
        // With this argument equal to 1, the barrage is off and the button hidden.
        // refreshDanmuButton returns early in the same case, so it stays hidden.
        if(opusHost.getArguments2()==1){
            danmuOn = false;
            hideDanmuButton();
        }
    }

    public void onEventMainThread(PlayModeEvent event) {
        if(paused){
            return;
        }
        // A source change to 0 hides the button. On playing, the button is refreshed unless the
        // song helper is itself playing.
        if (event.type == PlayModeEvent.TYPE_SOURCE_CHANGED) {
            if (event.source == 0) {
                hideDanmuButton();
            }
        } else if (event.type == PlayModeEvent.TYPE_PLAYING) {
            // 处于歌曲播放状态
            if (isSongHelperPlaying()) {
                return;
            }
            refreshDanmuButton();
        }
    }

    /**
     * Gated on alive rather than paused. It creates the helper only on supported devices and only
     * if none exists yet.
     */
    public void onEventMainThread(GiftShowEvent event) {
        if(!alive){
            return;
        }
        if (isScreenAndDeviceSupported()) {
            // Creation waits 800 ms. The inner check skips it if showGift built a helper in the
            // meantime.
            if (danmuButton != null && giftHelper == null) {
                danmuButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (giftHelper == null) {
                            giftHelper = new AnimationEvents(activity,
                                    bigGiftArea, getHandler());
                        }
                    }
                }, 800);
            }
        }
    }

    /**
     * 免费礼物事件
     */
    public void onEventMainThread(FreeGiftEvent freeGiftEvent) {
        if(paused){
            return;
        }
        // Recorded for the animation end callback, which shows the rating guide only when this is
        // true.
        hasGift = freeGiftEvent.getCount() > 0;
        // Free gifts pass their clip start and the free flag, so unsupported devices get only a
        // toast.
        showGift((int) freeGiftEvent.giftId, freeGiftEvent.giftNum, freeGiftEvent.nickName, freeGiftEvent.clipStart, true);
    }

    public void onEventMainThread(SendGiftEvent event) {

        if(paused){
            return;
        }
        // Sent gifts use clip start 0 and animate without the device check.
        showGift(event.giftId, event.giftNum, event.nickName, 0, false);
    }

    /**
     * 刷新弹幕显示
     */
    private void refreshDanmuButton() {
        // Both early returns leave the button exactly as it was.
        if(opusHost.getArguments2()==1){
            return;
        }
        if (0 == MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.danmuSwitch, 0)) {// 0: 关
            return;
        }
        // Page index 1 on a chorus opus keeps the button invisible. Otherwise it is shown with the
        // icon matching danmuOn.
        if (opusHost.getPageIndex() == 1&&opusHost.isChorus()) {
            danmuButton.setVisibility(View.INVISIBLE);
        } else {
            if (danmuOn) {
                danmuButton.setVisibility(View.VISIBLE);
                danmuButton.setBackgroundResource(R.drawable.ktv_danmu_on);
            } else {
                danmuButton.setVisibility(View.VISIBLE);
                danmuButton.setBackgroundResource(R.drawable.ktv_danmu_off);
            }
        }
    }

    private void hideDanmuButton() {
        if (danmuButton != null) {
            danmuButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 屏幕和设备是否支持
     */
    private boolean isScreenAndDeviceSupported() {
        // The screen and CPU result is cached per instance, but the SDK check runs on every call.
        // Example: 720×1280 with CPU type 4 caches 1; 720×1080 with CPU type 2 caches 0.
        if (screenCheckResult == -1) {
            int[] wh = DeviceUtils.getScreenSize(activity);
            int width = wh[0];
            int height = wh[1];
            int playerType = CpuInfo.getCpuType();
            if (width >= 720 && height >= 1080
                    && (playerType == 3 || playerType == 4
                    || playerType == 5 || playerType == 6)) {
                screenCheckResult = 1;
            } else {
                screenCheckResult = 0;
            }
        }
        return screenCheckResult == 1 && (Build.VERSION.SDK_INT >= 14);
    }

    /**
     * Broadcasts the current state without changing it.
     */
    public void sendDanmuEvent() {
        EventBus.getDefault().post(new DanmuSwitchEvent(danmuOn));
    }

    /**
     * 显示弹幕开关
     *
     * @param isOpen 是否开启
     */
    private void showDanmuState(boolean isOpen) {
        // Sets the icon from isOpen and sends a stat whose value is "1" on page 0 and "2"
        // otherwise.
        if (isOpen) {
            UmsAgent.onEventWithValue(activity, "ktv_click_trylisten_barrage_on", opusHost.getPageIndex() == 0 ? "1" : "2");
            danmuButton.setVisibility(View.VISIBLE);
            danmuButton.setBackgroundResource(R.drawable.ktv_danmu_on);
        } else {
            UmsAgent.onEventWithValue(activity, "ktv_click_trylisten_barrage_off", opusHost.getPageIndex() == 0 ? "1" : "2");
            danmuButton.setVisibility(View.VISIBLE);
            danmuButton.setBackgroundResource(R.drawable.ktv_danmu_off);
        }
    }

    /**
     * 点击弹幕，切换按钮和弹幕状态
     */
    private void toggleDanmu() {
        // Off is stored as 2, so the next bindDanmuView reads a value other than 1 and starts off.
        danmuOn = !danmuOn;
        if (!danmuOn) {
            UmsAgent.onEventWithValue(activity, "ktv_click_trylisten_barrage_off", opusHost.getPageIndex() == 0 ? "1" : "2");
            danmuButton.setVisibility(View.VISIBLE);
            danmuButton.setBackgroundResource(R.drawable.ktv_danmu_off);
            KtvPreferences.putInt("DANMU_SWITCH", 2);
        } else {
            UmsAgent.onEventWithValue(activity, "ktv_click_trylisten_barrage_on", opusHost.getPageIndex() == 0 ? "1" : "2");
            danmuButton.setVisibility(View.VISIBLE);
            danmuButton.setBackgroundResource(R.drawable.ktv_danmu_on);
            KtvPreferences.putInt("DANMU_SWITCH", 1);
        }
        // Listeners learn of the new state only through this event.
        EventBus.getDefault().post(new DanmuSwitchEvent(danmuOn));
    }

    @Override
    public void onPause() {
        // Pauses any running gift animation along with the fragment.
        super.onPause();
        if(LogUtils.isDebug) {
            LogUtils.debug(logTag, "onFragmentPause");
        }
        if(giftHelper != null){
            giftHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(LogUtils.isDebug) {
            LogUtils.debug(logTag, "onFragmentResume");
        }
        if(giftHelper != null){
            giftHelper.resume();
        }
    }
    @Override
    public void onDestroy2() {
        // Releases the helper and clears the field, so a later gift builds a new one.
        super.onDestroy2();
        if(giftHelper != null){
            giftHelper.release();
        }
        giftHelper = null;
    }

    /**
     * Clicks repeated within 800 ms are dropped.
     */
    public void handleDanmuClick(View v){
        //过滤按钮快速点击
        if(AppStatHelper.isRepeatWithin(800))
            return;

        int id = v.getId();
        if(id == R.id.ktv_player_btndanmu){
            // While the song helper plays, the toggle is ignored.
            if (isSongHelperPlaying()) {
                return;
            }
            // Exceptions from toggling are logged and not rethrown.
            try {
                toggleDanmu();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 显示礼物
     *
     * @param giftId   礼物Id
     * @param giftNum  礼物数目
     * @param nickName 用户昵称
     * @param isFreeGift 是否免费礼物
     */
    private void showGift(final int giftId, final int giftNum,
                          final String nickName, int clipStart, final boolean isFreeGift) {
        // On unsupported devices a free gift shows only a success toast and no animation.
        if(isFreeGift&&!isScreenAndDeviceSupported()){
            ToastUtils.show(activity, "送礼成功");
            return;
        }

        // One listener is built once and reused for every gift; cancel does nothing.
        if(giftCallback == null) {
            giftCallback = new AnimationEvents.AnimationListener2() {

                @Override
                public void onAnimationEnd() {
                    if (hasGift) {
                        if (playDelegate == null) {
                            playDelegate = new AppStoreScoreGuideDelegate(getFragment());
                        }
                        playDelegate.showIfNeeded();
                    }
                }

                @Override
                public void onAnimationCancel() {

                }
            };
        }
        // Built here if the delayed creation in the gift show handler has not run yet.
        if(giftHelper == null){
            giftHelper = new AnimationEvents(activity, bigGiftArea, getHandler());
        }
        giftHelper.setAnimationListener(giftCallback);
        giftHelper.showGift(giftId, nickName, giftNum, clipStart);
    }

    /**
     * Passed on to the song helper; ignored when there is none.
     */
    public void setSongId(int songId){
        if (songHelper != null) {
            songHelper.setSongId(songId);
        }
    }

    /**
     * Seeks the song helper to the given second; ignored when there is none.
     */
    public void seekSongHelper(int sec){
        if (songHelper == null) {
            return;
        }
        songHelper.seekTo(sec);
    }

    @Override
    public void onSongPlaying() {
        // Forces the barrage off and broadcasts it, but writes no preference, so the user's stored
        // choice is kept.
        if (isSongHelperPlaying()) {
            danmuOn = false;
            refreshDanmuButton();
            //同步弹幕状态
            sendDanmuEvent();
        }
    }

    /**
     * False when no song helper is set.
     */
    private boolean isSongHelperPlaying() {
        return songHelper != null && songHelper.isPlaying();
    }

        @Override
        public void onClick(View v) {
            // Any tracking error is swallowed so the barrage click is still handled.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleDanmuClick(v);
        }
}
