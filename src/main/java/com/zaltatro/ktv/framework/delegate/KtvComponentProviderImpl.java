package com.zaltatro.ktv.framework.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zaltatro.android.app.flexowebview.EmbeddedWebCallback;
import com.zaltatro.android.app.flexowebview.KugouLogicWebLogicProxy;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.activity.MsgCenterListener;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.web.WebLifecycle;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.android.dynamic.feed.CommentPopupWindow;
import com.zaltatro.ktv.android.nearby.adapter.NearbyPeopleAdapter;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.sendgift.help.SendGiftAnimation;
import com.zaltatro.ktv.android.sendgift.help.UpgradeAnimation;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongDelegate;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongViewDelegate;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.android.song.recommend.SongPlayerController;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.avatar.CloudSongFetcher;
import com.zaltatro.ktv.avatar.CommentMenu;
import com.zaltatro.ktv.avatar.GiftAnimationHelper;
import com.zaltatro.ktv.avatar.GiftHelper;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvBaseController;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.avatar.LbsOpusAdapter;
import com.zaltatro.ktv.avatar.NewModeTimer;
import com.zaltatro.ktv.avatar.RecordPlayerController;
import com.zaltatro.ktv.avatar.UpgradeAnimationHelper;
import com.zaltatro.ktv.avatar.segmentStartMs;
import com.zaltatro.ktv.framework.dao.NotificationMsgDao;
import com.zaltatro.ktv.framework.dao.SongManagerDao;
import com.zaltatro.ktv.localsong.LocalSongStore;
import com.zaltatro.ktv.localsong.MsgFilter;

/**
 * KTV 模块对外的组件：应用启动时由 {@link #register(Context)} 创建并登记到 {@link KtvModuleRouter}，
 * 之后各处经路由拿到的模块类都从这里发出（页面与入口 {@link KtvModuleImpl}、云端歌曲 {@link KtvModuleImpl2}、
 * 通知消息与歌曲库、送礼控制、全局播放等），以及页面里嵌着的网页（房间与全屏弹窗、直播挂件）的网页逻辑（{@link GiftHelper#getModule()}）。
 */
public class KtvComponentProviderImpl implements KtvComponentProvider, NewModeTimer, segmentStartMs {

    private final Context context;

    private KtvComponentProviderImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 应用启动时调用：登记模块，并让模块做应用创建时的初始化 */
    public static KtvComponentProvider register(Context context) {
        KtvComponentProviderImpl provider = new KtvComponentProviderImpl(context);
        KtvModuleRouter.register(provider);
        KtvModuleImpl.getInstance().onAppCreate(context);
        return provider;
    }

    @Override
    public MsgFilter getNotificationMsgDao() {
        return new NotificationMsgDao(context);
    }

    /** 本地歌曲库在这一版由 LocalDbHelper 直接读写，没有调用方经模块取它 */
    @Override
    public LocalSongStore getLocalSongDao() {
        return null;
    }

    @Override
    public SongManagerDao getSongManagerDao() {
        return SongManagerDao.getInstance(context);
    }

    @Override
    public AbsFrameworkFragment getMyHomeFragment() {
        return new MainUserHomeFragment();
    }

    @Override
    public CommentMenu getCommentLongClickPopupWindow(Context context) {
        return new CommentPopupWindow(context);
    }

    @Override
    public GiftAnimationHelper getSendGiftAnimationHelper(Activity mThis, RelativeLayout layGiftAnim, Handler mhandler) {
        return new SendGiftAnimation(mThis, layGiftAnim, mhandler);
    }

    @Override
    public UpgradeAnimationHelper getUpgradeAnimationHelper(KtvBaseFragment parentFragment) {
        return new UpgradeAnimation(parentFragment);
    }

    /** 房间里的送礼：送礼人是当前用户，房间与收礼人来自调用方，入口 activityFrom 决定统计来源 */
    @Override
    public KtvBaseController getSendGiftDelegate(Activity mContext, int mActivityFrom, long mMtvKroomId,
                                                 long mTargetUserId, int mScreenDirection, boolean mSupportSuperGift) {
        return new GiftSendController(mContext, GlobalUser.getUserId(), mMtvKroomId, mTargetUserId, mActivityFrom);
    }

    /** 录音播放器在这一版由录音页自己创建，没有调用方经模块取它 */
    @Override
    public RecordPlayerController getPlayersManager() {
        return null;
    }

    /** 消息中心条目点击：交给 KTV 消息跳转 */
    @Override
    public MsgCenterListener getMsgCenterListener() {
        return new MsgCenterListener() {
            @Override
            public void onItemClick(Fragment fragment, MsgEntity msgEntity) {
                KtvMsgJumpHelper.handleMsgClick(fragment.getActivity(), msgEntity);
            }
        };
    }

    @Override
    public KtvTarget getKtvTarget() {
        return KtvModuleImpl.getInstance();
    }

    @Override
    public LbsOpusAdapter getLbsNearbyPeopleAdapter(KtvBaseFragment fragment) {
        return new NearbyPeopleAdapter(fragment);
    }

    @Override
    public IWXAPIEventHandler getWXAPIEventHandler() {
        return new KTVWXEventHandler();
    }

    @Override
    public CloudSongFetcher getKtvImp() {
        return KtvModuleImpl2.getInstance();
    }

    @Override
    public GlobalPlayDelegate getGlobalPlayDelegate(Activity activity) {
        return KtvOpusGlobalPlayDelegate.getInstance(activity);
    }

    @Override
    public GlobalPlayDelegate getGlobalPlayDelegateWithContext(Context activity) {
        return KtvOpusGlobalPlayDelegate.getInstance(activity instanceof Activity ? (Activity) activity : null);
    }

    @Override
    public KtvPlaySongDelegate getKtvPlaySongDelegate(Activity activity) {
        return KtvSongManager.getInstance(activity);
    }

    /** 页面的 PlayerCallback 登记到同一个试听管理器上，release 时注销 */
    @Override
    public KtvPlaySongViewDelegate getKtvPlaySongViewDelegate(Activity activity, PlayerCallback playerCallback) {
        return new SongPlayerController(activity, playerCallback);
    }

    @Override
    public segmentStartMs getKGModule() {
        return this;
    }

    /** 嵌着的网页用网页页面的同一套逻辑（听/看/唱按命令分派），页面动作落在这个 WebView 和所在页面上 */
    @Override
    public WebLifecycle createWebLifecycle(String url, DelegateFragment fragment, GiftHelper.WebViewHolder holder) {
        return new KugouLogicWebLogicProxy(url, fragment.getActivity(),
                new EmbeddedWebCallback(fragment, holder.getWebView()), fragment);
    }
}
