/*
 * Drives a live room's header: it shows the current singer's avatar, name and wave animation,
 * shows or hides a follow button based on the viewer's relation to that singer, and routes header
 * clicks to rank lists, invites, a personal card and a song-pick action. Title, element info and
 * chat-mode icon go to a child delegate that the constructor creates and registers with the
 * fragment; updateRoom and setView reach both delegates. setView must run before setSinger or any
 * relation method, because those use the views it looks up. Relation state starts in setSinger,
 * comes back from an asynchronous check into updateRelation, and a successful follow request moves
 * it forward again.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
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
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.ChatRoomEleInfo;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomInviteAllFriendsFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the avatar, follow and song-pick views, so one instance handles
 * them all; onClick records the click and then hands it to handleClick.
 */
public class KRoomHeadInfoDelegate extends LiveRoomDelegate implements View.OnClickListener {

    private KRoomRankAvatarView avatarView;
    private ImageView waveImage;
    private TextView nameText;
    private TextView followButton;
    private ImageView vipIcon;
    private PlayerInfoBinder playerInfoBinder;
    private TextView singerPointButton;
    private View singerHeadLayout;
    private RelativeLayout headLayoutParent;
    private View headContainer;
    /**
     * Each slide moves the view by a full parent height (1.0 relative to the parent) over
     * animDuration milliseconds; initAnimations builds them in the constructor, before any view
     * exists.
     */
    private TranslateAnimation slideOutToTop;
    private TranslateAnimation slideInFromBottom;
    private TranslateAnimation slideInFromTop;
    private TranslateAnimation slideOutToBottom;
    /**
     * Null until setRoomInfo runs, so handleClick checks it before building the invite bundle and
     * the week-rank arguments.
     */
    RoomInfo roomInfo;
    /**
     * Duration in milliseconds shared by all four slide animations.
     */
    private final int animDuration = 400;

    private RelativeLayout.LayoutParams nameLayoutParams;
    private AnimationDrawable waveAnimation;
    private LayoutTransition layoutTransition;
    private long audienceCount;
    /**
     * Holds the room title and element info; the constructor creates it with role type 0.
     */
    private StarHeadRoomInfoDelegate childDelegate;
    private KtvBaseFragment fragment;

    /**
     * The child delegate is created and handed to fragment.addDelegate before the animations are
     * built, so it exists for every forwarding method below.
     */
    public KRoomHeadInfoDelegate(KtvBaseFragment fragment) {
        super(fragment);
        this.fragment = fragment;
        childDelegate = new StarHeadRoomInfoDelegate(fragment);
        childDelegate.setRoleType(0);
        fragment.addDelegate(childDelegate);
        initAnimations();
    }

    private void initAnimations() {
        // Y runs from 0 to -1.0 of the parent's height, so with a 200 px parent the view ends 200
        // px above its start, fully out of view at the top.
        slideOutToTop = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);

        slideInFromBottom = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

        slideInFromTop = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

        slideOutToBottom = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);

        // setFillAfter(true) keeps each view at its end offset when the animation finishes instead
        // of letting it jump back to where it started.
        slideInFromBottom.setFillAfter(true);
        slideInFromBottom.setDuration(animDuration);
        slideOutToTop.setFillAfter(true);
        slideOutToTop.setDuration(animDuration);

        slideInFromTop.setFillAfter(true);
        slideInFromTop.setDuration(animDuration);

        slideOutToBottom.setFillAfter(true);
        slideOutToBottom.setDuration(animDuration);
    }

    @Override
    public void updateRoom(long socketAddress, boolean isNeedCheck) {
        // Forwards the same room address and check flag so the child delegate follows the same
        // room as this one.
        super.updateRoom(socketAddress, isNeedCheck);
        childDelegate.updateRoom(socketAddress, isNeedCheck);
    }

    public void showEleInfo(ChatRoomEleInfo model) {
        if(childDelegate != null) {
            childDelegate.updateEleInfo(model);
        }
    }

    public void setChatMode(boolean show) {
        if(childDelegate != null) {
            childDelegate.setWhiteIcon(show);
        }
    }

    public void setSubtitle(String subtitle) {
        if(childDelegate != null) {
            childDelegate.setTitle(subtitle);
        }
    }

    public void resetInfo() {
        if(childDelegate != null) {
            childDelegate.resetInfo();
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        childDelegate.setView(view);
        // headContainer is the parent of this layout; updateHeadBackground paints the container's
        // own parent, two levels above it.
        headLayoutParent = (RelativeLayout) view.findViewById(R.id.ktv_k_room_room_head_layout_parent);
        headContainer = (View) headLayoutParent.getParent();
        singerHeadLayout = view.findViewById(R.id.ktv_k_room_singer_head_layout);
        avatarView = (KRoomRankAvatarView) view.findViewById(R.id.ktv_k_room_head_img);
        waveImage = (ImageView) view.findViewById(R.id.ktv_k_room_iv_room_singer_wave);
        nameText = (TextView) view.findViewById(R.id.ktv_k_room_head_txt_name);
        vipIcon = (ImageView) view.findViewById(R.id.ktv_vip_player_icon);
        singerPointButton = (TextView) view.findViewById(R.id.ktv_k_room_head_btn_singer_point);
        followButton = (TextView) view.findViewById(R.id.ktv_k_room_head_btn_follow);
        // The binder receives nameText and vipIcon, and setSinger passes it a PlayerBase to fill
        // them.
        playerInfoBinder = new PlayerInfoBinder(fragment, nameText, vipIcon);
        avatarView.attachAvatarView();
        singerPointButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // One AnimationDrawable is loaded here and reused for every singer; setSinger starts it
        // when a song is present and stops it when the seat is empty.
        waveAnimation = (AnimationDrawable) getActivity2().getResources().getDrawable(
                R.drawable.ktv_k_room_wave_animation);
        waveImage.setImageDrawable(waveAnimation);
        initLayoutTransition();

    }

    /**
     * Appearing children fade alpha from 0 to 1 and disappearing ones from 1 to 0, both using the
     * transition's default CHANGE_APPEARING duration.
     */
    private void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        ObjectAnimator appearingAnim = ObjectAnimator
                .ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                ).setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING));
        ObjectAnimator disappearingAnim = ObjectAnimator
                .ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                ).setDuration(layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING));

        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);

    }

    /**
     * The background is set only when both the argument and isReady() are true; #0fffffff is ARGB
     * white at alpha 0x0f (15 of 255, about 6%). In every other case it is removed, and nothing
     * happens before setView, while headContainer is still null.
     */
    public void updateHeadBackground(boolean isReady) {
        if (headContainer != null) {
            View hostView = (View) headContainer.getParent();
            if (hostView != null) {
                if (isReady && isReady()) {
                    hostView.setBackgroundColor(Color.parseColor("#0fffffff"));
                } else {
                    hostView.setBackgroundDrawable(null);
                }
            }
        }
    }

    public void handleClick(View view) {
        // A click that AppStatHelper reports as a repeat within 800 returns before any action
        // runs.
        if (AppStatHelper.isRepeatWithin(800)) {
            return;
        }
        int id = view.getId();

        // The avatar, follow and song-pick actions run through LoginLauncher.runAfterLogin, each
        // under its own key string, so their runnables are passed along instead of being called
        // directly.
        if (id == R.id.ktv_k_room_head_img) {
            LoginLauncher.runAfterLogin(activity,
                    "KRoomHeadInfoDelegate.ktv_k_room_head_img", headClickRunnable);
        } else if (id == R.id.ktv_k_room_head_changbi_view) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(),
                    "ktv_kroom_KTVroom_tyrantlist_click_v130", "3");
            // The first argument picks the rank list (1 or 3 here), and the flag is passed through
            // unchanged as hasBackHome.
            openRankList(1, false);
        } else if (id == R.id.ktv_k_room_head_btn_follow) {
            LoginLauncher.runAfterLogin(activity,
                    "KRoomHeadInfoDelegate.ktv_k_room_head_btn_follow", followRunnable);
        } else if (id == R.id.ktv_k_room_head_btn_singer_point) {
            LoginLauncher.runAfterLogin(activity,
                    "KRoomHeadInfoDelegate.ktv_k_room_head_btn_singer_point", singerPointRunnable);
        } else if (id == R.id.ktv_audience_rank_view) {
            openRankList(1, true);
        } else if (id == R.id.ktv_audience_count_view) {
            openRankList(3, true);
        } else if (id == R.id.ktv_k_room_invite_friends) {
            // Invites need roomInfo, because the bundle carries it as a parcelable together with
            // its room_id as a string.
            if (roomInfo == null) {
                return;
            }
            LoginLauncher.runAfterLogin(activity,
                    "KRoomHeadInfoDelegate.ktv_k_room_invite_friends", new Runnable() {

                        @Override
                        public void run() {
                            Bundle dataBundle = new Bundle();
                            dataBundle.putParcelable("KEY_K_ROOM_INFO", roomInfo);
                            dataBundle
                                    .putString("KEY_K_ROOM_ID", String.valueOf(roomInfo.room_id));
                            UmsAgent.trackEvent(KGCommonApplication.getContext(),
                                    "ktv_kroom_KTVroom_invite_click_v130");
                            fragmentRef.get().startFragment(KRoomInviteAllFriendsFragment.class,
                                    dataBundle);
                        }
                    });
        } else if (id == R.id.ktv_kroom_room_rank_info_view) {
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_hourrank_click");
            // The title comes from the child delegate; when roomInfo is null the image is an empty
            // string and the room-type flag is false.
            RoomLauncher.showWeekRank(fragment, getUserId(), childDelegate.getTitle(), roomInfo != null ? roomInfo.image : "", roomInfo != null
                    && roomInfo.room_type == 1);
        }
    }


    /**
     * Stores the count and builds a bold span covering the whole formatted string, from index 0 to
     * its length.
     */
    public void setAudienceCount(long count) {
        this.audienceCount = count;
        String n = FormatUtil.formatLongWLarge(count);
        SpannableString spannableString = new SpannableString(n);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(style, 0, n.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }


    /**
     * roomInfo must not be null, because its title is read directly and passed to the child
     * delegate.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        childDelegate.setTitle(roomInfo.title);
    }


    /**
     * Null or empty titles are ignored, so the title already shown stays in place.
     */
    public void updateTitle(String title) {
        if (!FormatUtil.isEmptyOrNull(title)) {
            childDelegate.setTitle(title);
        }
    }

    /**
     * Id of the singer whose relation check last succeeded; -1 means no check has run, and an
     * empty seat resets it to 0. setSinger compares it with the current singer to skip repeat
     * checks.
     */
    private long relationUserId = -1;

    /**
     * A null song means the seat is empty: the header is hidden, relation state is cleared and the
     * avatar tag falls back to the logged-in user. A song fills the header from its singer and
     * starts a relation check only for another user who has not been checked yet. Both paths end
     * by setting the avatar, name and player binding.
     */
    public void setSinger(RoomSong song) {
        String imgPath = null, name = "暂无人上麦";
        PlayerBase player = new PlayerBase();
        if (song == null) {
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            singerHeadLayout.setVisibility(View.INVISIBLE);
            relationUserId = 0;
            setMainUserId(0);
            relationState = 0;
            singerPointButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            // After stopping, setVisible(true, true) resets the drawable to its first frame and
            // postInvalidate redraws the wave image.
            if (waveAnimation.isRunning()) {
                waveAnimation.stop();
                waveAnimation.setVisible(true, true);
                waveImage.postInvalidate();
            }
            avatarView.setTag(R.id.ktv_k_room_head_img, null);
            // When a user is logged in (player id > 0), the avatar shows their own head and
            // carries their PlayerBase as its tag, so an avatar tap still has a player to open;
            // the name keeps the default text.
            if (GlobalUser.getPlayerId() > 0) {
                imgPath = GlobalUser.getHeadImg();
                player.setPlayerId(GlobalUser.getPlayerId());
                player.setNickname(GlobalUser.getNickname());
                player.setHeadImg(GlobalUser.getHeadImg());
                player.setSex(GlobalUser.getSex());
                player.setVipType(0);
                player.setMusicpackType(0);
                player.setYearType(0);
                avatarView.setTag(R.id.ktv_k_room_head_img, player);
            }
        }
        else{
            setMainUserId(song.user_id);
            imgPath = song.avatar_url;
            // Two spaces are appended to the nickname shown in the header.
            name = song.nickname + "  ";
            singerPointButton.setVisibility(View.GONE);
            // On the viewer's own seat there is nothing to follow, so the button is hidden and the
            // relation set to NONE without asking the server.
            if (song.user_id == GlobalUser.getPlayerId()) {
                followButton.setVisibility(View.GONE);
                relationState = KRELATION_TYPE_NONE;
            } else {
                // Example: after a check for singer 42 has succeeded, 42 singing again starts no
                // request and the button keeps its state; singer 57 hides the button and starts a
                // check for 57.
                if (relationUserId != getMainUserId()) {
                    followButton.setVisibility(View.GONE);
                    checkRelation();
                }
            }

            player.setPlayerId(song.user_id);
            player.setNickname(song.nickname);
            player.setHeadImg(song.avatar_url);
            player.setVipType(0);
            player.setMusicpackType(0);
            player.setYearType(0);
            player.setWeekRankLevelId(song.f_wrank_lvid);


            avatarView.setTag(R.id.ktv_k_room_head_img, player);
            // The wave is started only when it is not already running, so a new song from a singer
            // does not restart it mid-frame.
            if (!waveAnimation.isRunning()) {
                waveAnimation.start();
            }
        }
        // imgPath stays null for an empty seat when no one is logged in, and the week-rank effect
        // is read from the player built above.
        avatarView.setAvatarUrl(imgPath);
        avatarView.setAvatarEffectUrl(player.getWeekRankLevelId());
        nameText.setText(name);
        playerInfoBinder.bind(player);
    }

    /**
     * Relation codes stored from the server result: FOLLOWED and FOLLOW_EACH_OTHER hide the follow
     * button, NONE and UNFOLLOW show it.
     */
    public static final int KRELATION_TYPE_NONE = 0;
    public static final int KRELATION_TYPE_FOLLOWED = 1;
    public static final int KRELATION_TYPE_UNFOLLOW = 2;
    public static final int KRELATION_TYPE_FOLLOW_EACH_OTHER = 3;
    private int relationState;

    /**
     * Returns without storing anything when isReady() is true; otherwise it stores the code, and
     * an unknown code is stored but leaves the button as it is.
     */
    public void updateRelation(int relation) {
        if (isReady()) {
            return;
        }
        relationState = relation;
        switch (relationState) {
            case KRELATION_TYPE_FOLLOWED:
                setFollowButtonVisible(false);
                break;
            case KRELATION_TYPE_FOLLOW_EACH_OTHER:
                setFollowButtonVisible(false);
                break;
            case KRELATION_TYPE_NONE:
            case KRELATION_TYPE_UNFOLLOW:
                setFollowButtonVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when isReady() is true or before setView. The name is capped at 70 dp while the
     * button shows and widened to 120 dp once it hides, so it takes the space the button frees.
     */
    private void setFollowButtonVisible(boolean visible) {
        if (isReady() || singerPointButton == null) {
            return;
        }
        if (visible) {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 70.0F));
            followButton.setVisibility(View.VISIBLE);
        } else {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
            followButton.setVisibility(View.GONE);

        }
    }


    /**
     * Blocks overlapping follow requests: requestFollow sets it, and every observer callback
     * clears it.
     */
    private boolean followPending;
    private Runnable followRunnable = new Runnable() {

        @Override
        public void run() {
            // No request is sent when the viewer already follows the singer, in either direction.
            if (relationState == KRELATION_TYPE_FOLLOWED ||
                    relationState == KRELATION_TYPE_FOLLOW_EACH_OTHER) {
                return;
            }

            requestFollow();
        }
    };

    /**
     * Returns early with no fragment or with a request in flight; otherwise it shows loading and
     * sends 10, the current relation state and the singer's id.
     */
    public void requestFollow() {
        if (fragment == null) {
            return;
        }

        if (followPending) {
            return;
        }

        followPending = true;
        fragment.onLoadingStart();
        new FollowProtocol().follow(10,
                relationState, getMainUserId(), followObserver);
    }

    /**
     * Every callback dismisses the progress dialog and clears followPending, whether the request
     * succeeds, fails or completes.
     */
    rx.Observer<FollowResult> followObserver = new rx.Observer<FollowResult>() {

        @Override
        public void onNext(FollowResult result) {
            onFollowResult(result);
        }

        @Override
        public void onCompleted() {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followPending = false;
        }

        @Override
        public void onError(Throwable arg0) {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followPending = false;
        }

        private void onFollowResult(FollowResult result) {
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            followPending = false;
            // Status 1 counts as success. Any other status shows a message picked by error code,
            // with a generic message for unknown codes; code 31702 also hides the button and
            // widens the name, the same way a success does.
            if (result.getStatus() == 1) {
                onFollowSuccess();
            } else {
                if (result.getErrorCode() == 31701) {
                    ToastUtils.show(activity, "由于对方设置，你无法对ta进行关注");
                } else if (result.getErrorCode() == 31704) {
                    ToastUtils.show(activity, "你已经拉黑ta了，无法再关注");
                } else if (result.getErrorCode() == 31703) {
                    ToastUtils.show(activity, "你关注的用户数已超过上限");
                } else if (result.getErrorCode() == 31712) {
                    ToastUtils.show(activity, "对方的粉丝数已超过上限");
                } else if (result.getErrorCode() == 20001) {
                    ToastUtils.show(activity, "网络繁忙, 请重试");
                } else if (result.getErrorCode() == 31702) {
                    ToastUtils.show(activity, "你已关注ta了，不需要再关注");

                    setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
                    followButton.setVisibility(View.GONE);

                }  else {
                    ToastUtils.show(activity, "关注失败");
                }
            }
        }
    };

    /**
     * From UNFOLLOW a success becomes FOLLOW_EACH_OTHER, and from NONE it becomes FOLLOWED. Either
     * way the button hides and an event is posted for the player in the avatar tag; in any other
     * state the button is shown again.
     */
    private void onFollowSuccess() {
        if (relationState == KRELATION_TYPE_UNFOLLOW
                || relationState == KRELATION_TYPE_NONE) {
            // 由“未关注”转关注成功，则直接改成“关注”
            if (relationState == KRELATION_TYPE_UNFOLLOW) {
                relationState = KRELATION_TYPE_FOLLOW_EACH_OTHER;
            } else {
                relationState = KRELATION_TYPE_FOLLOWED;
            }
            setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
            followButton.setVisibility(View.GONE);
            // The tag is the PlayerBase that setSinger stored, and instanceof also filters out
            // null.
            Object tag = avatarView.getTag(R.id.ktv_k_room_head_img);
            if (tag != null && tag instanceof PlayerBase) {
                postHeadInfoEvent((PlayerBase) tag);
            }
        } else {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 70.0F));
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The singer id is captured when the request starts, so a result that arrives after the singer
     * has changed is dropped instead of being applied to the new singer.
     */
    public void checkRelation() {
        CheckRelationProtocol protocol = new CheckRelationProtocol();
        final long checkedUserId = getMainUserId();
        protocol.check(checkedUserId, new rx.Observer<RelationshipEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // If the relation lookup fails, the button is shown so the user can still follow.
                // relationUserId is not updated, so the same singer is checked again next time.
                // A failure for a singer who is no longer current is ignored.
                if (checkedUserId != getMainUserId()) {
                    return;
                }
                followButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(RelationshipEntity relationshipEntity) {
                onRelationResult(relationshipEntity);
            }

            private void onRelationResult(RelationshipEntity info) {
                if (checkedUserId != getMainUserId()) {
                    return;
                }
                // The server's relation is applied through updateRelation, and only then is
                // relationUserId recorded, so setSinger skips asking again for this singer.
                relationState = info.relation;
                updateRelation(relationState);
                relationUserId = checkedUserId;
            }
        });
    }

    /**
     * Needs a logged-in viewer. A socket message saying that viewer followed the current singer
     * hides the button and widens the name, but relationState stays unchanged.
     */
    public void onFollowMessage(BaseSocketRepostMsg msg) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }

        long currentMainId = getMainUserId();
        if (msg.to_user_id == currentMainId && msg.from_user_id == GlobalUser.getPlayerId()) {
            setNameMaxWidth(CommonUtils.dpToPx(activity, 120.0F));
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds event 883 whose payload is a message carrying the followed player's id, name and
     * avatar plus the value 2, tags it with getUserId() as room id, and posts it on the default
     * EventBus.
     */
    private void postHeadInfoEvent(PlayerBase player) {
        if (player == null) {
            return;
        }

        KtvKRoomEvent evt = new KtvKRoomEvent(883);
        BaseSocketRepostMsg tmp = new BaseSocketRepostMsg();
        tmp.to_user_id = player.getPlayerId();
        tmp.to_user_name = player.getNickname();
        tmp.to_user_avatar = player.getHeadImg();

        evt.setObjs(new Object[] {tmp, 2});
        evt.setRoomId(getUserId());

        EventBus.getDefault().post(evt);
    }

    private void openRankList(int what, boolean hasBackHome) {
        RoomLauncher.showRoomRank(fragment, getUserId(), what, hasBackHome);
    }

    public int getRelationState() {
        return relationState;
    }

    /**
     * size is in pixels; callers convert from dp, using 70 dp while the button shows and 120 dp
     * when it is hidden. The layout params are created once on first use and get
     * ALIGN_PARENT_RIGHT added on each call.
     */
    private void setNameMaxWidth(int size) {
        if (nameLayoutParams == null) {
            nameLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }
        nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nameText.setMaxWidth(size);
    }

    /**
     * An avatar without a tag (empty seat, nobody logged in) does nothing; otherwise the tap is
     * tracked and message 850 is sent with the tagged PlayerBase.
     */
    private Runnable headClickRunnable = new Runnable() {
        @Override
        public void run() {
            Object tag = avatarView.getTag(R.id.ktv_k_room_head_img);
            if (tag == null) {
                return;
            }

            UmsAgent.trackEventWithValue(activity, "ktv_kroom_personal_card_show", String.valueOf(6));
            sendMessage(850, new Object[] {tag});
        }
    };

    /**
     * Sends message 803 carrying the current isReady() value.
     */
    private Runnable singerPointRunnable = new Runnable() {

        @Override
        public void run() {
            UmsAgent.trackEventWithThreeParams(activity, "ktv_kroom_KTVroom_choose_click_v130", "1", "", "", "1");
            sendMessage(803, new Object[] {
                    isReady()
            });
        }
    };

    private List<View> clickableViews = new ArrayList<View>();

    /**
     * Detaches click listeners and drops the runnables, the follow observer and the tracked views
     * before the base class teardown runs.
     */
    @Override
    public void onDestroy2() {

        singerPointButton.setOnClickListener(null);
        avatarView.setOnClickListener(null);

        headClickRunnable = null;
        followRunnable = null;
        singerPointRunnable = null;

        followObserver = null;

        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
        clickableViews = null;

        super.onDestroy2();
    }

    @Override
    public void onClick(View view) {
        // Any Throwable from click tracking is swallowed, so a tracking failure cannot stop
        // handleClick from running.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable t) {}
        handleClick(view);
    }
}
