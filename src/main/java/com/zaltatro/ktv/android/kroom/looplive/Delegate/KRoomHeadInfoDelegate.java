/*
 * Drives the header of a karaoke room screen: it shows the current singer, room title and id,
 * audience count and ranks, coin total and network level, and routes taps on the header to
 * numbered events, rank pages or login-gated actions. Clicks arrive in onClick, pass a repeat-tap
 * guard in handleClick, and are dispatched by view id. The follow flow shares followState,
 * checkedUserId and followRequesting between setCurrentSong, checkRelation, requestFollow and the
 * followSubscriber callbacks, and relation replies for a singer who is no longer current are
 * dropped. setView must run before any setter that touches views. onDestroy2 detaches listeners
 * and drops the Runnables and subscriber.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomInviteAllFriendsFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.KRoomAudienceRankView;
import com.zaltatro.ktv.android.kroom.view.KRoomRankScrollbarContainer;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener of the header; every view wired in setView reports back to
 * onClick here.
 */
public class KRoomHeadInfoDelegate extends LiveRoomDelegate implements View.OnClickListener {

    /**
     * Views whose click listeners are cleared in onDestroy2; the list is nulled there, so
     * onDestroy2 can run only once.
     */
    private List<View> clickableViews;
    /**
     * When true, setRedDotVisible ignores calls, and a tap on the room info view posts event 912
     * instead of hiding the dot and posting 913.
     */
    private boolean clickLocked;
    private TextView followButton;
    /**
     * Created lazily on the first setNameMaxWidth call and reused on later calls.
     */
    private RelativeLayout.LayoutParams nameLayoutParams;
    /**
     * Relation to the current singer. Values 1 and 3 hide the follow button and 0 and 2 show it. A
     * successful follow moves 0 to 1 and 2 to 3. The value is also sent to FollowProtocol.follow,
     * and it is reset to 0 when the stage is empty or the user is singing.
     */
    private int followState;
    /**
     * Singer id whose relation checkRelation last stored; setCurrentSong compares it with the main
     * user id to skip a repeat lookup for the same singer. It starts at -1 so the first singer
     * other than the user triggers a lookup, and it is set to 0 when the stage empties.
     */
    private long checkedUserId = -1;
    /**
     * The three Runnables are passed to LoginLauncher.runAfterLogin from handleClick and are
     * nulled in onDestroy2.
     */
    private Runnable headCardRunnable;
    private Runnable followRunnable;
    private Runnable chooseSongRunnable;
    /**
     * Built in initAnimations; each one moves by a full parent height and holds its end position.
     */
    private TranslateAnimation slideUpIn, slideUpOut, slideDownIn, slideDownOut;
    /**
     * Duration in milliseconds shared by all four slide animations.
     */
    private final int animationDuration = 400;
    /**
     * Raw value of the last setChangbiCount call; the view shows only its formatted text.
     */
    private long changbiCount;
    private TextView changbiView;
    private ImageView changbiIconView;
    private ImageView vipIconView;
    private View audienceCountView;
    private TextView audienceCountText;
    private KRoomAudienceRankView audienceRankView;
    /**
     * Set by setRoomInfo; handleClick reads it for the invite and week-rank taps and copes with it
     * being null until then.
     */
    RoomInfo roomInfo;
    private LayoutTransition layoutTransition;
    private RelativeLayout headLayoutParent;
    /**
     * Parent of the head layout; setHeadHighlight colors this view's own parent, two levels above
     * headLayoutParent.
     */
    private View headParentView;
    private TextView singerPointButton, headDescView;
    /**
     * Created in setView from the name and VIP views; binds the PlayerBase built in
     * setCurrentSong.
     */
    private PlayerInfoBinder nameHelper;
    private ImageView exitButton, singerWaveView, networkStateView;
    private KRoomRankAvatarView headAvatarView;
    private TextView headNameView;
    /**
     * Hidden in setView and toggled only through setRedDotVisible or a room info tap.
     */
    private View redDotView;
    private boolean hasRoomState;
    private TextView roomTitleView, roomIdView, inviteFriendsView;
    View roomInfoView;
    private KRoomRankScrollbarContainer rankScrollbar;
    private RippleLayout rippleView;
    private int[] micIconResIds = new int[]{R.drawable.ktv_live_mic_icon1,
            R.drawable.ktv_live_mic_icon2, R.drawable.ktv_live_mic_icon3};
    private View changbiContainer;
    /**
     * Kept beside the base class reference; requestFollow and the follow callbacks null-check it
     * before showing or dismissing loading.
     */
    private KtvBaseFragment fragment;

    /**
     * Builds the three login-gated actions and the slide animations. Views are not bound yet, so
     * the Runnables may only touch them when they run after setView.
     */
    public KRoomHeadInfoDelegate(KtvBaseFragment fragment) {
        super(fragment);

        clickableViews = new ArrayList<View>();

        followRunnable = new Runnable() {
            @Override
            public void run() {
                // 已关注状态下不再发起关注
                if (followState != 1 && followState != 3) {
                    // A second tap while a request is still in flight is dropped inside
                    // requestFollow.
                    requestFollow();
                }
            }
        };

        headCardRunnable = new Runnable() {
            @Override
            public void run() {
                // The tag holds the PlayerBase set by setCurrentSong; it is null when the stage is
                // empty and the user has no player id, so no card event is posted then.
                Object tag = headAvatarView.getTag(R.id.ktv_k_room_head_img);
                if (tag == null) {
                    return;
                }
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_personal_card_show", String.valueOf(6));
                // Event 850 carries the tagged player as its only argument.
                postEventWithArgs(850, new Object[]{tag});
            }
        };

        chooseSongRunnable = new Runnable() {
            @Override
            public void run() {
                UmsAgent.trackEventWithValue(activity, "ktv_kroom_KTVroom_choose_click_v130", "1");
                // The choose-song click is recorded before event 803 is posted.
                postEvent(803);
            }
        };

        this.fragment = fragment;

        // The animations do not depend on views, so they can be built before setView.
        initAnimations();
    }

    /**
     * Offsets are in parent heights on the y axis. slideUpIn starts one height below and ends at
     * rest, slideDownIn starts one height above and ends at rest, slideDownOut ends one height
     * above (toYDelta -1), and slideUpOut ends one height below (toYDelta 1).
     */
    private void initAnimations() {

        slideDownOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f);

        slideUpIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);

        slideDownIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f);

        slideUpOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);

        // setFillAfter keeps each view at its end offset after the run, so a view moved off by an
        // exit animation stays off until another animation moves it.
        slideUpIn.setFillAfter(true);
        slideUpIn.setDuration(animationDuration);

        slideDownOut.setFillAfter(true);
        slideDownOut.setDuration(animationDuration);

        slideDownIn.setFillAfter(true);
        slideDownIn.setDuration(animationDuration);

        slideUpOut.setFillAfter(true);
        slideUpOut.setDuration(animationDuration);
    }

    /**
     * Finds every header view in the given root, wires them to this delegate's onClick, hides the
     * invite button and red dot until data arrives, and installs the audience rank transition.
     * Most setters dereference these views without checks, so this must run first.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        rippleView=view.findViewById(R.id.ktv_ripple_singing);
        headLayoutParent = view.findViewById(R.id.ktv_k_room_room_head_layout_parent);
        exitButton = view.findViewById(R.id.ktv_k_room_iv_room_exit);
        audienceRankView = view.findViewById(R.id.ktv_audience_rank_view);
        audienceCountText = view.findViewById(R.id.ktv_audience_count);
        audienceCountView = view.findViewById(R.id.ktv_audience_count_view);
        roomInfoView = view.findViewById(R.id.ktv_kroom_room_info_view);
        roomTitleView = view.findViewById(R.id.ktv_k_room_tv_room_title);
        roomIdView = view.findViewById(R.id.ktv_k_room_tv_room_number);
        // The cast assumes the head layout has a parent view; setHeadHighlight climbs one more
        // level from here.
        headParentView = (View) headLayoutParent.getParent();

        inviteFriendsView = view.findViewById(R.id.ktv_k_room_invite_friends);
        rankScrollbar = view.findViewById(R.id.ktv_kroom_room_rank_info_view);

        headAvatarView = view.findViewById(R.id.ktv_k_room_head_img);
        singerWaveView = view.findViewById(R.id.ktv_k_room_iv_room_singer_wave);
        headNameView = view.findViewById(R.id.ktv_k_room_head_txt_name);
        vipIconView = view.findViewById(R.id.ktv_vip_player_icon);
        singerPointButton = view.findViewById(R.id.ktv_k_room_head_btn_singer_point);
        followButton = view.findViewById(R.id.ktv_k_room_head_btn_follow);
        headDescView = view.findViewById(R.id.ktv_k_room_head_txt_des);

        changbiIconView = view.findViewById(R.id.ktv_k_room_head_txt_changbi_icon);
        changbiView = view.findViewById(R.id.ktv_k_room_head_txt_changbi);
        changbiContainer = view.findViewById(R.id.ktv_k_room_head_changbi_view);
        CoinBeanResolver.loadImageIcon(changbiIconView, 40);

        // Must follow the two lookups above, since the binder receives headNameView and
        // vipIconView.
        nameHelper = new PlayerInfoBinder(fragment, headNameView, vipIconView);

        networkStateView = view.findViewById(R.id.ktv_k_room_img_singer_network_state);
        redDotView = view.findViewById(R.id.ktv_kroom_reddot_view);
        redDotView.setVisibility(View.GONE);
        headAvatarView.attachAvatarView();

        singerPointButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        changbiContainer.setOnClickListener(this);
        headAvatarView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        audienceRankView.setOnClickListener(this);
        audienceCountView.setOnClickListener(this);
        inviteFriendsView.setOnClickListener(this);
        rankScrollbar.setOnClickListener(this);

        roomInfoView.setOnClickListener(this);

        // Kept hidden until setRoomInfo supplies a room, because the invite tap needs roomInfo.
        inviteFriendsView.setVisibility(View.GONE);

        // Must follow the lookup of audienceRankView, which receives the transition.
        initLayoutTransition();
        // The rank bar shows only when a room config exists and its rank_status is 1; INVISIBLE,
        // not GONE, keeps its space in the layout.
        rankScrollbar.setVisibility(KTVConfigure.kRoomConfig != null && KTVConfigure.kRoomConfig.rank_status == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Ignored while clicks are locked; the null check lets it be called before setView.
     */
    public void setRedDotVisible(boolean visible) {
        if (clickLocked) {
            return;
        }
        if (redDotView != null) {
            redDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets to the level-3 image, the same one setNetworkLevel uses for level 3.
     */
    public void resetNetworkIcon() {
        if (networkStateView != null) {
            networkStateView.setImageResource(R.drawable.ktv_k_room_singer_network_3);
        }
    }

    /**
     * Levels 0 to 3 each pick their own icon; any other level, for example 4 or -1, leaves the
     * current icon unchanged.
     */
    public void setNetworkLevel(int level) {
        if (networkStateView == null) {
            return;
        }
        switch (level) {
            case 0:
                networkStateView.setImageResource(R.drawable.ktv_k_room_singer_network_0);
                break;
            case 1:
                networkStateView.setImageResource(R.drawable.ktv_k_room_singer_network_1);
                break;
            case 2:
                networkStateView.setImageResource(R.drawable.ktv_k_room_singer_network_2);
                break;
            case 3:
                networkStateView.setImageResource(R.drawable.ktv_k_room_singer_network_3);
                break;
        }

    }

    /**
     * Replaces the default appearing and disappearing animators of the audience rank view with
     * alpha fades from 0 to 1 and 1 to 0, both timed from the transition's CHANGE_APPEARING
     * duration. LayoutTransition retargets each animator to the child being added or removed
     * before starting it.
     */
    private void initLayoutTransition() {
        layoutTransition = new LayoutTransition();

        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)).setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING));

        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)).setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING));

        layoutTransition.setAnimator(LayoutTransition.APPEARING, fadeIn);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, fadeOut);

        audienceRankView.setLayoutTransition(layoutTransition);
    }

    /**
     * Tints the container two levels above the head layout with white at alpha 0x0f only when
     * highlight is requested and isReady() is true; every other case clears its background. Does
     * nothing before setView, while headParentView is still null.
     */
    public void setHeadHighlight(boolean highlight) {
        if (headParentView != null) {
            View famousHeaderTopContainer = (View) headParentView.getParent();
            if (famousHeaderTopContainer != null) {
                if (highlight && isReady()) {
                    famousHeaderTopContainer.setBackgroundColor(Color.parseColor("#0fffffff"));
                } else {
                    famousHeaderTopContainer.setBackgroundDrawable(null);
                }
            }
        }
    }

    /**
     * Drops a tap that AppStatHelper reports as repeated within 800, then dispatches on the view
     * id. Actions that need an account run through LoginLauncher.runAfterLogin with a key naming
     * the source view, and rank taps go through openRankPage.
     */
    public void handleClick(final View view) {
        if (AppStatHelper.isRepeatWithin(800)) {
            return;
        }

        int id = view.getId();

        // Event 849 carries whether isReady() was true at tap time.
        if (id == R.id.ktv_k_room_iv_room_exit) {
            //退出
            postEventWithArgs(849, new Object[]{isReady()});
        } else if (id == R.id.ktv_k_room_head_img) {//头像点击，K房歌手的资料
            // The card opens only after login, and headCardRunnable still returns early when no
            // player is tagged.
            LoginLauncher.runAfterLogin(activity, "KRoomHeadInfoDelegate.ktv_k_room_head_img", headCardRunnable);
        } else if (id == R.id.ktv_k_room_head_changbi_view) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_tyrantlist_click_v130", "3");
            // The coin area opens rank type 1 without the rank tab, while the audience avatars
            // below open the same type with the tab.
            openRankPage(1, false);
        } else if (id == R.id.ktv_k_room_head_btn_follow) {
            LoginLauncher.runAfterLogin(activity, "KRoomHeadInfoDelegate.ktv_k_room_head_btn_follow", followRunnable);
        } else if (id == R.id.ktv_k_room_head_btn_singer_point) {
            LoginLauncher.runAfterLogin(activity, "KRoomHeadInfoDelegate.ktv_k_room_head_btn_singer_point", chooseSongRunnable);
        } else if (id == R.id.ktv_audience_rank_view) {
            openRankPage(1, true);
        } else if (id == R.id.ktv_audience_count_view) {
            // The audience count opens rank type 3 with the tab shown.
            openRankPage(3, true);
        } else if (id == R.id.ktv_k_room_invite_friends) {
            // Nothing happens before setRoomInfo, because the Runnable reads roomInfo for the room
            // id.
            if (roomInfo == null) {
                return;
            }
            LoginLauncher.runAfterLogin(activity, "KRoomHeadInfoDelegate.ktv_k_room_invite_friends", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // The invite page receives the whole room as a Parcelable and its id as a
                    // string, so room_id 1234 arrives as "1234".
                    bundle.putParcelable("KEY_K_ROOM_INFO", roomInfo);
                    bundle.putString("KEY_K_ROOM_ID", String.valueOf(roomInfo.room_id));
                    UmsAgent.trackEvent(KGCommonApplication.getContext(),"ktv_kroom_KTVroom_invite_click_v130");
                    ((KtvBaseFragment) fragmentRef.get()).startFragment(KRoomInviteAllFriendsFragment.class, bundle);
                }
            });
        } else if (id == R.id.ktv_kroom_room_rank_info_view) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_hourrank_click");
            // Falls back to an empty image and a room type other than 1 while roomInfo is unset;
            // the title is read from the view, so it is whatever setRoomInfo or setRoomTitle last
            // wrote.
            RoomLauncher.showWeekRank(fragment, getUserId(), roomTitleView.getText().toString(), roomInfo != null ? roomInfo.image : "",
                    roomInfo != null && roomInfo.room_type == 1);
        } else if (id == R.id.ktv_kroom_room_info_view) {
            // An unlocked tap clears the red dot and posts 913; a locked tap posts 912 and leaves
            // the dot alone. Both pass a fresh placeholder object as the only argument.
            if (!clickLocked) {
                setRedDotVisible(false);
                postEventWithArgs(913, new Object[]{new Object()});
            } else {
                postEventWithArgs(912, new Object[]{new Object()});
            }
        }
    }


    /**
     * Stores the raw count, formats it with FormatUtil.formatLongWLarge and shows the whole string
     * in bold. Needs setView first, because changbiView is used without a null check.
     */
    public void setChangbiCount(long count) {
        changbiCount = count;
        String coinBeanText = FormatUtil.formatLongWLarge(changbiCount);
        SpannableString span = new SpannableString(coinBeanText);
        StyleSpan riFont = new StyleSpan(android.graphics.Typeface.BOLD);
        span.setSpan(riFont, 0, coinBeanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        changbiView.setText(span);
    }

    /**
     * Requires a non-null room and a prior setView. Shows the id with an "ID: " prefix, the title
     * and the invite button, then picks the official or normal styling from the official flag.
     */
    public void setRoomInfo(RoomInfo room) {
        roomInfo = room;
        roomIdView.setText("ID: " + room.room_id);
        roomTitleView.setText(room.title);
        inviteFriendsView.setVisibility(View.VISIBLE);
        // When the signed-in user owns the room, its title is saved under the room_name preference
        // key.
        if (room.owner_id == GlobalUser.getUserId()) {
            KtvPreferences.putString("room_name", room.title);
        }

        // Only official == 1 selects the official backgrounds and colored text; any other value
        // gets the white style.
        if (room.official == 1) {
            roomInfoView.setBackgroundResource(R.drawable.ktv_kroom_room_official_bg);
            roomTitleView.setTextColor(Color.parseColor("#785300"));
            roomIdView.setTextColor(Color.parseColor("#FFEA95"));
            roomIdView.setBackgroundResource(R.drawable.ktv_kroom_room_id_official_bg);
        } else {
            roomInfoView.setBackgroundResource(R.drawable.ktv_kroom_room_name_bg);
            roomTitleView.setTextColor(Color.WHITE);
            roomIdView.setTextColor(Color.WHITE);
            roomIdView.setBackgroundResource(R.drawable.ktv_kroom_room_id_shaper);
        }
    }

    /**
     * Read by setRedDotVisible and by the room info tap in handleClick.
     */
    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    /**
     * A null or empty title is ignored, so the last shown title stays.
     */
    public void setRoomTitle(String roomTitle) {
        if (!FormatUtil.isEmptyOrNull(roomTitle)) {
            roomTitleView.setText(roomTitle);
        }
    }

    /**
     * Ignores a null entity or an unbound view; total_users is cast to long and formatted with
     * FormatUtil.formatLongW.
     */
    public void setTotalUsers(RoomateSocketEntity roomateSocketEntity) {
        if (audienceCountText != null && roomateSocketEntity != null) {
            audienceCountText.setText(FormatUtil.formatLongW((long) roomateSocketEntity.total_users));
        }
    }

    /**
     * Passes msg_data straight to the rank view; only the view is null-checked, so the message
     * must not be null.
     */
    public void setAudienceRank(AudienceRankSocketMsg audienceRankSocketMsg) {
        if (audienceRankView != null) {
            audienceRankView.setAudienceList(audienceRankSocketMsg.msg_data);
        }
    }

    /**
     * The scrollbar handles the message itself; only a missing view is guarded here.
     */
    public void updateRankInfo(KRoomRankSocketMsg socketMsg) {
        if (rankScrollbar != null) {
            rankScrollbar.showRank(socketMsg);
        }
    }

    /**
     * Rebuilds the singer section. With null it shows the empty-stage text, resets follow state,
     * stops the ripple and, for a user with a player id, tags the avatar with that user. With a
     * song it tags the singer, looks up the relation only when the singer changed, and runs the
     * ripple unless loop mode is on. Both paths finish by writing avatar, name, description and
     * badge data.
     */
    public void setCurrentSong(RoomSong roomSong) {
        PlayerBase player = new PlayerBase();
        String avatar = null;
        // The song branch overwrites name and desc; avatar stays null for an empty stage when the
        // user has no player id.
        String name = "暂无人上麦";
        String desc = "快去抢麦吧";
        if (roomSong == null) {
            checkedUserId = 0;//需要重新请求关注状态
            // Main user id 0 marks the empty stage; the next singer differs from checkedUserId 0
            // and so triggers checkRelation.
            setMainUserId(0);
            followState = 0;
            networkStateView.setVisibility(View.GONE);
            singerPointButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            // The wave background is restored only when the ripple was running, so an already idle
            // ripple is left as is.
            if (rippleView.isRippleAnimationRunning()) {
                rippleView.stopRippleAnimation();
                singerWaveView.setBackgroundResource(R.drawable.ktv_kroom_layer_wave_round);
            }
            // Cleared first so a user without a player id leaves no earlier singer behind for
            // headCardRunnable.
            headAvatarView.setTag(R.id.ktv_k_room_head_img, null);
            // The fallback player gets zeroed VIP, music-pack and year types rather than the
            // user's own.
            if (GlobalUser.getPlayerId() > 0) {
                avatar = GlobalUser.getHeadImg();
                player.setPlayerId(GlobalUser.getPlayerId());
                player.setNickname(GlobalUser.getNickname());
                player.setHeadImg(GlobalUser.getHeadImg());
                player.setSex(GlobalUser.getSex());
                player.setVipType(0);
                player.setMusicpackType(0);
                player.setYearType(0);
                headAvatarView.setTag(R.id.ktv_k_room_head_img, player);
            }
        } else {
            setMainUserId(roomSong.user_id);
            avatar = roomSong.avatar_url;
            name = roomSong.nickname + "  ";//间隔
            desc = "正在演唱";
            networkStateView.setVisibility(View.VISIBLE);
            singerPointButton.setVisibility(View.GONE);

            // 当前用户正在演唱
            if (roomSong.user_id == GlobalUser.getPlayerId()) {
                followButton.setVisibility(View.GONE);// 隐藏关注按钮
                followState = 0;
            } else if (checkedUserId != getMainUserId()) {//正在演唱，并且不是自己 需要请求对应的关注状态
                // The button stays hidden until checkRelation answers; an update for the same
                // singer skips both lines and keeps the current button.
                followButton.setVisibility(View.GONE);
                checkRelation();
            }

            player.setPlayerId(roomSong.user_id);
            player.setNickname(roomSong.nickname);
            player.setHeadImg(roomSong.avatar_url);
            player.setVipType(0);
            player.setMusicpackType(0);
            player.setYearType(0);
            // Only the song branch sets a week-rank level id, which feeds the avatar effect at the
            // end of the method.
            player.setWeekRankLevelId(roomSong.f_wrank_lvid);
            headAvatarView.setTag(R.id.ktv_k_room_head_img, player);
            // Three cases: with loop mode on, the ripple stops and the wave image returns; with
            // the ripple already running and loop mode off, only the wave is cleared; otherwise
            // the wave is cleared and the ripple starts. So a second song without loop mode keeps
            // the running ripple instead of restarting it.
            if(rippleView.isRippleAnimationRunning()|| isLoopLiveAvailable()){
                if(isLoopLiveAvailable()){
                    rippleView.stopRippleAnimation();
                    singerWaveView.setBackgroundResource(R.drawable.ktv_kroom_layer_wave_round);
                }else{
                    singerWaveView.setBackgroundDrawable(null);
                }
            } else{
                singerWaveView.setBackgroundDrawable(null);
                rippleView.startRippleAnimation();
            }
        }
        // Shared tail: an empty stage for a user without a player id shows a null avatar and binds
        // a blank PlayerBase.
        headAvatarView.setAvatarUrl(avatar);
        headAvatarView.setAvatarEffectUrl(player.getWeekRankLevelId());
        headNameView.setText(name);
        nameHelper.bind(player);
        // A trailing space is appended to the description in both cases.
        headDescView.setText(desc + " " );
    }

    /**
     * Stores the state and updates the button only while isReady() is false; when it is true the
     * call is dropped and followState is untouched. Values 0 and 2 show the button, 1 and 3 hide
     * it, and any other value is stored without changing the button.
     */
    public void setFollowState(int state) {
        if (isReady()) {
            return;
        }

        followState = state;

        switch (state) {
            case 1:
                setFollowButtonVisible(false);
                break;
            case 2:
                setFollowButtonVisible(true);
                break;
            case 3:
                setFollowButtonVisible(false);
                break;
            case 0:
                setFollowButtonVisible(true);
                break;
        }
    }

    /**
     * Also sets the name width to 70 dp when the button shows and to 120 dp when it hides. Skipped
     * while isReady() is true, and before setView, when singerPointButton is still null.
     */
    private void setFollowButtonVisible(boolean visible) {
        if (!isReady()) {
            if (singerPointButton != null) {
                if (visible) {
                    setNameMaxWidth(CommonUtils.dpToPx(activity, 70.0F));
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
                    followButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends one follow request for the current singer with a first argument of 10, the current
     * followState and the main user id. followRequesting blocks overlapping taps until a
     * subscriber callback clears it, and loading stays shown until a callback dismisses it.
     */
    public void requestFollow() {
        if (fragment == null) {
            return;
        }

        if (followRequesting) {
            return;
        }

        followRequesting = true;
        fragment.onLoadingStart();
        FollowProtocol protocol = new FollowProtocol();
        protocol.follow(10, followState, getMainUserId(), followSubscriber);
    }

    /**
     * Every callback dismisses the dialog and clears followRequesting, so an error that ends the
     * stream without onCompleted still unblocks the next tap. It is nulled in onDestroy2.
     */
    rx.Observer<FollowResult> followSubscriber = new rx.Observer<FollowResult>() {
        @Override
        public void onNext(FollowResult followResult) {
            handleFollowResult(followResult);
        }

        @Override
        public void onCompleted() {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followRequesting = false;
        }

        @Override
        public void onError(Throwable e) {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followRequesting = false;
        }

        // Status 1 goes to onFollowSuccess. Any other status maps known error codes to toasts;
        // 31702 also hides the button and widens the name to 120 dp, and an unlisted code shows
        // the general failure toast.
        public void handleFollowResult(FollowResult result) {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followRequesting = false;
            if (result.getStatus() == 1) {// 关注成功
                onFollowSuccess();
            } else {
                if (result.getErrorCode() == 31701) {
                    ToastUtils.show(activity, "由于对方设置，你无法对ta进行关注");
                } else if (result.getErrorCode() == 31704) {
                    ToastUtils.show(activity, "你已经拉黑ta了，无法再关注");// 已经拉黑了，不能关注
                } else if (result.getErrorCode() == 31703) {
                    ToastUtils.show(activity, "你关注的用户数已超过上限");
                } else if (result.getErrorCode() == 31712) {
                    ToastUtils.show(activity, "对方的粉丝数已超过上限");// 对方粉丝数已经上限
                } else if (result.getErrorCode() == 20001) {
                    ToastUtils.show(activity, "网络繁忙, 请重试");
                } else if (result.getErrorCode() == 31702) {
                    ToastUtils.show(activity, "你已关注ta了，不需要再关注");
                    setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
                    followButton.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(activity, "关注失败");
                }
            }
        }
    };

    /**
     * Set in requestFollow and cleared by each followSubscriber callback.
     */
    private boolean followRequesting;

    /**
     * Captures the current singer as requestedUserId before the asynchronous lookup, so a reply
     * that arrives after the singer changed is dropped. A matching reply stores the relation in
     * followState, applies it through setFollowState and records the id in checkedUserId, so the
     * same singer is not looked up again.
     */
    public void checkRelation() {
        CheckRelationProtocol protocol = new CheckRelationProtocol();
        final long requestedUserId = getMainUserId();
        protocol.check(getMainUserId(), new rx.Observer<RelationshipEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the button is shown, but followState, checkedUserId and the name
                // width stay as they were. A failure for a singer who is no longer current is
                // ignored.
                if (requestedUserId != getMainUserId()) {
                    return;
                }
                followButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(RelationshipEntity relationshipEntity) {
                handleRelation(relationshipEntity);
            }

            public void handleRelation(RelationshipEntity entity) {
                // A reply for a singer who is no longer current is ignored.
                if (requestedUserId != getMainUserId()) {
                    return;
                }
                followState = entity.relation;
                setFollowState(followState);
                // The id is recorded even when setFollowState drops the update because isReady()
                // is true.
                checkedUserId = getMainUserId();
            }
        });
    }

    /**
     * Hides the follow button and widens the name when a message goes from this user to the
     * current singer, for example from_user_id equal to the user's player id and to_user_id equal
     * to the main user id. followState is left unchanged.
     */
    public void onRepostMessage(BaseSocketRepostMsg payload) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        long userId = getMainUserId();
        if (payload.to_user_id == userId && payload.from_user_id == GlobalUser.getPlayerId()) {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * From state 0 or 2 it moves to 1 or 3, hides the button, widens the name to 120 dp and
     * announces the follow for the tagged player. From any other state, such as 1 or 3, it instead
     * shows the button and narrows the name to 70 dp without changing followState.
     */
    private void onFollowSuccess() {
        if (followState == 2 || followState == 0) {
            if (followState == 2) {
                followState = 3;
            } else {
                followState = 1;
            }
            setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
            followButton.setVisibility(View.GONE);
            Object tag = headAvatarView.getTag(R.id.ktv_k_room_head_img);
            if (tag != null && tag instanceof PlayerBase) {
                postToUserEvent((PlayerBase) tag);
            }
        } else {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 70.0F));
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts KtvKRoomEvent 883 on the default EventBus with a repost message addressed to the given
     * player and the value 2, keyed to this room's user id.
     */
    private void postToUserEvent(PlayerBase player) {
        if (player == null) {
            return;
        }
        KtvKRoomEvent event = new KtvKRoomEvent(883);
        BaseSocketRepostMsg repostMessage = new BaseSocketRepostMsg();
        repostMessage.to_user_id = player.getPlayerId();
        repostMessage.to_user_name = player.getNickname();
        repostMessage.to_user_avatar = player.getHeadImg();
        event.setObjs(new Object[]{repostMessage, 2});
        event.setRoomId(getUserId());
        EventBus.getDefault().post(event);
    }

    /**
     * handleClick passes type 1 for the coin area and audience avatars and type 3 for the audience
     * count.
     */
    private void openRankPage(int type, boolean isShowRankTab) {
        RoomLauncher.showRoomRank(fragment, getUserId(), type, isShowRankTab);
    }

    public int getFollowState() {
        return followState;
    }

    /**
     * True only inside a LoopLiveRoomFragment whose isLoopEnabled() returns true; any other
     * fragment counts as loop off.
     */
    private boolean isLoopLiveAvailable(){
        if(getFragment() instanceof LoopLiveRoomFragment){
            return ((LoopLiveRoomFragment) getFragment()).isLoopEnabled();
        } else
            return false;
    }

    /**
     * Caps the name width. Callers pass 70 dp while the follow button shows and 120 dp while it is
     * hidden, so a shown button leaves the name 50 dp less.
     */
    private void setNameMaxWidth(int maxWidth) {
        if (nameLayoutParams == null) {
            nameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        headNameView.setMaxWidth(maxWidth);
    }

    /**
     * Detaches click listeners, drops the three Runnables and the follow subscriber, clears and
     * nulls clickableViews, then lets the base class finish. It can run only once, since
     * clickableViews is null afterwards.
     */
    @Override
    public void onDestroy2() {
        singerPointButton.setOnClickListener(null);
        changbiContainer.setOnClickListener(null);
        headAvatarView.setOnClickListener(null);
        exitButton.setOnClickListener(null);

        inviteFriendsView.setOnClickListener(null);

        roomInfoView.setOnClickListener(null);

        headCardRunnable = null;
        followRunnable = null;
        chooseSongRunnable = null;
        followSubscriber = null;

        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }

        clickableViews.clear();
        clickableViews = null;

        super.onDestroy2();
    }

    @Override
    public void onClick(View v) {
        // Tracking runs first and any Throwable from it is swallowed, so DataCollector can never
        // stop handleClick from running.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
