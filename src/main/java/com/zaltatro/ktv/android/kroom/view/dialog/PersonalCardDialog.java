/*
 * Shows a profile card for one room member, opened from the bottom of the screen. bindCardData
 * resets every view to a neutral state, then starts several separate loads: opus count, fan and
 * follow counts, follow relation, card info with ranks and mute state, levels, province, guest
 * details and medals. Each load's callback fills only its own part of the card, so they may finish
 * in any order. Weak caches keyed by player id let a reused dialog show counts and relation
 * without asking again. Buttons either dismiss the card and hand off to other screens or room
 * events, or send follow and mute requests and update the card from the result.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.OpusCountResult;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.PlayerIp;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.SingleClickListener;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.SourceTextFormatter;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.looplive.entity.UserCardInfoBean;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.request.ForbidUserRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.UserCardRequest;
import com.zaltatro.ktv.android.kroom.view.RoomManageHelper;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.PersonalCardUserLevel;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.android.live.protocol.PersonalCardLevelProtocol;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.live.view.PersonalCardLevelView;
import com.zaltatro.ktv.android.protocol.PlayerIpProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.activity.KtvPicPreviewFullSreenActivity;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for the three level tiles; onClick sends their clicks on to
 * handleClick.
 */
public class PersonalCardDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * 榜单类型: 唱功新tab类型,0; 土豪新tab，1; 人气新tab，2
     */
    private int rankType;
    /**
     * Chooses which action buttons updateButtonVisibility shows; only 100, 101 and 102 are handled
     * there, and any other value keeps the defaults set by bindCardData.
     */
    private int cardType;
    /**
     * True when the card shows the logged-in user; updateButtonVisibility then hides report,
     * manage and mute whatever cardType says.
     */
    private boolean isSelf;
    /**
     * True when the card's player id equals the userId passed to bindCardData; with cardType 101
     * this hides the mute button.
     */
    private boolean isHost;
    /**
     * Current mute state of the shown player as reported by loadUserCard. It picks the 0/1 value
     * sent by the mute button and the label set by updateForbiddenButton.
     */
    private boolean isForbidden;
    private UserLevelInfoView userLevelView;
    private TextView ageView;
    private TextView constellationView;
    private View levelContainer;
    private PersonalCardLevelView rankLevelView;
    private PersonalCardLevelView starLevelView;
    private PersonalCardLevelView wealthLevelView;
    private View outsideView;
    private View liveBg;
    private ImageView vipIcon;
    /**
     * Built in initViews from fragment, nicknameView and vipIcon, so fragment must already be set
     * when initViews runs.
     */
    private PlayerInfoBinder userNameHelper;

    private TextView nicknameView;
    private TextView fansNumView;
    private TextView focusNumView;
    private TextView opusNumView;
    private TextView focusButton;
    private TextView zoneButton;
    private TextView locationView;
    private TextView roomManageButton;
    private TextView forbiddenButton;
    private TextView reportButton;
    private View otherInfoView;
    private RoomManageHelper roomManager;
    private KRoomRankAvatarView avatarView;
    /**
     * Handles the medal view and a confirm prompt; confirming that prompt dismisses this card.
     */
    private KRoomUserStatusDelegate statusDelegate;
    /**
     * Set only by bindCardData and read by almost every click handler and loader; before the first
     * bind it is null.
     */
    PlayerBase player;
    /**
     * Guest info cached per player id for the life of this dialog. Because it is a WeakHashMap, an
     * entry can vanish once its key is no longer strongly held, and the next bind then asks the
     * server again.
     */
    private WeakHashMap<Long, GuestUserInfoEntity> userInfoCache;
    /**
     * Opus counts per player id, filled by loadOpusCount on success.
     */
    private WeakHashMap<Long, Integer> opusCache;
    /**
     * Follow relation per player id, written by loadRelationState and updateFollowButton.
     */
    private WeakHashMap<Long, Integer> relationCache;
    /**
     * Holds the loadGuestInfo subscription so onDetachedFromWindow can cancel it.
     */
    private Subscription subscription;
    /**
     * Last known follow relation with the shown player. Values 1 and 3 count as already followed,
     * and the value is passed to FollowProtocol.follow.
     */
    private int relationState;
    private int entryType;
    private String source;
    /**
     * At most one progress dialog is referenced at a time, because showProgress dismisses the old
     * one before it creates a new one.
     */
    private Dialog progressDialog;
    private final String tag = "LivePersonalCardDialog";
    /**
     * Room of the current card; used for rank pages, mute requests, the posted room events and
     * analytics.
     */
    long roomId;
    /**
     * Room-side user id passed to bindCardData; it is compared with the player for isHost and sent
     * with mute and manage requests.
     */
    private long userId;
    private int roomType;
    private TextView provinceView;

    /**
     * The layout is inflated by the base class through getContentView, so findViewById in
     * initViews can find every view here.
     */
    public PersonalCardDialog(Context context, KtvBaseFragment fragment) {
        super(context, false);
        // Must be assigned before initViews, which hands fragment to PlayerInfoBinder.
        this.fragment = fragment;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
        // Created after initViews; bindCardData later passes it kingPkLevelView and the player.
        statusDelegate = new KRoomUserStatusDelegate(mContext, null);
        statusDelegate.initWithFragment(fragment);
        statusDelegate.setConfirmType(1);
        statusDelegate.setConfirmMessage("进入斗歌定段赛，会离开当前K房，确认离开吗？");
        statusDelegate.setListener(new KRoomUserStatusDelegate.ConfirmListener() {
            @Override
            public void onConfirmed() {
                // Confirming the prompt leaves the current room, so the card is closed as well.
                dismiss();
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent; the base dialog decides where the view is placed.
        return inflater.inflate(R.layout.ktv_kroom_personal_card_layout, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a visible progress dialog. Only when none is showing is the guest-info
        // subscription cancelled, which stops its callback from touching views after detach.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Handles the rank, wealth and star tiles. Each branch dismisses the card before opening the
     * target page.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_card_rank) {
            dismiss();
            UmsAgent.trackEvent(mContext, "ktv_kroom_personal_card_rank_click");
            // Only picks which analytics event to send; a rankType outside 0 to 2 sends none, but
            // the rank page still opens with that type.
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
            // rankType was set by loadUserCard from the best rank. If card info never loaded, it
            // keeps its last value, 0 on a new dialog.
            RoomLauncher.showRoomRank(fragment, roomId, rankType, false);
        } else if (id == R.id.ktv_card_wealth_info) {
            dismiss();
            // Falls back to player id 0 when no player is bound; the second argument is 0 for the
            // wealth tile and 1 for the star tile below.
            RoomLauncher.openRoomLevel(fragment, player != null ? player.getPlayerId() : 0, 0, 6);
        } else if (id == R.id.ktv_card_star_info) {
            dismiss();
            RoomLauncher.openRoomLevel(fragment, player != null ? player.getPlayerId() : 0, 1, 6);
        }
    }

    /**
     * Binds a member to the card and shows it. A null player returns at once, so the card is not
     * shown and keeps its earlier state.
     */
    public void bindCardData(long roomId, long userId, int roomType, PlayerBase player, int cardType) {
        if (player == null) {
            return;
        }
        this.roomType = roomType;
        this.roomId = roomId;
        this.userId = userId;
        this.player = player;
        this.cardType = cardType;
        // For example, with userId 42 and a player whose id is 42, isHost is true. isSelf instead
        // compares the player with the logged-in user.
        isHost = this.player.getPlayerId() == userId;
        isSelf = this.player.getPlayerId() == GlobalUser.getPlayerId();
        // Resets everything a previous bind may have changed, because one dialog instance is
        // reused for many players and each async load only overwrites its own views.
        focusButton.setEnabled(true);
        focusButton.setText("关注");
        fansNumView.setText("0");
        opusNumView.setText("0");
        focusNumView.setText("0");
        rankLevelView.setVisibility(View.GONE);
        starLevelView.setViewState(false);
        wealthLevelView.setViewState(false);
        otherInfoView.setVisibility(View.INVISIBLE);
        reportButton.setVisibility(View.VISIBLE);
        roomManageButton.setVisibility(View.GONE);
        forbiddenButton.setVisibility(View.GONE);
        userLevelView.setUserId(player.getPlayerId());
        userLevelView.setWeekRankLevelInfo(player.getWeekRankLevelId());
        // A first value from the player object; loadUserCard overwrites it with the server's
        // weekly rank level when it succeeds.
        avatarView.setAvatarEffectUrl(player.getWeekRankLevelId());
        // Loads the head image thumbnail with a circle crop 80dp across and a 2dp border, and
        // shows the default avatar while loading and on error.
        Glide
                .with(mContext)
                .load(ImageUrlUtils.getThumbUrl(this.player.getHeadImg()))
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .error(R.drawable.kg_quick_login_default_user_avatar)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(mContext, -1, CommonUtils.dpToPx(mContext, 2),
                        CommonUtils.dpToPx(mContext, 80), CommonUtils.dpToPx(mContext, 80))})
                .into(avatarView.getAvatarView());
        nicknameView.setText(this.player.getNickname());
        nicknameView.setTextColor(Color.parseColor("#333333"));

        userNameHelper.bind(this.player); // 加载VIP
        // loadOpusCount also looks up kingPkLevelView, so it must run before the medal lines below
        // use that field.
        loadUserInfo(player);
        loadOpusCount(player);
        loadRelationState();
        // The card is shown right away; the loads after this fill it in as their responses arrive.
        showFromBottom();
        loadUserCard();
        loadGuestInfo();
        loadUserLevel();
        loadProvince();
        kingPkLevelView.setVisibility(View.GONE);
        statusDelegate.bindUsers(kingPkLevelView, player);
        // Uses medals already held by the delegate; if there are none, it asks for them for this
        // one player.
        if (statusDelegate.hasMedal(player)) {
            statusDelegate.bindMedalView(kingPkLevelView, player);
        } else {//如果没有缓存信息
            List<PlayerBase> list = new ArrayList<>();
            list.add(player);
            statusDelegate.loadMedals(list);
        }
    }

    /**
     * 获取数据加载省份
     */
    private void loadProvince() {
        // Returns quietly without a context, player or province view, which leaves locationView as
        // it was.
        if (mContext == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (provinceView == null) {
            return;
        }
        PlayerIpProtocol playerIpProtocol = new PlayerIpProtocol(mContext);
        playerIpProtocol.loadPlayerIp(player.getPlayerId(),
                new PlayerIpProtocol.PlayerIpCallback() {
                    @Override
                    public void onSuccess(PlayerIp playerIp) {
                        // A non-empty province replaces the location line. Otherwise the location
                        // line, filled by loadGuestInfo, is shown in its place.
                        if (playerIp != null && !TextUtils.isEmpty(playerIp.getProvince())) {
                            provinceView.setVisibility(View.VISIBLE);
                            provinceView.setText(SourceTextFormatter.formatSourceText(4,
                                    playerIp.getProvince()));
                            locationView.setVisibility(View.GONE);
                        } else {
                            provinceView.setVisibility(View.GONE);
                            locationView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Failure hides the province view and shows the location view.
                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError error) {
                        provinceView.setVisibility(View.GONE);
                        locationView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private TextView kingPkLevelView;
    private KtvBaseFragment fragment;

    public void setEntryType(int type) {
        this.entryType = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Finds the views and wires every click handler. Handlers read player, roomId and userId when
     * clicked, not when wired, so they act on the latest bind.
     */
    private void initViews() {
        userLevelView = (UserLevelInfoView) this.findViewById(R.id.ktv_user_level_info_view);
        levelContainer = findViewById(R.id.ktv_level_view_container);
        rankLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_rank);
        wealthLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_wealth_info);
        starLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_star_info);

        outsideView = findViewById(R.id.ktv_outside_view);
        liveBg = findViewById(R.id.ktv_live_bg);
        avatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_live_image);
        nicknameView = ((TextView) findViewById(R.id.ktv_live_user));
        fansNumView = ((TextView) findViewById(R.id.ktv_live_fans_num));
        focusNumView = ((TextView) findViewById(R.id.ktv_live_focus_num));
        opusNumView = ((TextView) findViewById(R.id.ktv_live_opus_num));
        focusButton = (TextView) findViewById(R.id.ktv_live_focus);
        zoneButton = (TextView) findViewById(R.id.ktv_live_zone);
        forbiddenButton = (TextView) findViewById(R.id.ktv_live_forbidden_btn);
        roomManageButton = (TextView) findViewById(R.id.ktv_live_room_manage_btn);
        reportButton = (TextView) findViewById(R.id.ktv_live_report_btn);
        vipIcon = (ImageView) findViewById(R.id.ktv_vip_player_icon);
        userNameHelper = new PlayerInfoBinder(fragment, nicknameView, vipIcon);
        otherInfoView = findViewById(R.id.ktv_user_other_info_view);
        ageView = (TextView) findViewById(R.id.ktv_user_age);
        constellationView = (TextView) findViewById(R.id.ktv_user_constellation);
        locationView = (TextView) findViewById(R.id.ktv_user_location);
        provinceView = (TextView) findViewById(R.id.ktv_user_province);
        // Sets up the avatar image inside the rank avatar view before the bind loads a picture
        // into getAvatarView.
        avatarView.attachAvatarView();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                UmsAgent.trackEvent(mContext, "ktv_kroom_personal_card_head_portrait");
                Intent intent = new Intent(getContext(), KtvPicPreviewFullSreenActivity.class);
                // Opens the full-size image rather than the thumbnail shown on the card.
                intent.putExtra("url", ImageUrlUtils.getOriginalUrl(player.getHeadImg()));
                getContext().startActivity(intent);
                dismiss();
            }
        });
        // Posted so the container has been laid out and its width is known. With a 1000px
        // container and 13dp equal to 39px, each tile is (1000 - 78) / 3 = 307px, and only the
        // middle wealth tile gets 39px margins on both sides.
        levelContainer.post(new Runnable() {
            @Override
            public void run() {
                int widthDp = CommonUtils.dpToPx(getContext(), 13);
                int width = (levelContainer.getWidth() - widthDp * 2) / 3;

                LinearLayout.LayoutParams wealthParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                wealthParams.rightMargin = widthDp;
                wealthParams.leftMargin = widthDp;

                LinearLayout.LayoutParams rankParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

                rankLevelView.setLayoutParams(rankParams);
                wealthLevelView.setLayoutParams(wealthParams);
                starLevelView.setLayoutParams(starParams);
            }
        });
        rankLevelView.setType(0);
        wealthLevelView.setType(1);
        starLevelView.setType(2);

        // All three tiles go through this class's onClick, which records the click and then calls
        // handleClick.
        rankLevelView.setOnClickListener(this);
        wealthLevelView.setOnClickListener(this);
        starLevelView.setOnClickListener(this);

        // A single-click listener, so a quick double tap does not send two mute requests.
        forbiddenButton.setOnClickListener(new SingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The card closes before the request; the success toast still appears, and the new
                // button label is in place if the dialog is shown again.
                dismiss();
                if (player == null) {
                    return;
                }
                ForbidUserRequest request = new ForbidUserRequest(mContext);
                // Sends 0 to lift a current mute and 1 to mute, based on isForbidden at click
                // time.
                request.requestForbidUser(roomId, userId, player.getPlayerId(),
                        isForbidden ? 0 : 1,
                        new ForbidUserRequest.ForbidUserCallback() {
                            @Override
                            public void onSuccess(ResultEntity data) {
                                // Flips the local state only after the server accepts it; on
                                // failure nothing changes except a debug log.
                                isForbidden = !isForbidden;
                                updateForbiddenButton();
                                if (isForbidden) {
                                    ToastUtils.show(mContext, player.getNickname() + "已禁言");
                                } else {
                                    ToastUtils.show(mContext, player.getNickname() + "已解除禁言");
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                                if (LogUtils.isDebug) {
                                    LogUtils.debug(tag, "ForbiddenSpeakProtocol fail" + errMsg);
                                }
                            }
                        });
            }
        });
        // Reporting is handled outside this dialog: after login, an event carrying the player id
        // and room id is posted on the EventBus.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                LoginLauncher.runAfterLogin(mContext, "LoopLivePersonalCardDialog.mReportBtn",
                        new Runnable() {
                            @Override
                            public void run() {
                                KtvKRoomEvent event = new KtvKRoomEvent(856, player.getPlayerId());
                                event.setRoomId(roomId);
                                EventBus.getDefault().post(event);
                            }
                        });


                // Runs right away, whether or not the login step finishes.
                dismiss();
            }
        });


        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                // The follow click is recorded before the self check, so taps on one's own card
                // are counted too.
                UmsAgent.trackEventWithFourParams(mContext, "ktv_personal_card_follow_click", "1", "", "", "", String.valueOf(roomId));
                // Following oneself is rejected locally with a toast and no request.
                if (player.getPlayerId() == GlobalUser.getPlayerId()) {
                    ToastUtils.show(mContext, "不能关注自己哟~");
                    return;
                }

                LoginLauncher.runAfterLogin(mContext, "LoopLivePersonalCardDialog.focusBtn",
                        new Runnable() {
                            @Override
                            public void run() {
                                followUser();
                            }
                        });
            }
        });
        // Closes the card, then asks for confirmation because opening the personal space leaves
        // the room.
        zoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                dismiss();
                if (player == null) {
                    return;
                }
                DialogHelper.showConfirmDialog(mContext, "进入个人空间会离开K房喔", "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putLong("guest_user_id", player.getPlayerId());
                                bundle.putInt("source_type", 3);
                                try {
                                    // On confirmation, the move is handed off as a room event
                                    // carrying the player id and room id; any exception while
                                    // posting is only printed.
                                    KtvKRoomEvent e = new KtvKRoomEvent(855, player.getPlayerId());
                                    e.setRoomId(roomId);
                                    EventBus.getDefault().post(e);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        // The area outside the card content closes it on tap.
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                dismiss();
            }
        });
        // The helper shares roomManageButton; loadUserCard tells it the player's mute and manager
        // state.
        roomManager = new RoomManageHelper(mContext, roomManageButton);
        roomManageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (player == null)
                    return;
                // The manage menu gets the same room, user and player that the card is bound to.
                roomManager.showManageMenu(roomId, userId, player);
            }
        });
    }

    /**
     * Shows the player's opus count, from cache if it is there, otherwise from the server on an io
     * thread.
     */
    private void loadOpusCount(final PlayerBase player) {

        if (opusCache == null) {
            opusCache = new WeakHashMap<>();
        }
        // A cached count is shown without a request.
        if (opusCache.containsKey(player.getPlayerId())) {
            opusNumView.setText("" + opusCache.get(player.getPlayerId()));
        }
        /*如果缓存里面已经有了数据，直接显示*/
        else {
            /*否则，向服务器请求*/
            rx.Observable
                    .just(player.getPlayerId())
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<Long, OpusCountResult>() {
                        @Override
                        public OpusCountResult call(Long id) {
                            // Runs on the io scheduler; the result is delivered on the main thread
                            // below.
                            return com.zaltatro.common.userCenter.chat.ChatUserHelper.getOpusCount(id);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OpusCountResult>() {
                        @Override
                        public void call(OpusCountResult userOpusCount) {
                            // The player captured at call time keys the cache, so a late reply is
                            // stored under the right id even if another player has been bound
                            // since.
                            opusNumView.setText("" + userOpusCount.getCount());
                            /*缓存结果*/
                            if (opusCache != null) {
                                opusCache.put(player.getPlayerId(),
                                        userOpusCount.getCount());
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // On failure the count keeps the "0" set by bindCardData.
                            ToastUtils.show(mContext, "获取作品信息失败");
                        }
                    });
        }
        // kingPkLevelView is first looked up here rather than in initViews; bindCardData relies on
        // this having run.
        kingPkLevelView = (TextView) findViewById(R.id.ktv_kingpk_level);
    }

    /**
     * Fills the fan and follow counts and the gender icon next to the nickname, from cache or via
     * GuestInfoLoader.
     */
    private void loadUserInfo(final PlayerBase player) {
        /*缓存表为空时先创建*/
        if (userInfoCache == null) {
            userInfoCache = new WeakHashMap<>();
        }
        /*如果缓存里面已经有了数据，直接显示*/
        if (userInfoCache.containsKey(player.getPlayerId())) {
            GuestUserInfoEntity info = userInfoCache.get(player.getPlayerId());
            // When the player hides their relations, both counts show a not-public label instead
            // of numbers.
            if (info.isRelationPublic()) {
                fansNumView.setText("" + info.getFansCount());
                focusNumView.setText("" + info.getFollowCount());
            } else {
                fansNumView.setText("未公开");
                focusNumView.setText("未公开");
            }

            // Gender 1 puts the male icon on the right of the nickname, 0 the female icon, and any
            // other value removes the icon.
            if (info.getGender() == 1) {//男
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                        .getDrawable(R.drawable.ktv_male_icon), null);
            } else if (info.getGender() == 0) {//女
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources()
                        .getDrawable(R.drawable.ktv_female_icon), null);
            } else {//其他
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        else {
            /*否则请求服务器*/
            GuestInfoLoader guestInfoLoader = new GuestInfoLoader(player.getPlayerId(),
                    new GuestInfoLoader.LoadCallback() {
                        @Override
                        public void onSuccess(GuestUserInfoEntity guestUserInfoEntity) {
                            if (guestUserInfoEntity.isRelationPublic()) {
                                fansNumView.setText("" + guestUserInfoEntity.getFansCount());
                                focusNumView.setText("" + guestUserInfoEntity.getFollowCount());
                            } else {
                                fansNumView.setText("未公开");
                                focusNumView.setText("未公开");
                            }
                            if (guestUserInfoEntity.getGender() == 1) {//男
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        mContext.getResources().getDrawable(R.drawable.ktv_male_icon), null);
                            } else if (guestUserInfoEntity.getGender() == 0) {//女
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        mContext.getResources().getDrawable(R.drawable.ktv_female_icon), null);
                            } else {//其他
                                nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                            /*缓存结果*/
                            if (userInfoCache != null) {
                                // Cached under the player captured when the load started, not the
                                // current field.
                                userInfoCache.put(player.getPlayerId(), guestUserInfoEntity);
                            }

                        }

                        @Override
                        public void onFailure(String errMsg) {
                            // The server message is shown as is; counts stay at "0" and the icon
                            // stays as it was.
                            ToastUtils.show(mContext, errMsg);
                        }
                    });
            guestInfoLoader.load();
        }
    }

    /**
     * Sets the follow button from the relation with the bound player: cached if known, otherwise
     * checked on the server.
     */
    private void loadRelationState() {
        if (relationCache == null) {
            relationCache = new WeakHashMap<>();
        }

        if (relationCache.containsKey(player.getPlayerId())) {
            relationState = relationCache.get(player.getPlayerId()).intValue();
            // Relations 1 and 3 disable the button with the followed label; any other value leaves
            // it enabled.
            if (relationState == 3 || relationState == 1) {
                focusButton.setText("已关注");
                focusButton.setEnabled(false);
            } else {
                focusButton.setText("关注");
                focusButton.setEnabled(true);
            }
        } else {
            // Captured so the cache entry goes to the player that was checked, even if the card is
            // rebound before the reply.
            final long checkedPlayerId = player.getPlayerId();
            new CheckRelationProtocol().check(checkedPlayerId, new rx.Observer<RelationshipEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // On error relationState keeps its old value, which followUser will send.
                    ToastUtils.show(mContext, "获取关注状态失败");
                }

                @Override
                public void onNext(RelationshipEntity t) {
                    relationState = t.relation;
                    if (relationState == 3 || relationState == 1) {
                        focusButton.setText("已关注");
                        focusButton.setEnabled(false);
                    } else {
                        focusButton.setEnabled(true);
                        focusButton.setText("关注");
                    }
                    if (relationCache != null) {
                        relationCache.put(checkedPlayerId, t.relation);
                    }
                }
            });
        }
    }

    private boolean isRequesting = false;

    /**
     * Sends one follow request at a time; isRequesting blocks repeat taps until the request ends.
     */
    final void followUser() {
        /*正在加载*/
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        showLoading();
        final FollowProtocol protocol = new FollowProtocol();
        // The current relationState goes with the request, so it should reflect the latest
        // loadRelationState result.
        protocol.follow(10, relationState, player.getPlayerId(),
                new rx.Observer<FollowResult>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both clear the loading state and the busy flag,
                        // so a failed request can be retried.
                        dismissProgress();
                        isRequesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        isRequesting = false;
                    }

                    @Override
                    public void onNext(FollowResult followResult) {
                        dismissProgress();
                        // Status 1 means success: the button and cache are updated, a room message
                        // is sent, and a FollowChangeEvent with the player id is posted for other
                        // screens.
                        if (followResult.getStatus() == 1) {
                            UmsAgent.trackEventWithFourParams(mContext, "ktv_personal_card_follow_success", "1", "", "", "", String.valueOf(roomId));
                            updateFollowButton();
                            sendFollowSocketMsg();
                            EventBus.getDefault().post(new FollowChangeEvent(player.getPlayerId(), 1, 1));
                        }
                        /*对方只允许部分人关注*/
                        else if (followResult.getErrorCode() == 31701) {
                            ToastUtils.show(mContext, "由于对方设置，你无法对ta进行关注");
                        }
                        /*部分关注失败的原因*/
                        else if (followResult.getErrorCode() == 31704) {
                            ToastUtils.show(mContext, "你已经拉黑ta了，无法再关注");
                        } else if (followResult.getErrorCode() == 31703) {
                            ToastUtils.show(mContext, "你关注的用户数已超过上限");
                        } else if (followResult.getErrorCode() == 31712) {
                            ToastUtils.show(mContext, "对方的粉丝数已超过上限");
                        } else if (followResult.getErrorCode() == 20001) {
                            ToastUtils.show(mContext, "网络繁忙, 请重试");
                        } else if (followResult.getErrorCode() == 31702) {
                            ToastUtils.show(mContext, "你已关注ta了，不需要再关注");
                        } else {
                            // Any error code not handled above gets a generic failure toast.
                            ToastUtils.show(mContext, "关注失败");
                        }
                        // Cleared here as well, since onNext may be the last callback before the
                        // next tap.
                        isRequesting = false;
                    }
                });
    }

    /**
     * Posts a room event carrying the followed user's id, name and avatar, so the follow can be
     * relayed to the room.
     */
    private void sendFollowSocketMsg() {
        if (player == null) {
            return;
        }
        KtvKRoomEvent event = new KtvKRoomEvent(883);
        BaseSocketRepostMsg msg = new BaseSocketRepostMsg();
        msg.to_user_id = player.getPlayerId();
        msg.to_user_name = player.getNickname();
        msg.to_user_avatar = player.getHeadImg();
        // The message and a 0 go in as the event's objects, followed by the room id.
        event.setObjs(new Object[]{msg, 0});
        event.setRoomId(roomId);
        EventBus.getDefault().post(event);
    }

    /**
     * Moves the relation forward after a successful follow without asking the server: 0 becomes 1
     * and 2 becomes 3. Any other value reloads the relation instead.
     */
    private void updateFollowButton() {
        switch (relationState) {
            case 0:
                focusButton.setText("已关注");
                focusButton.setEnabled(false);
                relationState = 1;
                break;
            case 2:
                focusButton.setText("已关注");
                focusButton.setEnabled(false);
                relationState = 3;
                break;
            default:
                // Reloading reads the cache first, so a stale cached value may be shown again
                // until it is replaced.
                loadRelationState();
                break;

        }
        // Stores whatever relationState holds now; in the default case that is the value from
        // before the reload.
        if (relationCache != null) {
            relationCache.put(player.getPlayerId(), relationState);
        }
    }

    /**
     * Fills age, constellation and location text from guest info and shows the extra info row only
     * when at least one of them has a value.
     */
    private void loadGuestInfo() {
        if (player == null) {
            return;
        }
        // Kept in a field so detaching the dialog can cancel it.
        subscription = rx.Observable.just(player.getPlayerId()).map(new Func1<Long, GuestUserInfoEntity>() {
            @Override
            public GuestUserInfoEntity call(Long aLong) {
                return com.zaltatro.common.userCenter.chat.GuestInfoApi.getGuestInfo(aLong);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<GuestUserInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                otherInfoView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(GuestUserInfoEntity guestUserInfoEntity) {
                // Only status 1 counts as usable data; a null result or any other status hides the
                // row.
                if (guestUserInfoEntity != null && guestUserInfoEntity.getStatus() == 1) {
                    // Age and constellation both come from the birthday; an empty result hides the
                    // matching view.
                    String constellation = AgeCalculator.getConstellation(guestUserInfoEntity.getBirthday(), "");
                    String location = guestUserInfoEntity.getLocation();
                    String age = DateUtils2.getAge(guestUserInfoEntity.getBirthday());
                    if (!StringUtils.isEmpty(age)) {
                        ageView.setVisibility(View.VISIBLE);
                        ageView.setText(age);
                    } else {
                        ageView.setVisibility(View.GONE);
                    }
                    // An empty location clears locationView's text. Its
                    // visibility is driven by loadProvince, not here.
                    if (!StringUtils.isEmpty(location)) {
                        locationView.setText(location);
                    } else {
                        locationView.setText("");
                    }
                    if (!StringUtils.isEmpty(constellation)) {
                        constellationView.setVisibility(View.VISIBLE);
                        constellationView.setText(constellation);
                    } else {
                        constellationView.setVisibility(View.GONE);
                    }

                    // The location test uses the string, not locationView's visibility, because
                    // loadProvince may have hidden that view in favor of the province.
                    if (ageView.getVisibility() == View.VISIBLE || !StringUtils.isEmpty(location) || constellationView.getVisibility() == View.VISIBLE) {
                        otherInfoView.setVisibility(View.VISIBLE);
                    } else {
                        otherInfoView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    otherInfoView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Loads room-specific card data: which buttons apply, weekly rank level, mute and manager
     * state, and the player's best room rank.
     */
    private void loadUserCard() {
        UserCardRequest request = new UserCardRequest(mContext);
        request.requestUserCard(player.getPlayerId(), roomId, roomType, new UserCardRequest.UserCardCallback() {
            @Override
            public void onSuccess(UserCardInfoBean data) {
                updateButtonVisibility(data);
                // Replaces the weekly rank level bindCardData took from the player object.
                avatarView.setAvatarEffectUrl(data.f_wrank_lvid);
                userLevelView.setWeekRankLevelInfo(data.f_wrank_lvid);
                // is_forbidden and is_room_manager count as true only when equal to 1.
                isForbidden = data.is_forbidden == 1;
                updateForbiddenButton();
                roomManager.setUserState(data.is_forbidden == 1, data.is_room_manager == 1);
                // A result of 0 means the player is on no room list, and the rank tile stays
                // hidden.
                int bestRank = getBestRank(data);
                if (bestRank > 0) {
                    String rankText, rankTitle;
                    // Ties go to the singing list first, then wealth, then popularity. With
                    // sing_rank 2 and recv_rank 2, the singing list and rankType 0 are chosen.
                    if (bestRank == data.sing_rank) {
                        rankText = "排名第" + bestRank;
                        rankType = 0;
                        rankTitle = "房间歌神榜";
                    } else if (bestRank == data.rich_rank) {
                        rankText = "排名第" + bestRank;
                        rankType = 1;
                        rankTitle = "房间财富榜";
                    } else {
                        rankText = "排名第" + bestRank;
                        rankType = 2;
                        rankTitle = "房间人气榜";
                    }
                    rankLevelView.setVisibility(View.VISIBLE);
                    rankLevelView.setInfo(rankTitle, rankText);
                } else {
                    rankLevelView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // On failure only the report button stays, so mute and manage cannot appear
                // without card data.
                ToastUtils.show(mContext, errMsg);
                reportButton.setVisibility(View.VISIBLE);
                roomManageButton.setVisibility(View.GONE);
                forbiddenButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the wealth and star level tiles; on failure both go back to their empty state.
     */
    private void loadUserLevel() {
        if (player == null) {
            return;
        }
        PersonalCardLevelProtocol protocol = new PersonalCardLevelProtocol(mContext);
        protocol.request(player.getPlayerId(), new PersonalCardLevelProtocol.Callback() {
            @Override
            public void onSuccess(PersonalCardUserLevel data) {
                // getLevelIconUrl takes 0 for the wealth icon and 1 for the star icon.
                wealthLevelView.setWealthLevel(data.rich_level,
                        ConfigManager.getInstance().getLevelIconUrl(data.rich_level, 0), data.rich_current_value);
                starLevelView.setStarLevel(data.star_level,
                        ConfigManager.getInstance().getLevelIconUrl(data.star_level, 1), data.star_current_value);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                ToastUtils.show(mContext, errMsg);
                wealthLevelView.setViewState(false);
                starLevelView.setViewState(false);
            }
        });
    }

    /**
     * Returns the smallest non-zero rank among the three lists, or 0 if all are 0. For example
     * recv 5, sing 0 and rich 3 give [5, 3], so the result is 3, which loadUserCard then matches
     * to rich_rank.
     */
    private int getBestRank(UserCardInfoBean bean) {
        ArrayList<Integer> ensureRanks = new ArrayList<>();
        if (bean.recv_rank != 0) {
            ensureRanks.add(bean.recv_rank);
        }
        if (bean.sing_rank != 0) {
            ensureRanks.add(bean.sing_rank);
        }
        if (bean.rich_rank != 0) {
            ensureRanks.add(bean.rich_rank);
        }
        // Checked first because Collections.min throws on an empty list.
        if (ensureRanks.size() == 0) {
            return 0;
        }
        //noinspection ConstantConditions
        return Collections.min(ensureRanks);
    }

    /**
     * Report is visible for every handled card type. Type 101 also shows mute, but not on the host
     * or on a room manager, and type 102 shows the manage button instead.
     */
    private void updateButtonVisibility(UserCardInfoBean bean) {
        switch (cardType) {
            case 100:
                reportButton.setVisibility(View.VISIBLE);
                roomManageButton.setVisibility(View.GONE);
                forbiddenButton.setVisibility(View.GONE);
                break;
            case 101:
                if (isHost) {
                    reportButton.setVisibility(View.VISIBLE);
                    roomManageButton.setVisibility(View.GONE);
                    forbiddenButton.setVisibility(View.GONE);
                } else if (bean.is_room_manager == 1) {
                    reportButton.setVisibility(View.VISIBLE);
                    roomManageButton.setVisibility(View.GONE);
                    forbiddenButton.setVisibility(View.GONE);
                } else {
                    reportButton.setVisibility(View.VISIBLE);
                    roomManageButton.setVisibility(View.GONE);
                    forbiddenButton.setVisibility(View.VISIBLE);
                }
                break;
            case 102:
                reportButton.setVisibility(View.VISIBLE);
                roomManageButton.setVisibility(View.VISIBLE);
                forbiddenButton.setVisibility(View.GONE);
                break;
        }
        // Applied last so it overrides any card type.
        if (isSelf) {
            reportButton.setVisibility(View.GONE);
            roomManageButton.setVisibility(View.GONE);
            forbiddenButton.setVisibility(View.GONE);
        }
    }

    /**
     * The label offers the opposite of the current state.
     */
    private void updateForbiddenButton() {
        if (isForbidden) {
            forbiddenButton.setText("解除禁言");
        } else {
            forbiddenButton.setText("禁言");
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any visible progress dialog, so only one is on screen. Being cancelable, the user
     * can close it before the follow call finishes.
     */
    public void showProgress(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(mContext, "", msg);
        progressDialog.setCancelable(true);
    }

    /**
     * Used by followUser while the follow request is pending.
     */
    public void showLoading() {
        showProgress("正在加载...");
    }

    /**
     * Handles the three level tiles wired in initViews.
     */
    @Override
    public void onClick(View v) {
        // 点击统计，异常不影响点击处理
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        // Runs even if click tracking threw, because the tracking call is wrapped in its own try.
        handleClick(v);
    }
}
