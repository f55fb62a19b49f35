/*
 * Runs the room lottery flow, driven by EventBus events. An IntTripleTextEvent with first 0 sends
 * a gift-count request for the current host, and one with first 1 sends a draw request; each
 * result goes back out as a ScoreTextEvent carrying the same 0 or 1. When the gift-count request
 * fails with code 2801, the balance dialog from KtvRechargeDelegate is shown and the event's label
 * is held as a pending page. That page opens in a web dialog after a BooleanFlagEvent with flag
 * true or after any ClickEvent. onDestroy2 closes the dialog, clears state and posts a
 * RoomEmptyEvent.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.events.ClickEvent;
import com.zaltatro.ktv.android.kroom.event.BooleanFlagEvent;
import com.zaltatro.ktv.android.kroom.event.IntTripleTextEvent;
import com.zaltatro.ktv.android.kroom.event.RoomEmptyEvent;
import com.zaltatro.ktv.android.kroom.event.ScoreTextEvent;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.request.GiftSendCountRequest;
import com.zaltatro.ktv.android.kroom.request.LotteryDrawRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

/**
 * 打开房间抽奖
 */

public class RoomLotteryDelegate extends KtvBaseDelegate {
    /**
     * Static, so every instance shares this flag; setRunning writes it and onDestroy2 clears it.
     */
    public static boolean running;

    private long roomId;
    private int roomType;

    private KRoomWebViewDialog webDialog;
    /**
     * pendingResult and pendingUrl form one pending page; flushPendingDialog consumes both
     * together, and onDestroy2 clears the url.
     */
    private boolean pendingResult;
    private String pendingUrl;
    private KRoomLiveDelegate roomHost;
    private KtvRechargeDelegate helper;

    public RoomLotteryDelegate(KtvBaseFragment fragment) {
        super(fragment);
        helper = new KtvRechargeDelegate(fragment);
        fragment.addDelegate(helper);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        running = false;
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.dismiss();
        }
        webDialog = null;
        pendingUrl = null;
        postRefreshEvent();
    }

    public void setRoomHost(KRoomLiveDelegate roomDelegate) {
        roomHost = roomDelegate;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void onEventMainThread(IntTripleTextEvent event) {
        // Any other value of first is ignored.
        switch (event.first) {
            case 0:
                startLottery(event);
                break;
            case 1:
                fetchLotteryStatus(event);
                break;
        }
    }

    public void onEventMainThread(BooleanFlagEvent event) {
        // A true flag closes the recharge dialogs and opens any pending page. A false flag shows
        // the balance dialog again and keeps the pending page.
        if (event.flag) {
            if (helper != null) {
                helper.dismissDialogs();
            }
            flushPendingDialog();
        } else {
            if (helper != null) {
                helper.showBalanceDialog();
            }
        }
    }

    public void onEventMainThread(ClickEvent event) {
        flushPendingDialog();
    }

    public void setRunning(boolean running) {
        RoomLotteryDelegate.running = running;
    }

    private void flushPendingDialog() {
        // Nothing opens unless a 2801 failure has stored a page; after it opens, both fields reset
        // so the same page opens only once.
        if (!pendingResult) return;
        showLotteryDialog(pendingUrl);
        pendingResult = false;
        pendingUrl = null;
    }

    private void showLotteryDialog(String url) {
        if (webDialog != null && webDialog.isShowing()) {
            webDialog.dismiss();
            webDialog = null;
        }

        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            // An empty pending label falls back to a fixed lottery page, so the dialog always has
            // an address.
            webDialog = new KRoomWebViewDialog(fragment, KRoomWebViewDialog.windowRatio, TextUtils.isEmpty(url)
                    ? "https://activity.example/sing7/static/staticPub/mobile/lottery_ten/pages/index.html"
                    : url);
            webDialog.show();
        }
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new RoomEmptyEvent());
    }

    private void fetchLotteryStatus(IntTripleTextEvent event) {
        LotteryDrawRequest drawRequest = new LotteryDrawRequest(getActivity2());
        drawRequest.drawLottery(roomId, roomType, event.third, new LotteryDrawRequest.LotteryDrawCallback() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new ScoreTextEvent(1, result));
            }

            @Override
            public void onFailure(int sCode, String eCode, ProtocolError protocolError) {
                EventBus.getDefault().post(new ScoreTextEvent(1, sCode, eCode));
            }
        });
    }

    private void startLottery(IntTripleTextEvent event) {
        GiftSendCountRequest countRequest = new GiftSendCountRequest(getActivity2());
        countRequest.sendGiftCount(roomId, roomType, getHostUserId(), event.second, new GiftSendCountRequest.GiftSendCountCallback() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new ScoreTextEvent(0, result));
            }

            @Override
            public void onFailure(int sCode, String eCode, ProtocolError protocolError) {
                // Only code 2801 stores the pending page and shows the balance dialog, but every
                // failure, 2801 included, still posts the ScoreTextEvent with its code and
                // message.
                if (sCode == 2801) {
                    ToastUtils.show(activity, eCode);

                    helper.showBalanceDialog();
                    pendingResult = true;
                    pendingUrl = event.label;
                    postRefreshEvent();
                }
                EventBus.getDefault().post(new ScoreTextEvent(0, sCode, eCode));
            }
        });
    }

    public long getHostUserId() {
        // Example: if the current song's user is 42, the result is 42; with no current song or a
        // user_id of 0 it is owner_id; with no host, live or room info it is 0.
        if (roomHost != null && roomHost.getLive() != null && roomHost.getLive().getLiveRoomInfo() != null) {
            RoomInfo roomInfo = roomHost.getLive().getLiveRoomInfo();
            RoomSong song = roomInfo.curr_song;
            if (song != null && song.user_id > 0) {
                return song.user_id;
            } else {
                return roomInfo.owner_id;
            }
        }
        return 0L;
    }

}
