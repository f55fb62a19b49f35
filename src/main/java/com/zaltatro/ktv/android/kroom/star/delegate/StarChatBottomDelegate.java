/*
 * Drives the bottom bar of the star chat room: it looks up the bar's views, routes their clicks,
 * runs the chat input dialog with @mention tracking, animates the share icon, and controls the
 * tuning dialog and button visibility. setView must run before initBottomViews, which searches the
 * bar view found there. initBottomViews must run before onDestroy2, which uses those views without
 * null checks. Clicks pass from onClick to handleClick, which handles share at once and wraps
 * every other click in a StarChatBottomClickTask run through LoginLauncher. Results leave as
 * numbered events via postEventWithArgs, while the chat draft and pending mentions persist in
 * chatInputText and atMembers across dialog openings.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.fanxing.core.common.widget.TextWatcherUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomEchoCommentInputFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.EchoMumber;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.ReverbDialog;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;

public class StarChatBottomDelegate extends LiveRoomDelegate implements View.OnClickListener,
        KRoomEchoCommentInputFragment.InputCallback {
    private View singerBottomView;
    /**
     * Draft kept between chat dialog openings. onDismiss saves it, showChatInput feeds it back as
     * default text, and insertTextAtCursor edits it directly.
     */
    private CharSequence chatInputText;
    private ImageView giftIcon, shareIcon;
    private TextView chatInputView, speakControlIcon;
    private TextTipPopup shareDialog;
    private KRoomEchoCommentInputFragment commentInputFragment;
    /**
     * chatCursorPosition holds the start of the last text change from the watcher, or after
     * addAtMember the index just before the cursor; insertTextAtCursor inserts at one past it.
     */
    private int songCount, chatCursorPosition;
    private ImageView redPacketIcon;
    private AnimatorSet shareAnimatorSet;
    /**
     * The reset task restores the default share icon 20 seconds after the attention animation
     * ends. onDestroy2 removes both tasks from the handler.
     */
    private Runnable shareAnimStartTask, shareAnimResetTask;
    private View nextSongView;
    private TextView playTuningView;
    private TextView songCountText;
    private View selectSongView;
    private String singerName;
    private int hornLimit;
    /**
     * Package-private so StarChatBottomClickTask can store the headset state here when it opens
     * the tuning dialog.
     */
    boolean hornEnabled = false;

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        this.singerBottomView = contentView.findViewById(R.id.ktv_k_room_viewstub_singer_bottom);
        this.nextSongView = contentView.findViewById(R.id.ktv_next_song);
        this.nextSongView.setOnClickListener(this);
        this.playTuningView = (TextView) (contentView.findViewById(R.id.ktv_play_tuning));
        this.playTuningView.setOnClickListener(this);
        this.songCountText = (TextView) (contentView.findViewById(R.id.ktv_k_room_singer_song_count));
        this.selectSongView = contentView.findViewById(R.id.ktv_select_song);
        // Created eagerly so that updateTuningDialog and showTuningDialog have a dialog before the
        // first tuning click.
        this.tuningDialog = new ReverbDialog(activity, getFragment());
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setHornLimit(int hornLimit) {
        this.hornLimit = hornLimit;
    }

    public StarChatBottomDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Plays three stages on the share icon: a shrink from 1.0 to 0.2 over 350 ms, a grow back over
     * 300 ms, then three 1.0 to 0.9 pulses over 4000 ms, about 4.65 s in all. When the whole set
     * ends, shareAnimResetTask is scheduled 20 s later to animate back to the default icon.
     * Returns at once if the delegate is no longer alive.
     */
    private void startShareAnimation() {
        if (!alive) {
            return;
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(shareIcon, "scaleX", 1.0f, .2f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(shareIcon, "scaleY", 1.0f, .2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the smallest scale the icon switches to the comm_share_logo_weixin drawable.
                // The tag mirrors the drawable id because ImageView has no getter for its
                // resource, and handleClick reads the tag to choose the share type.
                shareIcon.setTag(com.zaltatro.common.R.drawable.comm_share_logo_weixin);
                shareIcon.setImageResource(com.zaltatro.common.R.drawable.comm_share_logo_weixin);
            }
        });

        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(shareIcon, "scaleX", .2f, 1.0f);
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(shareIcon, "scaleY", .2f, 1.0f);
        AnimatorSet  animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(objectAnimatorX2, objectAnimatorY2);
        animatorSet2.setDuration(300);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator objectAnimatorX3 = ObjectAnimator.ofFloat(shareIcon, "scaleX", 1.0f, .9f, 1.0f, .9f, 1.0f, .9f, 1.0f);
        ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(shareIcon, "scaleY", 1.0f, .9f, 1.0f, .9f, 1.0f, .9f, 1.0f);
        AnimatorSet  animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(objectAnimatorX3, objectAnimatorY3);
        animatorSet3.setDuration(4000);
        animatorSet3.setInterpolator(new LinearInterpolator());

        shareAnimatorSet = new AnimatorSet();
        // Orders the stages as shrink, then grow, then pulse.
        shareAnimatorSet.play(animatorSet2).after(animatorSet).before(animatorSet3);
        shareAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With no handler the reset is simply not scheduled, and the alternate icon stays
                // until the next share click.
                if (getHandler() != null) {
                    getHandler().postDelayed(shareAnimResetTask, 20 * 1000);
                }
            }
        });
        shareAnimatorSet.start();
    }

    /**
     * With false, switches straight to the default share icon with no animation. With true,
     * shrinks from 1.0 to 0.2 in 350 ms, switches to the default icon at the smallest scale, and
     * grows back in 350 ms, 700 ms in all.
     */
    private void animateShareIcon(boolean isSingerChatMode) {
        if (!alive) {
            return;
        }
        if (!isSingerChatMode) {
            shareIcon.setTag(R.drawable.ktv_star_chat_room_bottom_share_icon);
            shareIcon.setImageResource(R.drawable.ktv_star_chat_room_bottom_share_icon);
            return;
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(shareIcon, "scaleX", 1.0f, .2f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(shareIcon, "scaleY", 1.0f, .2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shareIcon.setTag(R.drawable.ktv_star_chat_room_bottom_share_icon);
                shareIcon.setImageResource(R.drawable.ktv_star_chat_room_bottom_share_icon);
            }
        });

        ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(shareIcon, "scaleX", .2f, 1.0f);
        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(shareIcon, "scaleY", .2f, 1.0f);
        AnimatorSet  animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(objectAnimatorX2, objectAnimatorY2);
        animatorSet2.setDuration(350);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.play(animatorSet).before(animatorSet2);
        animatorSet3.start();
    }

    /**
     * Must follow setView, since singerBottomView is found there. The share tag starts as the
     * default icon, so a first share click reports type 3. The two runnables are created only
     * once, so repeated calls keep the same instances that removeCallbacks later targets.
     */
    public void initBottomViews() {
        giftIcon = (ImageView) singerBottomView.findViewById(R.id.ktv_gift_icon);
        shareIcon = (ImageView) singerBottomView.findViewById(R.id.ktv_share_icon);
        chatInputView = (TextView) singerBottomView.findViewById(R.id.ktv_chat_input_view);
        speakControlIcon = (TextView) singerBottomView.findViewById(R.id.ktv_speak_control_icon);
        redPacketIcon = (ImageView) singerBottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_red_packet);
        giftIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        chatInputView.setOnClickListener(this);
        speakControlIcon.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);
        // Starts enabled, and its "on" tag makes the click task send type 1.
        setSpeakControlState(true);
        shareIcon.setTag(R.drawable.ktv_star_chat_room_bottom_share_icon);
        if (shareAnimStartTask == null) {
            shareAnimStartTask = new Runnable() {
                @Override
                public void run() {
                    startShareAnimation();
                }
            };
        }
        if (shareAnimResetTask == null) {
            shareAnimResetTask = new Runnable() {
                @Override
                public void run() {
                    animateShareIcon(true);
                }
            };
        }
    }

    public void handleClick(View v) {
        // A logged-in user without a player id is sent to login, but the click is still handled
        // below.
        if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
            GlobalUser.login(getActivity2(), "StarChatBottomDelegate");
        }

        if (R.id.ktv_live_room_popup_txt_share == v.getId() || R.id.ktv_share_icon == v.getId()) {//分享
            // Drops a share click when isRepeatWithin(800) reports a repeat, so a burst of taps
            // posts a single share event.
            if (AppStatHelper.isRepeatWithin(800)) {
                return;
            }

            // The type stays -1 for the popup share text or an untagged icon. It becomes 3 for the
            // default icon and 4 for the logo shown after startShareAnimation.
            int type = -1;
            if (v.getId() == R.id.ktv_share_icon && shareIcon.getTag() != null) {
                int imgDrawableRes = (int) shareIcon.getTag();
                if (imgDrawableRes == R.drawable.ktv_star_chat_room_bottom_share_icon) {
                    type = 3;
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_share_window_popup", "2", "", "", "",
                            String.valueOf(StarChatRoomFragment.roomId));
                } else if (imgDrawableRes == com.zaltatro.common.R.drawable.comm_share_logo_weixin) {
                    type = 4;
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_share_window_popup", "3", "", "", "",
                            String.valueOf(StarChatRoomFragment.roomId));
                }
            }
            // Cancels a pending reset so it cannot replay the icon animation after this share.
            if (shareAnimResetTask != null && getHandler() != null) {
                getHandler().removeCallbacks(shareAnimResetTask);
            }
            if (shareAnimatorSet != null) {
                // Listeners are removed before cancel because AnimatorSet.cancel also fires
                // onAnimationEnd, which would otherwise schedule the reset task again.
                shareAnimatorSet.removeAllListeners();
                shareAnimatorSet.cancel();
            }
            // Puts the default icon back at once, so the next share click reports type 3.
            animateShareIcon(false);
            postEventWithArgs(840, type);
        } else {
            // Every non-share click runs through LoginLauncher.runAfterLogin, as a task bound to
            // this delegate and the clicked view.
            LoginLauncher.runAfterLogin(activity, "KRoomBottomDelegate.onClick", new StarChatBottomClickTask(this, v));
        }
    }

    public void setSpeakControlState(boolean enable) {
        // Does nothing until initBottomViews has found the icon. StarChatBottomClickTask compares
        // the tag set below with "off".
        if (speakControlIcon == null)
            return;
        if (enable) {
            speakControlIcon.setBackgroundResource(R.drawable.ktv_star_chat_bottom_enable_talk_bg);
            speakControlIcon.setText("上麦");
            speakControlIcon.setTag("on");
        } else {
            speakControlIcon.setBackgroundResource(R.drawable.ktv_star_chat_bottom_disable_talk_bg);
            speakControlIcon.setText("下麦");
            speakControlIcon.setTag("off");
        }
    }

    final void onGiftClicked() {// 送礼物
        postEventWithArgs(841, isReady());
    }

    final void showChatInput() {
        // fragmentRef holds the fragment weakly. If the fragment has been collected, a toast is
        // shown and no dialog opens.
        if (fragmentRef.get() == null) {
            ToastUtils.show(getActivity2().getApplicationContext(), "对象被回收了");
            return;
        }
        FragmentManager fragmentManager = fragmentRef.get().getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        UmsAgent.onSimpleEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_chat_click_v130");

        // Builds a new input fragment on each call. The draft carries over through
        // setDefaultText(chatInputText), not through the old instance.
        commentInputFragment = KRoomEchoCommentInputFragment.newInstance(activity, fragmentManager, new CommentInputDialog2.CommentDialogListener() {
            @Override
            public void onHornSwitch(boolean MorF) {
                UmsAgent.onEvent(activity, "ktv_kroom_homehorn_click", singerName, String.valueOf(hornLimit));
            }

            @Override
            public void onSend(View v, String content, boolean hornSwitch, int keywordCount) {
                // For a muted user, isSpeakBanned shows a toast and the message is dropped here.
                if (isSpeakBanned())
                    return;
                StringBuilder atUserIds = new StringBuilder();
                // Folds all mentions into one type. The first member sets 2 for a player friend,
                // else 1, and a later member of the other kind turns it into 0. For example, a
                // friend then a non-friend gives 2 then 0, while two non-friends stay at 1.
                int notiType = -1; // 0:@所有人，1:@听播,2:@本家
                if (atMembers != null && atMembers.size() > 0) {
                    for (EchoMumber item : atMembers) {
                        atUserIds.append(item.getUid());
                        atUserIds.append(",");
                        if (item.getIsPlayerFriend()) {
                            if (notiType == -1) {
                                notiType = 2;
                            } else if (notiType == 1) {
                                notiType = 0;
                            }
                        } else {
                            if (notiType == -1) {
                                notiType = 1;
                            } else if (notiType == 2) {
                                notiType = 0;
                            }
                        }
                    }
                    // Removes the trailing comma, so uids 5 and 7 become "5,7". The loop has run
                    // at least once here, so the builder is not empty.
                    atUserIds.deleteCharAt(atUserIds.length() - 1);
                }

                KRoomSendMessage msg = new KRoomSendMessage();
                msg.content = content;
                msg.hornSwitch = hornSwitch;
                // The id list and type are already built, so the mentions can be cleared and the
                // next message starts without them.
                if (atMembers != null && atMembers.size() > 0) {
                    atMembers.clear();
                    postEventWithArgs(801, msg, atUserIds.toString(), notiType);
                } else {
                    postEventWithArgs(801, msg);
                }

            }

            @Override
            public void onMentionClick(int childTab, int contentTab) {
                postEventWithArgs(837, childTab, contentTab);
            }

            @Override
            public void onDismiss() {
                if (commentInputFragment != null) {
                    // Saves the typed text so the next showChatInput restores it. The bar then
                    // shows that text, or the hint when it is empty.
                    chatInputText = commentInputFragment.getText();
                }
                postEventWithArgs(838);
                if (TextUtils.isEmpty(chatInputText)) {
                    chatInputView.setText("来聊聊吧");
                } else {
                    chatInputView.setText(chatInputText);
                }
            }
        });

        Activity activity1 = getActivity2();
        if (activity1 != null) {
            // Resize mode lets the window shrink above the soft keyboard while the dialog is open.
            activity1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        commentInputFragment.setShowEmoji(false);
        commentInputFragment.setMaxLength(140);
        commentInputFragment.setHint("来聊聊吧");
        commentInputFragment.setDefaultText(chatInputText);
        commentInputFragment.setDimAmount2(0.0f);
        commentInputFragment.setInputCallback(this);
        commentInputFragment.setTextWatcher(chatTextWatcher);
        if (!commentInputFragment.isAdded()) {
            commentInputFragment.showDialog(fragmentManager);
        }
    }

    public void dismissChatInput() {
        if (commentInputFragment != null) {
            commentInputFragment.dismiss();
        }
    }

    public void clearChatInput() {
        if (commentInputFragment != null) {
            commentInputFragment.setDialogText("");
        }
    }

    public void setChatText(String value) {
        if (commentInputFragment != null) {
            commentInputFragment.setEditText(value);
        }
    }

    public int getChatCursorPosition() {
        // Returns 0 when no dialog or edit text exists.
        int pos = 0;
        if (commentInputFragment != null && commentInputFragment.getEditText() != null) {
            pos = commentInputFragment.getEditText().getSelectionStart();
        }
        return pos;
    }

    public void setChatCursorPosition(int pos) {
        if (commentInputFragment != null) {
            commentInputFragment.setSelection(pos);
        }
    }

    private boolean isMuted = false;// 是否被禁言

    /**
     * Shows a toast whenever it returns true, so callers only need to stop on true.
     */
    public boolean isSpeakBanned() {
        if (isMuted) {
            ToastUtils.show(getActivity2().getApplicationContext(), "你已被主播禁言");
            return true;
        }
        return false;
    }

    public void updateButtonVisibility(boolean isKsingMode, boolean isAccompanimentPlaying, boolean originalGetQmode, boolean hasNextSong) {
        // The next-song button needs hasNextSong plus at least one of the four modes. Tuning needs
        // both isReady() and hasNextSong. For example, ksing mode with a next song while not ready
        // shows next song and hides tuning.
        if ((isKsingMode || isReady() || isAccompanimentPlaying || originalGetQmode) && hasNextSong) {
            if (nextSongView != null)
                nextSongView.setVisibility(View.VISIBLE);
        } else {
            if (nextSongView != null)
                nextSongView.setVisibility(View.GONE);
        }
        if (isReady() && hasNextSong) {
            if (playTuningView != null)
                playTuningView.setVisibility(View.VISIBLE);
        } else {
            if (playTuningView != null)
                playTuningView.setVisibility(View.GONE);
        }
    }

    public void setSongCount(int count) {
        this.songCount = count;
        if (songCountText != null) {
            songCountText.setText("" + count);
            // A count of 0 keeps the text "0" but hides it. selectSongView becomes visible for a
            // positive count and is not hidden again here.
            if (count > 0) {
                songCountText.setVisibility(View.VISIBLE);
                selectSongView.setVisibility(View.VISIBLE);
            } else {
                songCountText.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setHornEnabled(boolean on) {
        hornEnabled = on;
        // When the dialog is not showing, the value is only stored, and the click task recomputes
        // it from the headset on the next opening.
        if (tuningDialog != null && tuningDialog.isShowing()) {
            tuningDialog.updateEarback(hornEnabled);
        }
    }

    @Override
    public void onDestroy2() {
        // Requires initBottomViews to have run, because these views are used without null checks.
        // Removing the pending share tasks keeps them from touching the icon after destroy.
        shareIcon.setOnClickListener(null);
        giftIcon.setOnClickListener(null);
        chatInputView.setOnClickListener(null);
        dismissSharePopup();
        if (shareAnimStartTask != null && getHandler() != null) {
            getHandler().removeCallbacks(shareAnimStartTask);
        }
        if (shareAnimResetTask != null && getHandler() != null) {
            getHandler().removeCallbacks(shareAnimResetTask);
        }
        super.onDestroy2();
    }

    public void notifyMicChanged(boolean isMicSet) {
        postEventWithArgs(868, isMicSet);
    }

    public void insertTextAtCursor(String text) {
        String everyText = "";
        if (chatInputText == null) {
            everyText = "";
        } else {
            everyText = chatInputText.toString();
        }
        // Inserts at index chatCursorPosition + 1 when that index lies inside the draft. For
        // example, with draft "hi there" and cursor 2, addAtMember stores 1, so forward is "hi"
        // and backward is " there". An empty draft is replaced by the text, and a position past
        // the end leaves the draft unchanged.
        if (chatCursorPosition + 1 > 0 && !TextUtils.isEmpty(everyText) && chatCursorPosition + 1 <= everyText.length()) {
            String forward = everyText.substring(0, chatCursorPosition + 1);
            String backward = everyText.substring(chatCursorPosition + 1, everyText.length());
            chatInputText = forward + text + backward;
            // Moves the cursor to the end of the inserted text, on the dialog currently held, if
            // there is one.
            setChatCursorPosition((forward + text).length());
        } else if (TextUtils.isEmpty(everyText)) {
            chatInputText = text;
        }
    }

    public void addAtMember(String mem, long cid, boolean isAccompanyOn, boolean isKsinger) {//点击了@某人
        // Stores one less than the cursor, with 0 as the floor, because insertTextAtCursor adds
        // one back.
        chatCursorPosition = getChatCursorPosition() > 0 ? getChatCursorPosition() - 1 : 0;
        if (isAccompanyOn) {
            canSendAtMessage = false;
            insertTextAtCursor("@" + mem);
        } else {
            insertTextAtCursor(mem);
        }
        // The key drops the last character of mem and adds "@", so "Amy " becomes "@Amy"; mem must
        // not be empty. handleTextDelta matches this key when text is deleted.
        atMembers.add(new EchoMumber("@" + mem.substring(0, mem.length() - 1), cid, isKsinger));
        canSendAtMessage = true;
        // Reopens the input so the updated draft appears.
        showChatInput();
    }

    private void handleTextDelta(String text, int start, int before, int count) {
        if (!text.contains("@")) {
            return;
        }
        // A single typed "@" at the change start posts event 868 with whether fewer than 15
        // members are mentioned, then closes the input. When canSendAtMessage is false, the "@" is
        // only swallowed.
        if (count - before == 1 && start + 1 <= text.length() && "@".equals(text.substring(start, start + 1))) {
            if (canSendAtMessage) {
                notifyMicChanged(atMembers.size() < 15);
                dismissChatInput();
            }
            return;
        }
        // Example: deleting the trailing space of "hi @Amy " gives start 7 and forward "hi @Amy",
        // which ends with the key "@Amy". The mention is removed, the text becomes "hi ", and the
        // cursor moves to 3.
        if (count < before) {
            String forward = text.substring(0, start);
            String backward = text.substring(start, text.length());
            // removes the whole @mention when its last character was deleted
            for (EchoMumber m : atMembers) {
                String key = m.getKey();
                if (forward.endsWith(key)) {
                    // Breaking right after the removal stops the for-each loop from going on over
                    // a changed list, which would throw ConcurrentModificationException.
                    atMembers.remove(m);
                    forward = forward.substring(0, forward.lastIndexOf(key));
                    setChatText(forward + backward);
                    setChatCursorPosition(forward.length());
                    break;
                }
            }
        }
    }

    private void dismissSharePopup() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Mentions waiting for the next sent message; onSend clears the list after posting.
     */
    private ArrayList<EchoMumber> atMembers = new ArrayList<EchoMumber>();// @列表
    private boolean canSendAtMessage = true;// 是否可发送@消息
    ReverbDialog tuningDialog;
    private static boolean sTuningFlag;

    public void updateTuningDialog() {
        if (tuningDialog != null) {
            tuningDialog.scheduleRecordStart(isReady());
        }
    }

    public void showTuningDialog() {
        if (tuningDialog != null) {
            // Re-reads the wired headset state each time rather than relying on hornEnabled.
            tuningDialog.updateEarback(CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext()));
            tuningDialog.syncHeadsetState();
        }
    }

    private TextWatcherUtil.SimpleTextWatcher chatTextWatcher = new TextWatcherUtil.SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // start is where the change began, so after typing one character it is that
            // character's index. Empty text skips mention handling.
            chatCursorPosition = start;
            if (!TextUtils.isEmpty(text)) {
                handleTextDelta(text, start, before, count);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Any error in click tracking is swallowed so that handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }
        handleClick(v);
    }
}
