/*
 * Drives the gift area of a PK page: a flower layout whose finished tap combos are sent as the
 * configured gift to the opponent, and a button that opens a full gift board aimed at the same
 * opponent. Both senders are GiftSendController instances created lazily on first use with the
 * current pkId, and setPkId pushes a new id into any sender that already exists. Results come back
 * as GiftSendEvent posts; when an event's PK id matches, the delegate builds a comment with JSON
 * extras from pkPlayers and hands it to the PkCommentPanel listener, which both sends it and shows
 * it locally. setPkPlayers and setPkId must be called before the user taps, because sending and
 * reporting both read them.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.gift.FreeGiftNum;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.live.flower.FlowerLayout;
import com.zaltatro.ktv.android.live.flower.OnFlowerClickListener;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.playopus.event.FreeGiftEvent;
import com.zaltatro.ktv.android.playopus.event.GiftSendEvent;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LoadingCallback methods have empty bodies, so the flower sender, which registers this
 * delegate as its loading listener, shows no progress UI; the gift board sender gets its own
 * callback that does.
 */
public class KingPkGiftDelegate extends KtvBaseDelegate implements View.OnClickListener, GiftSendController.LoadingCallback {
    /**
     * Passed as the singer id to both senders and compared with incoming GiftSendEvent ids, so
     * events from other PKs are not reported.
     */
    private long pkId;
    /**
     * The first non-null player whose id differs from the logged-in user is the gift receiver; the
     * player matching the user supplies the sender fields in reports.
     */
    private List<PkPlayer> pkPlayers;
    private ImageView flowerEmptyImg;
    private RippleLayout rippleLayout;
    private FlowerLayout flowerLayout;
    private TextView comboNumText;
    /**
     * Built on the first flower send with the receiver id at that moment; later changes to
     * pkPlayers do not change its receiver.
     */
    private GiftSendController flowerSender;
    /**
     * Built the first time the gift board opens, with its receiver fixed in the same way.
     */
    private GiftSendController giftSender;
    /**
     * Holds the most recent combo count, which reportFlowerSent reads again when the success event
     * arrives, so a newer combo finishing first changes the reported number.
     */
    private int flowerCount;
    private PopupWindow popupWindow;
    private View longClickBg;
    private ImageView giftGivingBtn;
    /**
     * Keeps senders that already exist in step; senders created later take pkId from their
     * constructor.
     */
    public void setPkId(long pkId) {
        this.pkId = pkId;
        if (flowerSender != null) {
            flowerSender.setSingerId(pkId);
        }
        if (giftSender != null) {
            giftSender.setSingerId(pkId);
        }
    }
    public void setPkPlayers(List<PkPlayer> players) {
        this.pkPlayers = players;
    }
    //发送评论消息
    private PkCommentPanel listener;
    /**
     * Set when onPause dismisses a popup that was showing.
     */
    private boolean popupPending;

    public void setMessageListener(PkCommentPanel listener) {
        this.listener = listener;
    }

    public KingPkGiftDelegate(KtvBaseFragment context) {
        super(context);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        initViews(view);
    }

    private void initViews(View view) {
        flowerEmptyImg = (ImageView) view.findViewById(R.id.ktv_flower_empty);
        // Loads the configured gift image into the empty-state image view.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(PkConfigStore.getInstance().getGiftUrl())).into(flowerEmptyImg);
        rippleLayout = (RippleLayout) view.findViewById(R.id.ktv_flower_ripple);
        comboNumText = (TextView) view.findViewById(R.id.ktv_combo_flower_num);
        flowerLayout = (FlowerLayout) view.findViewById(R.id.ktv_flower_area);
        longClickBg = view.findViewById(R.id.ktv_long_click_bg);
        giftGivingBtn = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_gift_giving_btn);
        // Stays null when the button is missing or its parent is not a RelativeLayout, and then
        // both margin adjustments below are skipped.
        RelativeLayout.LayoutParams layoutParams = null;
        if (giftGivingBtn != null && giftGivingBtn.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) giftGivingBtn.getLayoutParams();
        }
        // Phones and tablets get a 10dp left margin; other devices get 5dp only while the chat
        // layout is visible and otherwise keep the layout's own margin.
        if (DeviceUtils.isPhoneDevice() || CommonUtils.isTablet(activity)) {
            if (layoutParams != null) {
                layoutParams.leftMargin = CommonUtils.dpToPx(activity, 10f);
            }
        } else {
            if (ChatLayoutHelper.isChatLayoutVisible(activity) && layoutParams != null) {
                layoutParams.leftMargin = CommonUtils.dpToPx(activity, 5f);
            }
        }
        String girtUrl = PkConfigStore.getInstance().getGiftUrl();
        int giftId = PkConfigStore.getInstance().getGiftId();
        // Gives the flower layout a Gift built only from the configured image and id.
        Gift gift = new Gift();
        gift.setImg(girtUrl);
        gift.setId(giftId);
        flowerLayout.setGift(gift);
        flowerLayout.resetNumTextLayout();
        flowerLayout.setEnableSendFlower(true);
        flowerLayout.setComboNumTextSize(15);
        flowerLayout.setComboPadding(0, 0, 0, 0);
        bindListeners();
        GiftSendController controller = new GiftSendController(activity, false, -1, -1);
        controller.pauseRequests();
    }

    private void bindListeners() {
        giftGivingBtn.setOnClickListener(this);
        // Only onClickComplete sends; onFlowerClick just logs each tap, so a whole combo goes out
        // as one batch.
        flowerLayout.setOnFlowerClickListener(new OnFlowerClickListener() {
            @Override
            public void onFlowerClick(int count) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev onFlowerClick count:" + count);
                }
            }
            @Override
            public void onClickComplete(int count) {
                // A combo that ends with zero taps sends nothing.
                if (count > 0) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dev onClickComplete count:" + count);
                    }
                    sendFlowers(count);
                }
            }
        });
    }
    /**
     * The count is stored in flowerCount first because sendFlower and the later success report
     * both read it from the field, not from a parameter.
     */
    private void sendFlowers(int count) {
        if (count <= 0) {
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev onClickComplete count:" + count);
        }
        this.flowerCount = count;
        sendFlower();
    }


    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Handles two event kinds: event 1 carries the PK id boxed as a Long in obj and is reported as
     * a flower send; event 2 carries pkId and the gift details as fields and is reported as a
     * board gift.
     */
    public void onEventMainThread(GiftSendEvent event) {
        if (event.event == 1 && event.obj instanceof Long) {
            long pkId = (long) event.obj;
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev pkId:" + pkId +"　currentPkId:" + this.pkId);
            }
            if (pkId == this.pkId) {
                reportFlowerSent();
            }
        } else if (event.event == 2 && event.pkId > 0) {
            long pkId = event.pkId;
            int mode = event.mode;
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev onEventMainThread pkId:" + pkId + "　currentPkId:" + this.pkId);
            }
            if (pkId == this.pkId) {
                if (listener != null) {
                    // Asks the comment panel to re-check the relation before the gift comment is
                    // posted.
                    listener.requestRelationCheck();
                }
                reportGiftSent(event.giftNum, event.giftName, event.giftId, event.giftImg, event.bigGiftId);
            }
            // This runs for any event 2 with mode 1, including events for another pkId, and pauses
            // this delegate's gift sender requests.
            if (mode == 1 && giftSender != null) {
                giftSender.pauseRequests();
            }
        }
    }

    //更新花箭点击数量
    public void onEventMainThread(FreeGiftEvent event) {
        FreeGiftNumList freeGiftNumList = event.freeGiftNumList;
        if (freeGiftNumList != null) {
            // Picks the entry for the configured gift id; if the list or the entry is missing, the
            // badge keeps its current number.
            FreeGiftNum freeGiftNum = freeGiftNumList.getFreeGiftNumById(PkConfigStore.getInstance().getGiftId());
            if (freeGiftNum != null) {
                int freeNum = freeGiftNum.getNum();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("pkdev", "收到PK免费gift更新消息最新数量为:" + freeNum);
                }
                flowerLayout.setBadgeNum(freeNum);
            }
        }
    }

    /**
     * Checks run in order: login, a non-empty player list, then a receiver id above 0, with that
     * last check only while no sender exists yet, because an existing sender already holds its
     * receiver.
     */
    private void sendFlower() {
        if (!GlobalUser.isLoggedIn()) {
            MessageNoticeEvent.postLoginHint();
            return;
        }
        if (CollectionUtils.isEmpty(pkPlayers)) {
            ToastUtils.show(activity, "用户信息有误，送礼失败");
            return;
        }
        long receiverId = getReceiverId();
        if (flowerSender == null && receiverId <= 0) {
            ToastUtils.show(activity, "用户信息有误，送礼失败");
            return;
        }
        if (flowerSender == null) {
            flowerSender = new GiftSendController(activity, false, receiverId, pkId);
            flowerSender.setLoadingListener(this);
            flowerSender.setErrorListener(new GiftSendController.ErrorCallback() {
                @Override
                public void onError(int errorCode, String message) {
                    // 2801 leads to the recharge dialog
                    if (errorCode == 2801) {
                        showRechargeDialog();
                    } else {
                        ToastUtils.show(activity, message);
                    }
                }
            });
        }
        if (flowerSender != null) {
            // The total is unit price times count, e.g. unit price 10 with a 3-tap combo sends a
            // total of 30.
            flowerSender.sendGiftImmediately(PkConfigStore.getInstance().getGiftId(), flowerCount,
                    PkConfigStore.getInstance().getGiftUrl(), PkConfigStore.getInstance().getGiftName(),
                    PkConfigStore.getInstance().getGiftPrice(),
                    PkConfigStore.getInstance().getGiftPrice() * flowerCount, "", 9);
        }
    }

    /**
     * The confirm button tracks the click and opens the asset page; each button dismisses the
     * dialog itself.
     */
    private void showRechargeDialog() {
        String text = activity.getString(R.string.ktv_live_recharge_tip);
        DialogHelper.showConfirmDialog(activity, text, "充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UmsAgent.trackEventWithValue(activity, "ktv_click_gift_board_charge_charge", "4");
                openMyProperty();
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void openMyProperty() {
        Bundle bundle = new Bundle();
        // Opens MyPropertyFragment on tab index 1.
        bundle.putInt(MyPropertyFragment.EXTRA_TAB, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
    }

    /**
     * Returns the first non-null player whose id differs from the logged-in user, or 0 when the
     * list is empty or holds only the user or nulls; e.g. players with ids 5 and 8 while user 5 is
     * logged in gives 8.
     */
    private long getReceiverId() {
        if (CollectionUtils.isEmpty(pkPlayers)) {
            return 0;
        }
        long receiverId = 0;
        for (PkPlayer player : pkPlayers) {
            if (player != null && player.getPlayerId() != GlobalUser.getUserId()) {
                receiverId = player.getPlayerId();
                break;
            }
        }
        return receiverId;
    }
    private void reportFlowerSent() {
        int sendFlowerCount = flowerCount;
        long senderId = 0;
        long receiverId = 0;
        String senderName = "";
        String receiverName = "";
        String senderHeadImg = "";
        // Every non-null player other than the user overwrites the receiver fields, so with more
        // than two players the last one wins; a user with no matching entry is reported with id 0
        // and an empty name.
        for (PkPlayer player : pkPlayers) {
            if (player != null && player.getPlayerId() == GlobalUser.getUserId()) {
                senderName = player.getNickname();
                senderId = player.getPlayerId();
                senderHeadImg = player.getHeadImg();
            } else if (player != null) {
                receiverName = player.getNickname();
                receiverId = player.getPlayerId();
            }
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("senderName", senderName);
        extraMap.put("receiverName", receiverName);
        extraMap.put("senderId",senderId);
        extraMap.put("receiverId", receiverId);
        extraMap.put("flowerNum", sendFlowerCount);
        Gson gson = new Gson();
        String extra = "";
        // If serialization throws, extra stays empty and the comment is still sent.
        try {
            extra = gson.toJson(extraMap);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Without a listener nothing is sent or shown, but the stat event below is still tracked.
        if (listener != null) {
            String comment = senderName + " 送给 " + receiverName + " 鲜花";
            // Type 1 is used both for the sent comment and for the local PkComment shown through
            // showFlowerGift.
            listener.sendCommentRequest(comment, 1, extra);
            PkComment pkComment = new PkComment();
            pkComment.setComment(comment);
            pkComment.setHeadImg(senderHeadImg);
            pkComment.setNickName(senderName);
            pkComment.setExtra(extra);
            pkComment.setType(1);
            listener.showFlowerGift(pkComment);
        }
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_pkpage_flower_send", String.valueOf(flowerCount));
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev 鲜花礼物送成功 sendFlowerCount：" + flowerCount);
        }
    }
    /**
     * Resolves sender and receiver exactly as reportFlowerSent does, but the extras carry the gift
     * fields from the event, and the comment uses type 4 and is shown through showGiftComment.
     */
    private void reportGiftSent(int giftNum, String giftName, int giftId, String giftImg, int bigGiftId) {
        long senderId = 0;
        long receiverId = 0;
        String senderName = "";
        String receiverName = "";
        String senderHeadImg = "";
        for (PkPlayer player : pkPlayers) {
            if (player != null && player.getPlayerId() == GlobalUser.getUserId()) {
                senderName = player.getNickname();
                senderId = player.getPlayerId();
                senderHeadImg = player.getHeadImg();
            } else if (player != null) {
                receiverName = player.getNickname();
                receiverId = player.getPlayerId();
            }
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("senderName", senderName);
        extraMap.put("receiverName", receiverName);
        extraMap.put("senderId", senderId);
        extraMap.put("receiverId", receiverId);
        extraMap.put("giftNum", giftNum);
        extraMap.put("giftName", giftName);
        extraMap.put("giftId", giftId);
        extraMap.put("giftImg", giftImg);
        extraMap.put("bigGiftId", bigGiftId);
        Gson gson = new Gson();
        String extra = "";
        try {
            extra = gson.toJson(extraMap);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (listener != null) {
            // E.g. sender A, receiver B and gift name Rose give "A 送给 B Rose".
            String comment = senderName + " 送给 " + receiverName + " " + giftName;
            listener.sendCommentRequest(comment, 4, extra);
            PkComment pkComment = new PkComment();
            pkComment.setComment(comment);
            pkComment.setHeadImg(senderHeadImg);
            pkComment.setNickName(senderName);
            pkComment.setExtra(extra);
            pkComment.setType(4);
            listener.showGiftComment(pkComment);
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev " + giftName + "礼物送成功 　giftNum：" + giftNum);
        }
    }

    /**
     * Detaches the listeners so the senders no longer call back into this delegate; the gift
     * sender also closes its dialogs and loading indicator.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (flowerSender != null) {
            flowerSender.setErrorListener(null);
            flowerSender.setLoadingListener(null);
        }
        if (giftSender != null) {
            giftSender.dismissAllDialogs();
            giftSender.hideLoading();
            giftSender.setLoadingListener(null);
        }
        dismissPopup();
        // Records in PkConfigStore that the long-click flower hint has been shown.
        PkConfigStore.getInstance().markLongClickGiveFlowerShown();
        if (flowerLayout != null) {
            flowerLayout.setOnFlowerClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is only dismissed when it is showing, and that case is noted in popupPending.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupPending = true;
            dismissPopup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onHidden() {

    }

    /**
     * Click tracking failures are swallowed so they never stop the click from being handled.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        // Login is checked before the view id, so a logged-out user only gets the login hint, even
        // when tapping the tips area.
        if (!GlobalUser.isLoggedIn()) {
            MessageNoticeEvent.postLoginHint();
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ktv_flower_tips_area) {
            dismissPopup();
        } else if (viewId == R.id.ktv_kingpk_gift_giving_btn) {
            openGiftPanel();
        }
    }

    private void openGiftPanel() {
        // Unlike sendFlower, the receiver id is checked on every open, even when giftSender
        // already exists.
        final long receiverId = getReceiverId();
        if (receiverId <= 0) {
            ToastUtils.show(activity, "用户信息有误，打开礼物面板失败");
            return;
        }
        UmsAgent.trackEvent(activity, "ktv_singerpk_gift_entrance_click");
        if (giftSender == null) {
            giftSender = new GiftSendController(activity, true, receiverId, pkId);
            // The board sender shows the shared progress dialog on the owning fragment while it
            // loads.
            giftSender.setLoadingListener(new GiftSendController.LoadingCallback() {
                @Override
                public void showLoading(String message) {
                    ProgressDialogHelper.getInstance(activity).showLoading(getFragment(), message);
                }
                @Override
                public void hideLoading() {
                    ProgressDialogHelper.getInstance(activity).dismissLoading();
                }
            });
            giftSender.setTargetUserId(receiverId);
        }
        // Showing is skipped while the board is up, so repeated taps do not open a second board.
        if (!giftSender.isBoardShowing()) {
            giftSender.showDialog();
        }
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }
}
