/*
 * Shows a card for another user in a live room: avatar, name, VIP and auth badges, fan, follow and
 * opus counts, wealth and star levels, and buttons to follow, open the user's zone or avatar, mute
 * or unmute, report and, in host mode, invite. The constructor fixes sourceType, which selects
 * host (2) or listener (1) behaviour, builds the views in initView and configures confirmDialog.
 * updateCard is the entry point for each user: it resets the widgets, stores roomId and player,
 * starts several independent async loads, and calls showFromBottom. The opus, profile and relation
 * callbacks compare the replied user id with the current player and drop stale replies. Their
 * results are cached per player id in weakly keyed maps that persist while the same dialog
 * instance is reused. Following goes through followBtn, which uses the mFollowStatus that
 * checkRelation or the cache last set.
 */
package com.zaltatro.ktv.android.live.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.OpusCountResult;
import com.zaltatro.common.userCenter.chat.ChatUserHelper;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.scommon.UserAuthInfo;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.SingleClickListener;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.live.activity.LiveRoomFragment;
import com.zaltatro.ktv.android.live.enitity.PersonalCardUserLevel;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.protocol.CancelForbiddenProtocol;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.android.live.protocol.ForbiddenSpeakProtocol;
import com.zaltatro.ktv.android.live.protocol.PersonalCardLevelProtocol;
import com.zaltatro.ktv.android.live.view.PersonalCardLevelView;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.UserAuthRequest;
import com.zaltatro.ktv.android.zone.activity.KtvPicPreviewFullSreenActivity;
import com.zaltatro.ktv.android.zone.helper.GuestInfoLoader;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener only for the wealth and star level views, whose clicks reach
 * onClick and then handleClick.
 */
public class LivePersonalCardDialog extends BaseKtvDialog implements View.OnClickListener {
    private final String TAG = "LivePersonalCardDialog";
    /**
     * Relation code from checkRelation or focusCacheMap. 0 and 2 allow a follow, 1 and 3 render as
     * followed, 4 shows the you-are-blacklisted toast, and 5 or 6 show the followee-is-blacklisted
     * toast. updateFollowSucceed moves 0 to 1 and 2 to 3.
     */
    int mFollowStatus;
    KtvBaseFragment ktvBaseFragment;
    /**
     * Null until the first accepted updateCard, which is why the click handlers check it before
     * use.
     */
    PlayerBase player;
    long roomId;
    /**
     * The progress dialog owned by showLoadingDialog and dismissLoadingDialog; only the latest
     * instance is referenced.
     */
    private Dialog mDialog;
    private View mBgView;
    private TextView nameTv, focusBtn, zoneBtn, forbiddenBtn, reportBtn, fansNum, focusNum, opusNum, inviteBtn;
    private TextView mFamilyContent;
    private ImageViewCompat image;
    private TextView kingpkLevel;
    /**
     * Whether the current player is muted. It is set from auth info and by mute or unmute success,
     * and it decides which protocol the forbidden button calls.
     */
    private boolean forbidden;
    /**
     * Shared by zoneBtn and the avatar image; updateCard attaches it to the image or removes it
     * depending on mode and monitor flag.
     */
    private View.OnClickListener onClickListener;
    /**
     * Re-entry guard for followBtn, so a second tap during a request sends nothing.
     */
    private boolean following = false;
    /**
     * Original focus button colors captured in initView. updateCard restores them outside host
     * mode after setFollowedState turned the text white.
     */
    private ColorStateList focusBtnTextColors;
    /**
     * Opus counts, relation codes and profiles keyed by player id. As WeakHashMaps their entries
     * may vanish after garbage collection, and a miss just triggers a fresh load.
     */
    private WeakHashMap<Long, Integer> opusCacheMap;
    private WeakHashMap<Long, Integer> focusCacheMap;
    private WeakHashMap<Long, GuestUserInfoEntity> userCacheMap;
    private PlayerInfoBinder showVipRedNameUtil;
    private ImageView vipIcon;
    private ImageView mFamilyImg;
    private ImageView mImage1, mImage2;
    private View mAuthLayout;

    /**
     * 1 selects listener mode and 2 host mode; 3 is only tested in followBtn to mark a special
     * follow source. Any other value is neither host nor listener.
     */
    private int sourceType = 1;
    private PersonalCardLevelView wealthLevelView, starLevelView;
    private View levelContainer;
    /**
     * Delegate used for medal binding on kingpkLevel and for a confirm prompt configured per
     * sourceType.
     */
    private KRoomUserStatusDelegate confirmDialog;

    /**
     * sourceType and ktvBaseFragment must be assigned before initView, because initView reads
     * isHostMode and hands the fragment to PlayerInfoBinder.
     */
    public LivePersonalCardDialog(Context context, KtvBaseFragment fragment, int sourceType) {
        super(context, false);
        this.sourceType = sourceType;
        this.ktvBaseFragment = fragment;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();

        // Created after initView, so it must not be used inside initView.
        confirmDialog = new KRoomUserStatusDelegate(mContext, null);
        confirmDialog.initWithFragment(fragment);

        // Host mode sets confirm type -1. Listener mode sets type 1 with a leave-the-room message
        // and a listener that closes this card once confirmed. Other source types keep the
        // delegate defaults.
        if (sourceType == 2) {
            confirmDialog.setConfirmType(-1);
        } else {
            if (sourceType == 1) {
                confirmDialog.setConfirmType(1);
                confirmDialog.setConfirmMessage("进入斗歌定段赛，会离开当前直播间，确认离开吗？");
                confirmDialog.setListener(new KRoomUserStatusDelegate.ConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Defaults to listener mode (sourceType 1).
     */
    public LivePersonalCardDialog(Context context, KtvBaseFragment fragment) {
        this(context, fragment, 1);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_live_personal_card_layout, null);
    }

    /**
     * Acts only on the two level views. It closes the card and opens the level page with the
     * player id (0 without a player), source 7, and tab index 0 for wealth or 1 for star.
     */
    public void handleClick(final View view) {
        int id = view.getId();
        if (id == R.id.ktv_card_wealth_info || id == R.id.ktv_card_star_info) {
            dismiss();
            long userId = (player != null ? player.getPlayerId() : 0);
            Bundle bd = new Bundle();
            bd.putLong("extras_user_id", userId);
            bd.putInt("extras_source", 7);
            int index = 0;
            if (id == R.id.ktv_card_star_info) {
                index = 1;
            }
            bd.putInt("extras_tab_index", index);
            FragmentStartHelper.startKRoomLevel(bd, KGCommonApplication.getContext());
        }
    }

    /**
     * Looks up every view and wires the click handlers. It also assigns forbiddenLayout, which is
     * declared further down the class.
     */
    private void initView() {
        wealthLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_wealth_info);
        starLevelView = (PersonalCardLevelView) findViewById(R.id.ktv_card_star_info);
        mAuthLayout = findViewById(R.id.ktv_live_personal_auth_layout);
        mImage1 = (ImageView) findViewById(R.id.ktv_live_user_auth_img1);
        mImage2 = (ImageView) findViewById(R.id.ktv_live_user_auth_img2);
        mFamilyImg = (ImageView) findViewById(R.id.ktv_live_user_family_img);
        mFamilyContent = (TextView) findViewById(R.id.ktv_live_family_content);
        mBgView = findViewById(R.id.ktv_live_bg);
        image = (ImageViewCompat) findViewById(R.id.ktv_live_image);
        nameTv = (TextView) findViewById(R.id.ktv_live_user);
        fansNum = (TextView) findViewById(R.id.ktv_live_fans_num);
        focusNum = (TextView) findViewById(R.id.ktv_live_focus_num);
        opusNum = (TextView) findViewById(R.id.ktv_live_opus_num);
        focusBtn = (TextView) findViewById(R.id.ktv_live_focus);
        // Captured before anything calls setTextColor, so it holds the layout's own colors.
        focusBtnTextColors = focusBtn.getTextColors();
        zoneBtn = (TextView) findViewById(R.id.ktv_live_zone);
        forbiddenBtn = (TextView) findViewById(R.id.ktv_live_forbidden_btn);
        forbiddenLayout = findViewById(R.id.ktv_live_forbidden_layout);
        reportBtn = (TextView) findViewById(R.id.ktv_live_report_btn);
        vipIcon = (ImageView) findViewById(R.id.ktv_vip_player_icon);
        inviteBtn = (TextView) findViewById(R.id.ktv_relation_invite);
        showVipRedNameUtil = new PlayerInfoBinder(ktvBaseFragment, nameTv, vipIcon);
        // A SingleClickListener, so rapid repeated taps on the mute button are filtered before
        // reaching this code.
        forbiddenBtn.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (player == null) {
                    return;
                }

                // Toggles the mute state: a muted user gets CancelForbiddenProtocol, otherwise
                // ForbiddenSpeakProtocol.
                if (forbidden) {
                    new CancelForbiddenProtocol(mContext).cancelForbidden(player.getPlayerId(),
                            new CancelForbiddenProtocol.Callback() {
                                @Override
                                public void onSuccess(ResultEntity resultEntity) {
                                    // Only a result of 1 flips the state and relabels the button;
                                    // any other result leaves the card unchanged and silent.
                                    if (resultEntity.getResult() == 1) {
                                        forbidden = false;
                                        if (forbiddenBtn != null) {
                                            forbiddenBtn.setText(R.string.ktv_forbidden_speak);
                                        }
                                        ToastUtils.show(mContext,
                                                player.getNickname() + " 已解除禁言");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg, ProtocolError origin) {
                                    if (LogUtils.isDebug) {
                                        LogUtils.debug(TAG,
                                                "ForbiddenSpeakProtocol fail" + msg);
                                    }
                                    ToastUtils.show(mContext, msg);
                                }
                            });
                } else {
                    if (isListenerMode()) {
                        UmsAgent.trackEvent(mContext, "ktv_live_host_chatbanned");
                    }
                    // A fixed 1 is passed as the time argument of forbid together with the player
                    // and room ids.
                    int time = 1;
                    new ForbiddenSpeakProtocol(mContext).forbid(player.getPlayerId(), roomId, time, new ForbiddenSpeakProtocol.Callback() {
                        @Override
                        public void onSuccess(ResultEntity resultEntity) {
                            // Unlike the cancel path, any onSuccess here marks the user muted
                            // without reading resultEntity.
                            forbidden = true;
                            if (forbiddenBtn != null) {
                                forbiddenBtn.setText(R.string.ktv_live_chat_resume);
                            }
                            ToastUtils.show(mContext, player.getNickname() + " 已被禁言");
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError origin) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug(TAG, "ForbiddenSpeakProtocol fail" + msg);
                            }
                            ToastUtils.show(mContext, msg);
                        }
                    });
                }
            }
        });
        // Analytics are wrapped in try/catch so a tracking failure never blocks the follow. In
        // host mode a logged-out user only gets a login hint; otherwise LoginLauncher runs the
        // follow decision once a login exists.
        focusBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (isListenerMode()) {
                    UmsAgent.trackEventWithFourParams(mContext,
                            "ktv_personal_card_follow_click",
                            "2",
                            "",
                            "",
                            "",
                            String.valueOf(roomId)
                    );
                }
                if (isHostMode() && !GlobalUser.isLoggedIn()) {
                    MessageNoticeEvent.postLoginHint();
                    return;
                }
                LoginLauncher.runAfterLogin(mContext, "LivePersonalCardDialog.initView", new Runnable() {
                    @Override
                    public void run() {
                        // Statuses 0 and 2 start a follow. 4, 5 and 6 show a blacklist toast. 1, 3
                        // and any other value do nothing here, since the button is disabled in the
                        // followed state anyway.
                        if (mFollowStatus == 0 || mFollowStatus == 2) {
                            followBtn();
                        } else {
                            if (mFollowStatus == 4) {
                                ToastUtils.show(mContext, mContext.getString(R.string.kg_follow_error_msg_you_are_blacklisted));
                            } else if (mFollowStatus == 5 || mFollowStatus == 6) {
                                ToastUtils.show(mContext, mContext.getString(R.string.kg_follow_error_msg_followee_is_blacklisted));
                            }
                        }
                    }
                });
            }

        });
        // Shared by the zone button and avatar, and it closes the card first. Host mode opens the
        // avatar full screen using the full-size URL. Other modes ask for confirmation before
        // posting a room event that carries the player and room ids.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                dismiss();
                if (player == null) {
                    return;
                }
                if (isHostMode()) {
                    Intent intent = new Intent(mContext, KtvPicPreviewFullSreenActivity.class);
                    intent.putExtra("url", ImageUrlUtils.getFullUrl(player.getHeadImg()));
                    mContext.startActivity(intent);
                } else {
                    DialogHelper.showConfirmDialog(mContext, "进入个人空间会离开直播间", "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Bundle bd = new Bundle();
                                    bd.putLong("guest_user_id", player.getPlayerId());
                                    bd.putInt("source_type", 3);
                                    try {
                                        // The event is posted on EventBus with the room id
                                        // attached; whatever handles code 328 performs the
                                        // navigation.
                                        KtvLiveRoomEvent event = new KtvLiveRoomEvent(328, Long.valueOf(player.getPlayerId()));
                                        event.setRoomId(roomId);
                                        EventBus.getDefault().post(event);

                                        // Inside a LiveRoomFragment the fragment stays, otherwise
                                        // the hosting fragment is finished after the event is
                                        // posted.
                                        if (!(ktvBaseFragment instanceof LiveRoomFragment)) {
                                            //跳转后退出直播间
                                            ktvBaseFragment.finish();
                                        }

                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                }
                            }, "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        };
        zoneBtn.setOnClickListener(onClickListener);
        // Closes the card and any loading dialog. Host mode posts MessageNoticeEvent(1) carrying
        // the player id, or 0L without a player. Other modes open FeedBackFragment with
        // report_cate 4, and ROOM_ID holds the player id, falling back to roomId when there is no
        // player.
        reportBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                dismiss();
                dismissLoadingDialog();
                if (isHostMode()) {
                    if (LogUtils.isDebug())
                        LogUtils.info("lmn 跳到反馈页");
                    MessageNoticeEvent messageNoticeEvent = new MessageNoticeEvent(1);
                    messageNoticeEvent.obj = player == null ? 0L : player.getPlayerId();
                    EventBus.getDefault().post(messageNoticeEvent);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("report_cate", 4);
                    args.putLong("ROOM_ID", player == null ? roomId : player.getPlayerId());
                    FragmentLauncher.startFragment(FeedBackFragment.class, args);
                }
            }
        });
        kingpkLevel = (TextView) findViewById(R.id.ktv_kingpk_level);
        // Type 1 makes the view show wealth level and type 2 star level, matching setWealthLevel
        // and setStarLevel in loadUserLevel.
        wealthLevelView.setType(1);
        starLevelView.setType(2);

        wealthLevelView.setOnClickListener(this);
        starLevelView.setOnClickListener(this);

        levelContainer = findViewById(R.id.ktv_level_view_container);

        // sourceType never changes after construction, so this host layout is applied once: levels
        // and zone are hidden, invite is shown, and the focus button is restyled.
        if (isHostMode()) {
            levelContainer.setVisibility(View.GONE);
            inviteBtn.setVisibility(View.VISIBLE);
            focusBtn.setBackgroundResource(R.drawable.douge_common_btn_39_slice);
            focusBtn.setTextColor(mContext.getResources().getColor(R.color.skin_primary_text));
            zoneBtn.setVisibility(View.GONE);
            inviteBtn.requestLayout();

            inviteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    // Repeats the login check because this listener can fire long after the card
                    // was built.
                    if (isHostMode() && !GlobalUser.isLoggedIn()) {
                        MessageNoticeEvent.postLoginHint();
                        return;
                    }
                    if (player != null) {
                        // Posts KingPkEvent(23, 0) addressed to the shown player; nothing is
                        // posted without a player.
                        KingPkEvent kingPkEvent = new KingPkEvent(23, 0);
                        kingPkEvent.toPlayerId = player.getPlayerId();
                        EventBus.getDefault().post(kingPkEvent);
                    }
                }
            });
        }

    }

    final boolean isHostMode() {
        return sourceType == 2;
    }

    /**
     * Ignores a null player, the signed-in user, or id 0. In those cases the card keeps its
     * previous content and is not shown. Otherwise it resets every widget to defaults before the
     * async loads fill them in.
     */
    public void updateCard(long roomId, PlayerBase player, boolean isMonitor) {
        if (player == null || player.getPlayerId() == GlobalUser.getUserId() || player.getPlayerId() == 0) {
            return;
        }
        this.roomId = roomId;
        this.player = player;
        focusBtn.setText("关注");
        fansNum.setText("0");
        opusNum.setText("0");
        focusNum.setText("0");
        // Level views go back to their empty state until loadUserLevel answers, so the previous
        // user's levels are not shown.
        starLevelView.setViewState(false);
        wealthLevelView.setViewState(false);
        // Undoes setFollowedState from a previous user: enabled, full alpha and, outside host
        // mode, the original text colors.
        if (focusBtn != null) {
            focusBtn.setEnabled(true);
            setButtonAlpha(1);
            if (!isHostMode()) {
                focusBtn.setTextColor(focusBtnTextColors);
            }
        }
        // A monitor sees the mute controls, no zone button and a non-clickable avatar. Everyone
        // else gets the zone button and a clickable avatar.
        if (isMonitor) {
            if (isListenerMode()) {
                UmsAgent.trackEvent(mContext, "ktv_live_host_personalcard");
            }
            forbiddenBtn.setVisibility(View.VISIBLE);
            forbiddenLayout.setVisibility(View.VISIBLE);
            zoneBtn.setVisibility(View.GONE);
            image.setOnClickListener(null);
        } else {
            if (isListenerMode()) {
                UmsAgent.trackEvent(mContext, "ktv_live_listener_personalcard");
            }
            image.setOnClickListener(onClickListener);
            forbiddenBtn.setVisibility(View.GONE);
            forbiddenLayout.setVisibility(View.INVISIBLE);
            zoneBtn.setVisibility(View.VISIBLE);
        }
        // Host mode overrides the branch above regardless of isMonitor: no mute controls, no zone
        // button, and a clickable avatar that opens the picture full screen.
        if (isHostMode()) {
            forbiddenBtn.setVisibility(View.GONE);
            forbiddenLayout.setVisibility(View.INVISIBLE);
            zoneBtn.setVisibility(View.GONE);
            image.setOnClickListener(onClickListener);
        }

        // Loads the thumbnail URL through Glide with the default user icon as placeholder and
        // error image. It passes white, 2dp and an 80dp by 80dp size to CircleCropTransformation.
        Glide.with(mContext)
                .load(ImageUrlUtils.getThumbUrl(this.player.getHeadImg()))
                .placeholder(R.drawable.icon_user_image_default)
                .error(R.drawable.icon_user_image_default)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(mContext, Color.WHITE, CommonUtils.dpToPx(mContext, 2.0F), CommonUtils.dpToPx(mContext, 80.0F), CommonUtils.dpToPx(mContext, 80.0F))})
                .into(image);
        nameTv.setText(this.player.getNickname());
        // The name color is reset before the binder runs, so styling from the previous user does
        // not carry over.
        nameTv.setTextColor(Color.parseColor("#333333"));
        showVipRedNameUtil.bind(this.player);
        // These loads run independently and fill their own widgets. Only the opus, profile and
        // relation callbacks check that the reply is still for the shown player.
        getPersonalInfo(player);
        getOpusNum(player);
        checkRelation();
        loadAuthInfo(player.getPlayerId());
        loadUserLevel();
        showFromBottom();
        // kingpkLevel starts hidden and the delegate binds the user. A known medal is bound
        // immediately; otherwise medals are requested for a one-element list.
        kingpkLevel.setVisibility(View.GONE);
        confirmDialog.bindUsers(kingpkLevel, player);
        if (confirmDialog.hasMedal(player)) {
            confirmDialog.bindMedalView(kingpkLevel, player);
        } else {
            List<PlayerBase> players = new ArrayList<PlayerBase>();
            players.add(player);
            confirmDialog.loadMedals(players);
        }
    }

    final boolean isListenerMode() {
        return sourceType == 1;
    }

    /**
     * 改变背景高度
     */
    private void changeBgHeight(boolean isShow) {
        // Only switches between VISIBLE and GONE; a layout that is INVISIBLE is left untouched in
        // both branches.
        if (isShow) {
            if (mAuthLayout.getVisibility() == View.GONE)
                mAuthLayout.setVisibility(View.VISIBLE);
        } else {
            if (mAuthLayout.getVisibility() == View.VISIBLE)
                mAuthLayout.setVisibility(View.GONE);
        }

    }

    private View forbiddenLayout;

    /**
     * A cached count is shown directly. Otherwise ChatUserHelper.getOpusCount runs on the io
     * scheduler and the result is delivered on the main thread. For example, if user A is opened
     * and then user B before A's count returns, A's reply sees the id mismatch and is neither
     * shown nor cached.
     */
    private void getOpusNum(final PlayerBase player) {
        if (opusCacheMap == null) {
            opusCacheMap = new WeakHashMap<Long, Integer>();
        }
        if (opusCacheMap.containsKey(player.getPlayerId())) {
            opusNum.setText(opusCacheMap.get(player.getPlayerId()) + "");
            return;
        }
        rx.Observable.just(player.getPlayerId())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, OpusCountResult>() {
                    public OpusCountResult call(Long userId) {
                        return ChatUserHelper.getOpusCount(userId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpusCountResult>() {
                    @Override
                    public void call(OpusCountResult opusCountEntity) {
                        if (LivePersonalCardDialog.this.player.getPlayerId() != player.getPlayerId()) return;
                        opusNum.setText(opusCountEntity.getCount() + "");
                        if (opusCacheMap != null) {
                            opusCacheMap.put(player.getPlayerId(), opusCountEntity.getCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure only shows a toast; opusNum keeps the "0" set by updateCard.
                        ToastUtils.show(mContext, "获取作品信息失败");
                    }
                });

    }

    /**
     * Cache hit and loader reply render the same way. Counts appear only if follow info is public,
     * otherwise both fields show the not-public text. Gender 1 sets ktv_male_icon, 0 sets
     * ktv_female_icon, and any other value clears the end drawable of the name.
     */
    private void getPersonalInfo(final PlayerBase player) {
        if (userCacheMap == null) {
            userCacheMap = new WeakHashMap<Long, GuestUserInfoEntity>();
        }
        if (userCacheMap.containsKey(player.getPlayerId())) {
            GuestUserInfoEntity info = userCacheMap.get(player.getPlayerId());
            if (info.isFollowInfoPublic()) {
                fansNum.setText(info.getFansCount() + "");
                focusNum.setText(info.getFollowCount() + "");
            } else {
                fansNum.setText("未公开");
                focusNum.setText("未公开");
            }

            if (info.getGender() == 1) {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        mContext.getResources().getDrawable(R.drawable.ktv_male_icon),
                        null);
            } else if (info.getGender() == 0) {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        mContext.getResources().getDrawable(R.drawable.ktv_female_icon),
                        null);
            } else {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null);
            }
        } else {
            new GuestInfoLoader(player.getPlayerId(), new GuestInfoLoader.LoadCallback() {
                @Override
                public void onSuccess(GuestUserInfoEntity info) {
                    // Stale replies for a previously shown player are dropped and not cached.
                    if (LivePersonalCardDialog.this.player.getPlayerId() != player.getPlayerId()) return;
                    if (info.isFollowInfoPublic()) {
                        fansNum.setText(info.getFansCount() + "");
                        focusNum.setText(info.getFollowCount() + "");
                    } else {
                        fansNum.setText("未公开");
                        focusNum.setText("未公开");
                    }
                    if (info.getGender() == 1) {
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mContext.getResources().getDrawable(R.drawable.ktv_male_icon),
                                null);
                    } else if (info.getGender() == 0) {
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mContext.getResources().getDrawable(R.drawable.ktv_female_icon),
                                null);
                    } else {
                        nameTv.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null);
                    }
                    if (userCacheMap != null) {
                        userCacheMap.put(player.getPlayerId(), info);
                    }
                }


                @Override
                public void onFailure(String message) {
                    // On failure the counts stay at the "0" set by updateCard and only the message
                    // is toasted.
                    ToastUtils.show(mContext, message);
                }
            }).load();
        }
    }

    /**
     * 检测关注关系
     */
    private void checkRelation() {
        // Reuses a cached relation code when present. Otherwise it queries CheckRelationProtocol
        // and renders codes 1 and 3 as followed and all others as the follow label. The button's
        // enabled state comes from updateCard or setFollowedState, not from here.
        if (focusCacheMap == null) {
            focusCacheMap = new WeakHashMap<Long, Integer>();
        }
        if (focusCacheMap.containsKey(player.getPlayerId())) {
            mFollowStatus = focusCacheMap.get(player.getPlayerId());
            if (mFollowStatus == 3 || mFollowStatus == 1) {
                setFollowedState();
            } else {
                focusBtn.setText("关注");
            }
            return;
        }
        // Captured now so the reply can be matched against whatever player the card shows when it
        // arrives.
        final long requestPlayerId = player.getPlayerId();
        CheckRelationProtocol protocol = new CheckRelationProtocol();
        protocol.check(player.getPlayerId(), new rx.Observer<RelationshipEntity>() {
            @Override
            public void onNext(RelationshipEntity relationshipEntity) {
                onRelationLoaded(relationshipEntity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(mContext, "获取关注状态失败");
            }

            private void onRelationLoaded(RelationshipEntity value) {
                if (player == null || player.getPlayerId() != requestPlayerId) {
                    return;
                }
                mFollowStatus = value.relation;
                if (mFollowStatus == 3 || mFollowStatus == 1) {
                    setFollowedState();
                } else {
                    focusBtn.setText("关注");
                }
                if (focusCacheMap != null) {
                    focusCacheMap.put(player.getPlayerId(), value.relation);
                }
            }
        });
    }

    /**
     * Sends a follow with source 13 and the current mFollowStatus; sourceType 3 marks it as a
     * special source. The loading dialog and the following flag are cleared on error, on
     * completion and after onNext; repeated dismissLoadingDialog calls do nothing once the dialog
     * is gone.
     */
    final void followBtn() {
        if (following) {
            return;
        }
        following = true;
        showLoadingDialog();
        FollowProtocol followProtocol = new FollowProtocol();
        followProtocol.setSpecialSource(sourceType == 3);
        followProtocol.follow(13, mFollowStatus, player.getPlayerId(), new rx.Observer<FollowResult>() {
            @Override
            public void onNext(FollowResult result) {
                onFollowResult(result);
            }

            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                following = false;
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                following = false;
            }

            public void onFollowResult(FollowResult result) {
                dismissLoadingDialog();

                // Status 1 counts as success: the card updates and a FollowChangeEvent for the
                // player is posted on EventBus. Each recognised error code has its own toast, and
                // any other code gets the generic failure toast.
                if (result.getStatus() == 1) {
                    if (isListenerMode()) {
                        UmsAgent.trackEventWithFourParams(mContext,
                                "ktv_personal_card_follow_success",
                                "2",
                                "",
                                "",
                                "",
                                String.valueOf(roomId)
                        );
                    }
                    updateFollowSucceed();
                    EventBus.getDefault().post(new FollowChangeEvent(player.getPlayerId(), 1, 1));
                } else {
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
                following = false;
            }
        });
    }

    /**
     * Maps 0 to 1 and 2 to 3 and shows the followed state. Any other status calls checkRelation,
     * which returns straight away if the id is already cached. The resulting mFollowStatus is then
     * cached. For example, status 2 plus success caches 3, and the button reads followed and is
     * disabled.
     */
    private void updateFollowSucceed() {
        switch (mFollowStatus) {
            case 0:
                setFollowedState();
                mFollowStatus = 1;
                break;
            case 2:
                setFollowedState();
                mFollowStatus = 3;
                break;
            default:
                checkRelation();
        }
        if (focusCacheMap != null) {
            focusCacheMap.put(player.getPlayerId(), mFollowStatus);
        }
    }

    /**
     * Followed look: label changed, button disabled, alpha 0.6 and, outside host mode, white text;
     * updateCard reverses all of these.
     */
    private void setFollowedState() {
        if (focusBtn == null) {
            return;
        }
        focusBtn.setText("已关注");
        focusBtn.setEnabled(false);
        setButtonAlpha(0.6f);
        if (!isHostMode()) {
            focusBtn.setTextColor(mContext.getResources().getColor(R.color.ktv_white));
        }
    }

    /**
     * Also passes the alpha to setNormalAlpha when the button is a KGTransTextView, so both the
     * view alpha and that widget's own value match.
     */
    private void setButtonAlpha(float alpha) {
        if (focusBtn == null) {
            return;
        }
        focusBtn.setAlpha(alpha);
        if (focusBtn instanceof KGTransTextView) {
            ((KGTransTextView) focusBtn).setNormalAlpha(alpha);
        }
    }

    /**
     * 根据userId、roomId获取头衔信息
     */
    private void loadAuthInfo(long userId) {
        // Uses the roomId stored by updateCard. On success it shows honor and family badges and
        // sets forbidden from isForbidden() == 1, relabelling the mute button to match. On failure
        // it hides the auth layout.
        UserAuthRequest authRequest = new UserAuthRequest(mContext);
        authRequest.requestUserAuth(userId, roomId, new UserAuthRequest.UserAuthCallback() {
            @Override
            public void onSuccess(UserAuthInfo response) {
                showAuthInfo(response);
                forbidden = response.isForbidden() == 1;
                if (forbiddenBtn != null) {
                    if (forbidden) {
                        forbiddenBtn.setText(R.string.ktv_live_chat_resume);
                    } else {
                        forbiddenBtn.setText(R.string.ktv_forbidden_speak);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                LogUtils.info("get user auth info fail" + code + msg);
                changeBgHeight(false);
            }
        });
    }

    /**
     * Without a player nothing is requested. Level names come from ConfigManager with 0 for wealth
     * and 1 for star. A null entity leaves the reset views as they are; a failure toasts and
     * resets both views.
     */
    private void loadUserLevel() {
        if (player == null) {
            return;
        }
        PersonalCardLevelProtocol protocol = new PersonalCardLevelProtocol(mContext);
        protocol.request(player.getPlayerId(), new PersonalCardLevelProtocol.Callback() {
            @Override
            public void onSuccess(PersonalCardUserLevel remoteEntity) {
                if (remoteEntity != null) {
                    wealthLevelView.setWealthLevel(remoteEntity.rich_level, ConfigManager.getInstance().getLevelName(Integer.valueOf(remoteEntity.rich_level), 0), remoteEntity.rich_current_value);
                    starLevelView.setStarLevel(remoteEntity.star_level, ConfigManager.getInstance().getLevelName(Integer.valueOf(remoteEntity.star_level), 1), remoteEntity.star_current_value);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError origin) {
                ToastUtils.show(mContext, msg);
                wealthLevelView.setViewState(false);
                starLevelView.setViewState(false);
            }
        });
    }

    /**
     * A null response hides the auth layout. Otherwise the layout is shown and PlayerAvatarBinder
     * fills the two honor images and the family image and text from the response.
     */
    private void showAuthInfo(UserAuthInfo response) {
        if (response == null) {
            changeBgHeight(false);
            return;
        } else {
            changeBgHeight(true);
        }
        PlayerAvatarBinder.loadAuthIcons(ktvBaseFragment,
                mImage1,
                mImage2,
                mFamilyImg,
                mFamilyContent,
                response.getHonorAuthInfolist(),
                response.getFamilyAuthInfo());

    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden, so callers may invoke it
     * freely.
     */
    public void dismissLoadingDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes any visible loading dialog before creating a new one, so mDialog never loses track of
     * a shown dialog. The new dialog can be cancelled by the user.
     */
    public void showLoadingDialog(String msg) {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = ProgressDialog.show(mContext, "", msg);
        mDialog.setCancelable(true);
    }

    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    /**
     * Receives clicks only from the wealth and star level views; tracking errors are swallowed
     * before handleClick runs.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
