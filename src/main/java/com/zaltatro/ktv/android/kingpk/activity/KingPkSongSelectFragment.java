/*
 * Runs the song-picking screen of a PK match: it reads the match context from arguments or saved
 * state, pages songs from the server and splits each page into cards for a swipe view. Each swipe
 * pops the front card off cardList and fetches the next page when fewer than four cards remain,
 * using lastSongId as the paging cursor. Selections arrive through the adapter callback
 * onStatusChanged, and through PkInfoEvent and DougeNewModeSongSelectedEvent. They then go to
 * submitSelectedSongs. In douge mode (fromType 1) that method hands one song to KingPkSongDelegate
 * and waits for onSongResult; otherwise it replaces this screen with KingPkMatchFragment.
 * Delegates for protect cards, previous pages, the another-round countdown and douge song choice
 * are created in onViewCreated and share the adapter's selected-song map and cardList.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatus;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatusResponse;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.delegate2.PkCountDownPresenter;
import com.zaltatro.ktv.android.kingpk.delegate2.PreviousPageDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.ProtectCardHelper;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkSelectSongDialog;
import com.zaltatro.ktv.android.kingpk.event2.PkInfoEvent;
import com.zaltatro.ktv.android.kingpk.event.CloseDougeInivteSelectEvent;
import com.zaltatro.ktv.android.kingpk.event.DougeNewModeSongSelectedEvent;
import com.zaltatro.ktv.android.kingpk.event.KRoomSelectSongFailEvent;
import com.zaltatro.ktv.android.kingpk.event.MoreRecPlayerEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkInfoRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkSelectSongRequest;
import com.zaltatro.ktv.android.kingpk.request.PlayerOnlineStatusRequest;
import com.zaltatro.ktv.android.kingpk.request.PreferenceSongProtocol;
import com.zaltatro.ktv.android.kingpk.util.KingPkFriendUtil;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KingPkSongDelegate;
import com.zaltatro.ktv.android.kroom.looplive.request.InviteCancelRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kingpk.KingPkRankRequest;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the selection listener of the card adapter and the select
 * dialog, as the countdown presenter's exit listener and as the song delegate's result listener;
 * onDestroy detaches each of these registrations.
 */
@FragmentId(731596546)
public class KingPkSongSelectFragment extends BaseKingPkFragment implements View.OnClickListener,
        KingPkSongMenuAdapter.OnSelectionChangedListener, KingPkSongHelper, PkCountDownPresenter.OnExitListener,
        KingPkSongDelegate.SongResultListener {
    private ImageView matchStatusImage;
    private PkProcessMsg pkResult;
    private PkCountDownPresenter countDownPresenter;
    private ProtectCardHelper protectCardDelegate;
    /**
     * Running index stamped on every card built in tickDelegates; resetPaging leaves it alone, so
     * card indices keep increasing across pages and wrap-arounds.
     */
    private int lastPageCardIndex;
    private PreviousPageDelegate previousPageDelegate;
    private View slideGuideView;
    /**
     * Guards the one-time work done after the first page with songs arrives: the protect card
     * count, previousPageDelegate.onPageIdle and the slide guide.
     */
    private boolean firstPageLoaded;
    private KingPkSelectSongDialog selectSongDialog;
    private View searchView;
    private View hintArea;
    private View headArea;
    private View ruleView;
    private LinearLayout onlineContainer;
    private RelativeLayout onlineAvatarLayout;
    /**
     * Singer filter passed to the song page requests and to the search and match screens; set from
     * arguments or by onNewBundle, and only values above zero are forwarded in bundles.
     */
    private int singerId4Song;
    private String singerImg;
    private StarZoneSingerInfo singerInfo;
    /**
     * When true, the invite source parameter of the view and search statistics is sent as an empty
     * string.
     */
    private boolean fromAnotherRound;
    private KingPkSongDelegate songDelegate;
    /**
     * Set only when KingPkSongDelegate reports success; while it is false in douge mode, onDestroy
     * cancels the room invite and a back press records a cancel statistic.
     */
    private boolean songChosen;
    /**
     * A value of 1 selects douge mode (see isDougeMode); other values use the normal match flow.
     */
    private int fromType;
    private long roomId;
    private int fromSource;
    private int newSelectFromSource;
    private SwipeFlingAdapterView swipeView;
    private KtvEmptyView emptyView;
    /**
     * Set when a response's hasNextPage is not 1; it stops the swipe listener from requesting more
     * pages and makes updateLastSongId rewind the cursor.
     */
    private boolean lastPage;
    private View bottomArea;
    private KingPkSongSelectAdapter songAdapter;
    private RoundRectTextView selectOkButton;
    private float playerLevel;
    private TextView hintText;
    /**
     * True while a page request is in flight, so that a swipe cannot start a second request for
     * the same cursor.
     */
    private boolean loading;
    /**
     * Paging cursor sent with each page request: the id of the last song of the previous page, or
     * 0 to start from the beginning.
     */
    private int lastSongId;
    /**
     * Elapsed-realtime timestamp taken in onViewCreated; the exit statistic reports how many whole
     * seconds have passed since then.
     */
    private long enterTime;
    /**
     * Songs per card: 5 by default, lowered to 4 on screens that are neither large nor tablets.
     * The adapter gets the same value through setSongLimit.
     */
    public int songsPerCard = 5;
    /**
     * Queue of cards not yet swiped away, with the front card at index 0; the same list is given
     * to PreviousPageDelegate and to the adapter through setList.
     */
    private List<KingPkInfo> cardList = new ArrayList<>();
    /**
     * Number of songs the user must pick. With 1, a selection submits immediately; above 1, a
     * confirm button with a counter and a select dialog are used.
     */
    private int maxSelectNum = 1;
    /**
     * Countdown length shown in the another-round hint; updateInviteHint replaces the default with
     * the configured wait time.
     */
    private int selectTimeLimit = 30;
    private boolean searchBySingerId = false;
    /**
     * User ids of the online friends whose avatars are shown, joined with "#"; sent with the
     * entrance exposure and click statistics.
     */
    private String onlineFriendIds = "";
    /**
     * Number of online friend avatars shown, as a string; it stays empty when no friend is online,
     * and an empty value suppresses the exposure statistic.
     */
    private String onlineFriendCount = "";

    /**
     * Message push is needed only for an invite or a stranger match, which are the cases where
     * another player takes part.
     */
    @Override
    protected boolean useMessagePush() {
        if (hasInviteOrStranger()) {
            return true;
        }
        return false;
    }

    /**
     * Registers the base listeners only in the same invite-or-stranger case that enables message
     * push, keeping the two switches consistent.
     */
    @Override
    protected void registerListener() {
        if (hasInviteOrStranger()) {
            super.registerListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_kingpk_song_select_fragment, viewGroup, false);
    }

    /**
     * Sets up the screen; restorePkMode runs first so that fromType, inviteAnotherRound and the
     * other restored fields are in place before bindViews and the delegate setup read them.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        restorePkMode(bundle);
        super.onViewCreated(view, bundle);
        KingPkHelper.resetPkState();
        bindViews(view);
        initDefaultLayout(view);
        setupListeners();
        this.enterTime = SystemClock.elapsedRealtime();
        // Page view statistic with the role and entry codes derived from the invite id, stranger
        // and started state, channel and game mode.
        UmsAgent.trackEventWithTwoParams(this.activity, "ktv_singerpk_picksong_view", KingPkHelper.getRoleTypeCode(this.invitePkId, this.matchStranger || isPkStarted(), this.channelId), KingPkHelper.getPkEntryCode(this.invitePkId, this.matchStranger, this.inviteAnotherRound, this.pkUpperLimit), this.fromAnotherRound ? "" : KingPkHelper.getInviteSourceCode(this.singerInfo, this.invitePkId));
        if (!GlobalUser.isLoggedIn()) {
            UmsAgent.trackEvent(this.activity, "ktv_singerpk_visitor_picksong_view");
        }
        // Page loading and its performance timer start only when the card mode is used;
        // isNewSelectMode returns true, so this path is skipped at startup.
        if (!isNewSelectMode()) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG, -2L);
            tickDelegates();
        }
        // The countdown presenter must exist before the title bar back listener and
        // shouldShowExitDialog consult it; it is created only for another-round invites.
        initInviteRoundController(view);
        setupExitListener();
        this.protectCardDelegate = new ProtectCardHelper(this, 2);
        addDelegate(this.protectCardDelegate);
        this.protectCardDelegate.setView(view);
        // PreviousPageDelegate receives the adapter's selected-song map and cardList itself, so
        // its view of selections and remaining cards follows this fragment's changes.
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            this.previousPageDelegate = new PreviousPageDelegate(this, this.swipeView, kingPkSongSelectAdapter.getSelectedSongs(), this.cardList);
            this.previousPageDelegate.setFlingEnabled(isDougeMode());
            this.previousPageDelegate.setSessionId(this.invitePkId);
            this.previousPageDelegate.setLive(this.matchStranger);
            this.previousPageDelegate.setChannelAndSinger(this.channelId, this.singerId);
            this.previousPageDelegate.setStarted(this.inviteAnotherRound);
            this.previousPageDelegate.setGameMode(this.pkUpperLimit);
            addDelegate(this.previousPageDelegate);
            this.previousPageDelegate.setView(view);
            this.previousPageDelegate.setPreviousPageListener(this);
        }
        // Only douge mode gets a song delegate; submitSelectedSongs relies on it to send the
        // chosen song for the room invite.
        if (isDougeMode()) {
            this.songDelegate = new KingPkSongDelegate(this);
            addDelegate(this.songDelegate);
            this.songDelegate.setPartnerId(this.invitePkId);
            this.songDelegate.setRoomId(this.roomId);
            this.songDelegate.setResultListener(this);
        }
        // Clears stored segment records in the background each time this screen opens.
        KingPkSegmentUtil.deleteAllRecordsAsync();
        preloadImages();
        // Fetches the level only when the user has a player id and no positive level is known;
        // loadPlayerLevel updates the search view on success and on failure, so each branch ends
        // with updateSearchViewVisibility.
        if (GlobalUser.hasPlayerId() && this.playerLevel <= 0.0f) {
            loadPlayerLevel();
        } else {
            updateSearchViewVisibility();
        }
        // The online friend entrance exists only outside douge mode.
        if (!isDougeMode()) {
            loadOnlineFriends();
        }
    }

    /**
     * Builds the online friend entrance: it fetches the user's rank data, turns it into a friend
     * list, asks for the friends' online status, and adds a small round avatar for each online
     * friend, up to three. Both strings are cleared first so a repeated call does not keep stale
     * ids. Request failures leave the entrance hidden, because onlineContainer is shown only when
     * the first online friend is found.
     */
    private void loadOnlineFriends() {
        this.onlineFriendIds = "";
        this.onlineFriendCount = "";
        KingPkFriendUtil.requestPkInfo(this.activity, GlobalUser.getUserId(), 0, 1, new KingPkRankRequest.KingPkRankCallback() {
            @Override
            public void onSuccess(KingPkRankDetailList kingPkRankDetailList) {
                final KingPkFriendList kingPkFriendList = KingPkHelper.toKingPkFriendList(kingPkRankDetailList);
                // Continues only for a status code of 1 with a non-null friend list; anything else
                // leaves the entrance hidden.
                if (kingPkFriendList != null && kingPkFriendList.getStatusCode() == 1 && kingPkFriendList.getFriends() != null) {
                    KingPkFriendUtil.inviteFriends(KingPkSongSelectFragment.this.activity, kingPkFriendList.getFriends(), new PlayerOnlineStatusRequest.OnlineStatusCallback() {
                        @Override
                        public void onSuccess(DougePlayerOnlineStatusResponse dougePlayerOnlineStatusResponse) {
                            // Counts the online friends shown so far; it drives the avatar offset,
                            // the id string and the stop at three.
                            int i = 0;
                            statusLoop:
                            for (DougePlayerOnlineStatus dougePlayerOnlineStatus : dougePlayerOnlineStatusResponse.statusList) {
                                for (KingPkFriend kingPkFriend : kingPkFriendList.getFriends()) {
                                    // Each status entry is matched to the friend with the same
                                    // player id; entries with no match, or null friends, add
                                    // nothing.
                                    if (kingPkFriend != null && kingPkFriend.getPlayerId() == dougePlayerOnlineStatus.playerId) {
                                        if (dougePlayerOnlineStatus.isOnline == 1) {
                                            i++;
                                            KingPkSongSelectFragment.this.onlineContainer.setVisibility(View.VISIBLE);
                                            ImageView imageView = new ImageView(KingPkSongSelectFragment.this.activity);
                                            // Each avatar is 24dp square and centred in its
                                            // parent.
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(KingPkSongSelectFragment.this.activity.getResources().getDimensionPixelOffset(R.dimen.common_24dp), KingPkSongSelectFragment.this.activity.getResources().getDimensionPixelOffset(R.dimen.common_24dp));
                                            layoutParams.gravity = Gravity.CENTER;
                                            // The first avatar gets no margin and starts the id
                                            // string; each later one is shifted right by 19dp per
                                            // earlier avatar and appended after a "#". For
                                            // example, the third online friend gets a 38dp left
                                            // margin, and the ids read "11#12#13" for user ids 11,
                                            // 12 and 13.
                                            if (i - 1 > 0) {
                                                layoutParams.setMargins((i - 1) * KingPkSongSelectFragment.this.activity.getResources().getDimensionPixelOffset(R.dimen.common_19dp), 0, 0, 0);
                                                KingPkSongSelectFragment.this.onlineFriendIds = KingPkSongSelectFragment.this.onlineFriendIds + "#" + kingPkFriend.getUserId();
                                            } else {
                                                KingPkSongSelectFragment.this.onlineFriendIds = String.valueOf(kingPkFriend.getUserId());
                                            }
                                            imageView.setLayoutParams(layoutParams);
                                            // Loads the avatar with a circle transform and the
                                            // default singer image as placeholder while loading.
                                            Glide.with(KingPkSongSelectFragment.this.activity).load(kingPkFriend.getUserAvatar()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(KingPkSongSelectFragment.this.activity)}).placeholder(R.drawable.icon_singer_image_default).into(imageView);
                                            KingPkSongSelectFragment.this.onlineAvatarLayout.addView(imageView);
                                            // The count is rewritten after every added avatar, so
                                            // it ends as the number shown.
                                            KingPkSongSelectFragment.this.onlineFriendCount = String.valueOf(i);
                                        }
                                        // at most three online avatars are shown
                                        if (i == 3) {
                                            break statusLoop;
                                        }
                                    }
                                }
                            }
                            // The exposure statistic is sent only when at least one online friend
                            // was found.
                            if (!TextUtils.isEmpty(KingPkSongSelectFragment.this.onlineFriendCount)) {
                                UmsAgent.trackEventWithOneParam(KingPkSongSelectFragment.this.activity, "ktv_douge_online_friend_expose_entrance", KingPkSongSelectFragment.this.onlineFriendCount, KingPkSongSelectFragment.this.onlineFriendIds);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
            }

            @Override
            public void onFromCache(boolean fromCache) {
            }
        });
    }

    /**
     * A new bundle with a positive singerId4Song switches the singer filter and rewinds the
     * cursor, so the next page request starts from that singer's first songs; cards already queued
     * stay.
     */
    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        if (bundle != null && bundle.containsKey("singerId4Song") && bundle.getInt("singerId4Song") > 0) {
            this.singerId4Song = bundle.getInt("singerId4Song");
            resetPaging();
        }
    }

    private boolean isDougeMode() {
        return this.fromType == 1;
    }

    /**
     * Shows the search entry when a search switch level is configured (not -1) and no channel is
     * set, or always in douge mode; offline counts as not configured. The level is read before the
     * null check, and a missing search view leaves everything unchanged.
     */
    private void updateSearchViewVisibility() {
        float currentLevel = KtvNetworkUtil.isOffline() ? -1.0f : PkConfigStore.getInstance().getSongSearchSwitchLimitLevel();
        if (this.searchView == null) {
            return;
        }
        if ((currentLevel != -1.0f && this.channelId <= 0) || isDougeMode()) {
            if (DeviceUtils.isLargeScreen()) {
                setupEmptyLayout();
            }
            adjustBottomMargin();
            this.searchView.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.isLowResolution();
            this.searchView.setVisibility(View.GONE);
        }
    }

    /**
     * After login, the card mode shows the loading state and requests the first page again, when
     * an empty view exists.
     */
    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        if (!isNewSelectMode()) {
            KtvEmptyView ktvEmptyView = this.emptyView;
            if (ktvEmptyView != null) {
                ktvEmptyView.showLoading();
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG, -2L);
                tickDelegates();
            }
        }
    }

    /**
     * On screens that are not large, moves the error and empty messages down by 100dp plus the
     * head area height and adds 15dp between icon and text. It only applies when the views sit in
     * a LinearLayout, and it is called before each showError or showEmpty.
     */
    private void adjustEmptyViewMargins() {
        if (!DeviceUtils.isLargeScreen() && this.emptyView != null) {
            if (this.emptyView.getErrorTextView() != null && this.emptyView.getErrorTextView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                this.emptyView.getErrorTextView().setCompoundDrawablePadding(CommonUtils.dpToPx(this.activity, 15.0f));
                ((LinearLayout.LayoutParams) this.emptyView.getErrorTextView().getLayoutParams()).topMargin = (int) (CommonUtils.dpToPx(this.activity, 100.0f) + this.activity.getResources().getDimension(R.dimen.ktv_kingpk_status_area_headtop));
            }
            if (this.emptyView.getEmptyMessageView() != null && this.emptyView.getEmptyMessageView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                this.emptyView.getEmptyMessageView().setCompoundDrawablePadding(CommonUtils.dpToPx(this.activity, 15.0f));
                ((LinearLayout.LayoutParams) this.emptyView.getEmptyMessageView().getLayoutParams()).topMargin = (int) (CommonUtils.dpToPx(this.activity, 100.0f) + this.activity.getResources().getDimension(R.dimen.ktv_kingpk_status_area_headtop));
            }
        }
    }

    /**
     * Handles the title bar back button: it always sends the exit statistic, then either opens the
     * countdown exit dialog or records a cancel and closes.
     */
    private void setupExitListener() {
        if (getTitleBar() != null) {
            getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(View view) {
                    // The first parameter is whole seconds on this screen; for example, 12,500 ms
                    // since enterTime becomes "12".
                    UmsAgent.trackEventWithTwoParams(KingPkSongSelectFragment.this.activity, "ktv_singerpk_picksong_exit_click", String.valueOf((SystemClock.elapsedRealtime() - KingPkSongSelectFragment.this.enterTime) / 1000), KingPkHelper.getRoleTypeCode(KingPkSongSelectFragment.this.invitePkId, KingPkSongSelectFragment.this.matchStranger || KingPkSongSelectFragment.this.isPkStarted(), KingPkSongSelectFragment.this.channelId), KingPkHelper.getPkEntryCode(KingPkSongSelectFragment.this.invitePkId, KingPkSongSelectFragment.this.matchStranger, KingPkSongSelectFragment.this.inviteAnotherRound, KingPkSongSelectFragment.this.pkUpperLimit));
                    if (KingPkSongSelectFragment.this.shouldShowExitDialog()) {
                        KingPkSongSelectFragment.this.countDownPresenter.showExitDialogOnBack();
                    } else {
                        KingPkSongSelectFragment.this.reportCancel();
                        KingPkSongSelectFragment.this.finish();
                    }
                }
            });
        }
    }

    /**
     * The exit dialog is needed only during a running another-round countdown: an invite for
     * another round, time not up, and "continue" not yet chosen. It is false when no countdown
     * presenter exists.
     */
    private boolean shouldShowExitDialog() {
        if (this.countDownPresenter == null) {
            return false;
        }
        return this.inviteAnotherRound && !this.countDownPresenter.isTimeUp() && !this.countDownPresenter.isContinueChosen();
    }

    /**
     * Mirrors the title bar back logic for the hardware back key. The dialog case consumes the
     * event; otherwise the cancel is recorded and the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldShowExitDialog()) {
            this.countDownPresenter.showExitDialogOnBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the countdown presenter only for another-round invites and gives it the previous
     * match's pk id, when a result was passed in, plus the invite id.
     */
    private void initInviteRoundController(View view) {
        if (this.inviteAnotherRound) {
            this.countDownPresenter = new PkCountDownPresenter(this);
            addDelegate(this.countDownPresenter);
            this.countDownPresenter.setView(view);
            this.countDownPresenter.setExitListener(this);
            PkProcessMsg pkProcessMsg = this.pkResult;
            if (pkProcessMsg != null) {
                this.countDownPresenter.setPkId(pkProcessMsg.getPkId());
            }
            this.countDownPresenter.setInvitePkId(this.invitePkId);
        }
    }

    /**
     * Warms the Glide cache with the configured share success and failure backgrounds and four
     * fixed images, so later screens can show them without waiting.
     */
    private void preloadImages() {
        Glide.with(this.activity).load(PkConfigStore.getInstance().getSharePkSuccessBgUrl()).preload();
        Glide.with(this.activity).load(PkConfigStore.getInstance().getSharePkFailBgUrl()).preload();
        Glide.with(this.activity).load("http://cdn.example/v2/sing_img/20191220163813954002.png").preload();
        Glide.with(this.activity).load("http://cdn.example/v2/sing_img/20191220164028455819.png").preload();
        Glide.with(this.activity).load("http://cdn.example/v2/sing_img/20191220164352428279.png").preload();
        Glide.with(this.activity).load("http://cdn.example/v2/sing_img/20191220164057198135.png").preload();
    }

    /**
     * Reads singer and source fields from the arguments, then the match mode fields from the saved
     * state when it contains "playerLevel" (the key onSaveInstanceState writes), otherwise from
     * the arguments. One of those two bundles has to be present, since the chosen bundle is read
     * without a null check.
     */
    private void restorePkMode(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("fromSource")) {
            this.fromSource = arguments.getInt("fromSource", 0);
        }
        if (arguments != null && arguments.containsKey("singerId4Song")) {
            this.singerId4Song = arguments.getInt("singerId4Song");
        }
        if (arguments != null && arguments.containsKey("singerImg")) {
            this.singerImg = arguments.getString("singerImg");
        }
        if (arguments != null && arguments.containsKey("singerInfo")) {
            this.singerInfo = (StarZoneSingerInfo) arguments.getParcelable("singerInfo");
        }
        if (bundle == null || !bundle.containsKey("playerLevel")) {
            bundle = arguments;
        }
        // The level always comes from the config store; the saved "playerLevel" value is not read
        // back, its key only selects which bundle supplies the remaining fields.
        this.playerLevel = PkConfigStore.getInstance().getCurrentLevel();
        if (bundle.containsKey("inviteAnotherRound")) {
            this.inviteAnotherRound = bundle.getBoolean("inviteAnotherRound");
        }
        if (bundle.containsKey("pkResult")) {
            this.pkResult = (PkProcessMsg) bundle.getParcelable("pkResult");
        }
        if (bundle.containsKey("fromType")) {
            this.fromType = bundle.getInt("fromType", 0);
        }
        if (bundle.containsKey("roomId")) {
            this.roomId = bundle.getLong("roomId");
        }
        if (bundle.containsKey("newSelectFromSource")) {
            this.newSelectFromSource = bundle.getInt("newSelectFromSource");
        }
        // These two flags fall back to false when the chosen bundle lacks them.
        this.searchBySingerId = bundle.getBoolean("searchBySingerId", false);
        this.fromAnotherRound = bundle.getBoolean("fromAnotherRound", false);
    }

    /**
     * Finds the views and configures the card adapter with the match context before attaching it
     * to the swipe view. It then sizes cards for the screen, applies the douge styling, and in the
     * new select mode hides the card UI and attaches the embedded song selection container.
     */
    private void bindViews(View view) {
        this.swipeView = (SwipeFlingAdapterView) ViewUtils.findView(view, R.id.ktv_swipe_fling);
        this.songAdapter = new KingPkSongSelectAdapter(this.activity);
        this.songAdapter.setSwipeView(this.swipeView);
        this.songAdapter.setPkId(this.invitePkId);
        this.songAdapter.setPkPlayer(this.inviteAnotherRound);
        this.songAdapter.setPkCreator(this.matchStranger);
        this.songAdapter.setPkType(this.pkUpperLimit);
        // In douge mode the adapter is told the selection is restricted.
        this.songAdapter.setRestricted(isDougeMode());
        this.swipeView.setAdapter(this.songAdapter);
        this.emptyView = (KtvEmptyView) ViewUtils.findView(view, R.id.ktv_empty_view);
        this.bottomArea = ViewUtils.findView(view, R.id.ktv_kingpk_bottom);
        this.bottomArea.setVisibility(View.VISIBLE);
        this.selectOkButton = (RoundRectTextView) ViewUtils.findView(view, R.id.ktv_kingpk_select_ok);
        this.selectOkButton.setVisibility(View.GONE);
        this.hintText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_hint_area_text);
        this.emptyView.hideAllView();
        this.emptyView.showLoading();
        this.emptyView.setCustomTextColor(this.activity.getResources().getColor(R.color.ktv_black));
        this.matchStatusImage = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_match_status);
        this.headArea = ViewUtils.findView(view, com.zaltatro.common.R.id.ktv_kingpk_head_area);
        this.searchView = ViewUtils.findView(view, R.id.ktv_comm_search_top_searchview);
        this.onlineContainer = (LinearLayout) ViewUtils.findView(view, R.id.ktv_is_online_container);
        this.onlineAvatarLayout = (RelativeLayout) ViewUtils.findView(view, R.id.ktv_is_online_rein);
        this.onlineContainer.setOnClickListener(this);
        this.searchView.setVisibility(View.GONE);
        this.hintArea = ViewUtils.findView(view, R.id.ktv_kingpk_hint_area);
        // Phones (neither large screen nor tablet) get 4 songs per card and a fixed 292dp swipe
        // area; other devices keep 5.
        if (!DeviceUtils.isLargeScreen() && !CommonUtils.isTablet(this.activity)) {
            adjustBottomMargin();
            this.songsPerCard = 4;
            if (this.swipeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) this.swipeView.getLayoutParams()).height = CommonUtils.dpToPx(this.activity, 292.0f);
            }
        } else {
            setupEmptyLayout();
        }
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            // The adapter's song limit must match songsPerCard, because tickDelegates splits pages
            // with the same value.
            kingPkSongSelectAdapter.setSongLimit(this.songsPerCard);
        }
        // The status image initially reflects the configured maximum selection count, before any
        // page has loaded.
        updateSongSelectIcon(PkConfigStore.getInstance().getSelectSongMaxNum());
        // In another-round invites the hint text becomes the selection time limit.
        updateInviteHint();
        this.slideGuideView = ViewUtils.findView(view, R.id.ktv_slide_guide_area_view);
        this.slideGuideView.setOnClickListener(this);
        this.emptyView.setCustomTextColor(this.activity.getResources().getColor(R.color.ktv_white));
        // Douge mode replaces the page background with a blurred room background, shows the douge
        // background and text views, hides the match status image and uses a translucent white
        // hint color.
        if (isDougeMode() && getBgImageView() != null) {
            View findViewById = findViewById(R.id.ktv_kroom_douge_bg);
            getBgImageView().setBackgroundColor(0);
            KingPkCoinHelper.setBlurredBackground(this.activity, getBgImageView(), R.drawable.ktv_live_room_bg);
            if (findViewById != null) {
                findViewById.setVisibility(View.VISIBLE);
            }
            this.matchStatusImage.setVisibility(View.GONE);
            findViewById(R.id.ktv_kroom_douge_text).setVisibility(View.VISIBLE);
            this.hintText.setTextColor(Color.parseColor("#CCFFFFFF"));
        }
        this.ruleView = ViewUtils.findView(view, R.id.ktv_kingpk_main_rule);
        this.ruleView.setOnClickListener(this);
        // The rules entry is hidden in douge mode.
        if (isDougeMode()) {
            this.ruleView.setVisibility(View.GONE);
        }
        View roundBg1 = ViewUtils.findView(view, R.id.ktv_judges_main_item_roundbg1);
        View roundBg2 = ViewUtils.findView(view, R.id.ktv_judges_main_item_roundbg2);
        View roundBgMain = ViewUtils.findView(view, R.id.ktv_select_song_area_round_bg_main);
        // The new select mode hides the swipe view, bottom area and round backgrounds, and embeds
        // DougeSelectSongFragmentContainer in their place, with this fragment as its song filter.
        if (isNewSelectMode()) {
            KtvEmptyView ktvEmptyView = this.emptyView;
            if (ktvEmptyView != null) {
                ktvEmptyView.hideAllView();
            }
            // A non-positive source from the bundle falls back to 3.
            int selectFromSource = this.newSelectFromSource;
            if (selectFromSource <= 0) {
                selectFromSource = 3;
            }
            ViewUtils.setGone(new View[]{this.swipeView, this.bottomArea, roundBg1, roundBg2, roundBgMain});
            DougeSelectSongFragmentContainer.attachToFragment(this, R.id.ktv_new_select_song_container, DougeSelectSongFragmentContainer.newInstance(selectFromSource, true).setSongFilter((PkStateProvider) this));
        }
    }

    /**
     * Rebuilds the card layout only when the orientation actually changed.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DeviceUtils.isOrientationChanged()) {
            relayoutCards();
        }
    }

    /**
     * Recomputes songs per card and the swipe area size using the same rule as bindViews, then
     * stretches the swipe view to the screen width and rebinds the front card. Cards already built
     * keep their split; only pages loaded later use the new count.
     */
    private void relayoutCards() {
        if (this.songAdapter != null && this.swipeView != null) {
            int songLimit = 5;
            if (!DeviceUtils.isLargeScreen() && !CommonUtils.isTablet(this.activity)) {
                adjustBottomMargin();
                songLimit = 4;
                if (this.swipeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) this.swipeView.getLayoutParams()).height = CommonUtils.dpToPx(this.activity, 292.0f);
                }
            } else {
                setupEmptyLayout();
            }
            // The adapter is updated only when the limit actually changes.
            if (this.songsPerCard != songLimit) {
                this.songsPerCard = songLimit;
                this.songAdapter.setSongLimit(this.songsPerCard);
            }
            if (this.swipeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) this.swipeView.getLayoutParams()).width = CommonUtils.getScreenSize(this.activity)[0];
                // The active card is cleared before notifyDataSetChanged; this same pair is used
                // after every selection change that needs the front card redrawn.
                this.swipeView.setmActiveCard(null);
                this.songAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the bottom area's top margin on screens that are not large: 4dp on low-resolution
     * devices, 8dp otherwise.
     */
    private void adjustBottomMargin() {
        if (DeviceUtils.isLargeScreen()) {
            return;
        }
        boolean isLowResolution = CommonUtils.isLowResolution();
        if (this.bottomArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) this.bottomArea.getLayoutParams()).topMargin = CommonUtils.dpToPx(this.activity, isLowResolution ? 4.0f : 8.0f);
        }
    }

    /**
     * For another-round invites, replaces the hint with the configured pick-song wait time and
     * removes its icon; onExit restores an icon and a different text.
     */
    private void updateInviteHint() {
        if (!this.inviteAnotherRound) {
            return;
        }
        this.selectTimeLimit = PkConfigStore.getInstance().getOnceAgainPkPickSongWaitTime();
        this.hintText.setCompoundDrawables(null, null, null, null);
        this.hintText.setText("选歌限时" + this.selectTimeLimit + "s，选歌完成进入比赛");
    }

    /**
     * Wires the swipe view, the empty view retry, the confirm and search buttons, and the
     * adapter's selection callback.
     */
    private void setupListeners() {
        this.swipeView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("kingpk removeFirstObjectInAdapter");
                }
                KingPkSongSelectFragment.this.updatePushStatus();
                if (KingPkSongSelectFragment.this.cardList.size() > 0) {
                    KingPkInfo kingPkInfo = KingPkSongSelectFragment.this.cardList.get(0);
                    KingPkSongSelectFragment.this.cardList.remove(0);
                    if (KingPkSongSelectFragment.this.previousPageDelegate != null) {
                        KingPkSongSelectFragment.this.previousPageDelegate.setCurrentCard(kingPkInfo);
                    }
                    KingPkSongSelectFragment.this.preloadFirstCardSongs();
                    if (KingPkSongSelectFragment.this.songAdapter != null) {
                        KingPkSongSelectFragment.this.songAdapter.setList(KingPkSongSelectFragment.this.cardList);
                    }
                    if (!CommonUtils.isNetworkConnected(KingPkSongSelectFragment.this.activity)) {
                        KingPkSongSelectFragment.this.emptyView.setErrorMessage(KingPkSongSelectFragment.this.getResources().getString(R.string.ktv_load_data_no_network));
                        KingPkSongSelectFragment.this.adjustEmptyViewMargins();
                        KingPkSongSelectFragment.this.emptyView.showError();
                        KingPkSongSelectFragment.this.swipeView.setVisibility(View.INVISIBLE);
                    } else if (!KingPkSongSelectFragment.this.lastPage && !KingPkSongSelectFragment.this.loading && KingPkSongSelectFragment.this.cardList.size() < 4) {
                        KingPkSongSelectFragment.this.tickDelegates();
                    } else if (KingPkSongSelectFragment.this.lastPage && KingPkSongSelectFragment.this.cardList.size() == 0) {
                        KingPkSongSelectFragment.this.showEmptyState();
                    }
                } else {
                    // A swipe with no queued card also ends in the empty state.
                    KingPkSongSelectFragment.this.showEmptyState();
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });
        this.emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Retry does nothing for a logged-out user or without network; otherwise the card mode
            // shows loading and requests a page again.
            public void handleRetryClick(View view) {
                if (!GlobalUser.isLoggedIn()) {
                    return;
                }
                if (!CommonUtils.isNetworkConnected(KingPkSongSelectFragment.this.activity)) {
                    return;
                }
                if (!KingPkSongSelectFragment.this.isNewSelectMode()) {
                    KingPkSongSelectFragment.this.emptyView.showLoading();
                    KingPkSongSelectFragment.this.tickDelegates();
                }
            }

            @Override
            public void onClick(View view) {
                // Click tracking failures are swallowed so that they never block the retry.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleRetryClick(view);
            }
        });
        this.selectOkButton.setOnClickListener(this);
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            kingPkSongSelectAdapter.setListener(this);
        }
        this.searchView.setOnClickListener(this);
    }

    /**
     * Stops preview playback in the card adapter, except in douge mode. It is called on swipes,
     * selection changes, phone calls and destroy.
     */
    public void updatePushStatus() {
        if (isDougeMode()) {
            return;
        }
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            kingPkSongSelectAdapter.clearPlayingSong();
        }
    }

    /**
     * Opens the search screen with the current selection and match context. A user who is outside
     * a room and has no user id is sent to login instead.
     */
    private void openSearchSong() {
        boolean isInRoom = KingPkStateManager.getInstance().isInRoom();
        Map<Integer, KingPkSongInfo> selectedSongs = null;
        if (!isInRoom && GlobalUser.getUserId() <= 0) {
            LoginLauncher.runAfterLogin(this.activity, "KingPkSongSelectFragment.searchJumpHandle", null);
            return;
        }
        Bundle bundle = new Bundle();
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            selectedSongs = kingPkSongSelectAdapter.getSelectedSongs();
        }
        // Selected songs are copied into a new KingPkInfo in the map's iteration order; with
        // nothing selected, the "selectedSongIds" key is left out.
        if (selectedSongs != null && selectedSongs.size() > 0) {
            KingPkInfo kingPkInfo = new KingPkInfo();
            List<KingPkSongInfo> arrayList = new ArrayList<>();
            kingPkInfo.setSongInfo(arrayList);
            for (Map.Entry<Integer, KingPkSongInfo> entry : selectedSongs.entrySet()) {
                arrayList.add(entry.getValue());
            }
            if (!CollectionUtils.isEmpty(arrayList)) {
                bundle.putParcelable("selectedSongIds", kingPkInfo);
            }
        }
        bundle.putBoolean("inviteAnotherRound", this.inviteAnotherRound);
        bundle.putInt("maxSelectNum", this.maxSelectNum);
        // Each context field is added only when it is set (true, positive or non-blank), so the
        // search screen sees absent keys instead of zeros.
        if (this.matchStranger) {
            bundle.putBoolean("matchStranger", this.matchStranger);
        }
        if (this.invitePkId > 0) {
            bundle.putLong("invitePkId", this.invitePkId);
        }
        if (this.channelId > 0) {
            bundle.putInt("channelId", this.channelId);
        }
        if (this.singerId > 0) {
            bundle.putInt("singerId", this.singerId);
        }
        if (this.pkUpperLimit > 0) {
            bundle.putInt("pkUpperLimit", this.pkUpperLimit);
        }
        int singerIdForSong = this.singerId4Song;
        if (singerIdForSong > 0) {
            bundle.putInt("singerId4Song", singerIdForSong);
        }
        StarZoneSingerInfo starZoneSingerInfo = this.singerInfo;
        if (starZoneSingerInfo != null) {
            bundle.putParcelable("singerInfo", starZoneSingerInfo);
        }
        if (!StringUtils.isBlank(this.singerImg)) {
            bundle.putString("singerImg", this.singerImg);
        }
        if (this.fromType > 0) {
            bundle.putInt("fromType", this.fromType);
        }
        long roomIdValue = this.roomId;
        if (roomIdValue > 0) {
            bundle.putLong("roomId", roomIdValue);
        }
        bundle.putBoolean("searchBySingerId", this.searchBySingerId);
        KingPkSongSelectAdapter kingPkSongSelectAdapter2 = this.songAdapter;
        if (kingPkSongSelectAdapter2 != null) {
            // Playback stops before leaving so the preview does not continue under the search
            // screen.
            kingPkSongSelectAdapter2.clearPlayingSong();
        }
        bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        FragmentLauncher.startFragment(KingPkSearchSongFragment.class, bundle);
    }

    /**
     * Requests the next page of songs at the lastSongId cursor and appends it to cardList as
     * cards. It sets loading, which both callbacks clear. Users with a player id use
     * KingPkInfoRequest, which also passes fromSource; others use KingPkSelectSongRequest.
     */
    private void tickDelegates() {
        this.loading = true;
        KingPkInfoRequest.KingPkInfoCallback callback = new KingPkInfoRequest.KingPkInfoCallback() {
            @Override
            public void onSuccess(KingPkInfo kingPkInfo) {
                KingPkSongSelectFragment.this.loading = false;
                KingPkSongSelectFragment.this.emptyView.hideAllView();
                KingPkSongSelectFragment.this.swipeView.setVisibility(View.VISIBLE);
                // Any hasNextPage value other than 1 marks this as the last page.
                if (kingPkInfo != null && kingPkInfo.getHasNextPage() != 1) {
                    KingPkSongSelectFragment.this.lastPage = true;
                }
                if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
                    // Stores the current selection limit in the config store before refreshing the
                    // button.
                    PkConfigStore.getInstance().setSelectSongMaxNum(KingPkSongSelectFragment.this.maxSelectNum);
                    KingPkSongSelectFragment.this.refreshSelectButton();
                    List<KingPkSongInfo> arrayList = null;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("kingpk lastPageCardIndex:" + KingPkSongSelectFragment.this.lastPageCardIndex);
                    }
                    // split the page into cards of songsPerCard songs each
                    for (int i = 0; i < kingPkInfo.getSongInfo().size(); i++) {
                        if (i % KingPkSongSelectFragment.this.songsPerCard == 0) {
                            KingPkInfo cardInfo = new KingPkInfo();
                            arrayList = new ArrayList<>();
                            cardInfo.setSongInfo(arrayList);
                            cardInfo.setCardIndex(KingPkSongSelectFragment.this.lastPageCardIndex);
                            KingPkSongSelectFragment.this.lastPageCardIndex++;
                            KingPkSongSelectFragment.this.cardList.add(cardInfo);
                            if (KingPkSongSelectFragment.this.previousPageDelegate != null) {
                                KingPkSongSelectFragment.this.previousPageDelegate.addPreviousCard(cardInfo);
                            }
                        }
                        // Null songs are skipped but still occupy their index, so a card may end
                        // up shorter than songsPerCard.
                        if (arrayList != null && kingPkInfo.getSongInfo().get(i) != null) {
                            arrayList.add(kingPkInfo.getSongInfo().get(i));
                        }
                    }
                    if (KingPkSongSelectFragment.this.songAdapter != null) {
                        KingPkSongSelectFragment.this.songAdapter.setSelectLimit(KingPkSongSelectFragment.this.maxSelectNum);
                        // When the adapter has no cards yet, the first card's songs are preloaded
                        // now; later front cards are preloaded by the swipe listener.
                        if (KingPkSongSelectFragment.this.songAdapter.isEmpty()) {
                            KingPkSongSelectFragment.this.preloadFirstCardSongs();
                        }
                        KingPkSongSelectFragment.this.songAdapter.setList(KingPkSongSelectFragment.this.cardList);
                    }
                    if (!KingPkSongSelectFragment.this.firstPageLoaded) {
                        KingPkSongSelectFragment.this.firstPageLoaded = true;
                        // The protect card count is loaded only for a plain match: no invite or
                        // stranger, not started, and no channel.
                        if (!KingPkSongSelectFragment.this.hasInviteOrStranger() && !KingPkSongSelectFragment.this.isPkStarted() && KingPkSongSelectFragment.this.channelId == 0) {
                            KingPkSongSelectFragment.this.protectCardDelegate.loadProtectCardNum();
                        }
                        if (KingPkSongSelectFragment.this.previousPageDelegate != null) {
                            KingPkSongSelectFragment.this.previousPageDelegate.onPageIdle();
                        }
                        KingPkSongSelectFragment.this.showSlideGuideIfNeeded();
                    }
                    // Advances the cursor to this page's last song, or rewinds it if this was the
                    // last page.
                    KingPkSongSelectFragment.this.updateLastSongId(kingPkInfo);
                    // The another-round countdown starts once songs are on screen, unless it is
                    // already visible or "continue" was chosen.
                    if (KingPkSongSelectFragment.this.inviteAnotherRound && KingPkSongSelectFragment.this.countDownPresenter != null && !KingPkSongSelectFragment.this.countDownPresenter.isCountdownVisible() && !KingPkSongSelectFragment.this.countDownPresenter.isContinueChosen()) {
                        KingPkSongSelectFragment.this.countDownPresenter.startCountdown();
                    }
                    if (!KingPkSongSelectFragment.this.firstPageLoaded) {
                        KingPkSongSelectFragment.this.firstPageLoaded = true;
                        KingPkSongSelectFragment.this.showSlideGuideIfNeeded();
                    }
                } else if (KingPkSongSelectFragment.this.songAdapter != null && KingPkSongSelectFragment.this.songAdapter.isEmpty()) {
                    KingPkSongSelectFragment.this.showEmptyState();
                } else if (KingPkSongSelectFragment.this.lastPage) {
                    KingPkSongSelectFragment.this.resetPaging();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                KingPkSongSelectFragment.this.loading = false;
                KingPkSongSelectFragment.this.emptyView.hideAllView();
                // With no cards on screen, the failure fills the error view (the message is kept
                // only if not blank); with cards still present, only a toast is shown, and it
                // prefers the no-network text when disconnected.
                if (KingPkSongSelectFragment.this.songAdapter != null && KingPkSongSelectFragment.this.songAdapter.isEmpty()) {
                    String errorMessage = KingPkSongSelectFragment.this.getLoadErrorMessage(errorMsg);
                    if (!StringUtils.isBlank(errorMessage)) {
                        KingPkSongSelectFragment.this.emptyView.setErrorMessage(errorMessage);
                    }
                    KingPkSongSelectFragment.this.adjustEmptyViewMargins();
                    KingPkSongSelectFragment.this.emptyView.showError();
                } else {
                    String errorMessage = KingPkSongSelectFragment.this.getLoadErrorMessage(errorMsg);
                    KingPkSongSelectFragment.this.emptyView.setErrorMessage(errorMessage);
                    String toastMessage = !CommonUtils.isNetworkConnected(KingPkSongSelectFragment.this.activity) ? KingPkSongSelectFragment.this.getResources().getString(R.string.ktv_no_network) : errorMessage;
                    ToastUtils.show(KingPkSongSelectFragment.this.activity, toastMessage);
                }
            }
        };
        if (GlobalUser.hasPlayerId()) {
            new KingPkInfoRequest(this.activity).fetchInfo(GlobalUser.getUserId(), this.lastSongId, this.singerId, this.singerId4Song, this.fromSource, callback);
        } else {
            new KingPkSelectSongRequest(this.activity).requestSelectSong(GlobalUser.getUserId(), this.lastSongId, this.singerId, this.singerId4Song, callback);
        }
    }

    /**
     * Shows the swipe guide once: the shown flag is written to the config store, wrapped in
     * setApplyImmediately(true/false) as in loadPlayerLevel, and the guide stays visible until
     * tapped. It is skipped in the new select mode.
     */
    private void showSlideGuideIfNeeded() {
        if (!PkConfigStore.getInstance().isSelectSongSlideGuideShown() && this.slideGuideView != null && !isNewSelectMode()) {
            PkConfigStore.getInstance().setApplyImmediately(true);
            PkConfigStore.getInstance().markSelectSongSlideGuideShown();
            PkConfigStore.getInstance().setApplyImmediately(false);
            this.slideGuideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preloads the songs of the front card only; empty queues and cards without songs are ignored.
     */
    private void preloadFirstCardSongs() {
        if (!CollectionUtils.isEmpty(this.cardList) && this.cardList.size() > 0) {
            KingPkInfo kingPkInfo = this.cardList.get(0);
            if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
                preloadSongs(kingPkInfo.getSongInfo());
            }
        }
    }

    /**
     * Sends the song list to PreferenceSongProtocol with no callback, so its result is not
     * observed here.
     */
    private void preloadSongs(List<KingPkSongInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        new PreferenceSongProtocol(this.activity).requestPreferenceSongs(list, null);
    }

    /**
     * Picks the load error text: the no-network string whenever the device is disconnected,
     * otherwise the server message, or a generic failure string when that message is empty.
     */
    private String getLoadErrorMessage(String message) {
        if (CommonUtils.isNetworkConnected(this.activity)) {
            if (TextUtils.isEmpty(message)) {
                message = getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            }
        } else {
            message = getResources().getString(R.string.ktv_load_data_no_network);
        }
        return message;
    }

    /**
     * Rewinds paging so the next request starts from the first song; queued cards and
     * lastPageCardIndex stay.
     */
    private void resetPaging() {
        this.lastPage = false;
        this.lastSongId = 0;
    }

    /**
     * After the last page the cursor rewinds, so a further request wraps around to the start.
     * Otherwise it takes the id of the page's last song; for example, a page ending with song id
     * 812 makes the next request pass 812. A null last entry keeps the previous cursor.
     */
    private void updateLastSongId(KingPkInfo kingPkInfo) {
        if (this.lastPage) {
            resetPaging();
            return;
        }
        if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
            int lastIndex = kingPkInfo.getSongInfo().size() - 1;
            if (lastIndex > -1) {
                KingPkSongInfo kingPkSongInfo = kingPkInfo.getSongInfo().get(lastIndex);
                if (kingPkSongInfo != null) {
                    this.lastSongId = kingPkSongInfo.getSongId();
                }
            }
        }
    }

    /**
     * Hides the swipe view (INVISIBLE, so it keeps its space) and shows the empty message with the
     * adjusted margins.
     */
    private void showEmptyState() {
        adjustEmptyViewMargins();
        this.swipeView.setVisibility(View.INVISIBLE);
        this.emptyView.showEmpty();
    }

    /**
     * Routes clicks by view id: confirm, guide dismiss, search, rules and the online friend
     * entrance.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ktv_kingpk_select_ok) {
            if (this.songAdapter == null) {
                return;
            }
            // The limit dialog opens only while a multi-song selection is incomplete; submission
            // happens only once the selected count equals maxSelectNum.
            showSelectLimitDialog();
            if (this.songAdapter.getSelectedSongs().size() == this.maxSelectNum) {
                submitSelectedSongs(true);
            }
        } else if (id == R.id.ktv_slide_guide_area_view) {
            View guideView = this.slideGuideView;
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
        } else if (id == R.id.ktv_comm_search_top_searchview) {
            onSearchClicked();
        } else if (id == R.id.ktv_kingpk_main_rule) {
            UmsAgent.trackEvent(this.activity, "ktv_singerpk_homepage_rules_click");
            // Opens the configured rules page with an origin parameter appended.
            ActivityJumper.openUrl(ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.duanWeiRuleKey) + "?origin=douge", true);
        } else if (id == R.id.ktv_is_online_container) {
            // The online friend entrance posts a MoreRecPlayerEvent with type 7 and records the
            // click with the same count and ids as the exposure statistic.
            EventBus.getDefault().post(new MoreRecPlayerEvent(7));
            UmsAgent.trackEventWithOneParam(this.activity, "ktv_douge_online_friend_click_entrance", this.onlineFriendCount, this.onlineFriendIds);
        }
    }

    /**
     * Blocks search for players at or above the configured search limit level, except in douge
     * mode. For example, with limit 5.0 a level of 6.0 shows the card-only dialog, while an
     * unknown level of 0 or a limit of 0 lets search open.
     */
    private void onSearchClicked() {
        float songSearchSwitchLimitLevel = PkConfigStore.getInstance().getSongSearchSwitchLimitLevel();
        if (songSearchSwitchLimitLevel > 0.0f) {
            float level = this.playerLevel;
            // from the limit level on, only card selection is allowed
            if (level > 0.0f && level >= songSearchSwitchLimitLevel && !isDougeMode()) {
                DialogHelper.showDialog(true, this.activity, "", PkConfigStore.getInstance().getLimitLevelName() + "段位内以上难度加大，仅支持卡片选歌", this.activity.getString(R.string.ktv_match_i_know_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }, "", null);
                return;
            }
        }
        UmsAgent.trackEventWithTwoParams(this.activity, "ktv_singerpk_picksong_search_click", KingPkHelper.getRoleTypeCode(this.invitePkId, this.matchStranger || isPkStarted(), this.channelId), KingPkHelper.getPkEntryCode(this.invitePkId, this.matchStranger, this.inviteAnotherRound, this.pkUpperLimit), this.fromAnotherRound ? "" : KingPkHelper.getInviteSourceCode(this.singerInfo, this.invitePkId));
        openSearchSong();
    }

    /**
     * For multi-song picks with an incomplete selection, reuses one select dialog and feeds it the
     * current selection map. A dialog already showing is left alone, and its selection changes
     * refresh the confirm button and redraw the front card.
     */
    private void showSelectLimitDialog() {
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null && this.maxSelectNum > 1 && kingPkSongSelectAdapter.getSelectedSongs().size() != this.maxSelectNum) {
            KingPkSelectSongDialog kingPkSelectSongDialog = this.selectSongDialog;
            if (kingPkSelectSongDialog != null && kingPkSelectSongDialog.isShowing()) {
                return;
            }
            if (this.selectSongDialog == null) {
                this.selectSongDialog = new KingPkSelectSongDialog(this.activity, this.maxSelectNum);
            }
            this.selectSongDialog.setOnSelectionChangedListener(new KingPkSongMenuAdapter.OnSelectionChangedListener() {
                @Override
                public void onStatusChanged(boolean select) {
                    KingPkSongSelectFragment.this.refreshSelectButton();
                    if (KingPkSongSelectFragment.this.songAdapter != null) {
                        KingPkSongSelectFragment.this.swipeView.setmActiveCard(null);
                        KingPkSongSelectFragment.this.songAdapter.notifyDataSetChanged();
                    }
                }
            });
            this.selectSongDialog.onSongsUpdated(this.songAdapter.getSelectedSongs());
        }
    }

    /**
     * Saves the mode fields that restorePkMode reads back; the level is stored truncated to an int
     * and its key marks the bundle as saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("playerLevel", (int) this.playerLevel);
            bundle.putBoolean("inviteAnotherRound", this.inviteAnotherRound);
            bundle.putInt("fromType", this.fromType);
            bundle.putLong("roomId", this.roomId);
            bundle.putInt("newSelectFromSource", this.newSelectFromSource);
            bundle.putBoolean("searchBySingerId", this.searchBySingerId);
            bundle.putBoolean("fromAnotherRound", this.fromAnotherRound);
            PkProcessMsg pkProcessMsg = this.pkResult;
            if (pkProcessMsg != null) {
                bundle.putParcelable("pkResult", pkProcessMsg);
            }
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * With a single-song limit, a new selection submits at once, and when submission takes over
     * nothing else is done. Deselecting, multi-song picks, or a submission that returns false only
     * refresh the button. For example, maxSelectNum 1 with select true submits; select false just
     * refreshes.
     */
    @Override
    public void onStatusChanged(boolean select) {
        boolean submitNow = select && this.maxSelectNum == 1;
        updatePushStatus();
        if (submitNow && submitSelectedSongs(submitNow)) {
            return;
        }
        refreshSelectButton();
    }

    /**
     * Replaces the whole selection with the songs from the event, keyed by song id, so songs with
     * the same id collapse into one entry and null entries are dropped. The event's success flag
     * then acts as a selection, and multi-song picks redraw the cards.
     */
    public void onEventMainThread(PkInfoEvent pkInfoEvent) {
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        Map<Integer, KingPkSongInfo> selectedSongs = kingPkSongSelectAdapter != null ? kingPkSongSelectAdapter.getSelectedSongs() : null;
        if (pkInfoEvent != null && pkInfoEvent.pkInfo != null && selectedSongs != null) {
            List<KingPkSongInfo> songInfo = pkInfoEvent.pkInfo.getSongInfo();
            selectedSongs.clear();
            for (KingPkSongInfo kingPkSongInfo : songInfo) {
                if (kingPkSongInfo == null) {
                    continue;
                }
                selectedSongs.put(kingPkSongInfo.getSongId(), kingPkSongInfo);
            }
            onStatusChanged(pkInfoEvent.success);
            if (this.maxSelectNum > 1) {
                KingPkSongSelectAdapter kingPkSongSelectAdapter2 = this.songAdapter;
                if (kingPkSongSelectAdapter2 != null) {
                    kingPkSongSelectAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adds the songs picked in the embedded new-mode selector to the adapter's selection and
     * treats this as a selection, which submits immediately when one song is required.
     */
    public void onEventMainThread(DougeNewModeSongSelectedEvent dougeNewModeSongSelectedEvent) {
        if (dougeNewModeSongSelectedEvent != null && !CollectionUtils.isEmpty(dougeNewModeSongSelectedEvent.getSongInfoList())) {
            KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
            if (kingPkSongSelectAdapter != null) {
                kingPkSongSelectAdapter.getSelectedSongs().putAll(dougeNewModeSongSelectedEvent.getSongInfoAsMap());
                onStatusChanged(true);
            }
        }
    }

    public void onEventMainThread(CloseDougeInivteSelectEvent closeDougeInivteSelectEvent) {
        finish();
    }

    /**
     * Sends the selection onward and returns true when it took an action (login redirect, douge
     * hand-off, navigation or the empty-selection toast). It returns false when it did nothing, so
     * that onStatusChanged refreshes the button instead.
     */
    private boolean submitSelectedSongs(boolean submitNow) {
        boolean hasPlayerId = GlobalUser.hasPlayerId();
        KingPkSongInfo kingPkSongInfo = null;
        // A user without a player id and outside a room must log in first.
        if (!hasPlayerId && !KingPkStateManager.getInstance().isInRoom()) {
            LoginLauncher.runAfterLogin(this.activity, "KingPkSongSelectFragment.onViewCreated", null);
            return true;
        }
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        Map<Integer, KingPkSongInfo> selectedSongs = kingPkSongSelectAdapter != null ? kingPkSongSelectAdapter.getSelectedSongs() : null;
        if (selectedSongs != null && selectedSongs.size() != 0) {
            KingPkInfo kingPkInfo = new KingPkInfo();
            List<KingPkSongInfo> arrayList = new ArrayList<>();
            kingPkInfo.setSongInfo(arrayList);
            // In douge mode only the first non-null song, in the map's iteration order, is taken;
            // other modes copy the whole selection.
            for (Map.Entry<Integer, KingPkSongInfo> entry : selectedSongs.entrySet()) {
                kingPkSongInfo = entry.getValue();
                arrayList.add(kingPkSongInfo);
                if (isDougeMode() && kingPkSongInfo != null) {
                    break;
                }
            }
            // Douge mode hands the song to KingPkSongDelegate and returns true whatever the
            // delegate does; the outcome arrives later in onSongResult.
            if (isDougeMode()) {
                if (kingPkSongInfo == null) {
                    return true;
                }
                KingPkSongDelegate kingPkSongDelegate = this.songDelegate;
                if (kingPkSongDelegate != null) {
                    kingPkSongDelegate.chooseSong(kingPkSongInfo);
                }
                return true;
            }
            // Without submitNow nothing is sent here and the method returns false.
            if (submitNow) {
                KingPkSongSelectAdapter kingPkSongSelectAdapter2 = this.songAdapter;
                if (kingPkSongSelectAdapter2 != null && kingPkSongSelectAdapter2.getSelectedSongs().size() > 0) {
                    Bundle bundle = new Bundle();
                    float level = this.playerLevel;
                    if (level > 0.0f) {
                        bundle.putInt("playerLevel", (int) level);
                    }
                    bundle.putParcelable("selectedSongIds", kingPkInfo);
                    // The previous match result and the remaining countdown seconds travel to the
                    // match screen only for another-round invites; zero seconds are left out.
                    if (this.inviteAnotherRound && this.pkResult != null) {
                        bundle.putBoolean("inviteAnotherRound", this.inviteAnotherRound);
                        bundle.putParcelable("pkResult", this.pkResult);
                        PkCountDownPresenter pkCountDownPresenter = this.countDownPresenter;
                        if (pkCountDownPresenter != null && pkCountDownPresenter.getRemainingSeconds() > 0) {
                            bundle.putInt("InviteAnotherRoundCountDown", this.countDownPresenter.getRemainingSeconds());
                        }
                    }
                    ProtectCardHelper protectCard = this.protectCardDelegate;
                    if (protectCard != null) {
                        // The protect card choice is passed as the int returned by the protect
                        // card helper.
                        bundle.putInt("useProtectCard", protectCard.isProtectCardSelected());
                    }
                    if (this.invitePkId > 0) {
                        bundle.putLong("invitePkId", this.invitePkId);
                    }
                    if (this.matchStranger) {
                        bundle.putBoolean("matchStranger", this.matchStranger);
                    }
                    if (this.channelId > 0) {
                        bundle.putInt("channelId", this.channelId);
                    }
                    if (this.singerId > 0) {
                        bundle.putInt("singerId", this.singerId);
                    }
                    if (this.pkUpperLimit > 0) {
                        bundle.putInt("pkUpperLimit", this.pkUpperLimit);
                    }
                    int singerIdForSong = this.singerId4Song;
                    if (singerIdForSong > 0) {
                        bundle.putInt("singerId4Song", singerIdForSong);
                    }
                    StarZoneSingerInfo starZoneSingerInfo = this.singerInfo;
                    if (starZoneSingerInfo != null) {
                        bundle.putParcelable("singerInfo", starZoneSingerInfo);
                    }
                    if (!StringUtils.isBlank(this.singerImg)) {
                        bundle.putString("singerImg", this.singerImg);
                    }
                    // Replaces this screen with the match screen, so back does not return to song
                    // selection.
                    replaceFragment(KingPkMatchFragment.class, bundle);
                    return true;
                }
            }
            return false;
        }
        // An empty selection shows a toast and counts as handled.
        ToastUtils.show(this.activity, "未选择歌曲");
        return true;
    }

    /**
     * Updates the status icon and, for multi-song picks, shows the confirm button with a
     * "selected/max" counter. It stays at 0.7 alpha until the selection is complete; for example,
     * with max 3 and 2 chosen it shows "2/3" at 0.7 alpha.
     */
    private void refreshSelectButton() {
        updateSongSelectIcon(this.maxSelectNum);
        if (this.maxSelectNum <= 1) {
            return;
        }
        if (this.songAdapter == null) {
            return;
        }
        this.bottomArea.setVisibility(View.VISIBLE);
        this.selectOkButton.setVisibility(View.VISIBLE);
        this.selectOkButton.setText(this.activity.getString(R.string.ktv_king_pk_select_song_text, this.songAdapter.getSelectedSongs().size() + "/" + this.maxSelectNum));
        if (this.songAdapter.getSelectedSongs().size() < this.maxSelectNum) {
            this.selectOkButton.setAlpha(0.7f);
        } else {
            this.selectOkButton.setAlpha(1.0f);
        }
    }

    /**
     * Chooses the status image for 1, 2 or 3 songs; any other count, including 0 or 4 and above,
     * uses the fourth image. Douge mode leaves the image untouched.
     */
    private void updateSongSelectIcon(int songCount) {
        if (isDougeMode()) {
            return;
        }
        int iconRes = R.drawable.ktv_kingpk_select_song_text4;
        if (songCount == 1) {
            iconRes = R.drawable.ktv_kingpk_select_song_text1;
        } else if (songCount == 2) {
            iconRes = R.drawable.ktv_kingpk_select_song_text2;
        } else if (songCount == 3) {
            iconRes = R.drawable.ktv_kingpk_select_song_text3;
        }
        ImageView imageView = this.matchStatusImage;
        if (imageView != null) {
            imageView.setImageResource(iconRes);
        }
    }

    @Override
    protected void dispatchEvent(int event1, int event2, DownlinkMsg msg) {
        super.dispatchEvent(event1, event2, msg);
    }

    /**
     * Detaches this fragment from the adapter, countdown, dialog and song delegate so that no late
     * callback reaches a destroyed fragment, and releases the adapter. In douge mode it then
     * cancels an unfinished invite; outside it, it stops playback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
        if (kingPkSongSelectAdapter != null) {
            kingPkSongSelectAdapter.setListener((KingPkSongMenuAdapter.OnSelectionChangedListener) null);
            this.songAdapter.release();
        }
        PkCountDownPresenter pkCountDownPresenter = this.countDownPresenter;
        if (pkCountDownPresenter != null) {
            pkCountDownPresenter.setExitListener((PkCountDownPresenter.OnExitListener) null);
        }
        KingPkSelectSongDialog kingPkSelectSongDialog = this.selectSongDialog;
        if (kingPkSelectSongDialog != null) {
            kingPkSelectSongDialog.setOnSelectionChangedListener((KingPkSongMenuAdapter.OnSelectionChangedListener) null);
        }
        KingPkSongDelegate kingPkSongDelegate = this.songDelegate;
        if (kingPkSongDelegate != null) {
            kingPkSongDelegate.setResultListener((KingPkSongDelegate.SongResultListener) null);
        }
        cancelRoomInvite();
        if (!isDougeMode()) {
            updatePushStatus();
        }
    }

    /**
     * Tells the server the room invite is cancelled when douge mode ends without a chosen song; no
     * callback is registered.
     */
    private void cancelRoomInvite() {
        if (isDougeMode() && !this.songChosen) {
            new InviteCancelRequest(this.activity).requestInviteCancel(this.roomId, this.invitePkId, null);
        }
    }

    /**
     * Records a douge cancel with the value "3" only when no song was chosen.
     */
    private void reportCancel() {
        if (isDougeMode() && !this.songChosen) {
            UmsAgent.trackEventWithValue(this.activity, "ktv_kroom_singerpk_cancel_click", "3");
        }
    }

    /**
     * Called when the another-round countdown exits. It turns the screen into a stranger match: a
     * started PK or an invite id sets matchStranger, the invite id and previous result are
     * cleared, and the hint switches to the mic icon with a headphones tip.
     */
    @Override
    public void onExit() {
        if (isPkStarted()) {
            this.matchStranger = true;
        }
        this.inviteAnotherRound = false;
        this.pkResult = null;
        if (this.invitePkId > 0) {
            this.invitePkId = 0;
            this.matchStranger = true;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ktv_kingpk_mic_icon);
        // setCompoundDrawables draws only drawables with bounds, so the icon gets its intrinsic
        // minimum size first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        TextView hintTextView = this.hintText;
        if (hintTextView != null) {
            hintTextView.setCompoundDrawables(drawable, null, null, null);
            this.hintText.setText("戴耳机演唱，PK分数会更高哦！");
        }
    }

    /**
     * Fetches the current season level; only a positive level replaces playerLevel and is written
     * to the config store. The search view is updated on every outcome, so it always reflects the
     * newest level or config.
     */
    private void loadPlayerLevel() {
        new KingPkCompetitorLevelProtocol(this.activity).fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel kingPkCompetitorLevel) {
                if (kingPkCompetitorLevel != null && kingPkCompetitorLevel.getCurrentSeasonPlayerLevel() > 0.0f) {
                    KingPkSongSelectFragment.this.playerLevel = kingPkCompetitorLevel.getCurrentSeasonPlayerLevel();
                    PkConfigStore.getInstance().setApplyImmediately(true);
                    PkConfigStore.getInstance().setCurrentLevel(KingPkSongSelectFragment.this.playerLevel);
                    PkConfigStore.getInstance().setApplyImmediately(false);
                }
                updateSearchViewVisibility();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                updateSearchViewVisibility();
            }
        });
    }

    /**
     * In Android's call states, 1 is ringing and 2 is off-hook; both stop song preview playback.
     */
    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        super.onPhoneStateChanged(state, incomingNumber);
        if (state == 1 || state == 2) {
            updatePushStatus();
        }
    }

    /**
     * Douge-mode result of chooseSong. On success the screen closes, and songChosen stops
     * onDestroy from cancelling the invite. On failure the selection is cleared and redrawn, and a
     * KRoomSelectSongFailEvent is posted.
     */
    @Override
    public void onSongResult(boolean success) {
        if (!isDougeMode()) {
            return;
        }
        if (success) {
            this.songChosen = true;
            finish();
        } else {
            KingPkSongSelectAdapter kingPkSongSelectAdapter = this.songAdapter;
            if (kingPkSongSelectAdapter != null && kingPkSongSelectAdapter.getSelectedSongs() != null && this.songAdapter.getSelectedSongs().size() > 0) {
                this.swipeView.setmActiveCard(null);
                this.songAdapter.getSelectedSongs().clear();
                this.songAdapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new KRoomSelectSongFailEvent());
        }
    }

    /**
     * Douge mode returns no image URL, because bindViews sets a blurred room background instead.
     */
    @Override
    protected String getBgImageUrl() {
        if (isDougeMode()) {
            return "";
        }
        return super.getBgImageUrl();
    }

    /**
     * Returns true, so the startup, login and retry paths skip loading cards here and the embedded
     * selection container is used.
     */
    private boolean isNewSelectMode() {
        return true;
    }

    private void setupEmptyLayout() {
    }

    private void initDefaultLayout(View view) {
    }

    @Override
    protected boolean shouldInitMonitor() {
        return true;
    }

    @Override
    protected boolean shouldShowBg() {
        return true;
    }

    /**
     * Returns false.
     */
    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    protected String getPkTitle() {
        return "";
    }

    /**
     * Click tracking is wrapped so that a tracking failure never blocks the click handling that
     * follows.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onViewClicked(view);
    }
}
