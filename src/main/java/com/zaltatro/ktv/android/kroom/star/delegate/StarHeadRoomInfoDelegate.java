/*
 * Runs the header of a star room: title, rank, fan count, sign button, quit button and mode
 * choice. Fan counts arrive as events. Flagged ones raise the shown count only when larger. Others
 * are added at once or queued, and each queued entry shows a fading tip and adds its count when
 * its animation ends. Signing passes through login, the sign-in request and a tip popup. It then
 * posts an IntSignalEvent so delegates of other roles mark themselves signed too. setView must run
 * before the setters that touch views or the mode dialog.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.request.StarFansSignInRequest;
import com.zaltatro.ktv.android.kroom.entity.ChatRoomEleInfo;
import com.zaltatro.ktv.android.kroom.event.FansSignInfoEvent;
import com.zaltatro.ktv.android.kroom.event.IntSignalEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatFansRankFragment;
import com.zaltatro.ktv.android.kroom.star.dialog.StarRoomSelectModeDialog;
import com.zaltatro.ktv.android.kroom.view.popup.ChatExitPopup;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class StarHeadRoomInfoDelegate extends LiveRoomDelegate implements View.OnClickListener {
    /**
     * Shown count; it grows by increments and is replaced only by updateEleInfo, applyFansCount
     * and resetInfo.
     */
    private long fansCount;
    /**
     * True while a tip animation runs; while set, queued entries wait.
     */
    private boolean animating;
    /**
     * Entry whose count is added when the running animation ends; resetInfo clears it so that
     * count is not added.
     */
    private StarFansSignInfo pendingSignInfo;
    private View roomInfoView;
    private ImageView quitButton;
    private TextView titleView;
    private TextView electricValueView;
    private TextView rankNumberView;
    private TextView signButton;
    private TextView electricTipsView;
    private boolean signed;
    private int singerId;
    private int roleType;
    /**
     * Package-visible because SignClickRunnable reads it for tracking.
     */
    String singerName;
    private TextTipPopup tipPopup;
    /**
     * Selects the quit button's icon and makes it open the exit popup.
     */
    private boolean whiteIcon;
    private ChatExitPopup exitPopup;
    private StarRoomSelectModeDialog modeDialog;
    private String modeName;
    private AnimatorSet animatorSet;
    private AnimatorListenerAdapter animatorListener;
    /**
     * Created on the first animated entry; it is polled one entry per finished animation.
     */
    private LinkedList<StarFansSignInfo> signQueue;

    public StarHeadRoomInfoDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        // Binds the views, then builds the mode dialog and the exit popup that the other methods
        // use.
        super.setView(view);
        this.roomInfoView = ViewUtils.findView(view, R.id.ktv_room_info_view);
        this.quitButton = (ImageView) ViewUtils.findView(view, R.id.ktv_quit_room_btn);
        this.rankNumberView = (TextView) ViewUtils.findView(view, R.id.ktv_singer_rank_number);
        this.electricValueView = (TextView) ViewUtils.findView(view, R.id.ktv_singer_electric_value);
        this.titleView = (TextView) ViewUtils.findView(view, R.id.ktv_room_title);
        this.signButton = (TextView) ViewUtils.findView(view, R.id.ktv_sign_btn);
        this.electricTipsView = (TextView) ViewUtils.findView(view, R.id.ktv_electric_value_changed_tips);
        this.modeDialog = new StarRoomSelectModeDialog(this.activity);
        this.modeDialog.setOnModeSelectListener(new StarRoomSelectModeDialog.ModeSelectListener() {
            @Override
            public void onModeSelected(int modeType) {
                // Values outside 0 to 2 keep the previous mode name, and event 1028 is still
                // posted with it.
                if (modeType == 0) {
                    StarHeadRoomInfoDelegate.this.modeName = "chat";
                } else if (modeType == 1) {
                    StarHeadRoomInfoDelegate.this.modeName = "ktv";
                } else if (modeType == 2) {
                    StarHeadRoomInfoDelegate.this.modeName = "battle";
                }
                StarHeadRoomInfoDelegate.this.postEventWithArgs(1028, new Object[]{StarHeadRoomInfoDelegate.this.modeName});
            }
        });
        // The sign button's listener is set by setSigned, not here.
        this.quitButton.setOnClickListener(this);
        this.exitPopup = new ChatExitPopup(this.activity);
        this.exitPopup.setActionListener(new ChatExitPopup.ActionListener() {
            @Override
            public void onExit() {
                StarHeadRoomInfoDelegate.this.postEvent(849);
            }

            @Override
            public void onSwitchMode() {
                if (StarHeadRoomInfoDelegate.this.modeDialog != null) {
                    StarHeadRoomInfoDelegate.this.modeDialog.showDialog();
                }
            }
        });
    }

    public void showModeDialog() {
        if (this.modeDialog != null) {
            this.modeDialog.showDialog();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dismissTipPopup();
        if (this.modeDialog != null) {
            this.modeDialog.clearListeners();
            this.modeDialog = null;
        }
        // The queue is cleared before the animation is cancelled. Cancelling also fires
        // onAnimationEnd, which polls the queue, so the cleared queue starts no further tip.
        if (this.signQueue != null) {
            this.signQueue.clear();
        }
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    public void handleClick(View v) {
        // Clicks within 1000 ms of an earlier one are ignored.
        if (AppStatHelper.isRepeatWithin(1000)) {
            return;
        }
        int which = v.getId();
        if (which == R.id.ktv_sign_btn) {
            LoginLauncher.runAfterLogin(this.activity, "StarHeadRoomInfoDelegate.onClick", new SignClickRunnable(this));
        } else if (which == R.id.ktv_quit_room_btn) {
            // With the white icon the exit popup opens. Role 1 closes the fragment, but only when
            // it is the fans rank fragment. Any other case posts event 849.
            if (this.whiteIcon) {
                this.exitPopup.showAt(this.quitButton, getUserId()); // the room id (LiveRoomDelegate keeps it under getUserId)
            } else if (this.roleType == 1) {
                if (getFragment() instanceof StarChatFansRankFragment) {
                    getFragment().finish();
                }
            } else {
                postEvent(849);
            }
        }
    }

    public void setSigned(boolean signed2) {
        this.signed = signed2;
        // A signed button gets no listener, so a further tap sends no request; visibility is left
        // to the callers.
        if (this.signed) {
            this.signButton.setOnClickListener(null);
            this.signButton.setText("已打卡");
            return;
        }
        this.signButton.setOnClickListener(this);
        this.signButton.setText("打卡");
    }

    public void setRoleType(int roleType2) {
        this.roleType = roleType2;
    }

    @Override
    public void updateRoom(long roomId, boolean changed) {
        super.updateRoom(roomId, changed);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public String getTitle() {
        return this.titleView.getText().toString();
    }

    public void setWhiteIcon(boolean whiteIcon2) {
        this.whiteIcon = whiteIcon2;
        if (this.quitButton != null) {
            this.quitButton.setImageResource(this.whiteIcon ? R.drawable.ktv_douge_more_icon_white : R.drawable.ktv_live_room_icon_close);
        }
    }

    public void setMode(String mode) {
        int modeIndex;
        this.modeName = mode;
        // Unknown or null modes select index 0 but modeName still keeps the given string.
        if ("chat".equals(mode)) {
            modeIndex = 0;
        } else if ("ktv".equals(mode)) {
            modeIndex = 1;
        } else if ("battle".equals(mode)) {
            modeIndex = 2;
        } else {
            modeIndex = 0;
        }
        this.modeDialog.setSelectedMode(modeIndex);
    }

    public void updateEleInfo(ChatRoomEleInfo eleInfo) {
        if (eleInfo != null) {
            // Sets the count wholesale from the server; sign status 1 hides the button (8 is
            // View.GONE, 0 is View.VISIBLE). A null argument leaves everything unchanged.
            this.rankNumberView.setText("NO." + eleInfo.getRank());
            this.fansCount = eleInfo.getNum();
            this.electricValueView.setText(NumberFormatter.formatCount(this.fansCount));
            boolean hasSigned = eleInfo.getSignStatus() == 1;
            setSigned(hasSigned);
            this.signButton.setVisibility(hasSigned ? 8 : 0);
            this.singerName = eleInfo.getSingerName();
            this.singerId = eleInfo.getSingerId();
        }
    }

    /** 换房或换歌手时清空电量、排名与打卡状态 */
    public void resetInfo() {
        this.fansCount = 0;
        this.pendingSignInfo = null;
        this.singerId = 0;
        this.singerName = null;
        // Views are checked because this may run before setView binds them.
        if (this.rankNumberView != null) {
            this.rankNumberView.setText("");
            this.electricValueView.setText(NumberFormatter.formatCount(0));
            setSigned(false);
            this.signButton.setVisibility(View.VISIBLE);
        }
    }

    public void requestSign() {
        // Signs in for singerId, which is 0 after resetInfo. Only a success that carries a
        // non-empty description marks the button signed and shows the popup. It also posts this
        // role in an IntSignalEvent, and receivers of the same role ignore it.
        new StarFansSignInRequest(this.activity).requestSignIn(this.singerId, new StarFansSignInRequest.StarFansSignInCallback() {
            @Override
            public void onSuccess(StarFansSignInfo data) {
                if (data != null && !StringUtils.isEmpty(data.getDesc())) {
                    StarHeadRoomInfoDelegate.this.setSigned(true);
                    StarHeadRoomInfoDelegate.this.showSignTips(data);
                    EventBus.getDefault().post(new IntSignalEvent(StarHeadRoomInfoDelegate.this.roleType));
                }
            }

            @Override
            public void onFailure(int i, String errorMessage, ProtocolError error) {
                ToastUtils.show(StarHeadRoomInfoDelegate.this.activity, errorMessage);
            }
        });
    }

    public void applyFansCount(StarFansSignInfo info) {
        // Takes an absolute total and never lowers the count: with 120 shown, 100 is ignored and
        // 150 replaces it.
        if (info.getNum() > this.fansCount) {
            this.fansCount = info.getNum();
            this.electricValueView.setText(NumberFormatter.formatCount(this.fansCount));
        }
    }

    public void handleSignInfo(StarFansSignInfo info, boolean anim) {
        // Without animation the value is an increment added at once, for example 120 plus 5 shows
        // 125; with animation it is queued behind any running tip.
        if (!anim) {
            this.fansCount += info.getNum();
            this.electricValueView.setText(NumberFormatter.formatCount(this.fansCount));
            return;
        }
        if (this.signQueue == null) {
            this.signQueue = new LinkedList<>();
        }
        this.signQueue.add(info);
        showNextSignTip();
    }

    private void showSignTips(StarFansSignInfo info) {
        if (info != null) {
            // Replaces any popup still showing, so at most one sign tip is visible.
            dismissTipPopup();
            this.tipPopup = new TextTipPopup(this.activity);
            this.tipPopup.setBackgroundStyle(Color.parseColor("#99FC7088"), DeviceUtils.dip2px(8.0f));
            this.tipPopup.setArrowColor(Color.parseColor("#99FC7088"));
            this.tipPopup.setOnContentClickListener(new View.OnClickListener() {
                public void dismissPopup(View v) {
                    StarHeadRoomInfoDelegate.this.tipPopup.dismiss();
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable th) {
                    }
                    dismissPopup(v);
                }
            });
            this.tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (StarHeadRoomInfoDelegate.this.signButton != null) {
                        StarHeadRoomInfoDelegate.this.signButton.setVisibility(View.GONE);
                    }
                }
            });
            this.tipPopup.setAutoDismissTime(3000);
            this.tipPopup.setWidth(DeviceUtils.dip2px(187.0f));
            // -2 is the layout value for wrap content, so the height follows the text.
            this.tipPopup.setHeight(-2);
            this.tipPopup.setPaddingHorizontal(CommonUtils.dpToPx(this.activity, 10.0f));
            this.tipPopup.setPaddingVertical(CommonUtils.dpToPx(this.activity, 5.0f));
            this.tipPopup.setTextSize(13.0f);
            this.tipPopup.setMessage(Html.fromHtml(info.getDesc()));
            this.tipPopup.showAtAnchor(this.signButton, 4);
        }
    }

    private void showNextSignTip() {
        StarFansSignInfo data;
        // Starts a tip only when none is running; the queue exists for every caller that reaches
        // here.
        if (!this.animating && (data = this.signQueue.poll()) != null) {
            playSignTip(data);
        }
    }

    private void playSignTip(StarFansSignInfo data) {
        // An entry without text plays no tip. Its count is added at once and the queue moves on.
        if (this.electricTipsView == null || data == null || TextUtils.isEmpty(data.getDesc())) {
            // With no tips view, an entry that has text adds no count and the queue waits for the
            // next call.
            this.animating = false;
            if (data != null && TextUtils.isEmpty(data.getDesc())) {
                this.fansCount += data.getNum();
                this.electricValueView.setText(NumberFormatter.formatCount(this.fansCount));
                showNextSignTip();
            }
            return;
        }
        // Both fades run together; the delayed fade-out puts the tip in at 0 to 200 ms, fully
        // shown until 3000 ms, and out by 3200 ms, when the set ends.
        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(this.electricTipsView, "alpha", 0.0f, 1.0f);
        alphaShow.setDuration(200L);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(this.electricTipsView, "alpha", 1.0f, 0.0f);
        alphaHide.setStartDelay(3000L);
        alphaHide.setDuration(200L);
        // Held for the end callback, which adds its count once the tip has faded.
        this.pendingSignInfo = data;
        this.animating = true;
        // Built once and reused by every new AnimatorSet.
        if (this.animatorListener == null) {
            this.animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    StarHeadRoomInfoDelegate.this.electricTipsView.setVisibility(View.GONE);
                    if (StarHeadRoomInfoDelegate.this.pendingSignInfo != null) {
                        StarHeadRoomInfoDelegate.this.fansCount = StarHeadRoomInfoDelegate.this.fansCount + StarHeadRoomInfoDelegate.this.pendingSignInfo.getNum();
                        StarHeadRoomInfoDelegate.this.electricValueView.setText(NumberFormatter.formatCount(StarHeadRoomInfoDelegate.this.fansCount));
                    }
                    StarHeadRoomInfoDelegate.this.animating = false;
                    StarHeadRoomInfoDelegate.this.showNextSignTip();
                }
            };
        }
        this.electricTipsView.setVisibility(View.VISIBLE);
        // Starting at alpha 0 keeps the text from flashing before the fade-in.
        this.electricTipsView.setAlpha(0.0f);
        this.electricTipsView.setText(data.getDesc());
        this.animatorSet = new AnimatorSet();
        this.animatorSet.addListener(this.animatorListener);
        this.animatorSet.playTogether(new Animator[]{alphaShow, alphaHide});
        this.animatorSet.start();
    }

    private void dismissTipPopup() {
        if (this.tipPopup != null && this.tipPopup.isShowing()) {
            this.tipPopup.dismiss();
        }
    }

    public void onEventMainThread(IntSignalEvent event) {
        // Only an event from another role marks this header signed; the sender's own header has
        // already been updated by requestSign.
        if (event != null && this.roleType != event.signal && this.signButton != null) {
            setSigned(true);
            this.signButton.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(FansSignInfoEvent event) {
        if (event != null && event.fansInfo != null && this.electricValueView != null) {
            StarFansSignInfo fansSignInfo = event.fansInfo;
            // Flagged events carry totals; others are animated only for role 0 while not paused,
            // and are otherwise added at once.
            if (event.flag) {
                applyFansCount(fansSignInfo);
            } else {
                handleSignInfo(fansSignInfo, this.roleType == 0 && !this.paused);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        handleClick(v);
    }
}
