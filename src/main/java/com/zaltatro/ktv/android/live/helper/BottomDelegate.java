/*
 * Runs the bottom bar of a live room. setView inflates either the anchor bar or the guest bar from
 * a ViewStub. show() then wires the buttons to this class and starts timed tasks. Every click
 * passes through onClick into handleClick, which wraps most actions in a login check. Anchors get
 * a "more" popup with wallpaper, share and ear-back entries, plus reverb and sound dialogs. Guests
 * get chat, gift, song and share buttons, a delayed share guide and a recharge animation. The
 * ear-back choice is kept in mEnableEarBack and applied to ChorusHelper on headset changes, pause
 * and sync calls.
 */
package com.zaltatro.ktv.android.live.helper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.helper.StartupRequester;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.live.dialog.LiveReverbDialog;
import com.zaltatro.ktv.android.live.dialog.LiveWallpaperDialog;
import com.zaltatro.ktv.android.live.dialog.SoundChooseDialog;
import com.zaltatro.ktv.android.live.enitity.GuestChooseSongList;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.protocol.GetAnchorHadSongProtocol;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * Acts as its own click listener for every bar button and popup entry, so all taps reach
 * handleClick by view id.
 */
public class BottomDelegate extends BaseLiveDelegate implements View.OnClickListener {
    /**
     * Ear-back entry of the anchor "more" popup. It stays null until initPopupWindow builds the
     * popup, and isEarBackDisabled treats null as disabled, so for guests each ear-back method
     * returns early.
     */
    TextView ktv_live_room_popup_txt_ear_back;
    

    private ViewStub ktv_live_room_viewstub_guess_bottom;
    private ViewStub ktv_live_room_viewstub_anchor_bottom;
    /**
     * Once this view is attached, setView returns early. The stub has already been replaced at
     * that point, and inflating it a second time would throw.
     */
    private View mBottomView;
    private TextView ktv_live_room_guess_bottom_txt_chat;
    private ImageView guessGiftImageView;
    private ImageView anchorChatImageView;
    private CommentInputFragment mInputFragment;
    /**
     * Unsent chat draft. onDismiss saves it and the next startChatInput passes it back into the
     * new dialog, so text survives closing the input.
     */
    private CharSequence mContentText;
    private TextView redPointView;
    /**
     * The user's ear-back choice, kept apart from whether ear-back is playing right now.
     * Unplugging a headset or pausing stops playback but leaves this flag set, so a later plug-in
     * or sync can turn it back on.
     */
    boolean mEnableEarBack = false;
    WallPaper mCurrentWallPaper;
    LiveReverbDialog liveReverbDialog;
    SoundChooseDialog soundChooseDialog;
    LiveWallpaperDialog liveWallpaperDialog;
    ChorusHelper mEarbackDelegate;

    ImageView ktv_live_room_anchor_bottom_img_more;
    private ImageView ktv_live_room_guess_bottom_img_more;
    private TextView anchorSongTextView;
    private ViewTreeObserverRegister globalLayoutRegister;
    private PopupWindow sharePopupWindow;
    private PopupWindow tipsPopupWindow;
    private KtvLocalSVGAImageView localSvgaImageView;

    /**
     * Starts with ear-back stopped. It enables the flag only when ChorusHelper reports ear-back as
     * open and not limited, so the saved choice is restored without playing before a headset is
     * checked.
     */
    public BottomDelegate(KtvBaseFragment fragment) {
        super(fragment);
        mEarbackDelegate = new ChorusHelper(fragment.getActivity());
        mEarbackDelegate.stopEarback();
        mIsForbid = false;
        if (mEarbackDelegate.isEarbackOpen() && !mEarbackDelegate.isEarbackLimited()) {
            mEnableEarBack = true;
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        ktv_live_room_viewstub_guess_bottom = (ViewStub) view.findViewById(R.id.ktv_live_room_viewstub_guess_bottom);
        ktv_live_room_viewstub_anchor_bottom = (ViewStub) view.findViewById(R.id.ktv_live_room_viewstub_anchor_bottom);
        if (mBottomView != null && mBottomView.getParent() != null) {
            return;
        }
        // The role decides which stub is inflated. localSvgaImageView is looked up only for
        // guests, which keeps showFirstCoinRunnable a guest-only feature through its null check.
        if (isAnchor()) {
            mBottomView = ktv_live_room_viewstub_anchor_bottom.inflate();
        } else {
            mBottomView = ktv_live_room_viewstub_guess_bottom.inflate();
            localSvgaImageView = (KtvLocalSVGAImageView) view.findViewById(R.id.ktv_local_svga);
        }
    }

    public void show() {
        // The anchor views are looked up here rather than in setView, so show() must run after
        // setView and before any click or red-point call.
        if (isAnchor()) {
            ImageView anchorTuneImageView = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_tune);
            ktv_live_room_anchor_bottom_img_more = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_more);
            anchorSongTextView = (TextView) mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_song);
            ImageView anchorSoundImageView = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_sound);
            anchorChatImageView = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_chat);
            //点歌红点
            redPointView = (TextView) mBottomView.findViewById(R.id.ktv_live_demand_song_count);
            ktv_live_room_anchor_bottom_img_more.setOnClickListener(this);
            anchorSongTextView.setOnClickListener(this);
            anchorTuneImageView.setOnClickListener(this);
            anchorSoundImageView.setOnClickListener(this);
            anchorChatImageView.setOnClickListener(this);
            mBottomView.findViewById(R.id.ktv_live_room_anchor_bottom_img_sound).setOnClickListener(this);
            // After 3 * 60 * 1000 = 180000 ms, this fetches the anchor's song list.
            // requestAnchorSongs shows the sing tips only if that list comes back empty.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAnchorSongs();
                }
            }, 3 * 60 * 1000L);

        } else {
            ktv_live_room_guess_bottom_txt_chat = (TextView) mBottomView.findViewById(R.id.ktv_live_room_guess_bottom_txt_chat);
            ktv_live_room_guess_bottom_img_more = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_guess_bottom_img_more);
            guessGiftImageView = (ImageView) mBottomView.findViewById(R.id.ktv_live_room_guess_bottom_img_gift);
            View songImageView = mBottomView.findViewById(R.id.ktv_live_room_guess_bottom_img_song);
            ktv_live_room_guess_bottom_txt_chat.setOnClickListener(this);
            ktv_live_room_guess_bottom_img_more.setOnClickListener(this);
            guessGiftImageView.setOnClickListener(this);
            songImageView.setOnClickListener(this);
            // Waits for the first global layout so that guessGiftImageView has a real screen
            // position. It then destroys the observer, so the recharge animation is scheduled at
            // most once per show().
            globalLayoutRegister = new ViewTreeObserverRegister();
            globalLayoutRegister.observe(guessGiftImageView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scheduleFirstCoinAnimation();
                    globalLayoutRegister.destroy();
                }
            });

        }

        // initPopupWindow returns early for guests, so here it only builds the anchor popup. For
        // guests it leaves mMorePopupWindow null and the call has no effect.
        if (mMorePopupWindow == null) {
            initPopupWindow();
        }

    }

    /**
     * The share hint layout and the popup share entry skip the login gate and go straight to the
     * share event. Every other id is checked inside the runnable, which runs only after login
     * succeeds.
     */
    public void handleClick(final View view) {
        if (R.id.ktv_live_share_hint_layout != view.getId() && R.id.ktv_live_room_popup_txt_share != view.getId()) {
            LoginLauncher.runAfterLogin(activity, "BottomDelegate.onClick", new Runnable() {
                @Override
                public void run() {
                    if (R.id.ktv_live_room_guess_bottom_txt_chat == view.getId()) {
                        startChatInput();
                        hidePopupWindow();
                    } else if (R.id.ktv_live_room_guess_bottom_img_gift == view.getId()) {
                        UmsAgent.trackEvent(activity, "ktv_click_singroom_sendgifts");
                        postEvent(293);
                    } else if (R.id.ktv_live_room_guess_bottom_img_song == view.getId()) {
                        postEvent(297, isAnchor());
                    } else if (R.id.ktv_live_room_anchor_bottom_img_song == view.getId() || R.id.ktv_tips_text_layout == view.getId()) {
                        hidePopupWindow();
                        postEvent(297, isAnchor());
                    } else if (R.id.ktv_live_room_popup_txt_report == view.getId()) {
                        hidePopupWindow();
                        goToReportFragment();
                    } else if (R.id.ktv_live_room_guess_bottom_img_more == view.getId() || R.id.ktv_live_room_anchor_bottom_img_more == view.getId()) {
                        // This is the lazy fallback in case show() had not built the popup; for
                        // guests initPopupWindow still returns early.
                        if (mMorePopupWindow == null) {
                            initPopupWindow();
                        }
                        int[] location = new int[2];
                        if (isAnchor()) {
                            ktv_live_room_anchor_bottom_img_more.getLocationOnScreen(location);
                            // Measuring with 0,0 (an unspecified spec) gives the content height
                            // before the popup is shown. The y value subtracts that height plus
                            // 5dp from the button's top, so the popup sits just above the button.
                            mMorePopupWindow.getContentView().measure(0, 0);
                            // The x value centres the 100dp-wide popup over the button. For
                            // example, a button at x=600px and 40px wide at density 3 (100dp =
                            // 300px) gives 600 - (300 - 40) / 2 = 470.
                            mMorePopupWindow.showAtLocation(ktv_live_room_anchor_bottom_img_more, 0, location[0] - (CommonUtils.dpToPx(activity, 100) - ktv_live_room_anchor_bottom_img_more.getWidth()) / 2
                                    , location[1] - mMorePopupWindow.getContentView().getMeasuredHeight() - CommonUtils.dpToPx(activity, 5));
                        } else {
                            // For guests the "more" button has no popup and acts as the share
                            // button, posting event 294.
                            UmsAgent.trackEvent(activity, "ktv_click_singroom_share_button");
                            postEvent(294);
                        }
                    } else if (R.id.ktv_live_room_anchor_bottom_img_tune == view.getId()) {
                        // The dialogs are created lazily and then reused, so whatever state they
                        // hold carries over between openings.
                        if (liveReverbDialog == null) {
                            liveReverbDialog = new LiveReverbDialog(activity, mEarbackDelegate);
                        }
                        UmsAgent.trackEvent(activity, "ktv_live_host_sing_volume");
                        liveReverbDialog.showFromBottom();
                    } else if (R.id.ktv_live_room_popup_txt_ear_back == view.getId()) {
                        // Ear-back needs a wired or Bluetooth headset. The toggle direction is
                        // read from the label text, so the label must always show one of the two
                        // strings set below, and mEnableEarBack must match it.
                        if (!CommonUtils.isWiredHeadsetOn2(activity) && !mEarbackDelegate.isBluetoothHeadsetOn()) {
                            ToastUtils.show(activity, "请先插入耳机");
                            return;
                        } else if ("开耳返".equals(ktv_live_room_popup_txt_ear_back.getText().toString())) {
                            mEarbackDelegate.openEarback();
                            mEnableEarBack = true;
                            ktv_live_room_popup_txt_ear_back.setText("关耳返");
                            ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_close, 0, 0, 0);
                        } else {
                            mEarbackDelegate.closeEarback();
                            mEnableEarBack = false;
                            ktv_live_room_popup_txt_ear_back.setText("开耳返");
                            ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_open, 0, 0, 0);
                        }
                    } else if (R.id.ktv_live_room_popup_txt_wallpaper == view.getId()) {
                        //设置直播间背景
                        if (liveWallpaperDialog == null) {
                            // The room id is set only when the dialog is first created. The
                            // current wallpaper is passed on every opening because
                            // onWallPaperChange may have replaced it.
                            liveWallpaperDialog = new LiveWallpaperDialog(activity);
                            liveWallpaperDialog.setRoomId(getRoomId());
                        }
                        liveWallpaperDialog.setCurrentWallPaper(mCurrentWallPaper);
                        liveWallpaperDialog.showFromBottom();
                        hidePopupWindow();
                    } else if (R.id.ktv_live_room_anchor_bottom_img_sound == view.getId()) {
                        if (soundChooseDialog == null) {
                            soundChooseDialog = new SoundChooseDialog(activity);
                        }
                        soundChooseDialog.showFromBottom();
                    } else if (R.id.ktv_live_room_anchor_bottom_img_chat == view.getId()) {
                        startChatInput();
                    }
                }
            });

        } else {
            // This is the login-free share path, reached from the share guide or the popup share
            // entry. It closes any open popup after posting.
            UmsAgent.trackEvent(activity, "ktv_click_singroom_share_button");
            postEvent(294);
            hidePopupWindow();
        }
    }

    PopupWindow mMorePopupWindow;

    /**
     * Builds the popup for anchors only. Because the ear-back view is assigned just before the
     * isEarBackDisabled check, only ChorusHelper's state decides whether that entry is hidden.
     */
    final void initPopupWindow() {
        if(!isAnchor()){
            return;
        }
        View popUpView = activity.getLayoutInflater().inflate(R.layout.ktv_live_room_popup_bottom_more, null);
        View wallpaperTextView = popUpView.findViewById(R.id.ktv_live_room_popup_txt_wallpaper);
        View reportTextView = popUpView.findViewById(R.id.ktv_live_room_popup_txt_report);
        View shareTextView = popUpView.findViewById(R.id.ktv_live_room_popup_txt_share);
        ktv_live_room_popup_txt_ear_back = (TextView) popUpView.findViewById(R.id.ktv_live_room_popup_txt_ear_back);

        if (isAnchor()) {
            reportTextView.setVisibility(View.GONE);
            if (isEarBackDisabled()) {
                ktv_live_room_popup_txt_ear_back.setVisibility(View.GONE);
            }
        } else {
            wallpaperTextView.setVisibility(View.GONE);
            ktv_live_room_popup_txt_ear_back.setVisibility(View.GONE);
        }
        wallpaperTextView.setOnClickListener(this);
        reportTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        ktv_live_room_popup_txt_ear_back.setOnClickListener(this);
        // The 100dp width matches the centring math in handleClick. The last argument makes the
        // popup focusable.
        mMorePopupWindow = new PopupWindow(popUpView, CommonUtils.dpToPx(activity, 100),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMorePopupWindow.setTouchable(true);
        mMorePopupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set together with outside-touchable. On older
        // Android, a PopupWindow only dismisses on an outside touch when it has a background.
        mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * The null checks let this run before any of the three popups has been built, and it dismisses
     * only the ones currently showing.
     */
    public void hidePopupWindow() {
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        }
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
        }
    }

    /**
     * Guest-only share hint, built once. Its root view routes taps to handleClick's login-free
     * share branch.
     */
    private void showShareGuide() {
        if (sharePopupWindow == null) {
            View popUpView = LayoutInflater.from(activity)
                    .inflate(R.layout.ktv_live_room_share_popup_layout, null, false);
            popUpView.setOnClickListener(this);
            sharePopupWindow = new PopupWindow(
                    popUpView
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setOutsideTouchable(true);
        }
        int[] location = new int[2];
        ktv_live_room_guess_bottom_img_more.getLocationOnScreen(location);
        sharePopupWindow.getContentView().measure(0, 0);
        // Moves the popup left by 112dp minus the button width, which lines a popup of about 112dp
        // up with the button's right edge. For example, x=900 with a 60px button and 112dp = 336px
        // gives 900 - 276 = 624. The top is the content height plus 45dp above the button.
        sharePopupWindow.showAtLocation(ktv_live_room_guess_bottom_img_more, 0, location[0] - (CommonUtils.dpToPx(activity, 112) - ktv_live_room_guess_bottom_img_more.getWidth())
                , location[1] - sharePopupWindow.getContentView().getMeasuredHeight() - CommonUtils.dpToPx(activity, 45));
        if (getHandler() != null) {
            // Auto-dismisses after 10000 ms, unless the popup was already closed.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                        sharePopupWindow.dismiss();
                    }
                }
            }, 10000);
        }

    }

    /**
     * Anchor hint shown when no songs have been requested. It is built once, and taps on it reach
     * handleClick through its root view.
     */
    private void showAnchorTips() {
        if (tipsPopupWindow == null) {
            View popUpView = LayoutInflater.from(activity)
                    .inflate(R.layout.ktv_live_anchor_sing_tips, null, false);
            popUpView.setOnClickListener(this);
            tipsPopupWindow = new PopupWindow(
                    popUpView
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            tipsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            tipsPopupWindow.setFocusable(true);
            tipsPopupWindow.setOutsideTouchable(true);
        }
        if (null != anchorSongTextView) {
            // showAsDropDown anchors at the view's bottom-left. A y offset of -(40dp + height)
            // lifts the popup 40dp above the button's top, and the x offset shifts it left by
            // 140dp minus the button width.
            int x = -(CommonUtils.dpToPx(activity, 140) - anchorSongTextView.getWidth());
            int y = -(CommonUtils.dpToPx(activity, 40) + anchorSongTextView.getHeight());
            tipsPopupWindow.showAsDropDown(anchorSongTextView, x, y);

            if (getHandler() != null) {
                // The tips close on their own after 5000 ms.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                            tipsPopupWindow.dismiss();
                        }
                    }
                }, 5000);
            }

        }
    }

    /**
     * The checks run in order: the fragment must still exist, the user must be logged in
     * (otherwise login opens instead), and the fragment must have a manager. A new dialog is made
     * on each call, and the saved draft is passed into it.
     */
    final void startChatInput() {
        if (fragmentRef.get() == null) {
            ToastUtils.show(getActivity2().getApplicationContext(), "对象被回收了");
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.launchLogin(activity);
            return;
        }
        FragmentManager manager = fragmentRef.get().getFragmentManager();
        if (manager == null) {
            return;
        }

        mInputFragment = CommentInputFragment.newInstance(activity, new CommentInputListener() {

            @Override
            public void onSend(View v, String text) {

                // When the user is muted, checkForbid shows its toast and the message is not
                // posted as event 291.
                if (checkForbid()) {
                    return;
                }
                postEvent(291, text);
            }

            @Override
            public void onDismiss() {
                // Saves the draft before posting 326. For guests the bar's chat text then shows
                // the draft, or the placeholder when the draft is empty.
                if (mInputFragment != null) {
                    mContentText = mInputFragment.getInputText();
                }
                postEvent(326);
                if (isAnchor()) {
                    return;
                }
                if (TextUtils.isEmpty(mContentText)) {
                    ktv_live_room_guess_bottom_txt_chat.setText("来跟主播聊聊吧");
                } else {
                    ktv_live_room_guess_bottom_txt_chat.setText(mContentText);
                }
            }

            @Override
            public void onLayoutChanged(int type, int height) {
                // Only the layout type is forwarded as event 325; the height is not used.
                postEvent(325, type);
            }
        });
        mInputFragment.setDimBackground(false);
        mInputFragment.setInputMode(140);
        mInputFragment.setTitle("聊天内容");
        mInputFragment.setInputText(mContentText);
        mInputFragment.setDimAmount2(0.0f);
        // This block only writes a debug log; it does not change whether the dialog is shown.
        if (!mInputFragment.isAdded()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh startChatInput show");
            }
        }
        mInputFragment.showDialog(manager);
    }

    /**
     * Acts on the most recently created input dialog, and does nothing if chat was never opened.
     */
    public void dismissInput() {
        if (null != mInputFragment) {
            mInputFragment.dismiss();
        }
    }

    public void clearInputText() {
        if (null != mInputFragment) {
            mInputFragment.setText("");
        }
    }

    /**
     * Read by checkForbid before each message is sent.
     */
    private boolean mIsForbid = false;

    /**
     * Returns true, after showing the muted toast, when the flag is set. Callers must then drop
     * the message.
     */
    public boolean checkForbid() {

        if (mIsForbid) {
            ToastUtils.show(getActivity2().getApplicationContext(), "你已被主播禁言");
            return true;
        }
        return false;
    }

    /**
     * Opens the feedback screen with report category 4 and the current room id.
     */
    public void goToReportFragment() {
        Bundle feedBackbundle = new Bundle();
        feedBackbundle.putInt("report_cate", 4);
        feedBackbundle.putLong("ROOM_ID", getRoomId());
        FragmentLauncher.startFragment(FeedBackFragment.class, feedBackbundle);
    }

    /**
     * Anchor-only. The label's text is the only place the count is stored, and the badge is hidden
     * when the count is zero or less.
     */
    public void setRedPointView(int count) {
        if (isAnchor()) {
            redPointView.setText(count + "");
            if (count > 0) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the count from the badge text, adds to it and writes it back. For example, a badge
     * showing 3 with add = 2 becomes 5, and a negative add that reaches 0 hides the badge.
     */
    public void redPointAdd(int add) {
        if (isAnchor()) {
            int c = getRedPointNum();
            c += add;
            setRedPointView(c);
        }
    }

    public int getRedPointNum() {
        // Text that cannot be parsed, or empty text, counts as 0. redPointView exists only after
        // show() has run for an anchor.
        int n = FormatUtil.parseIntOrDefault(redPointView.getText() != null ? redPointView.getText().toString() : "0", 0);
        return n;
    }

    /**
     * Plugging in reopens ear-back only if the user had enabled it. Unplugging always stops it and
     * resets the label to the open state, but keeps mEnableEarBack so a replug restores it.
     */
    public void headSetPlug(boolean plugIn) {
        if (isEarBackDisabled()) {
            return;
        }
        if (plugIn) {
            if (mEnableEarBack) {
                mEarbackDelegate.openEarback();
                ktv_live_room_popup_txt_ear_back.setText("关耳返");
                ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_close, 0, 0, 0);
            }
        } else {
            mEarbackDelegate.stopEarback();
            ktv_live_room_popup_txt_ear_back.setText("开耳返");
            ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_open, 0, 0, 0);
        }
    }

    public void refreshEarBack() {
        if (isEarBackDisabled()) {
            return;
        }
        // Counts a wired or Bluetooth headset, unlike the wired-only check in checkHeadSet.
        if (CommonUtils.isHeadsetOn(activity)) {
            // Same rule as headSetPlug, except the headset state is queried here instead of being
            // passed in.
            if (mEnableEarBack) {
                mEarbackDelegate.openEarback();
                ktv_live_room_popup_txt_ear_back.setText("关耳返");
                ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_close, 0, 0, 0);
            }
        } else {
            mEarbackDelegate.stopEarback();
            ktv_live_room_popup_txt_ear_back.setText("开耳返");
            ktv_live_room_popup_txt_ear_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_live_room_popup_ear_back_open, 0, 0, 0);
        }
    }

    @Override
    public void onWallPaperChange(WallPaper wallPaper) {
        // Stored so the next opening of the wallpaper dialog starts from the room's current
        // background.
        mCurrentWallPaper = wallPaper;
    }

    @Override
    public void onShowDelayed() {
        super.onShowDelayed();
        // After 30000 ms the share guide appears for guests, but only if the delegate is still
        // alive and the fragment is not paused.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alive && !isAnchor() && getFragment() != null && !getFragment().paused) {
                    showShareGuide();
                }
            }
        }, 30000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback only; mEnableEarBack is untouched, so syncEarBack or a headset event can
        // restore ear-back later.
        if (mEarbackDelegate != null) {
            mEarbackDelegate.stopEarback();
        }

    }

    public void stopEarBack() {
        // Calls ChorusHelper.resume only when the user's ear-back choice is on; it does nothing
        // otherwise.
        if (mEarbackDelegate != null && mEnableEarBack) {
            mEarbackDelegate.resume();
        }
    }

    public void syncEarBack() {
        if (mEarbackDelegate != null) {
            // Makes ChorusHelper's playback match the stored choice in either direction.
            if (mEnableEarBack) mEarbackDelegate.startEarback(); else mEarbackDelegate.stopEarback();
        }
    }

    private void requestAnchorSongs() {
        GetAnchorHadSongProtocol anchorHadSongProtocol = new GetAnchorHadSongProtocol(activity);
        anchorHadSongProtocol.request(getAnchorId(), new GetAnchorHadSongProtocol.Callback() {
            @Override
            public void onSuccess(GuestChooseSongList list) {
                // The tips appear only for a non-null response whose song list is empty, and only
                // while still an anchor with the fragment not paused. Failures are ignored, so
                // nothing is shown.
                if (list != null && CollectionUtils.isEmpty(list.getSongList())) {
                    if (isAnchor() && getFragment() != null && !getFragment().paused) {
                        showAnchorTips();
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {

            }
        });

    }

    public void checkHeadSet() {
        if (isAnchor()) {
            // Anchor-only. It passes the wired-headset state from the application context into
            // headSetPlug.
            headSetPlug(CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext()));
        }
    }

    public boolean isEarBackDisabled() {
        // Ear-back counts as disabled if it is unavailable, if the popup label was never built, or
        // if it is limited. Each ear-back method relies on this to avoid touching a null label.
        return mEarbackDelegate.isEarbackUnavailable() || ktv_live_room_popup_txt_ear_back == null || mEarbackDelegate.isEarbackLimited();
    }

    // The first-recharge animation is shown at most once a day per user.
    private void scheduleFirstCoinAnimation() {
        // Needs startup to be ready, a handler and a logged-in user id above 0. The preference key
        // includes the user id, and a missing timestamp defaults to 0, which is never the same
        // day, so the first visit schedules the animation.
        if (!StartupRequester.ready) return;
        if (null == getHandler()) {
            return;
        }
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        long l = KtvPreferences.getLong("showFirstCoinLive" + GlobalUser.getUserId(), 0L);
        if (!DateUtils2.isSameDay(l, System.currentTimeMillis())) {

            // Removing the callback before posting keeps only one pending run, even if layout
            // triggers scheduling again within the 1000 ms delay.
            getHandler().removeCallbacks(showFirstCoinRunnable);
            getHandler().postDelayed(showFirstCoinRunnable, 1000);
        }
    }

    Runnable showFirstCoinRunnable = new Runnable() {
        @Override
        public void run() {
            // The timestamp is written only after the animation is actually placed and started, so
            // a skipped run leaves the daily check open.
            if (alive && !isAnchor() && localSvgaImageView != null && guessGiftImageView != null) {
                if (localSvgaImageView.getLayoutParams() == null) return;
                int[] loacation = new int[2];
                guessGiftImageView.getLocationOnScreen(loacation);
                // The cast assumes the animation view sits in a FrameLayout. Its margins place it
                // 6dp left of and 38dp above the gift icon's screen position.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localSvgaImageView.getLayoutParams();
                layoutParams.leftMargin = loacation[0] - CommonUtils.dpToPx(KGCommonApplication.getContext(), 6);
                layoutParams.topMargin = loacation[1] - CommonUtils.dpToPx(KGCommonApplication.getContext(), 38);
                localSvgaImageView.setVisibility(View.VISIBLE);
                localSvgaImageView.loadFile("ktv_svga_kroom_first_recharge", true, 1);
                KtvPreferences.putLong("showFirstCoinLive" + GlobalUser.getUserId(), System.currentTimeMillis());
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            // Click tracking is wrapped so that any error it throws, even a non-Exception
            // Throwable, never stops handleClick from running.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignore) {}
        handleClick(v);
    }
}
