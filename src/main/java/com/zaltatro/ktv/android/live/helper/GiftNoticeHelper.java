package com.zaltatro.ktv.android.live.helper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.view.KRoomGiftNoticeView;

/**
 * Shows at most one gift notice in the container, replacing whichever notice is currently shown.
 */
public class GiftNoticeHelper extends KtvBaseDelegate {
    private MobileGiftSendMsg lastMsg;
    private FrameLayout container;

    public GiftNoticeHelper(KtvBaseFragment activity) {
        super(activity);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void showGiftNotice(MobileGiftSendMsg msg, int level) {
        if (getActivity2() == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // A message with the same combo_id as the last one shown is dropped, so a running combo
        // keeps its view. A null combo_id never matches.
        if (lastMsg != null && lastMsg.combo_id != null && lastMsg.combo_id.equals(msg.combo_id)) {
            return;
        }
        this.lastMsg = msg;
        // 创建新礼物
        KRoomGiftNoticeView giftNoticeView = new KRoomGiftNoticeView(getActivity2());
        giftNoticeView.showGift(msg, level);
        giftNoticeView.setTag(msg);
        // The old notice is removed first so the container holds one child. finishComboNotice
        // relies on child 0 being a KRoomGiftNoticeView tagged with its message.
        container.removeAllViews();
        container.addView(giftNoticeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Requires setContainer to have been called and msg.combo_id to be non-null. Only a notice
     * from the same combo gets its combo bumped.
     */
    public void finishComboNotice(MobileGiftSendMsg msg) {
        String comboId = msg.combo_id;
        if (container.getChildCount() > 0) {
            KRoomGiftNoticeView firstChild = (KRoomGiftNoticeView) container.getChildAt(0);
            if (firstChild != null && firstChild.getTag() != null
                    && comboId.equals(((MobileGiftSendMsg) firstChild.getTag()).combo_id)) {
                firstChild.addCombo();
            }
        }
    }

    public void clearNotices() {
        container.removeAllViews();
    }

    /** A gift joined the play queue; its notice shows when it plays (onComboUpdate). */
    public void onGiftMessage(MobileGiftSendMsg msg) {
        if (LogUtils.isDebug) {
            LogUtils.debug("GiftNoticeHelper", "queued " + (msg == null ? null : msg.combo_id));
        }
    }

    /**
     * A gift plays: the first of a combo gets a new notice, a later one of the same combo bumps
     * the count of the notice shown. queued counts it and the ones of its combo still waiting.
     */
    public void onComboUpdate(MobileGiftSendMsg msg, int queued) {
        if (msg == null || container == null) {
            return;
        }
        if (lastMsg != null && msg.combo_id != null && msg.combo_id.equals(lastMsg.combo_id)) {
            finishComboNotice(msg);
        } else {
            showGiftNotice(msg, 1);
        }
    }

    /** The combo is over: its notice goes, and a later gift of the same combo id starts a new notice. */
    public void onComboEnd() {
        lastMsg = null;
        if (container != null) {
            clearNotices();
        }
    }

    public void onQueueCleared() {
        lastMsg = null;
        if (container != null) {
            clearNotices();
        }
    }

}
