/*
 * Hosts the opus playback page. It reads an opus id and options from its arguments, builds three
 * child tab fragments (comments, likes, other works) and a set of delegates, then requests the
 * opus info and binds it into the title, the tabs, the delegates and the children. The delegates
 * get this fragment as a PlayOpusInfoProvider and read shared state such as opusInfo, baseInfo,
 * ownerId and isSinging through its getters, while handler messages fan out to three of them.
 * Startup runs readArguments, initFragments, initViews, initHelpers and reportEnter in that order;
 * a response that arrives before onFragmentFirstStart is parked in pendingOpusInfo and bound
 * there. EventBus events drive gifting, recording, removal and tab-title refresh, and a scroll
 * listener switches the title bar between its transparent and filled styles.
 */
package com.zaltatro.ktv.android.playopus;

import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.BusinessHelper;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseCanScrollFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.loading.LoadingController;
import com.zaltatro.ktv.android.common.loading.ViewLoadingHelper;
import com.zaltatro.ktv.android.common.stats.PlayCountTracker;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.events.PlayStateEvent;
import com.zaltatro.ktv.android.events.RoomGiftEvent;
import com.zaltatro.ktv.android.playopus.more.PlayOpusMoreDialog;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusActionDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusCommentDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusCompetitionInfoDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusDanmuDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusHashLoader;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusHeaderDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusInfoDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusMonitorDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusPageDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusPlaybackDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusShareDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusSideDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusSongPlayer;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusStateDelegate;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusTabDelegate;
import com.zaltatro.ktv.android.playopus.event.OpusCommentCountEvent;
import com.zaltatro.ktv.android.playopus.event.GiftEffectEvent;
import com.zaltatro.ktv.android.playopus.event.LayoutReadyEvent;
import com.zaltatro.ktv.android.playopus.event.OpusDeletedEvent;
import com.zaltatro.ktv.android.playopus.event.OpusHashEvent;
import com.zaltatro.ktv.android.playopus.event.OpusInfoRefreshEvent;
import com.zaltatro.ktv.android.playopus.event.OpusRefreshEvent;
import com.zaltatro.ktv.android.playopus.event.OpusTagEvent;
import com.zaltatro.ktv.android.playopus.event.PlayActionEvent;
import com.zaltatro.ktv.android.playopus.event.ScrollStateEvent;
import com.zaltatro.ktv.android.playopus.event.ShareGiftEvent;
import com.zaltatro.ktv.android.playopus.event.SongChangeEvent;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.playopus.gift.OpusRightsHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusInfoRequest;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.sendgift.control.GiftControl;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.zone.event.OpusRemovedEvent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageListener so the swipe helper reports tab changes through onTabSelected, and
 * PlayOpusInfoProvider so every delegate and dialog built here can read the opus state through the
 * getters below.
 */
@FragmentId(id = 524255353)
public class PlayOpusFragment extends KtvBaseTitleFragment implements View.OnClickListener, KtvSwipeDelegate.PageListener, PlayOpusInfoProvider {
    private View bottomBar;
    private LinearLayout errorView;
    private PlayOpusShareDelegate shareHelper;
    private ViewLoadingHelper vlh;
    private LoadingController vsh;
    /**
     * Read from PLAY_OPUS_SEND_GIFT_IMMEDIATELY; when true, each successful bindOpusInfo ends by
     * opening the gift dialog through sendGift(1).
     */
    private boolean sendGiftOnStart;
    private GiftControl giftControl;
    /**
     * The last response bound by bindOpusInfo; null until the first bind and again after
     * resetOpusInfo, so handlers that read it check for null first.
     */
    private SGetOpusInfo_V3 opusInfo;
    /**
     * Holds a response that arrived before onFragmentFirstStart had run; onFragmentFirstStart
     * binds it and then clears it.
     */
    private SGetOpusInfo_V3 pendingOpusInfo;
    private OpusBaseInfo baseInfo;
    private PlayOpusCommentFragment commentFragment;
    private PlayOpusPraisedFragment praisedFragment;
    private KtvAppGuideHelper aiPlayHelper;
    private GiftSender rewardHelper;
    private ImageView moreImage;
    private String frgTag;
    private ImageView moreImage2;
    private PlayOpusOtherOpusFragment opusFragment;
    private View mView;
    private ChorusOpusInfo chorusInfo;
    private KtvSwipeDelegate.TabItems tabItems;
    private KtvSwipeDelegate2 mSwipeHelper;
    /**
     * Child tabs in fixed order: 0 comments, 1 likes, 2 other works. buildTabTitles and
     * initTabItems use the same order, and initViews reads the array length, so initFragments must
     * fill it first.
     */
    private KtvBaseCanScrollFragment[] mFragments;
    private GiftSendController giftEffect;
    private PlayOpusHashLoader opusLoader;
    private GlobalLayoutListener globalLayoutListener;
    private ViewTreeObserverRegister viewTreeObserverRegister;
    /**
     * Created lazily on the first loadOpusInfo and reused for every reload.
     */
    OpusInfoRequest opusInfoRequest;
    private PlayOpusSideDelegate sideHelper;
    private PlayOpusHeaderDelegate headerHelper;
    private SongHelper songHelper;
    private PlayOpusSongPlayer songPlayerHelper;
    private PlayOpusStateDelegate stateHelper;
    private PlayOpusCommentDelegate commentHelper;
    private PlayOpusPlaybackDelegate playbackHelper;
    private PlayOpusMonitorDelegate monitorHelper;
    private PlayOpusPageDelegate pageHelper;
    private PlayOpusActionDelegate actionHelper;
    private PlayOpusTabDelegate tabHelper;
    private PlayOpusDanmuDelegate danmuHelper;
    private PlayOpusInfoDelegate infoHelper;
    private PlayOpusCompetitionInfoDelegate rankHelper;
    private View loadingView;
    private RelativeLayout rootView;
    private SwipeViewPage viewPager;
    private KtvScrollableLayout scrollLayout;
    private View headView;
    private View bottomView;
    private View maxHeadView;
    private View freeFlowIcon;
    /**
     * Action requested by the opener. In the code shown, 1 posts PlayActionEvent, 2 runs the
     * playback helper's action, 3 auto-scrolls once play and reward layouts are ready, and 4 posts
     * OpusTagEvent.
     */
    public int playAction = 0;
    private int playerId = 0;
    private final int pageCount = 3;
    private long viewCreateTime = 0;
    private long opusId = 0;
    /**
     * Kept in step with the loaded opus; every change to a non-empty value posts
     * OpusHashEvent.REFRESH so listeners reload by hash.
     */
    private String opusHash = "";
    private int songId = 0;
    /**
     * The default "kgsingqc" marks that no real song is attached; bindOpusInfo treats this value
     * as grounds to clear isSinging.
     */
    private String songHash = "kgsingqc";
    private long ownerId = 0;
    private long inviterId = 0;
    /**
     * True only when the bound opus has a real song (hash other than the default and songId not
     * negative). It chooses between launching a recording of that song and starting a cappella.
     */
    private boolean isSinging = false;
    private int fromType = 0;
    private int searchPosition = -1;
    /**
     * 0 for a solo opus, 1 when an inviter is set, 2 when a chorus player is set; reportEnter
     * reports "1" for 0 and "2" for anything else.
     */
    private int opusRelation = 0;
    private int pageFrom = 0;
    private int scrollY = 0;
    /**
     * Scroll metrics from updateScrollRange: topTabBottom is the bottom zone's top, headHeight the
     * title bar height, realMaxY the head height minus the floating tab height.
     */
    private int topTabBottom = 0;
    private int headHeight = 0;
    private int realMaxY = 0;
    private int currentScrollY = 0;
    /**
     * Title switch threshold set by the scroll listener; it starts at Integer.MAX_VALUE, so before
     * the first scroll updateTitleBarStyle always takes the dark-status-bar branch.
     */
    private int currentMaxY = Integer.MAX_VALUE;
    /**
     * Index of the selected tab; initFragments sets it to -1 until initTabItems selects 0, which
     * is why onLazyLoad bounds-checks it.
     */
    private int current_position = 0;
    private long startTime = System.currentTimeMillis();
    private boolean hasReportedSlide = false;
    /**
     * Guards initHelpers so the delegates are created and registered only once.
     */
    private boolean helpersInitialized = false;
    /**
     * Set while an opus info request is in flight; loadOpusInfo drops any call made meanwhile, and
     * both callbacks clear the flag first.
     */
    private boolean isRequesting = false;
    /**
     * hasPlay and hasReward gather the two LayoutReadyEvent signals; the auto-scroll for
     * playAction 3 fires only once both are true.
     */
    private boolean hasPlay = false;
    private boolean hasReward = false;
    private boolean skipFirstBroadcast = true;
    /**
     * Listens for connectivity changes and refreshes the free-flow icon; registerNetworkReceiver
     * registers it and unregisterNetworkReceiver drops the reference.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast after registering is ignored
            if (PlayOpusFragment.this.skipFirstBroadcast) {
                PlayOpusFragment.this.skipFirstBroadcast = false;
                return;
            }
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // Re-evaluates whether the free-flow icon should show under the new network state.
                PlayOpusFragment.this.updateFreeFlowIcon();
            }
        }
    };

    @Override
    public SGetOpusInfo_V3 getOpusInfo() {
        return this.opusInfo;
    }

    @Override
    public OpusBaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    @Override
    public boolean isOwner() {
        return this.isSinging;
    }

    @Override
    public int getPageIndex() {
        return this.opusRelation;
    }

    @Override
    public long getOpusId() {
        return this.opusId;
    }

    @Override
    public String getOpusName() {
        return this.opusHash;
    }

    @Override
    public int getOpusType() {
        return this.songId;
    }

    @Override
    public Song getSong() {
        Song song = null;
        // Null before initHelpers or after onDestroyView, when the song player delegate does not
        // exist.
        if (this.songPlayerHelper != null) {
            song = this.songPlayerHelper.getSong();
        }
        return song;
    }

    @Override
    public String getOpusTitle() {
        // Returns songHash, which holds the "kgsingqc" default until a bind replaces it.
        return this.songHash;
    }

    @Override
    public long getOwnerId() {
        return this.ownerId;
    }

    @Override
    public long getUserId() {
        // Returns inviterId, which stays 0 unless bindOpusInfo finds an inviter player.
        return this.inviterId;
    }

    @Override
    public boolean isChorus() {
        // False while the playback delegate is absent, that is before initHelpers and after
        // onDestroyView.
        return this.playbackHelper != null && this.playbackHelper.isChorus();
    }

    @Override
    public View getRootView() {
        // Returns the player view owned by the song player delegate, not this fragment's root, and
        // null when that delegate is absent.
        return this.songPlayerHelper != null ? this.songPlayerHelper.getPlayerView() : null;
    }

    @Override
    public RelativeLayout getContainerLayout() {
        return this.rootView;
    }

    @Override
    public ChorusOpusInfo getChorusInfo() {
        // Builds a ChorusOpusInfo from the bound opus and caches it under the opus id; returns
        // null until baseInfo is bound.
        if (getBaseInfo() == null) {
            return null;
        }
        ChorusOpusInfo chorusInfo = this.chorusInfo;
        // The cache is valid only for the same opus id, so after onNewBundle switches opus the
        // next call rebuilds it.
        if (chorusInfo != null && chorusInfo.getOpusId() == getBaseInfo().getOpusId()) {
            return this.chorusInfo;
        }
        SGetOpusInfo_V3 info = getOpusInfo();
        OpusBaseInfo opusBaseInfo = info.getBaseInfo();
        this.chorusInfo = new ChorusOpusInfo();
        this.chorusInfo.setCreateTime(opusBaseInfo.getCreateTime());
        this.chorusInfo.setOpusName(opusBaseInfo.getOpusName());
        this.chorusInfo.setOpusId(opusBaseInfo.getOpusId());
        this.chorusInfo.setOpusHash(opusBaseInfo.getOpusHash());
        this.chorusInfo.setVocalOpusHash(opusBaseInfo.getVocalOpusHash());
        // The cast narrows the long vocal size to int.
        this.chorusInfo.setVocalOpusSize((int) opusBaseInfo.getVocalOpusSize());
        this.chorusInfo.setSongHash(opusBaseInfo.getSongHash());
        this.chorusInfo.setSongId(opusBaseInfo.getSongId());
        this.chorusInfo.setPlayer(opusBaseInfo.getPlayer());
        // Without a chorus partner, the opus's own player and id become the chorus player and
        // parent. Example: a solo opus with id 42 yields a chorus info whose parent id is 42.
        if (opusBaseInfo.getChorusPlayer() != null) {
            this.chorusInfo.setChorusPlayer(opusBaseInfo.getChorusPlayer());
            this.chorusInfo.setOpusParentId(opusBaseInfo.getOpusParentId());
        } else {
            this.chorusInfo.setChorusPlayer(opusBaseInfo.getPlayer());
            this.chorusInfo.setOpusParentId(opusBaseInfo.getOpusId());
        }
        this.chorusInfo.setChorusNum(info.getChorusNum());
        this.chorusInfo.setChorusPeopleNum(info.getChorusPeopleNum());
        this.chorusInfo.setOpusType(opusBaseInfo.getOpusType());
        this.chorusInfo.setPitch(opusBaseInfo.getPitch());
        return this.chorusInfo;
    }

    public PlayOpusFragment() {
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // The base class handles the message first; after that it is dropped if the fragment is no
        // longer alive.
        super.dispatchMessage(msg);
        if (!isAlive()) {
            return;
        }
        // Fans the same message out to the playback, monitor and info delegates in that order;
        // each is skipped while still null.
        if (this.playbackHelper != null) {
            this.playbackHelper.handleMessage(msg);
        }
        if (this.monitorHelper != null) {
            this.monitorHelper.handleMessage(msg);
        }
        if (this.infoHelper != null) {
            this.infoHelper.handleMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the APM play measure for the first entry; onNewBundle marks it again for reused
        // instances.
        reportApmStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_playopus_layout, container, false);
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        // Stops here when opusId is 0 or the KTV module is not loaded, since finishIfInvalid has
        // already scheduled finishDelayed.
        if (finishIfInvalid()) {
            return;
        }
        if (args != null) {
            long newOpusId = args.getLong("PLAY_OPUS_ID_KEY", 0L);
            // An id of 0 means the bundle only changes playAction or playerId for the current
            // opus; any other id swaps the page to a new opus.
            if (newOpusId != 0) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment", "onNewBundle newOpusId" + newOpusId);
                }
                // Clears per-opus state before reloading: the tag, the child fragments' opus, the
                // playback and info delegates, the loading view and the cached response.
                this.isSinging = false;
                this.opusId = newOpusId;
                this.frgTag = "";
                if (this.commentFragment != null) {
                    this.commentFragment.onNewBundle(args);
                }
                if (this.praisedFragment != null) {
                    this.praisedFragment.onNewBundle(args);
                }
                if (this.opusFragment != null) {
                    this.opusFragment.setCurrentOpusId(this.opusId);
                }
                if (this.playbackHelper != null) {
                    this.playbackHelper.reset();
                }
                if (this.infoHelper != null) {
                    this.infoHelper.reset();
                }
                showLoading();
                resetOpusInfo();
                // reportEnter starts loadOpusInfo; applyBundle runs after it, so hash and owner
                // changes reach listeners while the request is in flight.
                reportEnter();
                applyBundle(args);
                PlayCountTracker.countValidPlay(this.activity, this.opusId);
            }
            // playAction and playerId are read even when the opus id is unchanged, so a reopened
            // page can still run a new action.
            this.playAction = args.getInt("PLAY_OPUS_ACTION_KEY", 0);
            this.playerId = args.getInt("PLAY_OPUS_PLAYER_ID_KEY", 0);
            // Action 3 signals both play and reward as ready straight away, so the
            // LayoutReadyEvent handler scrolls the header up.
            if (this.playAction == 3) {
                EventBus.getDefault().post(new LayoutReadyEvent(true, true));
            }
            // Action 2 runs immediately only for a logged-in user and once the playback delegate
            // exists.
            if (GlobalUser.isLoggedIn() && this.playAction == 2 && this.playbackHelper != null) {
                this.playbackHelper.setPlayAction(this.playAction);
                this.playbackHelper.setPlayerId(this.playerId);
                this.playbackHelper.performAction();
            }
            reportApmStart();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
        this.viewCreateTime = System.currentTimeMillis();
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "onViewCreated()" + this.viewCreateTime);
        }
        readArguments();
        // Nothing is built without an opus id and the KTV module; finishIfInvalid in onNewBundle
        // and onFragmentFirstStart closes such a page.
        if (this.opusId != 0 && KtvModuleRouter.isKtvModuleLoaded()) {
            this.giftControl = new GiftControl(this.handler, this.activity, 0);
            // The page stack (ViewPagerFrameworkDelegate) has no slide-back gesture, so there is
            // none to turn off for this page.
            // Order matters. mFragments must exist before initViews reads its length for the
            // offscreen limit. The views must exist before the helpers, and before reportEnter
            // calls the loading controller.
            initFragments(savedInstanceState);
            initViews(view);
            initHelpers();
            reportEnter();
            initScrollListeners();
            registerNetworkReceiver();
            // Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys control media
            // volume on this page.
            this.activity.setVolumeControlStream(3);
        }
    }

    /**
     * Pushes the bound opus into the delegates. It dereferences monitorHelper and actionHelper
     * without checks, so it must run after initHelpers.
     */
    private void refreshOpusState() {
        if (!TextUtils.isEmpty(this.opusHash)) {
            EventBus.getDefault().post(new OpusHashEvent(OpusHashEvent.REFRESH));
        }
        if (this.ownerId > 0) {
            // A zero owner id is not forwarded, so the monitor keeps whatever owner it already
            // had.
            this.monitorHelper.setOwnerId(this.ownerId);
        }
        if (this.opusId > 0) {
            this.actionHelper.loadState(this.opusId, GlobalUser.getUserId());
        }
    }

    /**
     * Applies hash and owner changes from a reopening bundle and posts or resets only when the
     * value actually changes.
     */
    private void applyBundle(Bundle args) {
        long newOwnerId = args.getLong("PLAY_OWNER_ID_KEY", 0L);
        String newOpusHash = args.getString("PLAY_OPUS_HASH_KEY", "");
        if (!TextUtils.isEmpty(newOpusHash) && !newOpusHash.equals(this.opusHash)) {
            this.opusHash = newOpusHash;
            EventBus.getDefault().post(new OpusHashEvent(OpusHashEvent.REFRESH));
        }
        // The owner is adopted only while monitorHelper exists; otherwise ownerId stays as it was
        // until bindOpusInfo sets it from the player.
        if (newOwnerId > 0 && newOwnerId != this.ownerId && this.monitorHelper != null) {
            this.ownerId = newOwnerId;
            this.monitorHelper.reset();
            this.monitorHelper.setOwnerId(this.ownerId);
        }
        if (this.actionHelper != null) {
            this.actionHelper.loadState(this.opusId, GlobalUser.getUserId());
        }
    }

    private void initHelpers() {
        if (!this.helpersInitialized) {
            this.helpersInitialized = true;
            // One SongHelper is shared by the tab, danmu and info delegates.
            this.songHelper = new SongHelper(this.activity);
            this.playbackHelper = new PlayOpusPlaybackDelegate(this, this);
            this.playbackHelper.setView(this.mView);
            this.playbackHelper.setPlayAction(this.playAction);
            this.playbackHelper.setPlayerId(this.playerId);
            this.playbackHelper.setPageFrom(this.pageFrom);
            // addDelegate registers each helper with the base fragment; clearDelegates in
            // onDestroyView releases them as a group.
            addDelegate(this.playbackHelper);
            this.tabHelper = new PlayOpusTabDelegate(this, this);
            this.tabHelper.setView(this.mView);
            addDelegate(this.tabHelper);
            this.tabHelper.setSongHelper(this.songHelper);
            this.danmuHelper = new PlayOpusDanmuDelegate(this, this);
            this.danmuHelper.setView(this.mView);
            addDelegate(this.danmuHelper);
            this.danmuHelper.setSongHelper(this.songHelper);
            this.stateHelper = new PlayOpusStateDelegate(this, this);
            this.stateHelper.setView(this.mView);
            addDelegate(this.stateHelper);
            this.commentHelper = new PlayOpusCommentDelegate(this, this);
            this.commentHelper.setView(this.mView);
            addDelegate(this.commentHelper);
            this.rankHelper = new PlayOpusCompetitionInfoDelegate(this, this);
            addDelegate(this.rankHelper);
            this.monitorHelper = new PlayOpusMonitorDelegate(this, this);
            this.monitorHelper.setView(this.mView);
            addDelegate(this.monitorHelper);
            this.songPlayerHelper = new PlayOpusSongPlayer(this, this);
            this.songPlayerHelper.setView(this.mView);
            addDelegate(this.songPlayerHelper);
            this.songPlayerHelper.setStartTime(this.startTime);
            this.actionHelper = new PlayOpusActionDelegate(this, this);
            this.actionHelper.setView(this.mView);
            addDelegate(this.actionHelper);
            // The hash loader receives opusHash as it stands now, which is the value read from the
            // arguments.
            this.opusLoader = new PlayOpusHashLoader(this, this.opusHash, this);
            this.opusLoader.setView(this.mView);
            addDelegate(this.opusLoader);
            this.pageHelper = new PlayOpusPageDelegate(this, this);
            this.pageHelper.setView(this.mView);
            addDelegate(this.pageHelper);
            this.infoHelper = new PlayOpusInfoDelegate(this, this);
            this.infoHelper.setView(this.mView);
            addDelegate(this.infoHelper);
            this.infoHelper.setSongHelper(this.songHelper);
            // Runs only after infoHelper has been created and registered, so that delegate is in
            // place when the danmu event goes out.
            this.danmuHelper.sendDanmuEvent();
            this.shareHelper = new PlayOpusShareDelegate(this, this);
            this.shareHelper.setView(this.mView);
            addDelegate(this.shareHelper);
            this.headerHelper = new PlayOpusHeaderDelegate(this);
            this.headerHelper.setView(this.mView);
            addDelegate(this.headerHelper);
            this.sideHelper = new PlayOpusSideDelegate(this);
            this.sideHelper.setView(this.mView);
            addDelegate(this.sideHelper);
            this.rewardHelper = new GiftSender(this);
            this.rewardHelper.setView(this.mView);
            addDelegate(this.rewardHelper);
            // The app guide helper exists only if the network was available at this moment;
            // otherwise it stays null, getAppGuideHelper returns null and SongChangeEvent skips
            // the guide step.
            if (NetworkUtils.isNetworkAvailable()) {
                this.aiPlayHelper = new KtvAppGuideHelper(this, 1);
                addDelegate(this.aiPlayHelper);
            }
        }
    }

    @Override
    public void onLazyLoad() {
        // Forwards lazy load to the selected tab. current_position is -1 before initTabItems,
        // which the range check catches.
        if (this.current_position >= 0 && this.current_position < this.mFragments.length && this.mFragments[this.current_position] != null) {
            this.mFragments[this.current_position].onLazyLoad();
        }
        // Resets the header to the top after 100 ms; onDestroyView clears the handler, so the
        // runnable cannot fire against a destroyed layout.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayOpusFragment.this.scrollLayout.scrollTo(0, 0);
            }
        }, 100L);
    }

    public void selectTab(int index) {
        // Re-selecting the current tab does nothing.
        if (this.current_position != index) {
            // Index 2 is the other-works tab and is the only one tracked on click.
            if (index == 2) {
                UmsAgent.trackEvent(this.activity, "ktv_click_av_other_works_tab");
            }
            setCurrentPosition(index);
            for (int i = 0; i < this.mFragments.length; i++) {
                KtvSwipeBaseFragment fragment = this.mFragments[i];
                if (fragment != null) {
                    if (index == i) {
                        if (fragment.isAlive()) {
                            fragment.setTabSelected(true);
                        }
                        if (this.scrollLayout != null) {
                            // Tells the scroll layout which child scrolls, so nested scrolling
                            // follows the visible tab.
                            this.scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragment);
                        }
                    } else if (fragment.isAlive()) {
                        fragment.setTabSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Handles a request to sing. While paused it is ignored. When isSinging is set but the song
     * and backup song are both null, it toasts the song-unavailable string and stops.
     */
    public void onEventMainThread(SongChangeEvent event) {
        if (this.paused) {
            return;
        }
        SongInfo song = null;
        if (this.isSinging) {
            Song opusSong = getSong();
            if (opusSong == null && this.songPlayerHelper != null) {
                opusSong = this.songPlayerHelper.getBackupSong();
            }
            if (opusSong == null) {
                ToastUtils.show(this.activity, getString(com.zaltatro.common.R.string.ktv_song_ban_out));
                return;
            }
            song = SongInfoConverter.toSongInfo(opusSong);
        }
        // The app guide can end the flow: an installed app with install go type 1 jumps to that
        // app, and an uninstalled app may show the guide dialog instead of recording.
        if (this.aiPlayHelper != null) {
            this.aiPlayHelper.setSongInfo(song);
            this.aiPlayHelper.reloadConfig();
            this.aiPlayHelper.setClickSource("16");
            if (this.aiPlayHelper.isAppInstalled()) {
                if (this.aiPlayHelper.getInstallGoType() == 1) {
                    DougeAppJumper.getInstance().jumpToDefault(this.activity);
                    return;
                }
            } else if (this.aiPlayHelper.shouldShowGuideDialog()) {
                this.aiPlayHelper.showGuideDialog();
                return;
            }
        }
        if (this.isSinging) {
            if (LogUtils.isDebug) {
                LogUtils.debug("PlayOpusFragment", "I sing -> stop play");
            }
            // Global opus playback is paused before either recording path so the two audio sources
            // do not overlap.
            KtvOpusGlobalPlayDelegate.getInstance(this.activity).pause();
            Bundle bundle = new Bundle();
            bundle.putParcelable(KtvIntent.songInfoExtra, song);
            bundle.putInt("search_res_index", this.searchPosition);
            // Record source priority: a search position of 1 or more wins, then fromType 13, then
            // the default play-opus source.
            if (this.searchPosition >= 1) {
                bundle.putInt("from_fragment_page", RecordLauncher.FROM_SEARCH);
            } else if (this.fromType == 13) {
                bundle.putInt("from_fragment_page", RecordLauncher.FROM_SPECIAL_SOURCE);
            } else {
                bundle.putInt("from_fragment_page", RecordLauncher.FROM_PLAY_OPUS);
            }
            RecordLauncher.launch(bundle);
        } else {
            KtvOpusGlobalPlayDelegate.getInstance(this.activity).pause();
            RecordLauncher.startCappella();
        }
    }

    public void onEventMainThread(OpusRefreshEvent event) {
        if (this.paused) {
            return;
        }
        // A type of 0 opens the recharge dialog; any other type opens the gift dialog.
        sendGift(event.type);
    }

    public void onEventMainThread(OpusRemovedEvent event) {
        // Closes the page only when the removed opus is the one on screen.
        if (!this.paused && event.opusId == this.opusId) {
            finish();
        }
    }

    public void onEventMainThread(RoomGiftEvent event) {
        if (!this.paused && isAlive()) {
            long opusId = event.getOpusId();
            int giftNum = event.getGiftNum();
            // Adds the room gift count to the bound opus only when the event is for this opus; the
            // event is reposted as FreeGiftEvent either way.
            if (this.baseInfo != null && opusId == this.baseInfo.getOpusId()) {
                this.opusInfo.setGiftNum(this.opusInfo.getGiftNum() + giftNum);
            }
            EventBus.getDefault().post(new FreeGiftEvent(event.getGiftId(), event.getGiftCount(), event.getGiftName(), event.getSenderId(), event.getReceiverId(), event.getGiftImage(), event.getGiftType()));
        }
    }

    public void onEventMainThread(PlayStateEvent event) {
        if (this.paused) {
            return;
        }
        if (this.rewardHelper == null) {
            return;
        }
        // Only events that carry level info update the reward delegate's level.
        if (event != null && event.hasLevelInfo()) {
            this.rewardHelper.updateLevel(event.levelInfo.currLevel);
        }
    }

    public void onEventMainThread(OpusCommentCountEvent event) {
        if (this.paused) {
            return;
        }
        if (this.opusInfo == null) {
            return;
        }
        // Titles are rebuilt from opusInfo's counts rather than from the event, and the current
        // page is reselected without animation so the tab strip keeps its place.
        int commentCount = this.opusInfo.getCommentNum();
        int praiseCount = this.opusInfo.getPraiseNum();
        this.mSwipeHelper.setTabTitles(buildTabTitles(commentCount, praiseCount));
        this.mSwipeHelper.selectPage(this.current_position, false);
    }

    /**
     * Binds the layout's views. loadingView and errorView are separate: loadingView is toggled
     * directly, while the error screen is driven through vsh.
     */
    private void initViews(View view) {
        this.rootView = (RelativeLayout) view.findViewById(R.id.ktv_play_opus_root);
        this.loadingView = view.findViewById(R.id.ktv_loading_view);
        this.errorView = (LinearLayout) view.findViewById(com.zaltatro.common.R.id.ktv_error_view);
        this.errorView.setOnClickListener(this);
        this.vlh = new ViewLoadingHelper(this, this.errorView);
        this.vsh = new LoadingController(this.vlh, this);
        this.headView = view.findViewById(R.id.ktv_playopus_head_layout);
        this.maxHeadView = view.findViewById(R.id.ktv_playopus_floattab_layout);
        this.bottomView = view.findViewById(R.id.ktv_playopus_play_zone_bottom_layout);
        // The player area is registered as an ignored view for the base fragment.
        addIgnoredView(view.findViewById(R.id.ktv_playopus_player_layout));
        initTitle(view);
        this.bottomBar = view.findViewById(R.id.ktv_playopus_bottom_bar);
        this.viewPager = (SwipeViewPage) view.findViewById(R.id.ktv_playopus_tab_container);
        this.scrollLayout = (KtvScrollableLayout) view.findViewById(R.id.ktv_playopus_scrollable);
        this.mSwipeHelper = new KtvSwipeDelegate2(this, this);
        this.mSwipeHelper.initViews(R.id.ktv_playopus_floattab_layout, R.id.ktv_playopus_tab_container);
        // Keeps all three tabs alive offscreen, using the length of mFragments.
        this.mSwipeHelper.setOffscreenLimit(this.mFragments.length);
    }

    private void initTitle(View root) {
        initTitleDelegate();
        // The title text starts hidden over a transparent-style background; the scroll listener
        // shows it and fills the bar once the header scrolls past the threshold.
        getTitleDelegate().setTitleVisible(false);
        getTitleDelegate().getTitleBar().setBackgroundResource(R.drawable.ktv_theme_text_bg_top);
        getTitleBar().setDividerVisible(false);
        root.findViewById(R.id.ktv_common_title_back).setOnClickListener(this);
        // moreImage2 and moreImage come from the same view id; moreImage2's drawable is tinted on
        // scroll, and moreImage carries the click listener.
        this.moreImage2 = (ImageView) root.findViewById(R.id.ktv_common_title_three_point_more);
        this.freeFlowIcon = root.findViewById(com.zaltatro.common.R.id.free_flow_white_icon);
        this.freeFlowIcon.setOnClickListener(this);
        this.moreImage = (ImageView) root.findViewById(R.id.ktv_common_title_three_point_more);
        this.moreImage.setOnClickListener(this);
    }

    /**
     * Builds the three tab titles in tab order. A zero count leaves just the label and a trailing
     * space.
     */
    private List<CharSequence> buildTabTitles(int commentCount, int praiseCount) {
        ArrayList<CharSequence> tabTitles = new ArrayList<>();
        String commentText = "评论 ";
        if (commentCount != 0) {
            commentText = "评论 " + commentCount;
        }
        SpannableString comment = new SpannableString(commentText);
        // Shrinks the count to 11dp. The label is three characters including the space, so the
        // span starts at index 3; with a count of 12, "评论 12" has a span of 3 to 5, and with 0 the
        // span is empty. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        comment.setSpan(new AbsoluteSizeSpan(11, true), 3, commentText.length(), 33);
        String praiseText = "点赞 ";
        if (praiseCount != 0) {
            praiseText = "点赞 " + praiseCount;
        }
        SpannableString praise = new SpannableString(praiseText);
        praise.setSpan(new AbsoluteSizeSpan(11, true), 3, praiseText.length(), 33);
        tabTitles.add(comment);
        tabTitles.add(praise);
        tabTitles.add("其他作品");
        return tabTitles;
    }

    private void initScrollListeners() {
        this.scrollLayout.setOnScrollListener(new KtvScrollableLayout.OnScrollListener() {
            // flag records the last applied style: 0 none yet, 2 header shown, 1 header scrolled
            // past. It lets repeated scroll callbacks in the same state return early.
            private int flag = 0;

            @Override
            public void onAction(MotionEvent event, int type, int action, int y) {
            }

            @Override
            public void onScroll(int currentY, int maxY, int speed) {
                // Threshold is topTabBottom minus headHeight plus 5. Example: 600 and 150 give
                // 455, so y 400 keeps the hidden title and y 460 shows it.
                int rangeY = PlayOpusFragment.this.topTabBottom - PlayOpusFragment.this.headHeight;
                PlayOpusFragment.this.currentScrollY = currentY;
                PlayOpusFragment.this.currentMaxY = rangeY + 5;
                // A threshold of 0 or less counts as not scrolled past, so a layout not yet
                // measured keeps the header style.
                if (currentY < PlayOpusFragment.this.currentMaxY || PlayOpusFragment.this.currentMaxY <= 0) {
                    if (2 == this.flag) {
                        return;
                    }
                } else if (1 == this.flag) {
                    return;
                }
                Drawable icon = PlayOpusFragment.this.moreImage2.getDrawable();
                // mutate gives this drawable its own state, so the color filter does not tint
                // other users of the same drawable.
                icon.mutate();
                if (currentY < PlayOpusFragment.this.currentMaxY || PlayOpusFragment.this.currentMaxY <= 0) {
                    this.flag = 2;
                    PlayOpusFragment.this.getTitleDelegate().setTitleVisible(false);
                    SkinManager2.getInstance();
                    icon.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TAB)));
                    PlayOpusFragment.this.getTitleDelegate().getTitleBar().setBackgroundResource(R.drawable.ktv_theme_text_bg_top);
                    EventBus.getDefault().post(new ScrollStateEvent(ScrollStateEvent.COLLAPSED));
                } else {
                    this.flag = 1;
                    PlayOpusFragment.this.getTitleDelegate().setTitleVisible(true);
                    SkinManager2.getInstance();
                    icon.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET)));
                    PlayOpusFragment.this.getTitleDelegate().getTitleBar().setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.TAB));
                    EventBus.getDefault().post(new ScrollStateEvent(ScrollStateEvent.EXPANDED));
                }
                // The status bar style is updated on every state change to match the title bar.
                PlayOpusFragment.this.updateTitleBarStyle();
            }
        });
        this.scrollLayout.setOnMotionEventListener(new KtvScrollableLayout.OnMotionEventListener() {
            @Override
            public void onMotionEvent(MotionEvent event) {
                // Actions 1 (UP) and 3 (CANCEL) end a gesture and re-arm the report; action 2
                // (MOVE) reports a slide once per gesture.
                if (event.getAction() == 3 || event.getAction() == 1) {
                    PlayOpusFragment.this.hasReportedSlide = false;
                } else if (event.getAction() == 2 && !PlayOpusFragment.this.hasReportedSlide) {
                    AppStatHelper.recordEvent(PlayOpusFragment.this.activity, "ktv_playpage_slide", "1");
                    PlayOpusFragment.this.hasReportedSlide = true;
                }
            }
        });
        // The layout listener and register are reused if they already exist; onDestroyView
        // destroys the register and clears both.
        if (this.globalLayoutListener == null) {
            this.globalLayoutListener = new GlobalLayoutListener(this);
        }
        if (this.viewTreeObserverRegister == null) {
            this.viewTreeObserverRegister = new ViewTreeObserverRegister();
        }
        this.viewTreeObserverRegister.observe(this.headView, this.globalLayoutListener);
    }

    private void updateTitleBarStyle() {
        int scrollDistance = this.currentScrollY;
        int thresholdDistance = this.currentMaxY;
        // Uses the same test as the scroll listener: before the threshold, or with no positive
        // threshold, the status bar gets dark icons cleared; past it, it gets light-status-bar
        // icons.
        if (scrollDistance < thresholdDistance || thresholdDistance <= 0) {
            StatusBarUtils.clearLightStatusBar(getActivity());
        } else {
            StatusBarUtils.setLightStatusBar(getActivity());
        }
    }

    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        return this.aiPlayHelper;
    }

    private void updateHeaderLayout() {
        // Runs on every global layout of the head view, so it skips while the tab delegate is
        // absent or the fragment is not alive.
        if (!isAlive() || this.tabHelper == null) {
            return;
        }
        if (this.headView == null) {
            return;
        }
        // Passes the scrollable head span (head height minus floating tab height), the title bar
        // height, the tab height and the bottom zone's top.
        updateScrollRange(this.headView.getHeight() - this.maxHeadView.getHeight(), this.getTitleDelegate().getTitleBar().getHeight(), this.tabHelper.getTabHeight(), this.bottomView.getTop());
    }

    private void updateScrollRange(int newMaxY, int newHeadHeight, int tabHeight, int tabBottom) {
        // Ignores unmeasured layouts with a zero height. The scroll limit is the head span minus
        // the title bar height; example: 900 minus 120 gives 780, and minus a 150 title gives 630.
        if (newMaxY > 0 && newHeadHeight > 0) {
            this.scrollLayout.setMaxY(newMaxY - newHeadHeight);
            // Stored metrics and the pager margin change only when the head span or title height
            // changes, not on every layout pass.
            if (newMaxY != this.realMaxY || newHeadHeight != this.headHeight) {
                this.realMaxY = newMaxY;
                this.headHeight = newHeadHeight;
                this.topTabBottom = tabBottom;
                ((ViewGroup.MarginLayoutParams) this.viewPager.getLayoutParams()).bottomMargin = newHeadHeight + tabHeight + NavBarUtils.getNavigationBarHeight() + 40;
            }
        }
    }

    private void setContentVisible(boolean visible) {
        if (this.bottomBar != null && this.scrollLayout != null) {
            // 0 is View.VISIBLE and 8 is View.GONE; this toggles both the bottom bar and the
            // scroll area together.
            this.bottomBar.setVisibility(visible ? 0 : 8);
            this.scrollLayout.setVisibility(visible ? 0 : 8);
        }
    }

    private void showLoading() {
        // A NullPointerException from views that are not yet bound is logged instead of thrown.
        try {
            this.loadingView.setVisibility(View.VISIBLE);
            setContentVisible(true);
            this.vsh.dismiss();
        } catch (NullPointerException e) {
            LogUtils.error(e);
        }
    }

    private void hideLoading() {
        setContentVisible(true);
        // The loading view is hidden only when the sync service's play status is 5; otherwise it
        // stays over the content until something else hides it.
        if (this.loadingView != null && KtvSyncService.getInstance().getPlayStatus() == 5) {
            this.loadingView.setVisibility(View.GONE);
        }
        this.vsh.dismiss();
    }

    private void showError(int errorCode, String msg) {
        if (this.errorView != null) {
            // Codes 2200 and 92 end the page's content: the opus is dropped from the global play
            // list, retry by tapping is disabled and all content is hidden.
            if (2200 == errorCode || 92 == errorCode) {
                View message = this.errorView.findViewById(R.id.ktv_textViewMessage);
                if (!TextUtils.isEmpty(msg) && message instanceof TextView) {
                    ((TextView) message).setText(msg);
                }
                KtvOpusGlobalPlayDelegate.getInstance(this.activity).deleteOpus(this.opusId);
                this.errorView.setOnClickListener(null);
                this.vsh.hide();
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                setContentVisible(false);
                return;
            }
            // Without network permission the content is hidden and the device's network settings
            // are opened.
            if (!UserEnvironment.isNetworkAllowed()) {
                this.vsh.hide();
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                setContentVisible(false);
                DeviceUtils.openNetworkSettings(getActivity());
                return;
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            setContentVisible(true);
            // For other errors the title and hash are cleared, and the error shown keeps the
            // tap-to-retry listener that handleClick maps to reload.
            getTitleDelegate().setTitle("");
            this.opusHash = "";
            // Code -11 shows the server's message; any other code shows a fixed load-failed text
            // and posts OpusInfoRefreshEvent(0).
            if (-11 == errorCode) {
                this.vsh.show(msg);
            } else {
                this.vsh.show("作品信息加载失败");
                EventBus.getDefault().post(new OpusInfoRefreshEvent(0));
            }
            // The child tabs are still pointed at the current opus so they can load their own
            // lists even though the opus info failed.
            this.commentFragment.switchOpus(this.opusId, this.ownerId);
            this.praisedFragment.setOpusId(this.opusId);
            this.opusFragment.setOwnerId(this.ownerId);
            this.opusFragment.setCurrentOpusId(this.opusId);
            // Tabs are created on the first failure or first bind; later calls only reset the
            // titles, here with zero counts.
            if (this.tabItems == null) {
                initTabItems();
            } else {
                List<CharSequence> titles = buildTabTitles(0, 0);
                this.mSwipeHelper.setTabTitles(titles);
            }
            this.scrollLayout.scrollTo(0, 0);
        }
    }

    private void setCurrentPosition(int position) {
        if (this.current_position != position) {
            this.current_position = position;
        }
    }

    private void reportEnter() {
        // fromType 9 and 11 each add their own entry event before the general play event.
        if (this.fromType == 9) {
            UmsAgent.trackEvent(getActivity(), "ktv_contactnews_information");
        } else if (this.fromType == 11) {
            UmsAgent.trackEvent(getActivity(), "ktv_push_address");
        }
        UmsAgent.trackEventWithValue(this.activity, "ktv_av_play_new", this.opusRelation == 0 ? "1" : "2");
        checkLogin();
        // Each entry (first view, new bundle, error retry) ends with a fresh opus info request.
        loadOpusInfo(this.opusId);
    }

    private void checkLogin() {
        // Triggers a login only for a user who is logged in with a token but has no player id yet,
        // and only with network.
        if (GlobalUser.isLoggedIn() && !TextUtils.isEmpty(UserEnvironment.getToken()) && !GlobalUser.hasPlayerId() && NetworkUtils.isNetworkAvailable(this.activity)) {
            GlobalUser.login(this.activity, "PlayOpusFragment.loginKtv");
        }
    }

    private void loadOpusInfo(long opusId) {
        if (!this.isRequesting) {
            if (LogUtils.isDebug) {
                LogUtils.debug("PlayOpusFragment", "getOpusInfo");
            }
            if (this.opusInfoRequest == null) {
                this.opusInfoRequest = new OpusInfoRequest(this.activity);
            }
            // Binds the loading controller before the request so its state follows the request.
            this.vsh.bind(false, this);
            this.isRequesting = true;
            this.opusInfoRequest.request(opusId, this.fromType, new OpusInfoRequest.OpusInfoCallback() {
                @Override
                public void onSuccess(SGetOpusInfo_V3 resp) {
                    PlayOpusFragment.this.isRequesting = false;
                    if (LogUtils.isDebug) {
                        LogUtils.debug("PlayOpusFragment", "getOpusInfo success");
                    }
                    // A response for a fragment that is no longer alive closes the page instead of
                    // binding.
                    if (!PlayOpusFragment.this.isAlive()) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("PlayOpusFragment", "isAlive false");
                        }
                        PlayOpusFragment.this.finish();
                    } else if (resp == null) {
                        ToastUtils.show(KGCommonApplication.getContext(), "作品信息加载失败");
                    } else if (PlayOpusFragment.this.isFragmentFirstStartInvoked()) {
                        PlayOpusFragment.this.bindOpusInfo(resp);
                    } else {
                        PlayOpusFragment.this.pendingOpusInfo = resp;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage, ProtocolError errorType) {
                    PlayOpusFragment.this.isRequesting = false;
                    if (!PlayOpusFragment.this.isAlive()) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("PlayOpusFragment", "isAlive false");
                        }
                    } else {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("PlayOpusFragment", "getOpusInfo fail:" + errorMessage);
                        }
                        // A failure also tracks the play event with value "1".
                        PlayOpusFragment.this.onOpusInfoFail(errorCode, errorMessage);
                        UmsAgent.trackEventWithValue(PlayOpusFragment.this.activity, "ktv_av_play_new", "1");
                    }
                }
            });
        }
    }

    private void bindOpusInfo(SGetOpusInfo_V3 resp) {
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "getOpusInfo success");
        }
        this.opusInfo = resp;
        // A null response or missing base info leaves the page unbound; opusInfo is still replaced
        // with what came back.
        if (this.opusInfo == null) {
            return;
        }
        if (this.opusInfo.getBaseInfo() == null) {
            return;
        }
        // The inviter player is cleared on the base info right after it is read.
        this.vsh.onPause();
        this.baseInfo = this.opusInfo.getBaseInfo();
        this.baseInfo.setInviterPlayer(null);
        updateFreeFlowIcon();
        if (BusinessHelper.needShowTip()) {
            BusinessHelper.showTip();
            BusinessHelper.setNeedShowTip(false);
        }
        hideLoading();
        this.giftControl.loadFreeGifts();
        int status = this.baseInfo.getStatus();
        // Status 0 or -1 means the opus is gone; the removed dialog closes the page and nothing
        // further is bound.
        if (status == 0 || status == -1) {
            showOpusRemovedDialog(this.baseInfo.getStatus());
            return;
        }
        if (this.baseInfo.getPlayer() != null) {
            this.ownerId = this.baseInfo.getPlayer().getPlayerId();
        }
        // A private opus (flag 1) is bound only for its owner; any other viewer gets a toast,
        // playback stops and the page closes after a delay.
        if (this.opusInfo.getIsPrivateOpus() != 1 || this.ownerId == GlobalUser.getPlayerId()) {
            // A player id of 0 counts as no player, both for the inviter and the chorus partner.
            if (this.baseInfo.getInviterPlayer() == null || this.baseInfo.getInviterPlayer().getPlayerId() == 0) {
                if (this.baseInfo.getChorusPlayer() == null || this.baseInfo.getChorusPlayer().getPlayerId() == 0) {
                    this.inviterId = 0;
                    this.opusRelation = 0;
                } else {
                    this.opusRelation = 2;
                    UmsAgent.trackEvent(this.activity, "ktv_click_play_chorus_works");
                }
            } else {
                this.inviterId = this.baseInfo.getInviterPlayer().getPlayerId();
                this.opusRelation = 1;
            }
            this.songId = this.baseInfo.getSongId();
            this.songHash = this.baseInfo.getSongHash();
            // A hash change is posted only when the new hash is non-empty; an empty hash from the
            // server toasts a load failure instead.
            if (!this.opusHash.equals(this.baseInfo.getOpusHash())) {
                this.opusHash = this.baseInfo.getOpusHash();
                if (!TextUtils.isEmpty(this.opusHash)) {
                    EventBus.getDefault().post(new OpusHashEvent(OpusHashEvent.REFRESH));
                } else {
                    ToastUtils.show(this.activity, "获取作品信息失败!");
                }
            }
            // The default song hash or a negative song id means there is no song to sing along to.
            if ("kgsingqc".equals(this.songHash) || this.songId < 0) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment", "songHash is " + this.songHash);
                }
                this.isSinging = false;
            } else {
                this.isSinging = true;
            }
            getTitleDelegate().setTitle(this.baseInfo.getOpusName());
            EventBus.getDefault().post(new OpusInfoRefreshEvent(1));
            refreshOpusState();
            if (this.fromType == 20) {
                UmsAgent.trackEvent(getActivity(), "ktv_kugoux_myworks_item_playsuccess");
            } else if (this.fromType == 21) {
                UmsAgent.trackEvent(getActivity(), "ktv_kugoux_mycollections_item_playsuccess");
            } else if (this.fromType == 22) {
                UmsAgent.trackEvent(getActivity(), "ktv_kugoux_interestworks_item_playsuccess");
            }
            if (this.actionHelper != null) {
                this.actionHelper.setLoaded(true);
                // Manage actions show only when the current player owns the opus and
                // OpusRightsHelper.canManage allows it.
                if (this.ownerId != GlobalUser.getPlayerId() || !OpusRightsHelper.canManage(this.baseInfo)) {
                    this.actionHelper.setManageVisible(false);
                } else {
                    this.actionHelper.setManageVisible(true);
                }
            }
            if (this.tabHelper != null) {
                this.tabHelper.refresh();
            }
            int sex = 0;
            if (this.baseInfo.getPlayer() != null) {
                sex = this.baseInfo.getPlayer().getSex();
            }
            // The child tabs switch to this opus; the comments tab also gets the full info and the
            // opener's tag.
            this.commentFragment.switchOpus(this.opusId, this.ownerId);
            this.commentFragment.setOpusInfo(this.opusInfo);
            this.commentFragment.setSourceId(this.frgTag);
            this.praisedFragment.setOpusId(this.opusId);
            this.praisedFragment.updateInviterFlag(this.opusInfo);
            this.opusFragment.setOwnerId(this.ownerId);
            this.opusFragment.setCurrentOpusId(this.opusId);
            // Actions 4 and 1 run only for a logged-in user and fire on every successful bind.
            if (GlobalUser.isLoggedIn()) {
                if (this.playAction == 4) {
                    EventBus.getDefault().post(new OpusTagEvent(getTagKey()));
                } else if (this.playAction == 1) {
                    EventBus.getDefault().post(new PlayActionEvent());
                }
            }
            // The first bind creates the tabs; later binds only refresh the titles with the new
            // comment and like counts.
            if (this.tabItems == null) {
                initTabItems();
            } else {
                this.mSwipeHelper.setTabTitles(buildTabTitles(this.opusInfo.getCommentNum(), this.opusInfo.getPraiseNum()));
            }
            this.scrollLayout.scrollTo(0, 0);
            if (this.pageHelper != null) {
                this.pageHelper.onOpusLoaded();
            }
            if (this.infoHelper != null) {
                this.infoHelper.onOpusLoaded();
            }
            if (this.sendGiftOnStart) {
                sendGift(1);
            }
            // Only a positive song id is passed to the danmu delegate; both branches end the
            // method.
            if (this.songId > 0 && this.danmuHelper != null) {
                this.danmuHelper.setSongId(this.songId);
                return;
            }
            return;
        }
        ToastUtils.show(this.activity, "该作品已经被设置为私密，再看看其他吧");
        KtvOpusGlobalPlayDelegate.getInstance(this.activity).stopPlay();
        finishDelayed();
    }

    public void onEventMainThread(LayoutReadyEvent event) {
        if (this.headView == null) {
            return;
        }
        // Only playAction 3 uses these signals; each flag stays set once seen, so both events can
        // arrive in any order.
        if (this.playAction != 3) {
            return;
        }
        if (event.isPlayReady()) {
            this.hasPlay = true;
        }
        if (event.isRewardReady()) {
            this.hasReward = true;
        }
        if (this.hasPlay && this.hasReward) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the head span minus the title bar, the same value
                    // updateScrollRange uses as the scroll limit, so the header ends fully
                    // collapsed after a 50 ms delay.
                    PlayOpusFragment.this.scrollLayout.scrollTo(0, (PlayOpusFragment.this.headView.getHeight() - PlayOpusFragment.this.maxHeadView.getHeight()) - PlayOpusFragment.this.getTitleDelegate().getTitleBar().getHeight());
                }
            }, 50L);
        }
    }

    private void onOpusInfoFail(int errorCode, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "getOpusInfo fail:" + msg);
        }
        // Cached info is cleared before the error is shown, so getters return null or 0 while the
        // error is up.
        resetOpusInfo();
        showError(errorCode, msg);
    }

    private void showOpusRemovedDialog(int status) {
        String msg;
        // Status -1 gets the violation message; any other status (here 0) gets the
        // deleted-by-owner message.
        if (status == -1) {
            msg = "作品违规,被送进小黑屋出不来啦";
        } else {
            msg = "作品被主人狠心的删除啦";
        }
        dismissProgressDialog();
        DialogHelper.showTipDialog(this.activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PlayOpusFragment.this.finish();
            }
        });
        // The deletion is broadcast and the opus dropped from the global play list right away,
        // without waiting for the dialog to be dismissed.
        EventBus.getDefault().post(new OpusDeletedEvent(this.opusId));
        KtvOpusGlobalPlayDelegate.getInstance(this.activity).deleteOpus(this.opusId);
    }

    public void handleClick(View view) {
        // Taps within 800 ms of the previous one are ignored.
        if (AppStatHelper.isRepeatWithin(800)) {
            return;
        }
        int id = view.getId();
        if (id == com.zaltatro.common.R.id.ktv_error_view) {
            // Tapping the error view retries: it shows loading and runs the full entry path again.
            showLoading();
            reportEnter();
        } else if (id == R.id.ktv_common_title_back) {
            finish();
        } else if (id == com.zaltatro.common.R.id.free_flow_white_icon) {
            BusinessHelper.showTip();
        } else if (id == R.id.ktv_common_title_three_point_more) {
            // The title's more icon had no click handler: it opens the opus actions sheet.
            new PlayOpusMoreDialog(this, this).show();
        }
    }

    private void sendGift(final int type) {
        // Gifting requires login; the runnable runs after a successful login and checks again that
        // the fragment and state delegate still exist.
        LoginLauncher.runAfterLogin(this.activity, "PlayOpusFragment.sendGift", new Runnable() {
            @Override
            public void run() {
                if (PlayOpusFragment.this.isAlive() && PlayOpusFragment.this.stateHelper != null) {
                    // Without bound info a reload is started, but the dialog still opens for the
                    // current opus and owner ids.
                    if (PlayOpusFragment.this.baseInfo == null) {
                        PlayOpusFragment.this.resetPlayer();
                    }
                    PlayOpusFragment.this.giftEffect = PlayOpusFragment.this.getGiftEffect();
                    if (PlayOpusFragment.this.giftEffect == null) {
                        return;
                    }
                    if (type == 0) {
                        PlayOpusFragment.this.giftEffect.showRechargeMethodDialog(PlayOpusFragment.this.giftEffect.getRechargeCount(), PlayOpusFragment.this.giftEffect.getRechargeIndex());
                    } else {
                        PlayOpusFragment.this.giftEffect.showDialog();
                    }
                }
            }
        });
    }

    private GiftSendController getGiftEffect() {
        if (!isAlive() || this.stateHelper == null) {
            return null;
        }
        long opusId = getOpusId();
        long ownerId = getOwnerId();
        int state = this.stateHelper.getGiftSource();
        // The controller is reused while its source, opus id and owner id all match; a change in
        // any of them builds a new one.
        if (this.giftEffect == null || this.giftEffect.getFromType() != state || this.giftEffect.getOpusId() != opusId || this.giftEffect.getUserId() != ownerId) {
            this.giftEffect = new GiftSendController(this.activity, opusId, ownerId, state);
        }
        return this.giftEffect;
    }

    public void onEventMainThread(ShareGiftEvent event) {
        // Only event code 293 pauses the controller's requests.
        if (this.giftEffect != null && isAlive() && event.event == 293) {
            this.giftEffect.pauseRequests();
        }
    }

    public void onEventMainThread(GiftEffectEvent event) {
        // A quick gift needs a player id; it sends one gift with a fixed image path through the
        // fast-enter flag.
        if (isAlive() && !this.paused && GlobalUser.hasPlayerId()) {
            this.giftEffect = getGiftEffect();
            if (this.giftEffect != null) {
                this.giftEffect.sendGift(1, 1, ImageUrlUtils.getFullUrl("/sing_img/2cae9fc3fe4d5a95cfa748ac806aa2cb.png"), "鲜花", 0, 0, GiftSendController.FAST_ENTER_FLAG);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (LogUtils.isDebug) {
            LogUtils.info("PlayOpusFragment", "onDestroyView " + this.viewCreateTime);
        }
        // Teardown order: receiver and layout observer first, then pending handler runnables, so
        // delayed scrolls cannot touch the layout after destruction.
        unregisterNetworkReceiver();
        if (this.viewTreeObserverRegister != null) {
            this.viewTreeObserverRegister.destroy();
            this.viewTreeObserverRegister = null;
        }
        this.globalLayoutListener = null;
        this.handler.removeCallbacksAndMessages(null);
        if (this.scrollLayout != null) {
            this.scrollLayout.setOnScrollListener(null);
            this.scrollLayout.setOnMotionEventListener(null);
        }
        // The location listener is cleared only when a gift controller was ever created.
        if (this.giftEffect != null) {
            LbsLocator.getInstance(this.activity).setListener((ListenerCallbackHolder.LocationListener) null);
        }
        super.onDestroyView();
        // Opening sources 8, 9, 10, 20, 21 and 22 stop global playback when the page goes; other
        // sources leave it playing.
        if (this.fromType == 9 || this.fromType == 10 || this.fromType == 8 || this.fromType == 20 || this.fromType == 21 || this.fromType == 22) {
            KtvOpusGlobalPlayDelegate.getInstance(this.activity).stopPlay();
        }
        // Delegates are released and their fields nulled, so the null checks elsewhere treat the
        // page as having no helpers.
        clearDelegates();
        this.playbackHelper = null;
        this.tabHelper = null;
        this.danmuHelper = null;
        this.songPlayerHelper = null;
        this.stateHelper = null;
        this.commentHelper = null;
        this.monitorHelper = null;
        this.pageHelper = null;
        this.infoHelper = null;
    }

    public void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        IntentBroadcaster.registerReceiver(this.mReceiver, intentFilter);
    }

    public void unregisterNetworkReceiver() {
        IntentBroadcaster.unregisterReceiver(this.mReceiver);
        // The receiver reference is dropped after unregistering.
        this.mReceiver = null;
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "userLoginSuccess ");
        }
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "userLogoutSuccess ");
        }
    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "kugouLoginSuccess ");
        }
        // Reloads free gifts after login only once an owner is known and the gift control exists.
        if (this.ownerId > 0 && this.giftControl != null) {
            LoginLauncher.runAfterLoginRequired(this.activity, "PlayOpusFragment.kugouLoginSuccess", new Runnable() {
                @Override
                public void run() {
                    PlayOpusFragment.this.giftControl.loadFreeGifts();
                }
            });
        }
    }

    private void readArguments() {
        // Expects arguments to be set; every option falls back to its default when its key is
        // absent.
        Bundle bundle = getArguments();
        this.opusId = bundle.getLong("PLAY_OPUS_ID_KEY", 0);
        this.ownerId = bundle.getLong("PLAY_OWNER_ID_KEY", 0); // The openers put the owner id as a long, getInt read 0
        this.opusHash = bundle.getString("PLAY_OPUS_HASH_KEY", "");
        // A missing song hash falls back to the same "kgsingqc" default that bindOpusInfo checks
        // for.
        this.songHash = bundle.getString("PLAY_OPUS_SONG_HASH_KEY", "kgsingqc");
        this.fromType = bundle.getInt("PLAY_OPUS_FROM_TYPE", 0);
        this.searchPosition = bundle.getInt("PLAY_OPUS_SEARCH_POSITION", -1);
        this.sendGiftOnStart = bundle.getBoolean("PLAY_OPUS_SEND_GIFT_IMMEDIATELY", false);
        this.playAction = bundle.getInt("PLAY_OPUS_ACTION_KEY", 0);
        this.playerId = bundle.getInt("PLAY_OPUS_PLAYER_ID_KEY", 0);
        this.pageFrom = bundle.getInt("PLAY_OPUS_PAGE_FROM_FOR_UMS", 0);
        this.frgTag = bundle.getString(KtvIntent.FRAGMENT_TAG, "");
    }

    /**
     * Reuses child fragments that the child fragment manager restored under the tags initTabItems
     * registers, so a recreated page does not add duplicate tabs.
     */
    private void initFragments(Bundle saveInstanceState) {
        this.mFragments = new KtvBaseCanScrollFragment[3];
        Fragment commentFragment2 = getChildFragmentManager().findFragmentByTag("fragment_tag_comment");
        if (commentFragment2 instanceof PlayOpusCommentFragment) {
            this.commentFragment = (PlayOpusCommentFragment) commentFragment2;
        } else {
            this.commentFragment = new PlayOpusCommentFragment();
        }
        Fragment praisedFragment2 = getChildFragmentManager().findFragmentByTag("fragment_tag_praised");
        if (praisedFragment2 instanceof PlayOpusPraisedFragment) {
            this.praisedFragment = (PlayOpusPraisedFragment) praisedFragment2;
        } else {
            this.praisedFragment = new PlayOpusPraisedFragment();
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("fragment_tag_opus");
        if (fragment instanceof PlayOpusOtherOpusFragment) {
            this.opusFragment = (PlayOpusOtherOpusFragment) fragment;
        } else {
            this.opusFragment = new PlayOpusOtherOpusFragment();
        }
        // All three children share this page's tag key.
        String tag = getTagKey();
        this.commentFragment.setPageTag(tag);
        this.praisedFragment.setPageTag(tag);
        this.opusFragment.setPageTag(tag);
        this.mFragments[0] = this.commentFragment;
        this.mFragments[1] = this.praisedFragment;
        this.mFragments[2] = this.opusFragment;
        // -1 means no tab is selected yet; initTabItems sets 0 when the tabs are first built.
        this.current_position = -1;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (!finishIfInvalid()) {
            // Before any tab is selected the comments tab becomes the scroll layout's scrollable
            // child, unless one is already set.
            if (!(this.scrollLayout == null || this.scrollLayout.getHelper().hasScrollableView() || this.mFragments == null || this.mFragments.length <= 0)) {
                this.scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) this.mFragments[0]);
            }
            // Binds a response that arrived before the first start and clears it so it is not
            // bound twice.
            if (this.pendingOpusInfo != null) {
                bindOpusInfo(this.pendingOpusInfo);
                this.pendingOpusInfo = null;
            }
        }
    }

    /**
     * Returns true after scheduling a delayed finish when the page has no opus id or the KTV
     * module is not loaded.
     */
    private boolean finishIfInvalid() {
        if (this.opusId == 0) {
            finishDelayed();
            return true;
        }
        if (!KtvModuleRouter.isKtvModuleLoaded()) {
            finishDelayed();
            return true;
        }
        return false;
    }

    @Override
    public void onFragmentResume() {
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "onFragmentResume " + this.viewCreateTime);
        }
        super.onFragmentResume();
        // Resume and pause are forwarded only to child tabs that are alive.
        if (this.mFragments != null) {
            int length = this.mFragments.length;
            int i = 0;
            while (i < length) {
                AbsFrameworkFragment fragment = this.mFragments[i];
                if (fragment != null && fragment.isAlive()) {
                    fragment.onFragmentResume();
                }
                i++;
            }
        }
    }

    @Override
    public void onFragmentPause() {
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusFragment", "onFragmentPause:" + this.viewCreateTime);
        }
        super.onFragmentPause();
        if (this.mFragments != null) {
            int length = this.mFragments.length;
            for (int i = 0; i < length; i++) {
                AbsFrameworkFragment fragment = this.mFragments[i];
                if (fragment != null && fragment.isAlive()) {
                    fragment.onFragmentPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtils.isDebug) {
            LogUtils.info("PlayOpusFragment", "onResume" + this.viewCreateTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Dropping the controller makes getGiftEffect build a new one, so the next gift dialog
        // picks up the new skin.
        this.giftEffect = null;
    }

    @Override
    public void resetPlayer() {
        // Ignored without an opus id; otherwise it shows the loading view and requests again,
        // subject to the in-flight guard.
        if (this.opusId > 0) {
            ToastUtils.show(this.activity, "作品信息未加载成功，正在尝试重新加载");
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            loadOpusInfo(this.opusId);
        }
    }

    @Override
    public Initiator isSpecialFragment() {
        // Maps this page's key to a player initiator.
        return Initiator.fromPageKey(getPageKey());
    }

    @Override
    public String getPlayerUrl() {
        // Returns frgTag, the opener's fragment tag, which onNewBundle clears to empty.
        return this.frgTag;
    }

    @Override
    public int getArguments2() {
        // Returns fromType, the opening source read from the arguments.
        return this.fromType;
    }

    private void initTabItems() {
        // Counts fall back to 0 when no opus is bound, as on the error path.
        int commentCount;
        int praiseCount;
        if (this.opusInfo != null) {
            commentCount = this.opusInfo.getCommentNum();
        } else {
            commentCount = 0;
        }
        if (this.opusInfo != null) {
            praiseCount = this.opusInfo.getPraiseNum();
        } else {
            praiseCount = 0;
        }
        List<CharSequence> titleList = buildTabTitles(commentCount, praiseCount);
        this.tabItems = new KtvSwipeDelegate.TabItems();
        // Tags here match the ones initFragments looks up, which is what lets restored children be
        // reused.
        this.tabItems.addTab(this.mFragments[0], titleList.get(0), "fragment_tag_comment");
        this.tabItems.addTab(this.mFragments[1], titleList.get(1), "fragment_tag_praised");
        this.tabItems.addTab(this.mFragments[2], titleList.get(2), "fragment_tag_opus");
        this.mSwipeHelper.setSmoothScroll(true);
        this.mSwipeHelper.setUseLoadingView(false);
        this.mSwipeHelper.setTabs(this.tabItems);
        // Selects the first tab without animation and keeps current_position in step with it.
        this.mSwipeHelper.selectPage(0, false);
        setCurrentPosition(0);
        this.mSwipeHelper.setPrevEnabled(true);
        this.mSwipeHelper.refreshTabs();
    }

    private void resetOpusInfo() {
        // Only the loaded info and the values derived from it are cleared; opusId, opusHash and
        // ownerId stay.
        this.opusInfo = null;
        this.baseInfo = null;
        this.inviterId = 0;
        this.isSinging = false;
        this.opusRelation = 0;
    }

    private void reportApmStart() {
        // Marks start and stop of the play measure back to back and tags it with para 1.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_OPUS_PLAY, -2);
        ApmManager.getInstance().markStop(ApmDataEnum.APM_KTV_OPUS_PLAY, -2);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_OPUS_PLAY, "para", "1");
    }

    @Override
    public void onInitSoftInputMode() {
        Activity owner = getActivity();
        if (owner != null) {
            owner.getWindow().setSoftInputMode(50);
        }
    }

    private void updateFreeFlowIcon() {
        if (this.freeFlowIcon != null) {
            // The tag records the shown state as 1 or 0 alongside the visibility.
            if (BusinessHelper.shouldShowFlowIcon()) {
                this.freeFlowIcon.setVisibility(View.VISIBLE);
                this.freeFlowIcon.setTag(1);
            } else {
                this.freeFlowIcon.setVisibility(View.GONE);
                this.freeFlowIcon.setTag(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and other configuration changes re-lay out the player view.
        if (this.songPlayerHelper != null) {
            this.songPlayerHelper.onConfigChanged();
            this.songPlayerHelper.relayout();
        }
    }

    @Override
    protected void updateStatusBar() {
        // Status bar refreshes from the framework reuse the scroll-based choice, so they do not
        // override the style picked by scrolling.
        updateTitleBarStyle();
    }

    @Override
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
    }

    public int getDefaultTabIndex() {
        return 0;
    }

    @Override
    public void onTabSelected(int position) {
        try {
            // Analytics failures are swallowed so they cannot block the tab switch.
            DataCollector.getInstance().page(this);
        } catch (Throwable th) {
        }
        selectTab(position);
    }

    @Override
    public void onPageSelected4(int position) {
    }

    @Override
    public void onPageScrollStateChanged2(int state) {
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            // Click tracking failures are swallowed before the click is handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        handleClick(v);
    }

    /**
     * Calls updateHeaderLayout on each layout of the head view. The weak reference keeps the view
     * tree from holding the fragment alive, and a cleared reference makes the callback do nothing.
     */
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<PlayOpusFragment> fragmentRef;

        GlobalLayoutListener(PlayOpusFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            PlayOpusFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.updateHeaderLayout();
            }
        }
    }
}
