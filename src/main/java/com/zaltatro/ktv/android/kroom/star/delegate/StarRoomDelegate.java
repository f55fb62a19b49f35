/*
 * Extends the live-room delegate with room-mode handling: it shows or hides the head layout and
 * bottom icon for the "chat", "ktv" and "battle" modes, and shows a tip popup anchored to the
 * audience delegate's manager view. updateRoomMode applies visibility and queues the tip through
 * the inherited handler, which delivers it to handlerMessageDelegate after a short delay. Pausing,
 * destroying, scrolling the chat list and each new schedule go through clearTips, so a new
 * schedule first removes any pending or shown tip. switchRoomMode sends the change through a
 * request and applies the new visibility only on success.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.StarRoomMode;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.star.request.SetRoomModeRequest;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class StarRoomDelegate extends LiveRoomDelegate {
    /**
     * Used as the Message.what code for the delayed tip, not as a time; the delay itself is
     * DELAY_SHOW_TIPS_TIME in milliseconds.
     */
    private static final int DELAY_SHOW_TIPS = 20000;
    private static final long DELAY_SHOW_TIPS_TIME = 500L;

    private StarChatDelegate roleChecker;
    private StarAudienceDelegate chatHost;

    private StarRoomMode roomMode;

    /**
     * Last visibility passed to applyVisibility. It starts at 0, which equals View.VISIBLE, so
     * chat mode hides the head layout until told otherwise.
     */
    private int chatVisibility;

    private View headLayoutParent;
    private View bottomDougeIcon;

    private boolean isManager;


    private TextTipPopup tipsDialog;

    private RecyclerView.OnScrollListener scrollListener;

    public StarRoomDelegate(KtvBaseFragment activity) {
        super(activity);
    }

    public void setRoleChecker(StarChatDelegate roleChecker) {
        this.roleChecker = roleChecker;
    }

    public void setChatHost(StarAudienceDelegate chatHost) {
        this.chatHost = chatHost;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        clearTips();
        if (chatHost != null && scrollListener != null) {
            chatHost.removeScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearTips();
    }

    @Override
    public void setView(View parent) {
        super.setView(parent);
        headLayoutParent = ViewUtils.findView(parent, R.id.ktv_k_room_room_head_layout_parent);
        bottomDougeIcon = ViewUtils.findView(parent, R.id.ktv_kroom_bottom_douge_icon);
    }

    @Override
    public void setRoomId2(long roomId) {
        super.setRoomId2(roomId);
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);
        // Only tip messages carrying a mode are handled here; with no chat host or no manager view
        // the tip is dropped.
        if (msg.what == DELAY_SHOW_TIPS && msg.obj instanceof StarRoomMode) {
            StarRoomMode mode = (StarRoomMode) msg.obj;

            if (chatHost != null) {
                View view = chatHost.getManagerView();
                if (view != null) {
                    tipsDialog = new TextTipPopup(activity);
                    tipsDialog.setMessage(mode.tips);
                    tipsDialog.setMaxTextWidth(DeviceUtils.dip2px(60.0F));
                    tipsDialog.setAutoDismissTime(10000);
                    tipsDialog.setOutsideTouchable(false);
                    tipsDialog.setAutoDismiss(true);
                    tipsDialog.setArrowColor(Color.WHITE);
                    tipsDialog.setTextColor(Color.parseColor("#26272B"));
                    tipsDialog.setBackgroundStyle(Color.WHITE, DeviceUtils.dip2px(8.0F));
                    tipsDialog.showAtAnchor(view, 1);

                    // One listener instance is created lazily and reused, so clearTips and
                    // onDestroy2 remove the same object. It is removed before being added again so
                    // a repeated tip does not register it twice.
                    if (scrollListener == null) {
                        scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                clearTips();
                            }
                        };
                    }
                    chatHost.removeScrollListener(scrollListener);
                    chatHost.addScrollListener(scrollListener);
                }
            }
        }
    }

    public void refreshManagerState() {
        // True only when a role checker is set and it reports 101 for the current player.
        isManager = roleChecker != null && roleChecker.getUserRole(GlobalUser.getPlayerId()) == 101;
    }

    /**
     * Order matters: applyModeVisibility compares against the previous roomMode. The final
     * assignment stores the mode even when applyModeVisibility returned early, so a null mode
     * leaves getRoomMode reporting "ktv", and a same-mode update still replaces the object whose
     * tips were scheduled.
     */
    public void updateRoomMode(StarRoomMode mode) {
        applyModeVisibility(mode);
        showTipsDelayed(mode);
        roomMode = mode;
    }

    public void applyModeVisibility(StarRoomMode mode) {
        if (mode == null) {
            return;
        }

        // A repeat of the current mode string changes nothing, so the chat-visibility rule is
        // applied only on a real mode change; applyVisibility handles later changes.
        if(roomMode != null && roomMode.mode != null && roomMode.mode.equals(mode.mode)) {
            return;
        }

        roomMode = mode;
        // Any other mode string is stored but leaves both views as they were; setView must have
        // run first because it looks these views up.
        if ("chat".equals(mode.mode)) {
            if (chatVisibility == View.VISIBLE) {
                headLayoutParent.setVisibility(View.GONE);
            }
            bottomDougeIcon.setVisibility(View.GONE);
        } else if ("ktv".equals(mode.mode)) {
            headLayoutParent.setVisibility(View.VISIBLE);
            bottomDougeIcon.setVisibility(View.GONE);
        } else if ("battle".equals(mode.mode)) {
            headLayoutParent.setVisibility(View.VISIBLE);
            bottomDougeIcon.setVisibility(View.VISIBLE);
        }
    }

    public void applyVisibility(int visibility) {
        chatVisibility = visibility;
        // Outside chat mode the value is only recorded. In chat mode the head layout shows
        // whenever the chat is not VISIBLE, which includes INVISIBLE.
        if (roomMode != null && "chat".equals(roomMode.mode)) {
            if (visibility == View.VISIBLE) {
                if (headLayoutParent.getVisibility() != View.GONE) {
                    headLayoutParent.setVisibility(View.GONE);
                }
            } else {
                if (headLayoutParent.getVisibility() != View.VISIBLE) {
                    headLayoutParent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Cancels a pending tip, dismisses a shown one and detaches the scroll listener; each step
     * checks for null, so it can run repeatedly.
     */
    private void clearTips() {
        if (getHandler() != null) {
            getHandler().removeMessages(DELAY_SHOW_TIPS);
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (chatHost != null && scrollListener != null) {
            chatHost.removeScrollListener(scrollListener);
        }
    }


    private void showTipsDelayed(StarRoomMode mode) {
        clearTips();
        // paused is inherited; a paused room or a mode without tips schedules nothing after the
        // clear above.
        if (mode == null || TextUtils.isEmpty(mode.tips) || paused) {
            return;
        }
        if (getHandler() != null) {
            Message msg = getHandler().obtainMessage(DELAY_SHOW_TIPS);
            msg.obj = mode;
            getHandler().sendMessageDelayed(msg, DELAY_SHOW_TIPS_TIME);
        }
    }

    public void switchRoomMode(final String mode) {
        // A failure is ignored, so the views keep the old mode. The new StarRoomMode is built from
        // the mode string alone, and no tip is scheduled.
        new SetRoomModeRequest(activity).setRoomMode(getUserId(), mode, new ResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                applyModeVisibility(new StarRoomMode(mode));
            }
            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {}
        });
    }

    public String getRoomMode() {
        return roomMode != null ? roomMode.mode : "ktv";
    }
}
