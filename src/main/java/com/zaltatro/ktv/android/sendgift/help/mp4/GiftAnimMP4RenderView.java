/*
 * Plays big-gift MP4 animations inside a parent ViewGroup. Each playAnimation call attaches an MP4
 * config to the gift, checks it, builds a fresh renderer through AnimationRenderManager, and
 * starts a PlayerSession that receives the renderer's start, finish and error callbacks. If a
 * session is still unfinished when a new gift arrives, it is put on hold and its renderer stopped,
 * and from then on it stops notifying the gift listener. A finishing session reaches the view only
 * through a weakly held end listener, which clears the current session and fires the
 * AnimationCallback end event.
 */
package com.zaltatro.ktv.android.sendgift.help.mp4;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.fanxing.allinone.base.animationrender.manager.AnimationRenderManager;
import com.zaltatro.fanxing.allinone.base.animationrender.service.render.AnimationRenderer;
import com.zaltatro.fanxing.allinone.base.animationrender.service.render.AppInfo2;
import com.zaltatro.fanxing.allinone.base.animationrender.service.render.RenderError;
import com.zaltatro.fanxing.allinone.base.animationrender.service.render.ViperAtomsController;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;
import com.zaltatro.ktv.android.sendgift.glgift.AppDownloadNotification;
import com.zaltatro.ktv.android.sendgift.help.AnimationCallback;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.sendgift.help.yuv.YuvDecoderLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 大礼物MP4播放控件
 */
public class GiftAnimMP4RenderView {
    /**
     * Replaced by initRender on every play; it is null when the manager could not create a
     * renderer.
     */
    private AnimationRenderer renderer;
    /**
     * volatile, so assigning or clearing it is visible across threads.
     */
    private volatile PlayerSession session; //真·播放会话
    /**
     * Stored here so it can be applied again to each newly created renderer.
     */
    private boolean canShow = true; //是否允许展示礼物
    private ViewGroup rootView;
    /**
     * Created once and held strongly here, because sessions keep only a weak reference to it.
     */
    private SessionEndListener sessionEndListener;
    /**
     * Held strongly here while sessions hold it only weakly, so it stays reachable as long as this
     * view does.
     */
    private AppDownloadNotification giftListener;
    private AnimationRenderManager animRegistry;

    private AnimationCallback callback; //动画事件回调

    public GiftAnimMP4RenderView(ViewGroup parent) {
        this.rootView = parent;
        this.sessionEndListener = new WeakOwnerSessionListener(this);
        animRegistry = new AnimationRenderManager();
    }

    /**
     * 设置大礼物事件回调
     */
    public void setGiftListener(AppDownloadNotification callback) {
        this.giftListener = callback;
    }

    /**
     * 设置礼物能否展示
     */
    public void setCanShow(boolean canShow) {
        if (LogUtils.isDebug()) {
            LogUtils.info("GiftAnimMP4RenderView", "canShow:" + this.canShow);
        }
        this.canShow = canShow;
        // With no renderer yet, the flag is only stored, and initRender pushes it onto the next
        // renderer.
        if (renderer == null) {
            return;
        }
        renderer.setCanRender(this.canShow);
    }

    /**
     * 播放礼物
     */
    public void playAnimation(BigGift gift) {
        if(null == gift){
            return;
        }

        if (LogUtils.isDebug()) {
            LogUtils.info("GiftAnimMP4RenderView", "playAnimation start");
        }

        // Must run before isPlayable, which checks the config set here; any config already on the
        // gift is overwritten.
        prepareConfig(gift);

        if (!isPlayable(gift)) {
            return;
        }

        // Captured before initRender assigns a new renderer, so the stop below reaches the old one
        // and not the one about to play.
        AnimationRenderer previousRenderer = renderer;
        AppInfo2 appInfo = initRender(gift);

        /*渲染器未创建，放弃播放*/
        if (renderer == null) {
            // Failure to create a renderer is reported as onGiftFailed, not onGiftPrepareFailed.
            if (giftListener != null) {
                giftListener.onGiftFailed(gift.bigGiftId);
            }
            // 通知资源管理器该礼物失效
            GiftResourceManager.getInstance().invalidateGift(gift.bigGiftId);
            return;
        }
        /*有正在播放的礼物会话，挂起*/
        if (session != null && !session.isFinished()) {
            if (LogUtils.isDebug()) {
                LogUtils.info("GiftAnimMP4RenderView", "playAnimation create hold session");
            }
            // After hold, the old session can still mark itself finished, but it no longer
            // notifies the gift listener.
            session.hold();
            if (previousRenderer != null) {
                previousRenderer.stop();
            }
        }

        /*现在是可以播放当前礼物会话了*/
        if (LogUtils.isDebug()) {
            LogUtils.info("GiftAnimMP4RenderView", "playAnimation create current session");
        }
        // The session captures the gift listener as it is now, so a later setGiftListener does not
        // reach it.
        session = createSession(gift, appInfo, giftListener);
        playSession(session);
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    private void prepareConfig(BigGift gift) {
        if(null == gift){
            return;
        }

        final MP4ConfigModel config = new MP4ConfigModel();
        // The path comes from getMp4Path, and isPlayable rejects the gift when it is empty.
        config.path = gift.getMp4Path();
        gift.setAnimationConfig(config);
    }

    /**
     * 检查礼物模型有效性
     */
    private boolean isPlayable(BigGift gift) {
        if (gift == null) {
            if (giftListener != null) {
                // gift is null in this branch, so the id passed is always -1.
                giftListener.onGiftPrepareFailed(gift != null ? gift.bigGiftId : -1);
            }
            return false;
        }

        if (!(gift.getAnimationConfig() instanceof MP4ConfigModel)) {
            if (LogUtils.isDebug()) {
                LogUtils.info("GiftAnimMP4RenderView", "checkValidity not mp4 config");
            }
            if (giftListener != null) {
                giftListener.onGiftFailed(gift.bigGiftId);
            }
            return false;
        }

        if (TextUtils.isEmpty(((MP4ConfigModel) gift.getAnimationConfig()).path)) {
            if (LogUtils.isDebug()) {
                LogUtils.info("GiftAnimMP4RenderView", "checkValidity animationConfig is null");
            }
            if (giftListener != null) {
                giftListener.onGiftFailed(gift.bigGiftId);
            }
            return false;
        }

        return true;
    }

    /**
     * 构造动画实体，初始化渲染器
     */
    private AppInfo2 initRender(BigGift gift) {
        MP4ConfigModel cfg = (MP4ConfigModel) gift.getAnimationConfig();
        AppInfo2 animationConfig = new AppInfo2();
        animationConfig.configModel = cfg;
        // The renderer works from the folder that holds the MP4; for example, a/b/c.mp4 gives a/b,
        // and a bare file name gives null.
        animationConfig.animationResDir = new File(cfg.path).getParent();

        if (LogUtils.isDebug()) {
            LogUtils.info("GiftAnimMP4RenderView", "initMP4Render animationResDir:" +
                    animationConfig.animationResDir + " rootView!=null:" + (rootView != null));
        }

        // A null result leaves renderer null, which playAnimation treats as failure after
        // invalidating the gift.
        renderer = (AnimationRenderer) animRegistry
                .createRenderer(rootView, animationConfig.animationResDir);

        /*构造渲染器后立马为其设置可渲染状态*/
        setCanShow(this.canShow);

        /*为渲染器设置解码库加载器*/
        if (renderer != null) {
            // Native decoder loading is handed to YuvDecoderLoader, and its boolean tells the
            // renderer whether loading worked.
            renderer.setLibraryLoader(new AnimationRenderer.LibraryLoader() {
                @Override
                public boolean load() {
                    return YuvDecoderLoader.loadDecoder();
                }
            });
        }

        return animationConfig;
    }

    private void playSession(PlayerSession playerSessionn) {
        if (renderer == null) {
            return;
        }

        // One-time gifts pass a count of 1; otherwise the count is the remaining show count taken
        // when the session was built, so a remaining count of 3 passes 3.
        if(playerSessionn.getGift().isOnlyPlayOneTime()){
            renderer.play(playerSessionn.getConfig() , 1 , playerSessionn);
        }else {
            renderer.play(playerSessionn.getConfig(), (int) playerSessionn.getRemainCount(), playerSessionn);
        }
    }

    private PlayerSession createSession(BigGift gift, AppInfo2 appInfo, AppDownloadNotification listener) {
        return new PlayerSession(gift, appInfo, listener, sessionEndListener);
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * 会话结束时能接收到的事件
     */
    private interface SessionEndListener {
        void onSessionEnd(BigGift gift);
    }

    private void handleSessionEnd() {
        if (LogUtils.isDebug()) {
            LogUtils.info("GiftAnimMP4RenderView", "handleSessionEnd start");
        }
        // The field is cleared only when it is itself finished, so an end reported by a held,
        // replaced session leaves the newer session in place.
        if (session != null && session.isFinished()) {
            session = null;
        }
        // Fires for every session whose finish reaches this view, including a session that had
        // been held.
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }

    /**
     * 会话结束时相应监听
     */
    private static class WeakOwnerSessionListener implements SessionEndListener {

        private WeakReference<GiftAnimMP4RenderView> owner;

        WeakOwnerSessionListener(GiftAnimMP4RenderView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onSessionEnd(BigGift gift) {
            GiftAnimMP4RenderView ownerView = owner.get();
            // If the view has already been collected, the end event is dropped.
            if (ownerView == null) {
                return;
            }
            ownerView.handleSessionEnd();
        }
    }

    /**
     * 动画播放控制器
     */
    private static class PlayerSession implements ViperAtomsController {

        private volatile BigGift gift; //礼物实体
        private AppInfo2 config; //礼物动画配置实体
        private WeakReference<AppDownloadNotification> giftListener; //礼物事件回调
        private WeakReference<SessionEndListener> endListener; //会话结束事件回调
        /**
         * Taken from getRemainShowCount when the session is built; nothing here lowers it.
         */
        private int remainCount; //剩余播放次数
        private boolean finished; //是否已终结
        /**
         * Starts true; hold sets it false, and nothing sets it back.
         */
        private boolean free = true; //会话是否可用
        private boolean started = false; //是否已开始播放

        PlayerSession(BigGift gift, AppInfo2 config, AppDownloadNotification listener,
                      SessionEndListener endListener) {
            this.gift = gift;
            this.config = config;
            this.giftListener = new WeakReference<>(listener);
            this.endListener = new WeakReference<>(endListener);
            this.remainCount = gift.getRemainShowCount();
        }

        @Override
        public void onStart() {
            // Finished or held sessions ignore start events and do not set started.
            if (isFinished() || isHeld()) {
                return;
            }
            started = true;
            AppDownloadNotification listener = getGiftListener();
            if (listener == null) {
                return;
            }
            if (gift != null) {
                listener.onGiftStart(gift.bigGiftId);
            }
        }

        @Override
        public void onFinishing() {
            if (isFinished() || isHeld()) {
                return;
            }
            AppDownloadNotification listener = getGiftListener();
            if (listener == null) {
                return;
            }
            if (gift != null) {
                listener.onGiftEnd(gift.bigGiftId);
            }
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onError(RenderError error) {
            if (LogUtils.isDebug()) {
                LogUtils.info("GiftAnimMP4RenderView", "onError errorCode:" + error.getErrorCode());
            }
            // This check comes before the finished/held check, so the gift's resource is
            // invalidated even for a held or finished session.
            if (error.getErrorCode() == 1 && gift != null) {
                GiftResourceManager.getInstance().invalidateGift(gift.bigGiftId);
            }
            if (isFinished() || isHeld()) {
                return;
            }
            // finish runs before the gift listener is looked up, so the end listener is told even
            // when the gift listener has been collected.
            finish();
            AppDownloadNotification listener = getGiftListener();
            if (listener == null) {
                return;
            }
            if (gift != null) {
                // started separates a failure during playback from one that happened before the
                // renderer ever started.
                if (started) {
                    listener.onGiftFailed(gift.bigGiftId);
                } else {
                    listener.onGiftPrepareFailed(gift.bigGiftId);
                }
            }
        }

        @Override
        public void onFinish() {
            // Together with the same check in onError, this makes sure finish runs at most once
            // per session.
            if (isFinished()) {
                return;
            }
            // finish runs even for a held session, so the view still hears about the end; only the
            // gift listener is skipped.
            finish();
            if (isHeld()) {
                return;
            }
            AppDownloadNotification listener = getGiftListener();
            if (listener == null) {
                return;
            }
            if (gift != null) {
                listener.onGiftEnd(gift.bigGiftId);
            }
        }

        /**
         * 获取播放中的礼物实体
         */
        public BigGift getGift() {
            return gift;
        }

        public boolean isFinished() {
            return finished;
        }

        public long getRemainCount() {
            return remainCount;
        }

        public AppInfo2 getConfig() {
            return config;
        }

        public AppDownloadNotification getGiftListener() {
            return giftListener.get();
        }

        /**
         * 终结
         */
        private void finish() {
            if (LogUtils.isDebug()) {
                LogUtils.info("GiftAnimMP4RenderView", "MP4PlayerSession end");
            }
            // Set before the end listener is called, so handleSessionEnd sees this session as
            // finished.
            finished = true;
            SessionEndListener listener = endListener.get();
            if (listener != null) {
                listener.onSessionEnd(gift);
            }
        }

        /**
         * 挂起播放器
         */
        public void hold() {
            // One-way: nothing resets free, so a held session stays held.
            free = false;
        }

        /**
         * 会话是否已挂起
         */
        private boolean isHeld() {
            return !free;
        }

    }
}
