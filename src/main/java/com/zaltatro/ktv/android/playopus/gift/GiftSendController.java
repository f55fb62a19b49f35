/*
 * Runs a gift-sending flow for one screen: it shows a gift board, turns the user's pick (or a
 * direct call) into a send request, and reacts to the result. The scene type chosen by the
 * constructor decides which request variant is sent, which banner is loaded and which EventBus
 * event is posted on success. Request results and pay or recharge callbacks arrive as messages on
 * GiftHandler, which dispatches them back to this controller. The fields written just before a
 * send are read again when the success message arrives. The board, the pay-method dialog and the
 * fast-recharge dialog reopen one another through onDismiss, and the shouldRefresh flag controls
 * that loop.
 */
package com.zaltatro.ktv.android.playopus.gift;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.events.PlayOpusEvent;
import com.zaltatro.ktv.android.events.RoomGiftEvent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.live.activity.LiveRoomFragment;
import com.zaltatro.ktv.android.playopus.event.KroomGiftEvent;
import com.zaltatro.ktv.android.playopus.event.PkEvent;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.control.GiftControl;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog;
import com.zaltatro.ktv.android.sendgift.widget.PayMethodDialog;
import com.zaltatro.ktv.avatar.KtvBaseController;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.recharge.RechargeHelper;
import com.zaltatro.ktv.recharge.PayHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 通用送礼控制器
 */
public class GiftSendController extends KtvBaseController implements DialogInterface.OnDismissListener
{
    /**
     * Only reportFlowerResult compares eventTag with this value, so a send tagged this way is the
     * one that counts toward the flower statistic.
     */
    public static String FAST_ENTER_FLAG = "PLAYOPUS_FAST_ENTER";

    private Activity activity;
    private SendGiftDialog giftBoard;
    private GiftControl requester;
    private GiftHandler callbackHandler;
    private GiftSelectListener giftListener;
    protected Dialog loadingDialog;
    /**
     * Static, so it is shared by every instance: each constructor except the non-pk2 branch of the
     * pk constructor overwrites it, and the last controller built wins.
     */
    public static int currentSceneType;
    /**
     * Selects the send branch in showGiftBoard, the success event in onGiftSendSuccess and the
     * statistic codes; it is also handed to every dialog and to GiftControl at construction.
     */
    private int sceneType = 0;
    private FastRechargeDialog rechargeDialog;
    private PayMethodDialog payMethodDialog;
    private int rechargeIndex = 0;
    /**
     * Coin amount shown in the recharge dialogs; showRechargeDialog recomputes it from the gift
     * price, and showRechargeMethodDialog overwrites it with the chosen amount.
     */
    private int rechargeCount = 10;
    private String rechargeTip;
    private long userId;
    private long opusId;
    private int fromType;
    private long portalId;
    /**
     * When true, closing the fast-recharge dialog reopens the gift board; a successful recharge
     * clears it for exactly one dismissal.
     */
    private boolean shouldRefresh;
    /**
     * Cached coin balance from message 8; a value of 0 makes showRechargeDialog ask the requester
     * for a fresh balance.
     */
    private long balance = 0;
    private LoadingCallback loadingCallback;

    /**
     * 目标对象的用户ID
     */
    private long targetUserId;
    // 失败、错误的回调
    private ErrorCallback errorCallback;
    /**
     * This field and the ones below it hold the arguments of the last send, so onGiftSendSuccess
     * and sendContinuously can reuse them after the request returns.
     */
    private int giftId;
    private String senderName;
    private int giftNum;
    private String giftName;
    private int giftPrice;
    private int freeType;
    /**
     * Set on each board send as currentTimeMillis + "#" + user id (e.g. "123#42"), then added to
     * the room extra JSON and the room success event.
     */
    private String comboId;
    private int sendMode;
    private int comboType;
    private long extraId = 0;
    private String extraJson = "";

    /**
     * Copied into PkEvent.mode on a scene-10 success: 1 when the pk constructor gets isForPk2
     * false, 0 when it gets true.
     */
    private int modeFlag;

    /**
     * 送礼点击的事件标识
     */
    private String eventTag;

    /**
     * Scene 11: the gift target is the same user as userId, and scene-11 sends go to targetUserId
     * with extra id 1.
     */
    public GiftSendController(Activity activity, long userId)
    {
        // The requester and the board are built after sceneType is set, because both receive it as
        // a constructor argument.
        sceneType = 11;
        shouldRefresh = true;
        currentSceneType = sceneType;
        this.userId = userId;
        this.targetUserId = userId;
        this.activity = activity;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.refreshLocation();
        giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
    }

    /**
     * Scene 14: it calls the scene-11 constructor first, then replaces that constructor's handler,
     * requester and board with ones built for scene 14; targetUserId keeps the userId given to the
     * constructor.
     */
    public static GiftSendController createForDirectGift(Activity activity, long userId, long portalId){
        GiftSendController controller = new GiftSendController(activity,userId);
        controller.sceneType = 14;
        currentSceneType = controller.sceneType;
        controller.userId = userId;
        controller.portalId = portalId;
        controller.activity = activity;
        controller.callbackHandler = new GiftHandler(controller);
        controller.requester = new GiftControl(controller.callbackHandler, controller.activity, controller.sceneType);
        controller.requester.refreshLocation();
        controller.giftBoard = new SendGiftDialog(controller.activity, controller.requester, controller.callbackHandler, controller.sceneType);
        return controller;
    }

    /**
     * Scene 0 (an opus): sends use opusId and the stored fromType, and the board loads banner 9.
     */
    public GiftSendController(Activity activity, long opusId, long userId, int fromType)
    {
        sceneType = 0;
        shouldRefresh = true;
        currentSceneType = sceneType;
        this.activity = activity;
        this.opusId = opusId;
        this.userId = userId;
        this.fromType = fromType;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.refreshLocation();
        giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
        giftBoard.refreshBanner(9);

    }

    public void setSingerId(long singerId)
    {
        this.singerId = singerId;
    }

    private long singerId;

    /**
     * Scene 10 in both branches. Only the pk2 branch creates a board and updates currentSceneType,
     * so for the other branch showDialog's fallback builds the board on the first call.
     */
    public GiftSendController(Activity activity, boolean isForPk2, long userId, long singerId)
    {
        shouldRefresh = true;
        if (!isForPk2) {
            modeFlag = 1;
            sceneType = 10;
        } else {
            modeFlag = 0;
            sceneType = 10;
            currentSceneType = sceneType;
        }
        this.userId = userId;
        this.singerId = singerId;
        this.activity = activity;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.refreshLocation();
        if (isForPk2){
            giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
        }
    }

    /**
     * Scene 3 when isFromVideo is true, otherwise 8. Only scene 3 has a send branch in
     * showGiftBoard, and both scenes have their own success handling.
     */
    public GiftSendController(Activity activity, long opusId, long userId, boolean isFromVideo)
    {
        shouldRefresh = true;
        if (isFromVideo) {
            sceneType = 3;
        } else {
            sceneType = 8;
        }
        currentSceneType = sceneType;
        this.activity = activity;
        this.opusId = opusId;
        this.userId = userId;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.refreshLocation();
        giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
        giftBoard.refreshBanner(9);
    }

    /**
     * @param userId    用户ID
     * @param roomId    房间ID
     */
    public GiftSendController(Activity activity, long userId, long roomId, long playerId, int fromType)
    {
        // Scene 2: portalId holds the room id and targetUserId holds playerId; fromType is only
        // used to pick the requester listener and is not stored.
        shouldRefresh = true;
        sceneType = 2;
        currentSceneType = sceneType;
        this.userId = userId;
        this.portalId = roomId;
        this.targetUserId = playerId;
        this.activity = activity;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.setListener(fromType == LiveRoomFragment.personalCardFromType);
        requester.refreshLocation();
        giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
        giftBoard.refreshBanner(7);
    }

    /**
     * Scene 4: the player tag becomes eventTag, which is passed into KroomGiftEvent and the
     * time-gift statistic on success.
     */
    public GiftSendController(Activity activity, long userId, long portalId, String playerTag)
    {
        shouldRefresh = true;
        sceneType = 4;
        currentSceneType = sceneType;
        this.userId = userId;
        this.portalId = portalId;
        this.activity = activity;
        callbackHandler = new GiftHandler(this);
        requester = new GiftControl(callbackHandler, activity, sceneType);
        requester.refreshLocation();
        giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
        this.eventTag = playerTag;
        giftBoard.refreshBanner(8);
    }

    @Override
    public void showDialog()
    {
        // Showing a dialog on a finishing activity is skipped outright.
        if (activity.isFinishing()) {
            return;
        }
        if (payMethodDialog != null && payMethodDialog.isShowing()) {
            payMethodDialog.dismiss();
        }
        // The listener is cleared first because onDismiss for the recharge dialog would call
        // showDialog again.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.setOnDismissListener(null);
            rechargeDialog.dismiss();
        }
        // Gifts are requested only when the board has none, so reopening an already filled board
        // causes no new load.
        if (showGiftBoard()) {
            if (!giftBoard.hasGifts()) {
                requester.loadFirstPageGifts();
            }
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("sendGift", "show selectGiftDialog failed, try again");
            }
            // Fallback: a fresh board is built and shown once more; the second attempt's result is
            // not checked.
            giftBoard = new SendGiftDialog(activity, requester, callbackHandler, sceneType);
            showGiftBoard();
            if (!giftBoard.hasGifts()) {
                requester.loadFirstPageGifts();
            }
        }
    }

    /**
     * Loads the first gift page again even if the board already has gifts, but only after a board
     * and a requester exist.
     */
    public void refreshGifts(){
        if(giftBoard != null && requester != null){
            requester.loadFirstPageGifts();
        }
    }

    public boolean isBoardShowing(){
        return giftBoard != null && giftBoard.isShowing();
    }

    /**
     * Only asks the requester to load the free-gift data; no request is stopped here.
     */
    public void pauseRequests(){
        if (requester != null) {
            requester.loadFreeGifts();
        }
    }

    /**
     * Installs the select listener and a new send listener each time it is shown, then reports
     * whether the board is actually visible.
     */
    private boolean showGiftBoard()
    {
        if (giftBoard == null) {
            return false;
        }
        giftBoard.setGiftSelectListener(giftListener);
        giftBoard.setGiftListener(new SendGiftDialog.OnSendGiftListener()
        {
            @Override
            public void onSendGift(int giftId, int giftNum, String giftName, String userNick, int freeType, int sendMode, int giftPrice, boolean isPayStar, int comboType)
            {
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SEND_GIFT, -2L);
                // A new combo id is made for every board send, even when the scene does not use
                // it.
                comboId = System.currentTimeMillis() + "#" + GlobalUser.getUserId();
                //请求网络送礼
                GiftSendController.this.giftId = giftId;
                GiftSendController.this.giftNum = giftNum;
                GiftSendController.this.giftName = ImageUrlUtils.format(giftName);
                GiftSendController.this.giftPrice = giftPrice;
                GiftSendController.this.sendMode = sendMode;
                GiftSendController.this.senderName = userNick;
                GiftSendController.this.freeType = freeType;
                GiftSendController.this.comboType = comboType;
                showLoading("正在送礼");
                KtvPreferences.putInt("keyKtvSelectGiftId", giftId);
                requester.setFreeGiftFlag(isPayStar);
                // Scene 1 is excluded from the click statistic here and in showFastRecharge.
                if (sceneType != 1) {
                    UmsAgent.onEvent(activity, "ktv_click_gift_sendgift", RechargeUtil.getPayTypeCode(sceneType));
                }
                // Each scene gets its own APM "para" value and request type: 0→"0"/0, 2→"2",
                // 3→"3"/3, 4 and 14→"4"/4, 10→"5"/9, 11→"6"/9. No other scene value sends anything
                // from the board.
                if (sceneType == 0) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","0");
                    requester.sendGiftAtLocation(opusId, userId, GlobalUser.getPlayerId(), giftId,
                            giftNum, fromType, freeType, extraId, extraJson, 0);
                } else if (sceneType == 2) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","2");
                    // Pay-only is false only for a paid gift: freeType 0 and price 10 gives false,
                    // while freeType 1 or price 0 gives true.
                    if (freeType == 0 && giftPrice > 0) {
                        requester.setPayGiftOnly(false);
                    } else {
                        requester.setPayGiftOnly(true);
                    }
                    requester.sendGiftAtCurrentLocation(targetUserId, giftId, giftNum, portalId, GlobalUser.getPlayerId(), fromType, true);
                } else if (sceneType == 3) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","3");
                    requester.sendGiftAtLocation(opusId, userId,
                            GlobalUser.getPlayerId(), giftId, giftNum, fromType, freeType, extraId,
                            extraJson, 3);
                } else if (sceneType == 4 || sceneType == 14) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","4");
                    // If extraJson does not parse, the exception is printed and the unchanged
                    // string is sent without combo_id.
                    try {
                        JSONObject object = new JSONObject(extraJson);
                        object.put("combo_id",comboId);
                        extraJson = object.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Combo type 6 goes through sendKroomGift. Its count is forced to 1 when no
                    // room config is loaded or gift_box_cnt_limit is 0, so a pick of 5 is sent as
                    // 1.
                    if (comboType == 6) {
                        boolean limitGiftCount = (KTVConfigure.kRoomConfig!=null) ? (KTVConfigure.kRoomConfig.gift_box_cnt_limit==0) : true;
                        if (limitGiftCount) {//礼盒限制发送数量
                            GiftSendController.this.giftNum = 1;
                        }
                        requester.sendKroomGift(GlobalUser.getPlayerId(),targetUserId,sendMode,GiftSendController.this.giftNum,giftId,senderName,comboId);
                    } else {
                        // In this call the portal id goes in the extra-id position, and the picked
                        // count is passed instead of the possibly adjusted field.
                        requester.sendGiftAtLocation(opusId, targetUserId, GlobalUser.getPlayerId(), giftId, giftNum, fromType, freeType, portalId,
                                extraJson, 4);
                    }
                } else if (sceneType == 10) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","5");
                    requester.sendGiftAtLocation(opusId, targetUserId,
                            GlobalUser.getPlayerId(), giftId, giftNum, fromType, freeType, 0L, extraJson,
                            9);
                }else if (sceneType == 11) {
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para","6");
                    requester.sendGiftAtLocation(opusId, targetUserId,
                            GlobalUser.getPlayerId(), giftId, giftNum, fromType, freeType, 1L, extraJson,
                            9);
                }
            }
        });
        giftBoard.showFromBottom();
        return giftBoard.isShowing();
    }

    /**
     * Keeps the value and passes it to the requester as the room type.
     */
    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
        if (requester!=null) {
            requester.setRoomType(payChannel);
        }
    }

    /**
     * Only passes the room id and type to requester.setTarget; it does not load a balance by
     * itself.
     */
    public void requestBalance(long roomId, int roomType){
        if (requester!=null) {
            requester.setTarget(roomId,roomType);
        }
    }

    private int payChannel;

    public void setLoadingListener(LoadingCallback listener) {
        this.loadingCallback = listener;
    }

    /**
     * 外部直接请求礼物
     */
    public void sendGift(int giftId, int giftCount, String giftName, String userNick, int freeType, int giftPrice, String tag)
    {
        // Plain external send: request type 0.
        sendGiftImmediately(giftId, giftCount, giftName, userNick, freeType, giftPrice, tag, 0);
    }

    /**
     * Sends to userId, not targetUserId, and updates eventTag. It leaves sendMode, comboType and
     * comboId as set by the last board send, and the room success event reads those values.
     */
    public void sendGiftImmediately(int giftId, int giftCount, String giftName, String userNick, int freeType, int giftPrice, String tag, int requestType)
    {
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SEND_GIFT, -2L);
        //请求网络送礼
        this.giftId = giftId;
        this.giftNum = giftCount;
        this.giftName = ImageUrlUtils.format(giftName);
        this.giftPrice = giftPrice;
        this.senderName = userNick;
        this.freeType = freeType;
        this.eventTag = tag;
        // Request type 7 only changes the loading text to the unlock message.
        if (requestType == 7) {
            showLoading("正在解锁");
        } else {
            showLoading("正在送礼");
        }
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para",""+requestType);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT,"para1","sendGiftImmediately");
        requester.sendGiftAtLocation(opusId, userId, GlobalUser.getPlayerId(), giftId, giftCount,
                fromType, freeType, extraId, extraJson, requestType);
    }

    /**
     * Reached from message 7 with error 2801; it opens the recharge dialog sized from the price of
     * the gift that failed.
     */
    private void showFastRecharge()
    {
        if (sceneType != 1) {
            UmsAgent.onEvent(activity, "ktv_click_avplaypage_fastrecharge", RechargeUtil.getPayTypeCode(sceneType));
        }
        rechargeTip = CoinBeanResolver.resolve(activity.getString(R.string.ktv_kb_not_enough_charge_tip));
        showRechargeDialog(rechargeTip, giftPrice);
    }

    private void showRechargeDialog(String rechargeTip, int price)
    {
        // The dialog is built once, with the first price; later calls only update its amount,
        // title and balance.
        if (rechargeDialog == null) {
            rechargeDialog = new FastRechargeDialog(activity, price, callbackHandler, sceneType);
            rechargeDialog.setRechargeListener(new FastRechargeDialog.RechargeCallback()
            {
                @Override
                public void onFinish(boolean isSuccess)
                {
                    if (isSuccess) {
                        // A successful recharge keeps the next dismissal from reopening the board.
                        shouldRefresh = false;
                    }
                }
            });
        }
        // The balance is fetched only while the cache is 0; the result arrives as message 8 and
        // updates the dialog if it is showing.
        if (requester != null && balance == 0) {
            requester.loadKbBalance();
        }
        // Rounds the price plus one hundred up to whole hundreds: price 250 gives ceil(3.5) = 4,
        // price 900 gives 10 and price 0 gives 1.
        rechargeCount = (int) Math.ceil((price + 100) / 100f);
        // Reattached on every show, because showDialog and dismissAllDialogs clear it before
        // dismissing.
        rechargeDialog.setOnDismissListener(this);
        rechargeDialog.setCanceledOnTouchOutside(true);
        rechargeDialog.setAmount(rechargeCount);
        rechargeDialog.setTitle(rechargeTip);
        rechargeDialog.setKbBalance(balance);
        // The board is hidden so only the recharge dialog is visible; closing the recharge dialog
        // can bring the board back through onDismiss.
        if (giftBoard != null && giftBoard.isShowing()) {
            giftBoard.dismiss();
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    /**
     * Arguments come from message 153 (coins, pay-way index); a second call while the dialog is
     * showing is ignored.
     */
    public void showRechargeMethodDialog(int coins, int rechargeIndex)
    {
        if (payMethodDialog != null && payMethodDialog.isShowing()) {
            return;
        }
        this.rechargeCount = coins;
        this.rechargeIndex = rechargeIndex;
        if (payMethodDialog == null) {
            // Built once; later calls update the amount and pay way instead.
            payMethodDialog = new PayMethodDialog(activity, coins, rechargeIndex, callbackHandler, sceneType);
        }
        payMethodDialog.setCanceledOnTouchOutside(true);
        payMethodDialog.setTitle("选择充值方式");
        payMethodDialog.setAmount(coins);
        payMethodDialog.setPayWay(rechargeIndex);
        payMethodDialog.setOnDismissListener(this);
        payMethodDialog.show();
    }

    //cmt:处理message，使防止内存泄露
    private static class GiftHandler extends Handler implements PayHelper.PayListener, RechargeHelper.RechargeListener
    {
        /**
         * The weak reference lets a queued message outlive a controller that is no longer
         * referenced; such messages are dropped in handleMessage.
         */
        private final WeakReference<GiftSendController> controller;

        GiftHandler(GiftSendController referenceTo)
        {
            controller = new WeakReference<GiftSendController>(referenceTo);
        }

        @Override
        public void onShowPayMethod(int rechargeIndex, int coins)
        {
            // Pay and recharge callbacks become messages, so the controller's dialog work runs on
            // this handler's thread: arg1 holds coins and arg2 the pay-way index.
            Message.obtain(this, 153, coins, rechargeIndex).sendToTarget();
        }

        @Override
        public void onRechargeFinished()
        {
            sendEmptyMessage(148);
        }

        @Override
        public void onRechargeNotice()
        {
            sendEmptyMessage(150);
        }

        @Override
        public void openMyProperty(int missCoinBeans)
        {
            Message.obtain(this, 149, missCoinBeans, 0).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;
            GiftSendController controller;
            controller = this.controller.get();
            if (controller == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.error("sendgift_log", "handleMessage 被回收 what = " + what);
                }
                return;
            }
            // Message 1 carries the gift list in obj; a failing cast or board update ends in a
            // toast plus the error view when the board is still empty.
            if (what == 1) {
                try {
                    List<AllGift> list = (List<AllGift>) msg.obj;
                    if (controller.giftBoard != null) {
                        controller.giftBoard.setGiftList(list);
                    }
                    // The free-gift data is loaded only after the list; room scenes 4 and 14 also
                    // refresh the time capsule.
                    controller.requester.loadFreeGifts();
                    if (controller.sceneType == 4 || controller.sceneType == 14) {
                        controller.requester.refreshTimeCapsule();
                    }
                } catch (Exception e) {
                    ToastUtils.show(controller.activity, "获取礼物列表有点问题哦");
                    if (controller.giftBoard != null && !controller.giftBoard.hasGifts()) {
                        controller.giftBoard.showEmptyOrError(true);
                    }
                }
            } else if (what == 2) {
                // Messages 2 and 4 show the empty or error view only if the board has nothing to
                // display; message 4 also shows its text as a toast.
                if (controller.giftBoard != null && !controller.giftBoard.hasGifts()) {
                    controller.giftBoard.showEmptyOrError(true);
                }
            } else if (what == 4) {
                ToastUtils.show(controller.activity, String.valueOf(msg.obj));
                if (controller.giftBoard != null && !controller.giftBoard.hasGifts()) {
                    controller.giftBoard.showEmptyOrError(false);
                }
            } else if (what == 5) {
                if (controller.giftBoard != null && msg.obj!=null) {
                    controller.giftBoard.setFreeGiftNumList((FreeGiftNumList) msg.obj);
                }
            } else if (what == 6) {
                //礼物赠送成功
                final int amount = msg.arg1;
                // Success: arg1 is the amount and arg2 the gift id. The event is posted before the
                // dialogs close and the flower result is reported.
                final int giftId = msg.arg2;
                controller.onGiftSendSuccess(amount, giftId);
                controller.dismissAllDialogs();
                reportFlowerResult(msg.arg2,true,0);
            } else if (what == 7) {
                // If an error callback is registered it receives the code and message, and this
                // branch returns: loading is left as is, and no failure statistic, recharge dialog
                // or toast follows.
                WeakReference<GiftSendController> reference = this.controller;
                if (reference != null && reference.get() != null
                        && reference.get().dispatchError(msg.arg1,msg.obj != null?String.valueOf(msg.obj):"")) {
                    //交由外部处理错误，这里不处理了
                    return;
                }
                int giftId = msg.arg2;
                controller.hideLoading();
                controller.reportGiftFailure(giftId);
                int errorCode = msg.arg1;
                // Error 2801 opens fast recharge; any other code shows the server message.
                if (errorCode == 2801) {
                    //余额不足
                    controller.showFastRecharge();
                } else {
                    ToastUtils.show(controller.activity, String.valueOf(msg.obj));
                }
                reportFlowerResult(msg.arg2,false,msg.arg1);
            } else if (what == 8) {
                //更新余额
                controller.balance = (Long) msg.obj;
                if (controller.giftBoard != null && controller.giftBoard.isShowing()) {
                    controller.giftBoard.setBalance(controller.balance);
                }
                if (controller.rechargeDialog != null && controller.rechargeDialog.isShowing()) {
                    controller.rechargeDialog.setKbBalance(controller.balance);
                }
            } else if (what == 153) {
                controller.showRechargeMethodDialog(msg.arg1, msg.arg2);
            } else if (what == 152) {
                controller.dismissAllDialogs();
            } else if (what == 151) {
                controller.rechargeTip = CoinBeanResolver.resolve("唱币充值");
                // Message 151 opens recharge for a price of 900, which gives an amount of 10.
                controller.showRechargeDialog(controller.rechargeTip, 900);
            } else if (what == 150) {
                // Message 150 reopens the board; message 149 opens the property page with the
                // missing coin beans in arg1; message 148 reloads the balance.
                controller.showDialog();
            } else if (what == 149) {
                controller.openMyProperty(msg.arg1);
            } else if (what == 148) {
                controller.requester.loadKbBalance();
            }

        }

        /**
         * 汇报送花结果
         */
        private void reportFlowerResult(int giftId, boolean isSuccess, int errorCode) {
            GiftSendController giftSendController = controller.get();
            if(giftSendController == null){
                return;
            }
            // Counted only for gift 1 in scene 0 with the fast-enter tag. Success reports 1, and
            // failure reports 2 only for error 2902.
            if (giftId == 1 && giftSendController.sceneType == 0 && FAST_ENTER_FLAG.equals(giftSendController.eventTag)) {
                //送花
                if (isSuccess) {
                    //成功
                    UmsAgent.onEvent(giftSendController.activity, "ktv_playpage_sendflower", String.valueOf(1));
                } else {
                    //失败
                    if (errorCode == 2902) {
                        UmsAgent.onEvent(giftSendController.activity, "ktv_playpage_sendflower", String.valueOf(2));
                    }
                }

                // The tag is cleared so one tagged send is reported at most once.
                giftSendController.eventTag = "";
            }
        }
    }

    private void reportGiftFailure(int giftId)
    {
        // The failure statistic covers room scenes 4 and 14 only.
        if (sceneType == 4||sceneType == 14) {
            UmsAgent.onEvent(activity, "ktv_kroom_KTVroom_gift_fail_v130", "1");
        }
    }

    /**
     * 礼物赠送成功时调用
     */
    private void onGiftSendSuccess(int amount, int giftId)
    {
        // The board is searched for the gift only to get its big-gift id; when the gift is not
        // found, 0 is posted.
        Gift gift = null;
        if (giftBoard != null) {
            gift = giftBoard.findGiftById(giftId);
            if (giftBoard.isBigGiftReady(giftId)) {
                String giftSourceTag = sceneType == 14 ? "1" : "";
                // Only scene 14 sets the source tag, and the scene code comes from mapSceneToCode
                // (14 gives 7).
                UmsAgent.onEvent(activity, "ktv_animation_gift_ok", String.valueOf(mapSceneToCode(sceneType)), "", String.valueOf(giftId), giftSourceTag);
            }
        }
        hideLoading();
        if (sceneType == 0) {
            // The second value splits amounts at 50: an amount of 60 gives "2" and 49 gives "1".
            UmsAgent.onEvent(activity, "ktv_click_gift_board_sendgift_ok", "1", amount >= 50 ? "2" : "1", giftId + "#" + amount);
            RoomGiftEvent giftEvent = new RoomGiftEvent(
                    opusId, amount, GiftSendController.this.giftId, giftName, giftNum,
                    freeType, giftPrice, senderName, gift != null ? gift.getBigGiftId() : 0);
            EventBus.getDefault().post(giftEvent);
        } else if (sceneType == 3) {
            UmsAgent.onEvent(activity, "ktv_click_video_sendgift", "1#" + opusId);
            PlayOpusEvent giftEvent = new PlayOpusEvent(
                    opusId, amount, GiftSendController.this.giftId, giftName, giftNum,
                    gift != null ? gift.getBigGiftId() : 0);
            EventBus.getDefault().post(giftEvent);
        } else if (sceneType == 4||sceneType == 14) {
            KroomGiftEvent giftEvent = new KroomGiftEvent(
                    opusId, amount, GiftSendController.this.giftId, giftName, giftNum,
                    freeType, giftPrice, senderName, eventTag, gift != null ? gift.getBigGiftId() : 0,comboId, GlobalUser.getPlayerId(),targetUserId,sendMode,comboType);
            EventBus.getDefault().post(giftEvent);
            if(giftId == 222) {
                UmsAgent.onEvent(activity, "ktv_kroom_ktvroom_time_gift_success", eventTag);
            }
        } else if (sceneType == 8) {
            // Scene 8 only records a statistic and posts no event.
            UmsAgent.onEvent(activity, "ktv_click_video_teach_flower_succeed", "1#" + opusId);
        }
        else if (sceneType == 9) {
            PkEvent pkGiftEvent = new PkEvent(1, singerId);
            EventBus.getDefault().post(pkGiftEvent);

        } else if (sceneType == 10) {
            PkEvent pkGiftEvent = new PkEvent(singerId, amount, GiftSendController.this.giftId, giftName, giftNum,
                    freeType, giftPrice, senderName, gift != null ? gift.getBigGiftId() : 0);
            // The mode field is set after construction because this PkEvent constructor does not
            // take it.
            pkGiftEvent.mode = modeFlag;
            EventBus.getDefault().post(pkGiftEvent);
        } else if (sceneType == 11) {
            EventBus.getDefault().post(new FreeGiftEvent(GiftSendController.this.giftId, giftNum, giftName, gift != null ? gift.getBigGiftId() : 0));
        }
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_SEND_GIFT, true);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_SEND_GIFT, -2L);
        // A paid gift (freeType 0 and a positive price) triggers a resource update check.
        if (this.freeType == 0 && this.giftPrice > 0) {
            GiftResourceManager.getInstance().checkUpdate(true, 21);
        }
    }

    /**
     * 打开我的道具
     */
    private void openMyProperty(int missCoinBeans)
    {
        // Listeners are cleared by dismissAllDialogs, so closing the dialogs here does not reopen
        // the board over the new page.
        dismissAllDialogs();
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_MONEY", missCoinBeans);
        bundle.putBoolean("FROM_SENDGIFT", true);
        bundle.putLong("ROOM_ID", portalId);
        bundle.putString("extra_portal", "1");
        bundle.putInt("KeySendGiftType", sceneType);
        bundle.putInt(MyPropertyFragment.KEY_PAGE_MODE, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
    }

    /** The gift of the last send (0 before any) and its count. */
    public int getLastGiftId()
    {
        // Returns the value stored at the last send, which is updated before the request
        // completes, not only on success.
        return giftId;
    }

    public int getLastGiftNum()
    {
        return giftNum;
    }

    /**
     * Sends the gift again (a combo of the last gift) with the name, price and kind of the last
     * send.
     */
    public void sendContinuously(int giftId, int giftNum)
    {
        // Only the id and count are new; name, sender, free type, price and tag come from the last
        // send, which is sent again with request type 0.
        sendGiftImmediately(giftId, giftNum, giftName, senderName, freeType, giftPrice, eventTag, 0);
    }

    public int getRechargeIndex()
    {
        return rechargeIndex;
    }

    public int getRechargeCount()
    {
        return rechargeCount;
    }

    public long getUserId()
    {
        return userId;
    }

    public long getOpusId()
    {
        return opusId;
    }

    public int getFromType()
    {
        return fromType;
    }

    public void setTargetUserId(long targetUserId)
    {
        this.targetUserId = targetUserId;
    }

    public long getTargetUserId()
    {
        return targetUserId;
    }

    public void setExtraJson(String extraJson)
    {
        this.extraJson = extraJson;
    }

    public void setOpusId(long opusId){
        this.opusId = opusId;
    }

    /** 视频页：礼物送给当前这个视频（送给谁见 setUserId） */
    public void setVideoId(long videoId)
    {
        this.opusId = videoId;
    }

    /** 视频页：礼物送给当前视频的作者 */
    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setGiftListener(GiftSelectListener giftListener)
    {
        this.giftListener = giftListener;
    }

    /**
     * When set, this replaces the built-in progress dialog for both showing and hiding.
     */
    public interface LoadingCallback
    {

        void showLoading(String msg);

        void hideLoading();
    }

    private void showLoading(String msg)
    {
        if (loadingCallback != null) {
            loadingCallback.showLoading(msg);
            return;
        }
        // A dialog that is still showing is closed first, so only one progress dialog exists at a
        // time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = ProgressDialog.show(activity, "", msg);
    }

    public void hideLoading()
    {
        if (loadingCallback != null) {
            loadingCallback.hideLoading();
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // An exception thrown by dismiss is logged instead of propagated.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Dismiss listeners are cleared first so onDismiss neither turns the pay-method dialog into
     * the recharge dialog nor reopens the board.
     */
    public void dismissAllDialogs()
    {
        if (payMethodDialog != null && payMethodDialog.isShowing()) {
            payMethodDialog.setOnDismissListener(null);
            payMethodDialog.dismiss();
        }
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.setOnDismissListener(null);
            rechargeDialog.dismiss();
        }
        if (giftBoard != null && giftBoard.isShowing()) {
            giftBoard.dismiss();
        }
    }

    public interface GiftSelectListener
    {
        public boolean onGiftCheck(int giftId, int giftPrice);

        public void onGiftSelected(Gift gift, int position, boolean isLongClick, View view, int columnsNumberInRow);
    }

    /**
     * The dismissed dialog's type selects the next step.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (dialog instanceof PayMethodDialog) {
            // 充币方式选择对话框
            PayMethodDialog payMethodDialog = (PayMethodDialog) dialog;
            rechargeIndex = payMethodDialog.getPayWay();
            // The price is rebuilt so that showRechargeDialog restores the same amount: count 4
            // gives 300, and ceil(400 / 100) gives 4 again.
            showRechargeDialog(rechargeTip, rechargeCount * 100 - 100);
            // Safe from null because showRechargeDialog has just created the dialog if it was
            // missing.
            rechargeDialog.setPayWay(payMethodDialog.getPayWay());
        } else if (dialog instanceof FastRechargeDialog) {
            if (shouldRefresh) {
                showDialog();
            }
            // Reset after each dismissal, so a recharge success suppresses only one reopening.
            shouldRefresh = true;
        }
    }

    /**
     * Forwards the value unchanged to the board's setFreeGiftCount.
     */
    public void setGiftPosition(int position)
    {
        if (giftBoard != null) {
            giftBoard.setFreeGiftCount(position);
        }
    }

    public void setBoardTab(int tab)
    {
        if (giftBoard != null) {
            giftBoard.selectPage(tab);
        }
    }

    /**
     * Forwards both arguments unchanged and in the order received.
     */
    public void updateGiftBoard(String userName, String userHeader)
    {
        if (giftBoard != null) {
            // the rooms hand the receiver's picture first, then the name (LoopLiveRoomFragment.updateCurrentSinger)
            giftBoard.setReceiverInfo(userName, userHeader);
        }
    }

    /**
     * Uses the same error handling as message 1: on failure the error view appears only while the
     * board is still empty.
     */
    public void setGiftList(List<AllGift> dataList)
    {
        if (giftBoard == null) {
            return;
        }
        try {
            giftBoard.setGiftList(dataList);
        } catch (Exception e) {
            if (!giftBoard.hasGifts()) {
                giftBoard.showEmptyOrError(true);
            }
        }
    }

    /**
     * 设置错误码回调
     */
    public void setErrorListener(ErrorCallback listener){
        this.errorCallback = listener;
    }

    /**
     * Returns true when a callback took the error, which tells message 7 to stop its own handling.
     */
    private boolean dispatchError(int errorCode,String errorMsg){
        if (errorCallback!=null) {
            errorCallback.onError(errorCode,errorMsg);
            return true;
        }
        return false;
    }

    /**
     * 错误回调事件
     */
    public interface ErrorCallback{
        /**
         * 回调错误码
         * @param errorCode 错误码
         * @param errorMsg 错误消息
         */
        void onError(int errorCode, String errorMsg);
    }

    // 把sceneType类型转换为统计用的code，业务逻辑不依赖此方法计算值。
    public static int mapSceneToCode(int sceneType){
        int sceneTypeCode = 3;
        if (sceneType == 4){
            sceneTypeCode = 1;
        } else if (sceneType == 2){
            sceneTypeCode = 2;
        } else if (sceneType == 3){
            sceneTypeCode = 4;
        } else if (sceneType == 10){
            sceneTypeCode = 5;
        } else if (sceneType == 11){
            sceneTypeCode = 6;
        } else if ( sceneType == 14){
            sceneTypeCode = 7;
        }
        return sceneTypeCode;
    }
}
