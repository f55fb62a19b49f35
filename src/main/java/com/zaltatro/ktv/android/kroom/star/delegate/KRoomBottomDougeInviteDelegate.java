/*
 * Runs the song-battle invite flow behind a star room's bottom icon and slide-in invite bar.
 * Tapping the icon, bus events or guide popups send invite, accept, cancel or reject requests, and
 * the replies go to updateInviteState. That method records the tracked invite, animates the bar
 * open and sets its title and button for the invite's phase. A match plays an avatar card whose
 * dismissal opens song selection. A shared resetRunnable, posted by scheduleReset, clears the
 * tracked invite at once and collapses the bar after a delay, and cancelPendingReset drops it when
 * newer state arrives.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSearchSongFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.event.CloseDougeInivteSelectEvent;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.request.DougeInviteQueryRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.DougeInviteResultRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.GetDougeInvite;
import com.zaltatro.ktv.android.kroom.looplive.request.InviteCancelRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.InviteRequest;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatContainerFragment;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogBuilderFactory;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.popup.DougeInvitePopup;
import com.zaltatro.ktv.android.kroom.view.popup.DougeRulesPopup;
import com.zaltatro.ktv.android.live.helper.DougePopupWindow;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

/**
 * 底部斗歌邀请Delegate
 */
public class KRoomBottomDougeInviteDelegate extends LiveRoomDelegate {

    /**
     * Its height is animated between 0 and a dimension resource, and it is set GONE when a
     * collapse ends or a finished song choice hides it.
     */
    private View inviteBarView;
    private TextView inviteTitleView;
    private TextView actionButton;
    private View bottomIconView;

    /**
     * confirmDialog is built once and reused, while tipDialog and guideDialog are replaced by a
     * new popup every time one is shown.
     */
    private Dialog confirmDialog;
    private DougeRulesPopup tipDialog;
    private DougeInvitePopup guideDialog;

    /**
     * currentInviteMessage backs the isInvite... checks and is cleared by clearInviteState, while
     * pendingInviteMessage keeps the last message that was neither invalid nor over and is read
     * only by hideInviteBarIfComplete.
     */
    private DougeInviteMessage currentInviteMessage;
    private DougeInviteMessage pendingInviteMessage;
    /**
     * Zero means no invite is tracked; updateInviteState compares ids only when this is positive,
     * and rejectInvite sends nothing for zero.
     */
    private long currentInviteId;

    /**
     * Kept so a running expand or collapse can be cancelled before the opposite animation starts
     * on the same view.
     */
    private ValueAnimator heightInAnimator;
    private ValueAnimator heightOutAnimator;
    private Animator.AnimatorListener hideAnimatorListener;
    /**
     * Cancels a still-running collapse first, so the new collapse animator replaces it instead of
     * a second one starting on the bar.
     */
    private Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {
            cancelCollapseAnimation();
            collapseInviteBar();
        }
    };
    /**
     * The tag is the message set in updateInviteState: an invite still in the inviting phase is
     * withdrawn through cancelInvite, and any other phase, such as a match, is cancelled through
     * rejectInvite with source "1".
     */
    private View.OnClickListener inviteActionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof DougeInviteMessage) {
                DougeInviteMessage msg = (DougeInviteMessage) v.getTag();
                if (msg != null && msg.invite != null) {
                    if (msg.invite.isInviting()) {
                        cancelInvite(msg.invite.inviteId);
                    }
                    else {
                        rejectInvite(msg.invite.inviteId, "1");
                    }
                }
            }
        }
    };
    /**
     * scheduleReset(0) clears the tracked invite and queues the collapse before event 803 is
     * posted with argument 0.
     */
    private View.OnClickListener viewSongClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            scheduleReset(0);
            postEventWithArgs(803, new Object[]{0});
        }
    };
    /**
     * Set by the first accepted onBattleStateChanged call; nothing in this class resets it, so the
     * delayed fetch is queued at most once per delegate.
     */
    private boolean battleStartPending;
    /**
     * launchingInvite and acceptingInvite are true while their request is in flight, and both
     * success and failure callbacks clear them, so repeated taps send one request.
     */
    private boolean launchingInvite;
    private boolean acceptingInvite;
    private int singerId;
    private StarChatDelegate stateListener;
    /**
     * Passed as the second id of the invite request in sendInvite.
     */
    private long targetUserId;

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public KRoomBottomDougeInviteDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View rootView) {
        // The title and button are looked up inside inviteBarView, so the bar view must exist in
        // the layout before them.
        super.setView(rootView);
        bottomIconView = ViewUtils.findView(rootView, R.id.ktv_kroom_bottom_douge_icon);
        inviteBarView = ViewUtils.findView(rootView, R.id.ktv_kroom_douge_invite_bar_view);
        inviteTitleView = (TextView) ViewUtils.findView(inviteBarView, R.id.ktv_douge_invite_title);
        actionButton = (TextView) ViewUtils.findView(inviteBarView, R.id.ktv_aciton_btn);
        inviteBarView.setBackgroundResource(R.drawable.ktv_star_douge_invite_bar_bg);

        bottomIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps repeated within the window AppStatHelper checks for 300 are dropped before
                // any login or request work.
                if (AppStatHelper.isRepeatWithin(300)) {
                    return;
                }
                // A logged-out tap goes to login and sends no invite.
                if (!GlobalUser.isLoggedIn()) {
                    LoginLauncher.runAfterLogin(activity, "KRoomBottomDougeInviteDelegate.click", null);
                    return;
                }
                launchInvite();
            }
        });
    }

    public void launchInvite() {
        // The source only labels the stats events; the bus event 920 calls sendInvite with "2"
        // instead.
        String source = "1";
        sendInvite(source);
    }

    @Override
    public void onDestroy2() {
        // Popups are dismissed and the pending reset and expand animation stopped before the
        // tracked invite is cancelled with source "2"; rejectInvite sends nothing when
        // currentInviteId is 0.
        super.onDestroy2();
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        cancelPendingReset();
        cancelExpandAnimation();

        rejectInvite(currentInviteId, "2");
    }

    public void onBattleStateChanged(final String mode) {
        // A null or empty mode, or "battle", goes on; for example "battle" queues fetchMatchInvite
        // after 1000, while any other non-empty mode returns here.
        if (!TextUtils.isEmpty(mode) && !"battle".equals(mode)) {
            return;
        }

        if (battleStartPending) {
            return;
        }

        battleStartPending = true;
        postDelayed2(new Runnable() {

            @Override
            public void run() {
                fetchMatchInvite();
            }
        }, 1000);
    }

    public void onRoomModeChanged(StarRoomMode mode) {
        // Only a non-null mode other than "battle" dismisses the popups; a null mode leaves them
        // up.
        if (mode != null && !"battle".equals(mode.mode)) {
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
        }
    }

    public void hideInviteBarIfComplete() {
        // Hides at once without the collapse animation, and only when the last pending message
        // reached the song-chosen phase.
        boolean complete = pendingInviteMessage != null && pendingInviteMessage.invite != null
                && pendingInviteMessage.invite.isChooseSongComplete();
        if (complete && inviteBarView != null && inviteBarView.getVisibility() != View.GONE) {
            inviteBarView.setVisibility(View.GONE);
        }
    }

    public void setTargetUserId(long userId) {
        targetUserId = userId;
    }

    public void setStateListener(StarChatDelegate l) {
        stateListener = l;
    }

    /**
     * EventBus calls this on the main thread; event 919 with a message accepts its invite with
     * source "1", and event 920 sends a new invite with source "2".
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (event.event == 919) {
            if (event.obj instanceof DougeInviteMessage) {
                DougeInviteMessage msg = (DougeInviteMessage) event.obj;
                if (msg.invite != null) {
                    String source = "1";
                    acceptInvite(msg.invite.inviteId, source);
                }
            }
        } else if (event.event == 920) {
            String source = "2";
            sendInvite(source);
        }
    }

    public void updateInviteState(DougeInviteMessage msg) {
        DougeInviteInfo invite = msg.invite;
        DougeInviteUser inviter = msg.inviteUser;
        DougeInviteUser competitor = msg.acceptUser;
        // Messages without an invite or inviter, or where this user is neither inviter nor
        // acceptor, change nothing.
        if (inviter == null || invite == null) {
            return;
        }
        boolean inviting = invite.isInviter();
        boolean accepting = invite.isAcceptor();
        if (!inviting && !accepting) {
            return;
        }
        // Repeats for the tracked invite are dropped: for example with currentInviteId 42, another
        // inviting message for 42 seen by the inviter, or a match message for 42 seen by the
        // acceptor, returns here so the bar and match card are not replayed.
        if (currentInviteId > 0 && currentInviteId == invite.inviteId && inviting && invite.isInviting()) {
            return;
        }
        if (currentInviteId > 0 && currentInviteId == invite.inviteId && accepting && invite.isMatchSuccess()) {
            return;
        }

        // A cancellation for a different invite than the tracked one does not replace it.
        if (currentInviteId > 0 && currentInviteId != invite.inviteId && invite.isInvalid()) {
            return;
        }

        // Ended invites clear pendingInviteMessage, so hideInviteBarIfComplete cannot act on them.
        if (invite.isInvalid() || invite.isGameOver()) {
            pendingInviteMessage = null;
        } else {
            pendingInviteMessage = msg;
        }
        currentInviteMessage = msg;
        currentInviteId = invite.inviteId;
        if (invite.needShowInviteBar()) {
            // Both animations are cancelled before the visibility check, because cancelling a
            // collapse fires its end listener, which sets the bar GONE, and the bar must then be
            // made visible again.
            cancelCollapseAnimation();
            cancelExpandAnimation();
            if (inviteBarView.getVisibility() != View.VISIBLE) {
                inviteBarView.setVisibility(View.VISIBLE);
            }
            expandInviteBar();
        }

        // Drops any earlier reset so it cannot collapse the bar while it shows this newer state.
        cancelPendingReset();
        if (invite.isInviting()) {
            // Only the inviter gets text and a cancel button in this phase; an acceptor keeps
            // whatever the bar showed before.
            if (inviting) {
                String text = "正在邀请房友斗歌…";
                inviteTitleView.setText(text);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTag(msg);
                actionButton.setText("取消斗歌");
                actionButton.setOnClickListener(inviteActionClickListener);

            }
        } else if (invite.isMatchSuccess()) {
            // The match card uses msg.acceptUser, while the title below uses msg.getCompetitor().
            playMatchAnimation(invite, inviter, competitor);
            competitor = msg.getCompetitor();
            if (competitor != null) {
                // The nickname is wrapped in a font tag and rendered through Html.fromHtml to
                // colour it.
                String text = "等待 <font color='#FFDB7A'>" + competitor.nickname + "</font> 选歌";
                inviteTitleView.setText(Html.fromHtml(text));
            } else {
                inviteTitleView.setText("等待对方选歌");
            }
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setTag(msg);
            actionButton.setText("取消斗歌");
            actionButton.setOnClickListener(inviteActionClickListener);

        } else if (invite.isChooseSongComplete()) {
            inviteTitleView.setText("选歌完成，已加入麦序");
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setTag(msg);
            actionButton.setText("查看麦序");
            actionButton.setOnClickListener(viewSongClickListener);

            // scheduleReset clears currentInviteId immediately, but the bar stays up for 3000
            // before collapsing.
            scheduleReset(3000);
        } else if (invite.isInvalid()) {
            // Cancel text is shown for 800, and the button is hidden because nothing is left to
            // act on.
            String text = getCancelMessage(invite, inviting);
            inviteTitleView.setText(text);
            actionButton.setVisibility(View.GONE);
            scheduleReset(800);

            // The dialog appears only when the other side cancelled, per isSelfCancelled.
            if (isSelfCancelled(invite, inviting)) {
                showInviteCanceledDialog();
            }
        }
    }

    private boolean isSelfCancelled(DougeInviteInfo invite, boolean inviting) {
        // True when the inviter sees an acceptor cancel or the acceptor sees an inviter cancel,
        // meaning the counterpart ended the invite.
        return (inviting && invite.isAcceptorCancel()) || (!inviting && invite.isInviterCancel());
    }

    private String getCancelMessage(DougeInviteInfo invite, boolean inviting) {
        // Checked in order acceptor cancel, inviter cancel, exception, then a generic text; for
        // example the inviter seeing an acceptor cancel gets "对方已取消斗歌".
        String text;
        if (invite.isAcceptorCancel()) {
            text = inviting ? "对方已取消斗歌" : "你已取消斗歌";
        } else if (invite.isInviterCancel()) {
            text = inviting ? "你已取消斗歌" : "对方已取消斗歌";
        } else if (invite.isExceptionCancel()) {
            text = "选歌异常，取消斗歌";
        } else {
            text = "已取消斗歌";
        }
        return text;
    }

    private void showMatchCard(Bitmap avatar, final DougeInviteInfo invite, DougeInviteUser competitor) {
        // Song selection for this invite opens from the popup's dismiss callback, so it starts
        // only after the card finishes.
        final DougePopupWindow matchPopup = new DougePopupWindow(activity, contentView);
        matchPopup.setDismissCallback(new DougePopupWindow.DougeCallback() {

            @Override
            public void onFinish() {
                openSongSelect(invite.inviteId);
            }
        });
        matchPopup.showWithAvatar(avatar, competitor.getAvatarUrl());
    }

    private void playMatchAnimation(final DougeInviteInfo invite, final DougeInviteUser inviter, final DougeInviteUser competitor) {
        // Nothing plays unless the invite asks for the animation and a competitor is known.
        if (!invite.needShowMatchAnimation() || competitor == null) {
            return;
        }
        // Loads the inviter's avatar as a circle bitmap, while the competitor's avatar is passed
        // to the popup as a URL.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(inviter.getAvatarUrl())).asBitmap()
                .transform(new GlideCircleTransform(activity))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap avatar = resource;
                        // A null bitmap and a failed load both fall back to the default square
                        // icon, so the card is shown once the load ends either way.
                        if (avatar == null) {
                            Resources res = activity.getResources();
                            avatar = BitmapFactory.decodeResource(res,
                                    com.zaltatro.common.R.drawable.icon_user_image_default_square);
                        }
                        showMatchCard(avatar, invite, competitor);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Resources res = activity.getResources();
                        Bitmap avatar = BitmapFactory.decodeResource(res,
                                com.zaltatro.common.R.drawable.icon_user_image_default_square);
                        showMatchCard(avatar, invite, competitor);
                    }
                });
    }

    private void sendInvite(final String source) {
        // The click is tracked before any check, so blocked attempts are counted too.
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_launch_click", source);
		
        // A tracked invite still matching blocks a new one, with a different toast for an invite
        // the user sent than for one they joined.
        if (isInMatchingProgress()) {
            if (isInviteSentByMe()) {
                ToastUtils.show(activity, "您已发起斗歌邀请，不能重复发起喔");
            }
            else {
                ToastUtils.show(activity, "您已匹配斗歌，不能再发起新斗歌邀请喔");
            }
            return;
        }
		
        if (launchingInvite) {
            return;
        }
		
        launchingInvite = true;
        DougeInviteResultRequest req = new DougeInviteResultRequest(activity);
        // the request takes the caller's wealth level, wealth rank and douge level (not the channel, version and device)
        req.requestDougeInviteResult(getUserId(), targetUserId, ConfigManager.getInstance().getWealthLevelId(), ConfigManager
                .getInstance().getWealthRankLevelId(), ConfigManager.getInstance().getDougeLevel(),
                new DougeInviteResultRequest.DougeInviteResultListener() {

                    @Override
                    public void onSuccess(DougeInviteMessage msg) {
                        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_launch_success", source);
                        updateInviteState(msg);
                        launchingInvite = false;
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        ToastUtils.show(activity, reason);
                        launchingInvite = false;
                    }
                });
    }

    /**
     * Requires login and positive user and invite ids; a logged-out user is sent to login and
     * nothing is requested.
     */
    private void acceptInvite(final long inviteId,final String source) {
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_accept_pk_click", source);
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(activity, "KRoomBottomDougeInviteDelegate.requestAcceptInvite", null);
        } else if (getUserId() > 0 && inviteId > 0) {
            // Only a match the user already accepted blocks accepting; an invite they sent
            // themselves does not stop this request.
            if (isInMatchingProgress() && isInviteAcceptedByMe()) {
                ToastUtils.show(activity, "您已匹配斗歌，不能再应战啦");
                return;
            }
			
            if (acceptingInvite) {
                return;
            }
			
            acceptingInvite = true;
            GetDougeInvite dougeInviteReq = new GetDougeInvite(activity);
            dougeInviteReq.getDougeInvite(getUserId(), inviteId, new GetDougeInvite.DougeInviteCallback() {

                @Override
                public void onSuccess(DougeInviteMessage msg) {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_accept_pk_success", source);
                    updateInviteState(msg);
                    acceptingInvite = false;
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError err) {
                    ToastUtils.show(activity, msg);
                    acceptingInvite = false;
                }
            });
        }
    }

    /**
     * Sends InviteCancelRequest for the given id; a failure only toasts, and the bar keeps its
     * current state.
     */
    private void rejectInvite(long inviteId, String source) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        } else if (inviteId <= 0) {
            return;
        }
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_cancel_click", source);
        InviteCancelRequest req = new InviteCancelRequest(activity);
        req.requestInviteCancel(getUserId(), inviteId, new InviteCancelRequest.InviteCancelListener() {

            @Override
            public void onSuccess(String result) {
                // Success clears the tracked invite and collapses the bar after 800.
                scheduleReset(800);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ToastUtils.show(activity, reason);
            }
        });
    }

    /**
     * Sends InviteRequest for the tagged invite's id, with no positive-id check, then on success
     * tells stateListener through cancelInviteDelay and collapses the bar after 800.
     */
    private void cancelInvite(long inviteId) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        String source = "1";
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_cancel_click", source);
        InviteRequest req = new InviteRequest(activity);
        req.requestInvite(getUserId(), inviteId, new InviteRequest.InviteListener() {

            @Override
            public void onSuccess(String result) {
                if (stateListener != null) {
                    stateListener.cancelInviteDelay();
                }
                scheduleReset(800);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ToastUtils.show(activity, reason);
            }
        });
    }

    private void fetchMatchInvite() {
        DougeInviteQueryRequest req = new DougeInviteQueryRequest(activity);
        req.requestDougeInvite(getUserId(), new DougeInviteQueryRequest.DougeInviteListener() {

            @Override
            public void onSuccess(DougeInviteMessage msg) {
                // An existing invite with a known inviter gets the accept guide; an empty reply or
                // a failure falls back to the one-time rules tip.
                if (msg != null && msg.invite != null && msg.inviteUser != null) {
                    showAcceptGuide(msg.inviteUser, msg.invite.inviteId);
                } else {
                    showPkGuideOnce();
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                showPkGuideOnce();
            }
        });
    }

    private void showAcceptGuide(DougeInviteUser user, final long inviteId) {
        // Shown only when the container fragment is current and the bottom icon is visible, since
        // the popup is anchored below it.
        if (!(getFragment().getCurrentFragment() instanceof StarChatContainerFragment)) {
            return;
        }
        if (bottomIconView.getVisibility() != View.VISIBLE) {
            return;
        }
        String source = "1";
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_guide_show", source);
        guideDialog = new DougeInvitePopup(activity);
        // Closes itself after 5000; tapping its action accepts with source "2" and then dismisses
        // it.
        guideDialog.setAutoDismissTime(5000);
        guideDialog.setActionListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String source = "2";
                acceptInvite(inviteId, source);
                guideDialog.dismiss();
            }
        });
        guideDialog.setInvitedUser(user);
        guideDialog.showBelow(bottomIconView);
    }

    private void showPkGuideOnce() {
        if (!(getFragment().getCurrentFragment() instanceof StarChatContainerFragment)) {
            return;
        }
        if (bottomIconView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The count is read before and written after showing, so with 0 stored the tip shows and 1
        // is saved, and the next call returns at the check below.
        int showCount = KtvPreferences.getInt("key_star_room_pk_guide_show_count", 0);
        if (showCount >= 1) {
            return;
        }
        String source = "2";
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_singerpk_guide_show", source);
        tipDialog = new DougeRulesPopup(activity);
        tipDialog.setAutoDismissTime(5000);
        tipDialog.showBelow(bottomIconView);
        KtvPreferences.putInt("key_star_room_pk_guide_show_count", showCount + 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Popups are dismissed on pause, but the invite bar and any queued reset stay as they are.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
    }

    private void scheduleReset(long delay) {
        // State is cleared at once and any queued reset is replaced, so one collapse is pending; a
        // delay of 0 still posts instead of running inline.
        clearInviteState();
        removeCallbacks2(resetRunnable);
        postDelayed2(resetRunnable, delay);
    }

    private void cancelPendingReset() {
        removeCallbacks2(resetRunnable);
    }

    private void clearInviteState() {
        currentInviteId = 0;
        currentInviteMessage = null;
    }

    private void openSongSelect(long invitePkId) {
        Bundle args = new Bundle();
        // The room id sent is getUserId(), and the invite id links the selection to this battle.
        args.putInt("fromType", 1);
        args.putLong("roomId", getUserId());
        args.putLong("invitePkId", invitePkId);
        args.putInt("singerId4Song", singerId);
        args.putInt("fromSource", 4);
        args.putInt("newSelectFromSource", 2);
        FragmentLauncher.startFragment(KingPkSongSelectFragment.class, args);
    }

    private void showInviteCanceledDialog() {
        // The dialog is shown only while the song-select or song-search screen is current;
        // elsewhere this does nothing.
        if (getFragment().getCurrentFragment() instanceof KingPkSongSelectFragment
                || getFragment().getCurrentFragment() instanceof KingPkSearchSongFragment) {
            if (confirmDialog == null) {
                confirmDialog = DialogBuilderFactory.newBuilder()
                        .setMessage("对方已取消选歌，请重新匹配")
                        .setButtonText("返回房间").setActionListener(new DialogCallback() {

                            @Override
                            public void onPrimaryAction() {
                                returnToRoom();
                            }
                        }).setCancelable(false).create(getActivity2());
                // Neither back nor an outside tap closes it, so its button's returnToRoom is the
                // only way out.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCancelable(false);
            }

            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    private void returnToRoom() {
        Bundle args = null;
        // The room is relaunched with the container's own arguments only when this fragment sits
        // inside the container.
        if (getFragment() != null && getFragment() instanceof StarChatRoomFragment
                && getFragment().getParentFragment() instanceof StarChatContainerFragment) {
            args = getFragment().getParentFragment().getArguments();
        }

        // Without those arguments a CloseDougeInivteSelectEvent is posted for another listener to
        // close the selection screen.
        if (args == null) {
            EventBus.getDefault().post(new CloseDougeInivteSelectEvent());
            return;
        }
        FragmentLauncher.relaunch(StarChatContainerFragment.class, args);
    }

    private void expandInviteBar() {
        int endHeight = activity.getResources()
                .getDimensionPixelOffset(R.dimen.ktv_kroom_douge_invite_bar_height);
        // Animates the bar to the dimension height over 200; the animator may be null, so it is
        // started only if one was returned.
        heightInAnimator = AnimationUtil.getHeightWithAnimation(inviteBarView,
                endHeight, 200, null);
        if (heightInAnimator != null) {
            heightInAnimator.start();
        }
    }

    private void collapseInviteBar() {
        if (hideAnimatorListener == null) {
            // The listener is built once and reused for each collapse; it sets the bar GONE when
            // the height animation ends.
            hideAnimatorListener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (inviteBarView != null) {
                        inviteBarView.setVisibility(View.GONE);
                    }
                }
            };
        }
        heightOutAnimator = AnimationUtil.getHeightWithAnimation(
                inviteBarView, 0, 200, hideAnimatorListener);
        if (heightOutAnimator != null) {
            heightOutAnimator.start();
        }
    }

    private void cancelExpandAnimation() {
        // These fields are nulled only when cancelled mid-run, and a finished animator stays
        // referenced until it is replaced.
        if (heightInAnimator != null && heightInAnimator.isRunning()) {
            heightInAnimator.cancel();
            heightInAnimator = null;
        }
    }

    private void cancelCollapseAnimation() {
        if (heightOutAnimator != null && heightOutAnimator.isRunning()) {
            heightOutAnimator.cancel();
            heightOutAnimator = null;
        }
    }

    /**
     * 斗歌邀请是否是我发出的
     */
    private boolean isInviteSentByMe() {
        // Reads currentInviteMessage, so this returns false as soon as scheduleReset has cleared
        // it, even while the bar is still collapsing.
        return currentInviteMessage != null && currentInviteMessage.invite != null
                && currentInviteMessage.invite.invitePlayerId == GlobalUser.getUserId()
                && GlobalUser.isLoggedIn();
    }

    /**
     * 被斗歌是否是我自己应战
     */
    private boolean isInviteAcceptedByMe() {
        // Compares the acceptor id with the logged-in user, and is false after clearInviteState.
        return currentInviteMessage != null && currentInviteMessage.invite != null
                && currentInviteMessage.invite.acceptPlayerId == GlobalUser.getUserId()
                && GlobalUser.isLoggedIn();
    }

    /**
     * 是否正在发起方或接受方的分歌匹配中
     */
    private boolean isInMatchingProgress() {
        // Delegates to the invite's own phase check and is false when no invite is tracked, which
        // lets a new invite or acceptance proceed once a reset has run.
        return currentInviteMessage != null && currentInviteMessage.invite != null
                && currentInviteMessage.invite.isInMatchingProgress();
    }

}
