/*
 * Shows a profile card dialog for one participant of a star K-room, from which the viewer can
 * follow, report, preview the avatar, open the person's space or jump to room rankings and level
 * pages. A caller builds the dialog once, may set ban flags and source values, then calls
 * showCard. showCard resets every view to defaults, fills what the passed PlayerBase already
 * carries, and starts independent asynchronous loads for counts, follow relation, ban state, room
 * card info, profile detail and levels. Results come back through callbacks in whatever order the
 * requests finish. Follow relation, guest info and works counts are cached per player id across
 * showCard calls. EventBus registration is renewed on each show and dropped when the window
 * detaches.
 */
package com.zaltatro.ktv.android.kroom.star.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.OpusCountResult;
import com.zaltatro.common.userCenter.chat.GuestInfoApi;
import com.zaltatro.common.userCenter.chat.ChatUserHelper;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.StarForbiddenState;
import com.zaltatro.ktv.android.kroom.looplive.entity.UserCardInfoBean;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.request.UserCardRequest;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatFansRankFragment;
import com.zaltatro.ktv.android.kroom.star.request.StarForbiddenRequest;
import com.zaltatro.ktv.android.kroom.view.popup.RankMorePopup;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.PersonalCardUserLevel;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.android.live.protocol.PersonalCardLevelProtocol;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.live.view.PersonalCardLevelView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.activity.KtvPicPreviewFullSreenActivity;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;
import com.zaltatro.ktv.android.zone.helper.ZodiacUtils;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Also acts as the click listener for the three level views, which reach handleClick through
 * onClick at the end of the class.
 */
public class StarRoomPersonalCardDialog extends BaseKtvDialog implements View.OnClickListener {
    /**
     * Player currently on the card; replaced by each showCard and read at tap time by every click
     * handler, so the handlers always act on the shown player.
     */
    PlayerBase player;
    private final String logTag = "LivePersonalCardDialog";

    private UserLevelInfoView userLevelInfoView;
    private KRoomRankAvatarView avatarView;
    private View outsideView;
    private View liveBgView;
    private TextView nicknameView;
    private TextView fansNumView;
    private TextView focusNumView;
    private TextView opusNumView;
    private TextView followButton;
    private TextView zoneButton;
    private TextView reportBtn;
    private View otherInfoView;
    private TextView ageView;
    private TextView constellationView;
    private TextView locationView;
    private ImageView moreBtn;

    private ImageView vipIconView;
    /**
     * Writes nickname and VIP icon for a PlayerBase; created once in initViews and rebound in each
     * showCard.
     */
    private PlayerInfoBinder playerInfoBinder;

    private RankMorePopup rankMorePopup;

    /**
     * 段位相关
     */
    private TextView kingPkLevelView;

    /**
     * Per-player caches keyed by player id, created lazily by their loaders and kept across
     * showCard calls so reopening the card for the same player skips the request; as weak maps
     * they may lose entries at any time, which only causes a refetch.
     */
    private WeakHashMap<Long, GuestUserInfoEntity> guestInfoCache;
    private WeakHashMap<Long, Integer> relationCache;
    private WeakHashMap<Long, Integer> worksCountCache;

    /**
     * Progress dialog shown during a follow request; showLoading replaces any existing one and
     * onDetachedFromWindow closes it.
     */
    private Dialog loadingDialog;

    long roomId;
    private String displayName;
    /**
     * Follow relation code for the shown player, from cache or CheckRelationProtocol; 1 and 3 are
     * shown as already followed, and the value is also sent with each follow request.
     */
    private int relationStatus;
    private boolean isOwner;
    private boolean isSelf;
    /**
     * Set by each showCard; updateButtons maps 100, 101 and 102 to which of the report and more
     * buttons is visible.
     */
    private int cardMode;

    /**
     * True while a follow request is outstanding, so repeated taps do not start a second one.
     */
    private boolean followInProgress = false;

    private int roleType;
    private long ownerId;

    private KRoomUserStatusDelegate userStatusDelegate;

    /**
     * Which room ranking the rank view leads to (0, 1 or 2); set in loadUserCardInfo from the best
     * rank and read by handleClick for tracking and navigation.
     */
    private int rankType;
    /**
     * Ban flags handed to the more-actions popup; set by the setters and overwritten by
     * loadForbiddenState when its reply arrives.
     */
    private int banLink;
    private int banChat;

    private int pageSource;
    private String sourceTag;


    /**
     * Kept so onDetachedFromWindow can unsubscribe the profile-detail load.
     */
    private Subscription userInfoSubscription;
    private KtvBaseFragment pageFragment;

    /**
     * 用户等级勋章相关
     */
    private View levelContainer;
    private PersonalCardLevelView rankLevelView;
    private PersonalCardLevelView wealthLevelView;
    private PersonalCardLevelView starLevelView;

    /**
     * pageFragment is assigned before initViews because PlayerInfoBinder is built from it there;
     * the medal delegate is then wired to the same fragment.
     */
    public StarRoomPersonalCardDialog(Context context, KtvBaseFragment pageFragment) {
        super(context, false);

        this.pageFragment = pageFragment;

        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();

        // The delegate manages the medal shown on kingPkLevelView; once the user confirms its
        // leave-room prompt, the listener dismisses this card.
        userStatusDelegate = new KRoomUserStatusDelegate(mContext, null);
        userStatusDelegate.initWithFragment(pageFragment);
        userStatusDelegate.setConfirmType(1);
        userStatusDelegate.setConfirmMessage("进入斗歌定段赛，会离开当前K房，确认离开吗？");
        userStatusDelegate.setListener(new KRoomUserStatusDelegate.ConfirmListener() {
            @Override
            public void onConfirmed() {
                dismiss();
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_star_kroom_personal_card_layout, null);
    }

    /**
     * Detaching stops event delivery, cancels the profile-detail subscription so its callback no
     * longer writes to these views, and closes any progress dialog. showCard registers again, so
     * the same instance can be shown repeatedly.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (userInfoSubscription != null) {
            userInfoSubscription.unsubscribe();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dispatches taps on the three level views by id, dismissing the card before navigating.
     * Wealth and star pass 0 and 1, the same kinds loadUserLevel uses for their icons, and fall
     * back to player id 0 when no player is set.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_card_rank) {
            dismiss();
            UmsAgent.trackEvent(mContext, "ktv_kroom_personal_card_rank_click");
            // Tracking key follows rankType as set by loadUserCardInfo; with the default 0 the
            // first event is used.
            switch (rankType) {
                case 0:
                    UmsAgent.trackEventWithValue(mContext, "ktv_kroom_KTVroom_singerlist_click_v130", "2");
                    break;
                case 1:
                    UmsAgent.trackEventWithValue(mContext, "ktv_kroom_KTVroom_tyrantlist_click_v130", "2");
                    break;
                case 2:
                    UmsAgent.trackEventWithValue(mContext, "ktv_kroom_ktvroom_popularity_click", "2");
                    break;
            }
            // If the rank screen is already on top of the fragment stack it is finished first, so
            // opening the rank does not stack a second copy.
            AbsFrameworkFragment currentStackFragment = FragmentLauncher.getCurrentFragment();
            if (currentStackFragment instanceof StarChatFansRankFragment) {
                currentStackFragment.finish();
            }
            RoomLauncher.showRoomRank(pageFragment, roomId, rankType, false);
        } else if (id == R.id.ktv_card_wealth_info) {
            dismiss();
            RoomLauncher.openRoomLevel(pageFragment, player != null ? player.getPlayerId() : 0, 0, 6);
        } else if (id == R.id.ktv_card_star_info) {
            dismiss();
            RoomLauncher.openRoomLevel(pageFragment, player != null ? player.getPlayerId() : 0, 1, 6);
        }
    }

    /**
     * Returns without showing anything when player is null. Otherwise it stores the context,
     * clears views left from a previous player, fills what PlayerBase carries, starts the
     * cache-backed loads, shows the dialog, then starts the loads that always request.
     */
    public void showCard(long roomId, long ownerId, int roleType, PlayerBase player, int cardMode) {
        if (player == null) {
            return;
        }
        this.roleType = roleType;
        this.roomId = roomId;
        this.ownerId = ownerId;
        this.player = player;
        this.cardMode = cardMode;
        // Cleared so getDisplayName picks up the new player's nickname rather than the previous
        // one.
        displayName = "";
        // Renewed here because onDetachedFromWindow unregistered the dialog when an earlier
        // showing was dismissed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both flags feed updateButtons; e.g. ownerId 42 with player id 42 makes isOwner true, and
        // isSelf compares against the logged-in player.
        isOwner = this.player.getPlayerId() == ownerId;
        isSelf = this.player.getPlayerId() == GlobalUser.getPlayerId();

        // Neutral defaults so counts, follow state and levels of the previously shown player are
        // not visible while the new requests run.
        followButton.setEnabled(true);
        followButton.setText("关注");
        fansNumView.setText("0");
        opusNumView.setText("0");
        focusNumView.setText("0");
        rankLevelView.setVisibility(View.GONE);
        starLevelView.setViewState(false);
        wealthLevelView.setViewState(false);

        // INVISIBLE keeps the row's space until loadGuestDetail decides whether anything should
        // appear in it.
        otherInfoView.setVisibility(View.INVISIBLE);
        reportBtn.setVisibility(View.VISIBLE);

        // Week rank level from PlayerBase is shown at once; loadUserCardInfo later replaces it
        // with the server value.
        userLevelInfoView.setUserId(player.getPlayerId());
        userLevelInfoView.setWeekRankLevelInfo(player.getWeekRankLevelId());
        avatarView.setAvatarEffectUrl(player.getWeekRankLevelId());
        // One default drawable covers both the loading and the failed state of the circular
        // avatar.
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(this.player.getHeadImg()))
                .placeholder(R.drawable.kg_quick_login_default_user_avatar).error(R.drawable.kg_quick_login_default_user_avatar).transform(
                new BitmapTransformation[]{
                        new CircleCropTransformation(mContext, Color.parseColor("#342C3D"),
                                CommonUtils.dpToPx(mContext, 2),
                                CommonUtils.dpToPx(mContext, 80), CommonUtils.dpToPx(mContext, 80))})
                .into(avatarView.getAvatarView());
        nicknameView.setText(getDisplayName());
        playerInfoBinder.bind(this.player);

        // These three check their per-player caches first and request only on a miss.
        loadGuestInfo(player);
        loadWorksCount(player);
        loadRelation();

        showFromBottom();

        // These four have no cache and request on every showCard.
        loadForbiddenState();
        loadUserCardInfo();
        loadGuestDetail();
        loadUserLevel();

        // kingPkLevelView is looked up inside loadWorksCount, so these lines depend on
        // loadWorksCount having run above.
        kingPkLevelView.setVisibility(View.GONE);
        userStatusDelegate.bindUsers(kingPkLevelView, player);
        // A player that already carries medal data is bound directly; otherwise the delegate loads
        // medals, taking a list even for a single player.
        if (userStatusDelegate.hasMedal(player)) {
            userStatusDelegate.bindMedalView(kingPkLevelView, player);
        } else {
            List<PlayerBase> playerBases = new ArrayList<PlayerBase>();
            playerBases.add(player);
            userStatusDelegate.loadMedals(playerBases);
        }
    }

    /**
     * Lazily takes the player's nickname on first use after showCard; once non-empty it keeps that
     * value for the rest of the showing, even if a profile load later updates the nickname. A null
     * player yields an empty name.
     */
    private String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            displayName = player != null ? player.getNickname() : "";
        }
        return displayName;
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Binds every view and attaches the click handlers once per dialog instance; showCard only
     * changes the data they read.
     */
    private void initViews() {

        userLevelInfoView = (UserLevelInfoView) findViewById(R.id.ktv_user_level_info_view);
        levelContainer = findViewById(R.id.ktv_level_view_container);
        rankLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_rank);
        wealthLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_wealth_info);
        starLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_star_info);

        outsideView = findViewById(R.id.ktv_outside_view);
        liveBgView = findViewById(R.id.ktv_live_bg);
        avatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_live_image);
        nicknameView = (TextView) findViewById(R.id.ktv_live_user);
        fansNumView = (TextView) findViewById(R.id.ktv_live_fans_num);
        focusNumView = (TextView) findViewById(R.id.ktv_live_focus_num);
        opusNumView = (TextView) findViewById(R.id.ktv_live_opus_num);
        followButton = (TextView) findViewById(R.id.ktv_live_focus);
        zoneButton = (TextView) findViewById(R.id.ktv_live_zone);
        reportBtn = (TextView) findViewById(R.id.ktv_live_report_btn);
        vipIconView = (ImageView) findViewById(R.id.ktv_vip_player_icon);
        playerInfoBinder = new PlayerInfoBinder(pageFragment, nicknameView, vipIconView);

        otherInfoView = findViewById(R.id.ktv_user_other_info_view);
        ageView = (TextView) findViewById(R.id.ktv_user_age);
        constellationView = (TextView) findViewById(R.id.ktv_user_constellation);
        locationView = (TextView) findViewById(R.id.ktv_user_location);
        moreBtn = (ImageView) findViewById(R.id.ktv_more_btn);

        avatarView.attachAvatarView();
        // Avatar tap opens the large version of the head image full screen, then closes the card.
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any Throwable from the tracker is swallowed so a failing collector never stops
                // the click from being handled; the other listeners repeat this pattern.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {
                UmsAgent.trackEvent(mContext, "ktv_kroom_personal_card_head_portrait");
                Intent intent = new Intent(getContext(), KtvPicPreviewFullSreenActivity.class);
                intent.putExtra("url", ImageUrlUtils.getLargeImageUrl(player.getHeadImg()));
                getContext().startActivity(intent);
                dismiss();
            }
        });

        // Posted so it runs after layout, when getWidth returns the measured width. Three equal
        // columns share the width minus two 13dp gaps, which become the middle view's side
        // margins: with a 360px container and 13dp = 26px, each view gets (360 - 52) / 3 = 102px,
        // and 3 * 102 + 2 * 26 = 358px fits.
        levelContainer.post(new Runnable() {
            @Override
            public void run() {
                int ml = CommonUtils.dpToPx(getContext(), 13);
                int width = (levelContainer.getWidth() - ml * 2) / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                params.rightMargin = ml;
                params.leftMargin = ml;
                LinearLayout.LayoutParams rankParams =
                        new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rankLevelView.setLayoutParams(rankParams);
                wealthLevelView.setLayoutParams(params);
                starLevelView.setLayoutParams(starParams);
            }
        });

        // Each level view gets its own type; all three use this dialog as listener, so taps arrive
        // in onClick and then handleClick.
        rankLevelView.setType(0);
        wealthLevelView.setType(1);
        starLevelView.setType(2);
        rankLevelView.setOnClickListener(this);
        wealthLevelView.setOnClickListener(this);
        starLevelView.setOnClickListener(this);

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {

                // The report event is posted only from the after-login runnable, while the card is
                // dismissed right after the login check is started.
                LoginLauncher.runAfterLogin(mContext, "LoopLivePersonalCardDialog.mReportBtn",
                        new Runnable() {
                            @Override
                            public void run() {
                                // The event carries the shown player's id, and the room id is
                                // added so it is tied to this room.
                                KtvKRoomEvent message =
                                        new KtvKRoomEvent(856, Long.valueOf(player.getPlayerId()));
                                message.setRoomId(roomId);
                                EventBus.getDefault().post(message);
                            }
                        });

                dismiss();
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {

                UmsAgent.trackEventWithFourParams(mContext, "ktv_personal_card_follow_click", "1", "", "", "",
                        String.valueOf(roomId));
                // Following oneself is refused locally with a toast before any login prompt or
                // request.
                if (player.getPlayerId() == GlobalUser.getPlayerId()) {
                    ToastUtils.show(mContext, "不能关注自己哟~");
                    return;
                }

                LoginLauncher.runAfterLogin(mContext, "LoopLivePersonalCardDialog.focusBtn", new Runnable() {
                    @Override
                    public void run() {
                        follow();
                    }
                });
            }
        });

        zoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            // The card closes before the confirmation appears, and nothing more happens when no
            // player is set. Confirming posts an event with the player id and room id; cancelling
            // just closes the confirmation.
            public void handleClick(View v) {
                dismiss();
                if (player == null) {
                    return;
                }

                DialogHelper.showConfirmDialog(mContext, "进入个人空间会离开房间喔",
                        "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putLong("guest_user_id", player.getPlayerId());
                                bundle.putInt("source_type", 3);
                                // Any exception while building or posting the event is printed, so
                                // the confirm click still completes.
                                try {
                                    KtvKRoomEvent message =
                                            new KtvKRoomEvent(855, Long.valueOf(player.getPlayerId()));
                                    message.setRoomId(roomId);
                                    EventBus.getDefault().post(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

            }
        });

        outsideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {
                dismiss();
            }
        });

        rankMorePopup = new RankMorePopup(mContext);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }

            // The popup receives the ban flags as they stand at tap time, which are the setter
            // values until loadForbiddenState has replied.
            public void handleClick(View v) {
                if (player == null) {
                    return;
                }
                rankMorePopup.showWithReport(moreBtn, player.getUserId(), getDisplayName(), roomId,
                        banLink, banChat, true);
            }
        });
    }

    public void setBanChat(int banChat) {
        this.banChat = banChat;
    }

    public void setBanLink(int banLink) {
        this.banLink = banLink;
    }

    /**
     * Shows the works count from cache, or fetches it with ChatUserHelper.getOpusCount on an io
     * thread and writes the view and cache on the main thread; on failure only a toast appears and
     * the zero set by showCard remains.
     */
    private void loadWorksCount(final PlayerBase player) {
        if (worksCountCache == null) {
            worksCountCache = new WeakHashMap<Long, Integer>();
        }
        if (worksCountCache.containsKey(player.getPlayerId())) {
            // Cache hit: the stored count is shown without a request.
            opusNumView.setText("" + String.valueOf(worksCountCache.get(player.getPlayerId())));
        } else {
            Observable.just(player.getPlayerId()).subscribeOn(
                    Schedulers.io()).map((new Func1<Long, OpusCountResult>() {
                @Override
                public OpusCountResult call(Long playerId) {
                    return ChatUserHelper.getOpusCount(playerId.longValue());
                }
            })).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OpusCountResult>() {
                @Override
                public void call(OpusCountResult userCount) {
                    opusNumView.setText("" + userCount.getCount());
                    if (worksCountCache != null) {
                        // Cached under the player captured when the request started, so a slow
                        // reply still lands under the right id.
                        worksCountCache.put(player.getPlayerId(), userCount.getCount());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ToastUtils.show(mContext, "获取作品信息失败");
                }
            });
        }
        // Looks up the medal view that showCard uses right after this method returns.
        kingPkLevelView = (TextView) findViewById(R.id.ktv_kingpk_level);
    }

    /**
     * Fills fan and follow counts and the gender icon beside the nickname, from the cache or from
     * GuestInfoLoader. When follow info is not public both counts show a placeholder text instead
     * of numbers; gender 1 and 0 get the two icons, any other value clears the drawable.
     */
    private void loadGuestInfo(final PlayerBase player) {
        if (guestInfoCache == null) {
            guestInfoCache = new WeakHashMap<Long, GuestUserInfoEntity>();
        }
        if (guestInfoCache.containsKey(player.getPlayerId())) {
            GuestUserInfoEntity entity = guestInfoCache.get(player.getPlayerId());
            if (entity.isFollowInfoPublic()) {
                fansNumView.setText("" + entity.getFansCount());
                focusNumView.setText("" + entity.getFollowCount());
            } else {
                fansNumView.setText("未公开");
                focusNumView.setText("未公开");
            }
            if (entity.getGender() == 1) {
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                        .getDrawable(R.drawable.ktv_male_icon), null);
            } else if (entity.getGender() == 0) {
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                        .getDrawable(R.drawable.ktv_female_icon), null);
            } else {
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            GuestInfoLoader loader = new GuestInfoLoader(player.getPlayerId(), new GuestInfoLoader.LoadCallback() {
                @Override
                public void onSuccess(GuestUserInfoEntity entity) {
                    if (entity.isFollowInfoPublic()) {
                        fansNumView.setText("" + entity.getFansCount());
                        focusNumView.setText("" + entity.getFollowCount());
                    } else {
                        fansNumView.setText("未公开");
                        focusNumView.setText("未公开");
                    }
                    // The nickname is taken over only when it is non-empty and the card still
                    // shows the player this load started for, so a late reply cannot rename
                    // another player's card.
                    String nickname = entity.getNickname();
                    if (!StringUtils.isEmpty(nickname) && StarRoomPersonalCardDialog.this.player != null
                            && StarRoomPersonalCardDialog.this.player.getPlayerId() == player.getPlayerId()) {
                        nicknameView.setText(nickname);
                        StarRoomPersonalCardDialog.this.player.setNickname(nickname);
                    }
                    if (entity.getGender() == 1) {
                        nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                                .getDrawable(R.drawable.ktv_male_icon), null);
                    } else if (entity.getGender() == 0) {
                        nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                                .getDrawable(R.drawable.ktv_female_icon), null);
                    } else {
                        nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    // Only successful replies are cached; on failure the message is toasted and
                    // the next show requests again.
                    if (guestInfoCache != null) {
                        guestInfoCache.put(player.getPlayerId(), entity);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(mContext, msg);
                }
            });
            loader.load();
        }
    }

    /**
     * Sets the follow button from relationStatus: 1 or 3 shows it as followed and disabled, any
     * other value as enabled. The value comes from relationCache when present, otherwise from
     * CheckRelationProtocol.
     */
    private void loadRelation() {
        if (relationCache == null) {
            relationCache = new WeakHashMap<Long, Integer>();
        }

        if (relationCache.containsKey(player.getPlayerId())) {
            relationStatus = relationCache.get(player.getPlayerId());
            if (relationStatus == 3 || relationStatus == 1) {
                followButton.setText("已关注");
                followButton.setEnabled(false);
            } else {
                followButton.setText("关注");
                followButton.setEnabled(true);
            }
        } else {
            final long playerId = player.getPlayerId();
            CheckRelationProtocol protocol = new CheckRelationProtocol();
            protocol.check(playerId, new Observer<RelationshipEntity>() {

                public void onRelation(RelationshipEntity entity) {
                    if (relationCache != null) {
                        // Cached before the current-player check, so a reply for a player the card
                        // has moved on from still fills the cache for a later show.
                        relationCache.put(playerId, entity.relation);
                    }
                    // Only the shown player's button is changed; e.g. a reply for id 7 arriving
                    // after showCard switched to id 9 is cached and then ignored.
                    if (player == null || player.getPlayerId() != playerId) {
                        return;
                    }
                    relationStatus = entity.relation;
                    if (relationStatus == 3 || relationStatus == 1) {
                        followButton.setText("已关注");
                        followButton.setEnabled(false);
                    } else {
                        followButton.setEnabled(true);
                        followButton.setText("关注");
                    }
                }

                @Override
                public void onNext(RelationshipEntity obj) {
                    onRelation(obj);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(mContext, "获取关注状态失败");
                }
            });
        }
    }

    /**
     * Sends one follow request for the shown player with the current relationStatus, guarded by
     * followInProgress and a loading dialog. Status 1 updates the button and cache and posts both
     * the room follow event and a FollowChangeEvent; other statuses map the listed error codes to
     * specific toasts and any other code to a generic failure toast.
     */
    final void follow() {
        if (followInProgress) {
            return;
        }
        followInProgress = true;
        showLoading();

        FollowProtocol fp = new FollowProtocol();
        fp.follow(10, relationStatus, player.getPlayerId(),
                new Observer<FollowResult>() {

                    public void onFollowResult(FollowResult result) {
                        dismissLoading();
                        if (result.getStatus() == 1) {
                            UmsAgent
                                    .trackEventWithFourParams(mContext, "ktv_personal_card_follow_success", "1", "", "",
                                            "1", String.valueOf(roomId));
                            updateFollowState();
                            postFollowEvent();

                            EventBus.getDefault()
                                    .post(new FollowChangeEvent(player.getPlayerId(), 1, 1));
                        } else {
                            // 失败
                            if (result.getErrorCode() == 31701) {
                                ToastUtils.show(mContext, "由于对方设置，你无法对ta进行关注");
                            } else if (result.getErrorCode() == 31704) {
                                ToastUtils.show(mContext, "你已经拉黑ta了，无法再关注");
                            } else if (result.getErrorCode() == 31703) {
                                ToastUtils.show(mContext, "你关注的用户数已超过上限");
                            } else if (result.getErrorCode() == 31712) {
                                ToastUtils.show(mContext, "对方的粉丝数已超过上限");
                            } else if (result.getErrorCode() == 20001) {
                                ToastUtils.show(mContext, "网络繁忙, 请重试");
                            } else if (result.getErrorCode() == 31702) {
                                ToastUtils.show(mContext, "你已关注ta了，不需要再关注");
                            } else {
                                ToastUtils.show(mContext, "关注失败");
                            }
                        }
                        // Cleared here and in onCompleted and onError alike, so whichever callback
                        // ends the request lets the next tap start a new one.
                        followInProgress = false;
                    }

                    @Override
                    public void onNext(FollowResult obj) {
                        onFollowResult(obj);
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                        followInProgress = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        followInProgress = false;
                    }
                });
    }

    /**
     * Posts a room event holding a message with the followed player's id, display name and head
     * image, plus the room id.
     */
    private void postFollowEvent() {
        if (player == null) return;

        KtvKRoomEvent event = new KtvKRoomEvent(883);
        BaseSocketRepostMsg followMsg = new BaseSocketRepostMsg();
        followMsg.to_user_id = player.getPlayerId();
        followMsg.to_user_name = getDisplayName();
        followMsg.to_user_avatar = player.getHeadImg();
        event.setObjs(new Object[]{followMsg, 0});
        event.setRoomId(roomId);
        EventBus.getDefault().post(event);
    }

    /**
     * Advances relationStatus locally after a successful follow without asking the server: 0
     * becomes 1 and 2 becomes 3, both shown as followed. Any other value goes back through
     * loadRelation, which uses the cached value when one exists. The resulting status is then
     * cached for the player.
     */
    private void updateFollowState() {
        switch (relationStatus) {
            case 0:
                followButton.setText("已关注");
                followButton.setEnabled(false);
                relationStatus = 1;
                break;
            case 2:
                followButton.setText("已关注");
                followButton.setEnabled(false);
                relationStatus = 3;
                break;
            default:
                loadRelation();
                break;
        }
        if (relationCache != null) {
            relationCache.put(player.getPlayerId(), relationStatus);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name. Only type 1 events update the
     * cache, so a follow made elsewhere shows the next time the card opens for that user; the
     * visible button is not touched. This dialog's own successful follow also posts such an event.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event != null && event.getUserId() > 0) {
            if (event.getType() == 1) {
                if (relationCache != null) {
                    relationCache.put(event.getUserId(), event.getFollowStatus());
                }
            }
        }
    }

    private void loadGuestDetail() {
        if (player == null) {
            return;
        }
        // Fetches the profile on an io thread and delivers on the main thread; the subscription is
        // kept so detaching can cancel it.
        userInfoSubscription = Observable.just(player.getPlayerId()).map(
                new Func1<Long, GuestUserInfoEntity>() {
                    @Override
                    public GuestUserInfoEntity call(Long guestId) {
                        return GuestInfoApi.getGuestInfo(guestId);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<GuestUserInfoEntity>() {

                    @Override
                    public void onNext(GuestUserInfoEntity info) {
                        // Details are shown only when the profile state is 1; age and
                        // constellation both derive from the birthday, and each empty item is
                        // hidden on its own.
                        if (info != null && info.getProfileOpenState() == 1) { // 公开
                            String constellation = com.zaltatro.common.useraccount.AgeCalculator.getConstellation(info.getBirthday(), "");
                            String location = info.getLocation();
                            String age = DateUtils2.getAgeText(info.getBirthday());
                            String nickname = info.getNickname();
                            int gender = info.getGender();

                            if (!StringUtils.isEmpty(nickname)) {
                                nicknameView.setText(nickname);
                                if (player != null) player.setNickname(nickname);
                            }
                            if (gender == 1) {
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                                        .getDrawable(R.drawable.ktv_male_icon), null);
                            } else if (gender == 0) {
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                                        .getDrawable(R.drawable.ktv_female_icon), null);
                            } else {
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            if (!StringUtils.isEmpty(age)) {
                                ageView.setVisibility(View.VISIBLE);
                                ageView.setText(age);
                            } else {
                                ageView.setVisibility(View.GONE);
                            }

                            if (!StringUtils.isEmpty(location)) {
                                locationView.setVisibility(View.VISIBLE);
                                locationView.setText(location);
                            } else {
                                locationView.setVisibility(View.GONE);
                            }

                            if (!StringUtils.isEmpty(constellation)) {
                                constellationView.setVisibility(View.VISIBLE);
                                constellationView.setText(constellation);
                            } else {
                                constellationView.setVisibility(View.GONE);
                            }

                            // The row appears if at least one item is visible; e.g. empty age and
                            // constellation but a location still shows it. Otherwise INVISIBLE
                            // keeps its space.
                            if (ageView.getVisibility() == View.VISIBLE || locationView.getVisibility() == View.VISIBLE
                                    || constellationView.getVisibility() == View.VISIBLE) {
                                otherInfoView.setVisibility(View.VISIBLE);
                            } else {
                                otherInfoView.setVisibility(View.INVISIBLE);
                            }
                        } else { // 不公开
                            otherInfoView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the row stays hidden and nothing else on the card changes.
                        otherInfoView.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Requests room-specific card data: it picks the action buttons, replaces the avatar effect
     * and week rank level with server values, and shows the best room rank.
     */
    private void loadUserCardInfo() {
        UserCardRequest request = new UserCardRequest(mContext);
        request.requestUserCard(player.getPlayerId(), roomId, roleType, new UserCardRequest.UserCardCallback() {

            @Override
            public void onSuccess(UserCardInfoBean data) {
                updateButtons(data);
                avatarView.setAvatarEffectUrl(data.f_wrank_lvid);
                userLevelInfoView.setWeekRankLevelInfo(data.f_wrank_lvid);

                // 用户排行
                int rank = getBestRank(data);
                if (rank > 0) {
                    String title;
                    String content;
                    if (rank == data.sing_rank) {
                        content = "排名第" + rank;
                        rankType = 0;
                        title = "房间歌神榜";
                    } else if (rank == data.rich_rank) {
                        content = "排名第" + rank;
                        rankType = 1;
                        title = "房间财富榜";
                    } else {
                        content = "排名第" + rank;
                        rankType = 2;
                        title = "房间人气榜";
                    }
                    rankLevelView.setVisibility(View.VISIBLE);
                    rankLevelView.setInfo(title, content);
                } else {
                    rankLevelView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                ToastUtils.show(mContext, msg);
            }
        });
    }

    /**
     * Overwrites banChat and banLink with the server values; a failure keeps whatever the setters
     * provided.
     */
    private void loadForbiddenState() {
        StarForbiddenRequest request = new StarForbiddenRequest(mContext);
        request.requestForbiddenState(player.getPlayerId(), roomId, new StarForbiddenRequest.StarForbiddenCallback() {
            @Override
            public void onSuccess(StarForbiddenState data) {
                banChat = data.ban_chat;
                banLink = data.ban_link;
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
            }
        });
    }

    /**
     * 获取用户等级
     */
    private void loadUserLevel() {
        if (player == null) {
            return;
        }

        // Wealth and star levels get icons of kinds 0 and 1; on failure both views return to their
        // empty state after the toast.
        new PersonalCardLevelProtocol(mContext).request(player.getPlayerId(), new PersonalCardLevelProtocol.Callback() {
            @Override
            public void onSuccess(PersonalCardUserLevel data) {
                wealthLevelView.setWealthLevel(data.rich_level,
                        ConfigManager.getInstance().getLevelIconUrl(data.rich_level, 0), data.rich_current_value);
                starLevelView.setStarLevel(data.star_level,
                        ConfigManager.getInstance().getLevelIconUrl(data.star_level, 1), data.star_current_value);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                ToastUtils.show(mContext, msg);
                wealthLevelView.setViewState(false);
                starLevelView.setViewState(false);
            }
        });
    }

    /**
     * Returns the smallest non-zero rank among recv, sing and rich, or 0 when all are zero. E.g.
     * recv 5, sing 2, rich 0 gives the list [5, 2] and returns 2.
     */
    private int getBestRank(UserCardInfoBean rsp) {
        ArrayList<Integer> ranks = new ArrayList<Integer>();
        if (rsp.recv_rank != 0) {
            ranks.add(rsp.recv_rank);
        }
        if (rsp.sing_rank != 0) {
            ranks.add(rsp.sing_rank);
        }
        if (rsp.rich_rank != 0) {
            ranks.add(rsp.rich_rank);
        }
        if (ranks.size() == 0) {
            return 0;
        }
        return Collections.min(ranks);
    }

    /**
     * Chooses between the report and more buttons by cardMode: 100 shows report, 102 shows more,
     * and 101 shows report when isOwner is true or the reply's is_room_manager is 1, more
     * otherwise. Any other cardMode keeps the visibility set by showCard.
     */
    private void updateButtons(UserCardInfoBean data) {
        switch (cardMode) {
            case 100:
                reportBtn.setVisibility(View.VISIBLE);
                moreBtn.setVisibility(View.GONE);
                break;
            case 101:
                if (isOwner) {
                    reportBtn.setVisibility(View.VISIBLE);
                    moreBtn.setVisibility(View.GONE);
                } else {
                    if (data.is_room_manager == 1) {
                        reportBtn.setVisibility(View.VISIBLE);
                        moreBtn.setVisibility(View.GONE);
                    } else {
                        reportBtn.setVisibility(View.GONE);
                        moreBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 102:
                reportBtn.setVisibility(View.GONE);
                moreBtn.setVisibility(View.VISIBLE);
                break;
        }
        // Runs last so the viewer's own card hides both buttons whatever cardMode chose.
        if (isSelf) {
            reportBtn.setVisibility(View.GONE);
            moreBtn.setVisibility(View.GONE);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so at most one progress dialog
     * is held; it can be cancelled by the user.
     */
    public void showLoading(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = ProgressDialog.show(mContext, "", msg);
        loadingDialog.setCancelable(true);
    }

    public void showLoading() {
        showLoading("正在加载...");
    }

    /**
     * Tracks the click, ignoring tracker errors, then hands the level view to handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
