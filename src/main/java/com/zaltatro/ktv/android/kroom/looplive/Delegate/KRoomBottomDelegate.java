/*
 * Drives the bottom bar of a KTV room: the chat entry, the song or mic-grab button, and the gift,
 * cut, tune, red-packet and more buttons, plus the tip popups shown above them. setView finds the
 * bar root and must run before bindBottomViews, which looks up the buttons, routes every click
 * through onClick into handleBottomClick and starts the repeating gift-button animation;
 * onDestroy2 undoes that. Most actions do no work here but post numbered events or messages
 * through the base delegate for other code to handle. The chat draft, its insert index and the
 * list of mentioned members are shared by the chat dialog callbacks, the text watcher and
 * addMention, so a draft survives closing and reopening the dialog and its mentions go out with
 * the next send.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.fanxing.core.common.widget.TextWatcherUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog2;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.kroom.activity.KRoomAudienceDialog;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankDialog;
import com.zaltatro.ktv.android.kroom.activity.KRoomWeekRankDialogFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomEchoCommentInputFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.EchoMumber;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomSendMessage;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogBuilderFactory;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.dialog.ReverbDialog;
import com.zaltatro.ktv.android.kroom.view.popup.Flip3dAnimation;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;

/**
 * 包括点歌和聊天按钮
 */
public class KRoomBottomDelegate extends LiveRoomDelegate implements View.OnClickListener, KRoomEchoCommentInputFragment.InputCallback {

    /**
     * Root of the bottom bar, found in setView; every lookup in bindBottomViews runs on it, so it
     * must be non-null by then.
     */
    private View bottomView;
    /**
     * KTV 房间连线房间底部的三个按钮
     */
    private RelativeLayout controllerLayout;
    private ImageView chatButton;
    private ImageView cutButton;
    private ImageView tuneButton;
    private TextView songButton;
    private ImageView giftButton;
    private ImageView giftHintView;
    private TextView chatHintView;
    private TextView songCountView;
    /**
     * Chat dialog from the latest openChatInput call; the chat helper methods below do nothing
     * while it is null.
     */
    private KRoomEchoCommentInputFragment commentInputFragment;
    /**
     * Unsent chat draft: saved when the dialog closes, used as the dialog's starting text on
     * reopen and edited by insertMention.
     */
    private CharSequence pendingChatText;
    private ImageView redPacketButton;

    private PopupWindow shareTipPopup;//分享提示弹框

    private PopupWindow downloadTipPopup;//下载提示弹框

    private PopupWindow finishTipPopup;//下载完成提示弹框

    /**
     * When false, showFinishTip returns without showing anything.
     */
    private boolean finishTipEnabled = true;

    ReverbDialog tuningDialog;//调音dialog

    /**
     * Last known earback state; the tune click resets it from the wired-headset check and
     * setTuningOn pushes it to the open dialog.
     */
    boolean tuningOn = false;

    /**
     * 为1时显示抢麦按钮,否则显示点歌按钮
     */
    private int songMode;

    /**
     * Sent with the horn-switch stat, together with songMode.
     */
    private String sourceTag;

    /**
     * Animation view that firstCoinRunnable places over the gift button.
     */
    private KtvLocalSVGAImageView firstCoinSvga;
    private int songCount;
    /**
     * Members mentioned in the current draft, in insertion order; entries are removed as their
     * mention text is deleted and the list is cleared when a message with mentions is sent.
     */
    private ArrayList<EchoMumber> mentionedMembers = new ArrayList<>();
    /**
     * Off only while addMention inserts an '@' itself, so that handleMentionDelete does not treat
     * that '@' as one the user typed.
     */
    private boolean mentionTrackingEnabled = true;
    /**
     * Watches only the first layout of the gift button, so checkFirstCoinHint runs once the button
     * has a position.
     */
    private ViewTreeObserverRegister giftLayoutRegister;
    private TextTipPopup giftBubble;
    /**
     * Watches song-button layouts until its screen position settles; destroyed in onDestroy2.
     */
    private ViewTreeObserverRegister buttonLayoutRegister;
    private AnimatorSet giftAnimatorSet;
    private View moreView;
    /**
     * Last screen position read from the song button; index 0 is what getButtonX returns.
     */
    private int[] buttonLocation = new int[2];
    /**
     * Once true, the song-button layout listener returns at once, so later checks change nothing.
     */
    private boolean buttonLocated = false;
    /**
     * Static, so the gift bubble shows at most once per process, however many bar instances are
     * created.
     */
    private static boolean giftBubbleShown;

    //定时播放礼物按钮动画
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run animates the gift button and reposts itself, so once bindBottomViews posts
            // it the loop continues until onDestroy2 or stopGiftShake removes it.
            playGiftShake();
            if (getHandler() != null) {
                // Removing pending copies first keeps a single copy queued even if the runnable
                // was also posted elsewhere.
                getHandler().removeCallbacks(this);
                if (isSinging()) {
                    getHandler().postDelayed(this, 9200);
                } else {
                    getHandler().postDelayed(this, 8600);
                }
            }
        }
    };

    /**
     * Attached to the chat dialog in openChatInput; it drives mention insertion and whole-mention
     * deletion.
     */
    private TextWatcherUtil.SimpleTextWatcher mentionWatcher = new TextWatcherUtil.SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence.toString();
            // Every change records where it began; insertMention later inserts right after this
            // index.
            mentionCursor = start;
            if (!TextUtils.isEmpty(text)) {
                handleMentionDelete(text, start, before, count);
            }
        }
    };
    /**
     * Index in the draft after which insertMention inserts text; set by the watcher and by
     * addMention.
     */
    private int mentionCursor;

    public KRoomBottomDelegate(KtvBaseFragment hostFragment) {
        super(hostFragment);
    }

    @Override
    public void setView(View rootView) {
        super.setView(rootView);
        bottomView =  rootView.findViewById(R.id.ktv_k_room_viewstub_singer_bottom);
        firstCoinSvga = (KtvLocalSVGAImageView) rootView.findViewById(R.id.ktv_local_svga);
        // Built here up front; the tune paths rebuild it if it is still null.
        tuningDialog = new ReverbDialog(getActivity2(), getFragment());
        if (bottomView != null && bottomView.getParent() != null) {
        }
    }

    Runnable firstCoinRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable runs a second after being posted, so it rechecks that the delegate is
            // alive and the views and layout params exist.
            if (!alive || firstCoinSvga == null || giftButton == null ||
                    firstCoinSvga.getLayoutParams() == null) {
                return;
            }
            int[] pos = new int[2];
            giftButton.getLocationOnScreen(pos);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstCoinSvga.getLayoutParams();
            // Places the animation 6 dp left of and 38 dp above the gift button's screen position.
            params.leftMargin = pos[0] - CommonUtils.dpToPx(KGCommonApplication.getContext(), 6);
            params.topMargin = pos[1] - CommonUtils.dpToPx(KGCommonApplication.getContext(), 38);
            firstCoinSvga.setVisibility(View.VISIBLE);
            firstCoinSvga.loadFile("ktv_svga_kroom_first_recharge", true,1);
            // Stores the show time per user so checkFirstCoinHint skips the rest of that day.
            KtvPreferences.putLong("showFirstCoinKroom" + GlobalUser.getUserId(), System.currentTimeMillis());
        }
    };

    public void setSource(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Mode 1 shows the mic-grab label and background, any other value the song-request ones; the
     * views change only if bindBottomViews has run, otherwise bindBottomViews applies the stored
     * mode.
     */
    public void setSongMode(int songMode) {
        this.songMode = songMode;
        if(songButton != null){
            if(songMode != 1){
                songButton.setText("点歌");
                songButton.setBackgroundResource(R.drawable.ktv_kroom_sing_shape_bg);
            }else{
                songButton.setText("抢麦");
                songButton.setBackgroundResource(R.drawable.ktv_kroom_qiangmai_shape_bg);
            }
        }
    }

    /** 房间 id 与房间是否已连上; 未连上时底部按钮不可点. */
    @Override
    public void updateRoom(long roomId, boolean ready) {
        super.updateRoom(roomId, ready);
        // A room that is not ready also disables the bar buttons.
        setEnabled(ready);
    }

    public void setEnabled(boolean enabled) {
        setReady(enabled);
        if (controllerLayout != null) {
            // In Android, disabling a layout does not by itself disable its child buttons; only
            // the song button is disabled explicitly here.
            controllerLayout.setEnabled(enabled);
        }
        if (songButton != null) {
            songButton.setEnabled(enabled);
        }
    }

    /** 点歌请求进行中: 点歌按钮暂不可点 */
    public void showChooseLoading() {
        if (songButton != null) {
            songButton.setEnabled(false);
        }
    }

    public void hideChooseLoading() {
        if (songButton != null) {
            songButton.setEnabled(true);
        }
    }

    /** 按当前模式重画点歌/抢麦按钮 */
    public void refreshViews() {
        setSongMode(songMode);
    }

    /** 抢麦模式下的抢麦按钮是否可点 (上麦确认框弹出时不可点) */
    public void setApplyMicEnabled(boolean enabled) {
        // Has no effect outside mode 1, so the song-request button keeps its own enabled state.
        if (songButton != null && songMode == 1) {
            songButton.setEnabled(enabled);
        }
    }

    /** 收起底部栏上方的提示 (上麦确认框弹出时) */
    public void hideApplyMicTip() {
        dismissShareTip();
        hideDownloadTip();
        hideFinishTip();
    }

    /** 收起礼物按钮上的引导气泡 */
    public void hideMicGuide() {
        dismissGiftBubble();
    }

    /** 演唱进度 (毫秒): 点开调音面板时随调音统计一起上报 */
    private long singTimeMs;

    /**
     * Stored for the tune click, which reports it with the reverb click.
     */
    public void updateSingTime(long timeMs) {
        this.singTimeMs = timeMs;
    }

    /** 页面回到前台: 按耳机状态刷新调音面板 */
    public void onHostResume() {
        refreshTuningVolume();
    }

    public void showTuningDialog(final long timeMs) {
        // Built on demand in case it was never created.
        if (tuningDialog == null) {
            tuningDialog = new ReverbDialog(getActivity2(), getFragment());
        }
        tuningDialog.showFromBottom();
        tuningDialog.reportReverbClick(timeMs);
        // Unlike the tune click, this path syncs the headset state inside the dialog instead of
        // storing it in tuningOn.
        tuningDialog.syncHeadsetState();
    }

    public void dismissShareTip() {
        if (shareTipPopup != null && shareTipPopup.isShowing()) {
            shareTipPopup.dismiss();
        }
    }

    public void showDownloadTip(){
        // No tip while the page is paused.
        if(paused){
            return;
        }
        // The popup and its view are built once and reused by later calls.
        if(downloadTipPopup == null){
            downloadTipPopup = new PopupWindow(context);
            TextView v = (TextView) View.inflate(context, R.layout.ktv_kroom_song_download_tips_layout, null);

            if(v == null){
                return;
            }
            v.setOnClickListener(new  View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // A failure in click tracking is ignored, so the tap still closes the tip and
                    // posts the event.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    hideDownloadTip();
                    // Posts event 803, the same event the song button posts.
                    postEvent(803);
                }
            });
            v.setText("伴奏下载中");
            downloadTipPopup.setContentView(v);
            downloadTipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            downloadTipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, with outside touches enabled, a tap outside
            // dismisses the popup.
            downloadTipPopup.setBackgroundDrawable(new BitmapDrawable());
            downloadTipPopup.setFocusable(true);
            downloadTipPopup.setOutsideTouchable(true);
            downloadTipPopup.setTouchable(true);
        }
        // The negative offsets lift the tip above the song button: 6 dp left of and 74 dp above
        // the button's bottom-left corner.
        downloadTipPopup.showAsDropDown(songButton, - CommonUtils.dpToPx(context, 6), - CommonUtils.dpToPx(context, 74));
        if(getHandler() != null){
            // Auto-hides after 3 seconds; hideDownloadTip does nothing if the tip has already
            // closed.
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    hideDownloadTip();
                }
            }, 3000);
        }
    }

    /**
     * 隐藏提示弹框
     */
    public void hideDownloadTip(){
        if(downloadTipPopup != null && downloadTipPopup.isShowing()){
            downloadTipPopup.dismiss();
        }
    }

    public void showFinishTip(){
        if(paused){
            return;
        }
        if(!finishTipEnabled){
            return;
        }
        if(finishTipPopup == null){
            finishTipPopup = new PopupWindow(context);
            TextView v = (TextView) View.inflate(context, R.layout.ktv_kroom_song_download_tips_layout, null);

            if(v == null){
                return;
            }
            v.setOnClickListener(new  View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    hideFinishTip();
                    // Uses sendMessage with argument 0 for code 803, where the download tip uses
                    // postEvent.
                    sendMessage(803, 0);
                }
            });
            v.setText("下载完成，查看麦序 >");
            finishTipPopup.setContentView(v);
            finishTipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            finishTipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            finishTipPopup.setBackgroundDrawable(new BitmapDrawable());
            finishTipPopup.setFocusable(true);
            finishTipPopup.setOutsideTouchable(true);
            finishTipPopup.setTouchable(true);

        }
        // Closing the download tip first keeps the two tips, which share the same anchor, from
        // stacking.
        hideDownloadTip();
        // Shifted 43 dp left instead of 6 dp, with the same 74 dp lift.
        finishTipPopup.showAsDropDown(songButton, - CommonUtils.dpToPx(context, 43), - CommonUtils.dpToPx(context, 74));
    }

    /**
     * 隐藏提示弹框
     */
    public void hideFinishTip(){
        if(finishTipPopup != null && finishTipPopup.isShowing()){
            finishTipPopup.dismiss();
        }
    }

    /**
     * 禁用下完提示弹框
     */
    public void setFinishTipEnabled(boolean enabled){
        this.finishTipEnabled = enabled;
    }

    public void bindBottomViews() {
        // Needs setView to have found bottomView and needs each id in that layout, since every
        // lookup is used without a null check.
        controllerLayout = (RelativeLayout) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_controller_rl);
        chatButton = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_chat);
        cutButton = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_cut);
        tuneButton = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_tune);
        songButton = (TextView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_song);
        giftButton = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_gift);
        giftHintView = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_gift_hint_view);
        redPacketButton = (ImageView) bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_red_packet);
        songCountView = (TextView) bottomView.findViewById(R.id.ktv_k_room_singer_song_count);
        chatHintView = (TextView) bottomView.findViewById(R.id.ktv_k_room_guess_bottom_txt_chat);
        moreView = bottomView.findViewById(R.id.ktv_k_room_singer_bottom_img_more);

        chatButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        tuneButton.setOnClickListener(this);
        songButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        chatHintView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        redPacketButton.setOnClickListener(this);
        // Applies a mode set before binding, since setSongMode skips the views while they are
        // null.
        if(songMode != 1){
            songButton.setText("点歌");
            songButton.setBackgroundResource(R.drawable.ktv_kroom_sing_shape_bg);
        }else{
            songButton.setText("抢麦");
            songButton.setBackgroundResource(R.drawable.ktv_kroom_qiangmai_shape_bg);
        }

        if (getHandler() != null) {
            // The first gift animation runs after 8 seconds; pollRunnable then reschedules itself.
            getHandler().postDelayed(pollRunnable, 8000);
            if (isSinging()) {
                giftHintView.setVisibility(View.VISIBLE);
            } else {
                giftHintView.setVisibility(View.GONE);
            }
        }
        // The listener destroys its register on the first layout, so checkFirstCoinHint runs once
        // per bind.
        giftLayoutRegister = new ViewTreeObserverRegister();
        giftLayoutRegister.observe(giftButton, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkFirstCoinHint();
                giftLayoutRegister.destroy();
            }
        });
    }

    /**
     * Waits 120 ms, then watches song-button layouts until two reads in a row give the same
     * non-zero x, and then asks a LoopLiveRoomFragment host to adjust its margins.
     */
    public void scheduleButtonLocationCheck() {
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (buttonLayoutRegister == null)
                    buttonLayoutRegister = new ViewTreeObserverRegister();
                buttonLayoutRegister.observe(songButton, new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (buttonLocated) {
                            return;
                        }
                        if (buttonLocation == null)
                            buttonLocation = new int[2];
                        // Example: layouts that place the button at x 280, then 300, then 300
                        // finish on the third; the first read is compared with the starting 0,
                        // which never counts.
                        int x = buttonLocation[0];
                        if (songButton != null)
                            songButton.getLocationOnScreen(buttonLocation);
                        if (x != 0 && buttonLocation[0] == x) {
                            buttonLayoutRegister.destroy();
                            buttonLocated = true;
                            if (getFragment() instanceof LoopLiveRoomFragment) {
                                ((LoopLiveRoomFragment) getFragment()).adjustLayoutMargin();
                            }
                        }
                    }
                });
            }
        }, 120);
    }

    /**
     * Returns 0 until a layout read has happened.
     */
    public int getButtonX() {
        if (buttonLocation == null) buttonLocation = new int[2];
        return buttonLocation[0];
    }

    public void handleBottomClick(final View v) {
        // A logged-in user without a player id is sent to login; the click is still handled below.
        if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
            GlobalUser.login(getActivity2(), "KRoomBottomDelegate");
        }

        if (R.id.ktv_live_room_popup_txt_share == v.getId()) {
            // Repeated share taps within 800 ms are ignored.
            if (AppStatHelper.isRepeatWithin(800)) {
                return;
            }
            // Listeners are removed before cancel so the set's cancel and end callbacks do not
            // run.
            if (giftAnimatorSet != null) {
                giftAnimatorSet.removeAllListeners();
                giftAnimatorSet.cancel();
            }
            sendMessage(840, -1);
            return;
        }

        // The more button posts its event without waiting for login.
        if(R.id.ktv_k_room_singer_bottom_img_more == v.getId()){
            postEvent(1032);
            return;
        }

        // Every other button acts only once the user is logged in.
        LoginLauncher.runAfterLogin(context, "KRoomBottomDelegate.onClick", new Runnable() {

            @Override
            public void run() {
                if (com.zaltatro.common.R.id.ktv_k_room_guess_bottom_img_song == v.getId()) {
                    postEvent(803);
                    UmsAgent.onEvent(context, "ktv_kroom_KTVroom_choose_click_v130", "2");
                } else if (R.id.ktv_k_room_singer_bottom_img_song == v.getId()) {
                    postEvent(803);
                    UmsAgent.onEvent(context, "ktv_kroom_KTVroom_choose_click_v130", "2");
                } else if (R.id.ktv_k_room_guess_bottom_txt_chat != v.getId() && R.id.ktv_k_room_singer_bottom_img_chat != v.getId()) {
                    if (R.id.ktv_live_room_popup_txt_share == v.getId()
                            || R.id.ktv_k_room_singer_bottom_img_share == v.getId()) {
                    } else if (R.id.ktv_k_room_singer_bottom_img_gift == v.getId()) {
                        onGiftClicked();
                    } else if (R.id.ktv_k_room_singer_bottom_img_cut == v.getId()) {
                        // Cut asks for confirmation first; only the primary action posts the cut
                        // event, with true.
                        DialogBuilderFactory.newBuilder().setMessage((CharSequence) "确定要切歌？").setActionListener(new DialogCallback(){

                            @Override
                            public void onPrimaryAction() {
                                postEventWithArgs(848, true);
                            }
                        }).create(getActivity2()).show();
                    } else if (R.id.ktv_k_room_singer_bottom_img_tune == v.getId()) {
                        if (tuningDialog == null) {
                            tuningDialog = new ReverbDialog(getActivity2(), getFragment());
                        }
                        tuningDialog.showFromBottom();
                        tuningDialog.reportReverbClick(singTimeMs);
                        // Reads the wired-headset state on each open and stores it as the earback
                        // state.
                        tuningOn = CommonUtils.isWiredHeadsetOn2(context);
                        tuningDialog.updateEarback(tuningOn);
                        UmsAgent.trackEvent(context, "ktv_kroom_tuning_click");
                    } else if (R.id.ktv_k_room_singer_bottom_img_red_packet == v.getId()) {
                        // Passes the current ready state with the red-packet event.
                        postEventWithArgs(880, isReady());
                        UmsAgent.onEvent(context, "ktv_kroom_redpacket_click", "1");
                    }
                } else {
                    openChatInput();
                }
            }
        });
    }

    /**
     * Both the gift button and the gift bubble come here: the hint is marked seen, then the gift
     * event is posted.
     */
    final void onGiftClicked() {
        markGiftHintShown();
        postEvent(841);
    }

    final void openChatInput() {
        // Without a live host fragment there is no fragment manager to show the dialog with, so
        // only a toast is shown.
        if (fragmentRef.get() == null) {
            ToastUtils.show(getActivity2().getApplicationContext(), "对象被回收了");
            return;
        }
        FragmentManager fragmentManager = fragmentRef.get().getFragmentManager();
        if (fragmentManager == null) return;
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_chat_click_v130");
        // The listener sends messages, saves the draft on dismiss, forwards mention taps with the
        // selection and length, and reports horn-switch taps.
        commentInputFragment = KRoomEchoCommentInputFragment.newInstance(getActivity2(), fragmentManager, new CommentInputDialog2.CommentDialogListener() {

            @Override
            public void onSend(View v, String message, boolean muted, int type) {

                // A banned user gets the toast from isBannedToSpeak and nothing is sent.
                if (isBannedToSpeak()) return;
                KRoomSendMessage sendMessage = new KRoomSendMessage();

                sendMessage.content = message;
                sendMessage.hornSwitch = muted;
                StringBuilder builder = new StringBuilder();
                // key sums up who was mentioned: 2 when every mention is a player friend, 1 when
                // none is, 0 when mixed; for example, a friend then a non-friend goes -1, 2, 0,
                // and no later mention can leave 0.
                int key = -1;
                if(mentionedMembers != null && mentionedMembers.size() > 0){
                    for (EchoMumber uidMember : mentionedMembers) {
                        builder.append(uidMember.getUid()).append(",");
                        if(uidMember.getIsPlayerFriend()) {
                            if(key == -1){
                                key = 2;
                            }else if(key == 2){
                                key = 2;
                            }else{
                                key = 0;
                            }
                        }else{
                            if(key == -1){
                                key = 1;
                            }else if(key == 1){
                                key = 1;
                            }else{
                                key = 0;
                            }
                        }
                    }
                    // Drops the trailing comma, so uids 11 and 22 give "11,22".
                    builder.deleteCharAt(builder.length()-1);
                }
                // Mentions are cleared once sent, so the next message carries none unless new ones
                // are added; without mentions the event carries only the message.
                if(mentionedMembers != null && mentionedMembers.size() > 0){
                    mentionedMembers.clear();
                    postEventWithArgs(801, sendMessage, builder.toString(),key);
                }else{
                    postEventWithArgs(801, sendMessage);
                }

            }

            @Override
            public void onDismiss() {
                if (commentInputFragment != null) {
                    // The unsent text becomes the draft for the next open.
                    pendingChatText = commentInputFragment.getText();
                }
                postEvent(838);
                // The chat hint mirrors the draft, or the placeholder when the draft is empty.
                if(TextUtils.isEmpty(pendingChatText)){
                    chatHintView.setText("来聊聊吧");
                }else{
                    chatHintView.setText(pendingChatText);
                }
            }

            @Override
            public void onMentionClick(int selectionStart, int messageLength) {
                postEventWithArgs(837, selectionStart, messageLength);
            }

            @Override
            public void onHornSwitch(boolean horn) {
                UmsAgent.onEvent(context, "ktv_kroom_homehorn_click", sourceTag, String.valueOf(songMode));
            }
        });

        Activity activity = getActivity2();
        if(activity != null){
            // Resize mode makes the window shrink above the soft keyboard while the dialog is
            // open.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        commentInputFragment.setShowEmoji(false);
        // Input is capped at 140 characters, and the saved draft is restored as the starting text.
        commentInputFragment.setMaxLength(140);
        commentInputFragment.setHint("来聊聊吧");
        commentInputFragment.setDefaultText(pendingChatText);
        commentInputFragment.setDimAmount2(0F);
        commentInputFragment.setInputCallback(this);
        commentInputFragment.setTextWatcher(mentionWatcher);
        // Shows the dialog only if it is not already attached.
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

    public void setChatInputText(String text) {
        if (commentInputFragment != null) {
            commentInputFragment.setEditText(text);
        }
    }

    /**
     * Returns 0 when there is no dialog or edit text.
     */
    public int getCursorPosition() {
        if (commentInputFragment != null && commentInputFragment.getEditText() != null) {
            return commentInputFragment.getEditText().getSelectionStart();
        }
        return 0;
    }

    public void setCursorPosition(int index) {
        if (commentInputFragment != null) {
            commentInputFragment.setSelection(index);
        }
    }

    private boolean bannedToSpeak = false;

    /**
     * Shows the toast on every call while banned, so callers only need to return.
     */
    public boolean isBannedToSpeak() {
        if (bannedToSpeak) {
            ToastUtils.show(getActivity2().getApplicationContext(), "你已被主播禁言");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs bindBottomViews to have run, since the views are used without null checks.
     */
    public void updateBottomLayout(boolean isSinger, boolean singing, boolean hasSong, boolean isInMicQueue) {
        //表示在麦序中
        if ((isSinger || isReady() || singing || hasSong) && isInMicQueue) {
            // The control row appears only for someone in the mic queue who is also singer, ready,
            // singing or has a song; otherwise the chat hint takes its place.
            controllerLayout.setVisibility(View.VISIBLE);
            chatHintView.setVisibility(View.GONE);
            // With nothing playing, the tune button is hidden but keeps its space, and the cut
            // button moves to the parent's right edge with no margin.
            if (!singing && !hasSong) {//如果没有歌曲在播放
                //3个按钮的右边按钮显示在右侧
                tuneButton.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutButton.getLayoutParams();
                params.rightMargin = 0;
                // -1 is RelativeLayout.TRUE and turns the right-align rule on; the 0 in the other
                // branch removes it.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                cutButton.setLayoutParams(params);
            } else { //有歌曲在播放
                tuneButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cutButton.getLayoutParams();
                params.rightMargin = CommonUtils.dpToPx(getActivity2(), 10);
                // With a song playing, the cut button leaves the right edge and keeps a 10 dp
                // right margin.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                cutButton.setLayoutParams(params);
            }
        } else {//没有在麦序中
            controllerLayout.setVisibility(View.GONE);
            chatHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The badge shows only for counts above zero; zero or a negative count hides it.
     */
    public void setSongCount(int songCount) {
        this.songCount = songCount;
        if (songCountView != null) {
            songCountView.setText("" + songCount);
            if (songCount > 0)
                songCountView.setVisibility(View.VISIBLE);
            else songCountView.setVisibility(View.GONE);
        }
    }

    public int getSongCount() {
        return songCount;
    }

    /**
     * The dialog is updated only while it is showing; otherwise the value is just stored.
     */
    public void setTuningOn(boolean tuningOn) {
        this.tuningOn = tuningOn;
        if (tuningDialog != null && tuningDialog.isShowing()) {
            tuningDialog.updateEarback(this.tuningOn);
        }
    }

    @Override
    public void onDestroy2() {
        // Needs bindBottomViews to have run; listeners are cleared and the popups, bubble, polling
        // and animations stopped before super.onDestroy2.
        chatButton.setOnClickListener(null);
        cutButton.setOnClickListener(null);
        tuneButton.setOnClickListener(null);
        songButton.setOnClickListener(null);
        giftButton.setOnClickListener(null);
        chatHintView.setOnClickListener(null);
        dismissGiftBubble();
        if (getHandler() != null) {
            getHandler().removeCallbacks(pollRunnable);
        }
        stopGiftShake();
        hideGiftHint();
        dismissShareTip();
        hideDownloadTip();
        hideFinishTip();
        // Nulled so that a later scheduleButtonLocationCheck creates a new register.
        if (buttonLayoutRegister != null) {
            buttonLayoutRegister.destroy();
            buttonLayoutRegister = null;
        }
        super.onDestroy2();
    }

    public void notifyMicState(boolean isOn) {
        postEventWithArgs(868, isOn);
    }

    public void insertMention(String mention) {
        // Edits the saved draft, not the dialog's text; openChatInput shows it afterwards.
        String text = pendingChatText == null ? "" : pendingChatText.toString();
        // Inserts right after index mentionCursor; for example, the draft "hi @" with
        // mentionCursor 3 gives prefix "hi @", so the mention follows the '@' and the cursor goes
        // after it.
        if (mentionCursor + 1 > 0 && !TextUtils.isEmpty(text) && mentionCursor + 1 <= text.length()) {
            String prefix = text.substring(0, mentionCursor + 1);
            String postfix = text.substring(mentionCursor + 1, text.length());
            pendingChatText = prefix + mention + postfix;
            setCursorPosition((prefix + mention).length());
        } else if (TextUtils.isEmpty(text)) {
            pendingChatText = mention;
        }
    }

    public void addMention(String mention, long uid, boolean isCursorAt, boolean isPlayerFriend) {
        // The cursor minus one is the index after which insertMention inserts, which places the
        // text at the cursor; with no dialog or the cursor at 0 it is 0.
        mentionCursor = getCursorPosition() > 0 ? getCursorPosition() - 1 : 0;
        if (isCursorAt) {
            // isCursorAt adds a leading '@' to the inserted text.
            mentionTrackingEnabled = false;
            insertMention("@" + mention);
        } else {
            insertMention(mention);
        }
        // The mention must have at least one character, since the stored key drops the last one:
        // "Amy " is stored as "@Amy".
        mentionedMembers.add(new EchoMumber("@" + mention.substring(0, mention.length() - 1), uid, isPlayerFriend));
        mentionTrackingEnabled = true;
        // Reopens the chat dialog showing the updated draft.
        openChatInput();
    }

    private void handleMentionDelete(String text, int start, int before, int count) {
        // A draft without any '@' has no mentions to track.
        if (!text.contains("@")) {
            return;
        }
        // Exactly one character added and it is '@' means the user typed one; with tracking on,
        // the mic-state event reports whether fewer than 15 members are mentioned, and the dialog
        // closes.
        if (count - before == 1 && start + 1 <= text.length() && "@".equals(text.substring(start, start + 1))) { //at
            if (mentionTrackingEnabled) {
                notifyMicState(mentionedMembers.size() < 15);
                dismissChatInput();
            }
            return;
        } else if (count < before) { //delete
            String prefix = text.substring(0, start);
            String postfix = text.substring(start, text.length());
            for (EchoMumber mentionedInfo : mentionedMembers) {
                String key = mentionedInfo.getKey();
                if (prefix.endsWith(key)) {
                    String remain = prefix.substring(0, prefix.lastIndexOf(key));
                    mentionedMembers.remove(mentionedInfo);
                    setChatInputText(remain + postfix);
                    setCursorPosition(remain.length());
                    // Stops after the first match; removing from the list and going on with the
                    // for-each would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    private void playGiftShake() {
        // Flips the gift button about its centre for 600 ms; one repeat makes it play twice, and
        // fill-after holds the end state.
        Flip3dAnimation rotateAnimation = new Flip3dAnimation(giftButton.getWidth() / 2f, giftButton.getHeight() / 2f, false, 600L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the flip, the hint view also gets the small rotation when singing.
                if (isSinging()) {
                    createGiftShakeAnimator().start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing the earlier animation first lets the new flip replace it.
        giftButton.setAnimation(null);
        giftButton.startAnimation(rotateAnimation);
    }

    /**
     * Also stops the polling loop, so no new flip starts after this.
     */
    private void stopGiftShake() {
        if (getHandler() != null) getHandler().removeCallbacks(pollRunnable);
        if (giftButton != null) {
            if (giftButton.getAnimation() != null) {
                giftButton.getAnimation().cancel();
            }
            giftButton.clearAnimation();
            giftButton.setAnimation(null);
        }
    }

    private void hideGiftHint() {
        if (giftHintView != null) {
            if (giftHintView.getAnimation() != null) {
                giftHintView.getAnimation().cancel();
            }
            giftHintView.clearAnimation();
            giftHintView.setAnimation(null);
            giftHintView.setVisibility(View.GONE);
        }
    }

    private Animator createGiftShakeAnimator() {
        // Rotates 0, 10, -10, then back to 0 degrees over 600 ms.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(giftHintView, "rotation", 0F, 10F, -10F, 0F).setDuration(600L);
        return rotationAnim;
    }

    private void markGiftHintShown() {
        // Stores the click time per user in preferences.
        KtvPreferences.putLong("key_kroom_gift_icon_has_clicked" + GlobalUser.getUserId(),
                System.currentTimeMillis());
        hideGiftHint();
    }

    private boolean isSinging() {
        return false;
    }

    public void refreshTuningMode() {
        if (tuningDialog != null)
            tuningDialog.scheduleRecordStart(isReady());
    }

    public void refreshTuningVolume() {
        if (tuningDialog != null) {
            tuningDialog.updateEarback(CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext()));
            tuningDialog.syncHeadsetState();
        }
    }

    private void checkFirstCoinHint() {
        // No hint before startup data is ready, without a handler, or without a logged-in user id.
        if (!StartupRequester.ready || getHandler() == null || GlobalUser.getUserId() <= 0) return;
        long showTime = KtvPreferences.getLong("showFirstCoinKroom" + GlobalUser.getUserId(), 0L);
        // At most once per calendar day per user; firstCoinRunnable writes the show time.
        if (DateUtils2.isSameDay(showTime, System.currentTimeMillis())) return;
        // Removing first keeps only one pending run if this is triggered again.
        getHandler().removeCallbacks(firstCoinRunnable);
        getHandler().postDelayed(firstCoinRunnable, 1000L);
    }

    public void showGiftBubble() {
        if (giftButton == null) return;

        // Skips when the delegate is dead or paused, when there is no fragment, or while a rank or
        // audience dialog is open, so the bubble never covers them.
        if (!alive || paused) {
            return;
        }
        if (getFragment() == null) {
            return;
        }
        if (KRoomWeekRankDialogFragment.isShowing(getFragment()) || KRoomRankDialog.isRankDialogShowing(getFragment())
            || KRoomAudienceDialog.isDialogShowing(getFragment())) {
            return;
        }
        // The stored count rises on each dismissal, so the bubble can show while the count is 0 to
        // 3, at most four times per user across sessions.
        if (KtvPreferences.getInt("key_kroom_gift_bubble_hint_show_count" + GlobalUser.getUserId(), 0) > 3) {
            return;
        }


        if (giftBubbleShown) {
            return;
        }
        markGiftHintShown();
        // Any earlier bubble is closed before a new one replaces it.
        if (giftBubble != null && giftBubble.isShowing()) giftBubble.dismiss();
        giftBubble = new TextTipPopup(context);
        giftBubble.setBackgroundStyle(Color.parseColor("#80000000"), DeviceUtils.dip2px(8));
        giftBubble.setArrowColor(Color.parseColor("#80000000"));
        giftBubble.setOnContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onGiftClicked();
                giftBubble.dismiss();
            }
        });
        giftBubble.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: a tap, the 6-second auto dismiss, or dismissGiftBubble.
                int alreadyShow = KtvPreferences.getInt("key_kroom_gift_bubble_hint_show_count" + GlobalUser.getUserId(), 0);
                KtvPreferences.putInt("key_kroom_gift_bubble_hint_show_count" + GlobalUser.getUserId(), alreadyShow + 1);
            }
        });
        giftBubble.setAutoDismissTime(6000);


        giftBubble.setWidth(DeviceUtils.dip2px(120));
        giftBubble.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        giftBubble.setPaddingHorizontal(CommonUtils.dpToPx(context, 10));
        giftBubble.setPaddingVertical(CommonUtils.dpToPx(context, 5));
        giftBubble.setMessage("送礼可以增加麦主上麦时间喔");
        giftBubble.showBelow(giftButton);
        UmsAgent.trackEvent(context, "ktv_kroom_bubble_gift_tips_show");
        // Set only after the bubble is shown, so the early returns above leave later attempts
        // possible.
        giftBubbleShown = true;

    }

    private void dismissGiftBubble() {
        if (giftBubble != null && giftBubble.isShowing()) {
            giftBubble.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击统计异常不影响点击处理
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        // Every bar button shares this listener; handleBottomClick tells them apart by view id.
        handleBottomClick(v);
    }


}
