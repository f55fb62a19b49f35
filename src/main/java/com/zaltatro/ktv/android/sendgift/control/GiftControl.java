/*
 * Drives the gift panel: it loads the gift list, the free-gift counts and the balance, resolves
 * the location, and sends gifts through one of three server calls. Results go back to the Handler
 * as messages: 1 and 2 for the list, 4 for list failures, 5 for free gifts, 6 for a sent gift, 7
 * for a failed send and 8 for the balance. Some results are also posted as EventBus events. The
 * location is cached in fields, so the send methods locate first only when that cache is empty,
 * and refreshLocation can fill it in advance.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.MyKBean;
import com.zaltatro.dto.sing.gift.MyProperty;
import com.zaltatro.dto.sing.player.UserLevelInfoWrapper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.events.KbBalanceChangedEvent;
import com.zaltatro.ktv.android.events.MyKBeanEvent;
import com.zaltatro.ktv.android.events.PlayStateEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kroom.request.GiftBoxSendRequest;
import com.zaltatro.ktv.android.kroom.request.GiftListRequest;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.live.protocol.AnchorExitProtocol;
import com.zaltatro.ktv.android.live.protocol.LiveRoomSendGiftProtocol;
import com.zaltatro.ktv.android.playopus.event.FreeGiftEvent;
import com.zaltatro.ktv.android.playopus.event.SpecialGiftEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.FreeGiftNumProtocol;
import com.zaltatro.ktv.android.protocol.gift.GiftListProtocol;
import com.zaltatro.ktv.android.protocol.gift.MyKProtocol;
import com.zaltatro.ktv.android.protocol.gift.MyPropertyProtocol;
import com.zaltatro.ktv.android.protocol.gift.SendGiftProtocol;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 赠送礼物的逻辑控制层
 */
public class GiftControl extends RechargeBaseControl {

    /**
     * When false, a successful live-room send records the listener statistics events.
     */
    private boolean inLiveRoom;
    /**
     * Only chooses between the values "2" (true) and "1" (false) in the live-room statistics
     * events.
     */
    private boolean listener;
    /**
     * When false and not in a live room, a successful live send records one more statistics event.
     */
    private boolean payGiftOnly;
    /**
     * Page size for the gift list request; loadGiftList only ever asks for page 1.
     */
    private int pageSize = 100;
    /**
     * Cached location reused across sends. A zero coordinate or an empty address means it has not
     * been filled yet. sendLiveGiftRequest reads these fields directly instead of taking
     * coordinates as arguments.
     */
    private float longitude, latitude;
    private String address;
    /**
     * Passed to SendGiftProtocol with every sendGiftRequest.
     */
    private int roomType = 0;
    /**
     * Set together by setTarget and read only by sendKroomGift, which sends them alongside its own
     * targetId argument.
     */
    private long targetId = 0l;
    private int targetType = 0;

    //是否是免费礼物
    private boolean freeGiftFlag = false;
    //是否正在送礼物
    private boolean sending = false;

    public void setListener(boolean listener) {
        this.listener = listener;
    }

    public void setPayGiftOnly(boolean payGiftOnly) {
        this.payGiftOnly = payGiftOnly;
    }

    public void setFreeGiftFlag(boolean freeGiftFlag) {
        this.freeGiftFlag = freeGiftFlag;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTarget(long targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    /**
     * Fixed at construction. It chooses the gift list source and which success branches of
     * sendGiftRequest run. sendGiftAtLocation takes a separate sendScene argument; that argument
     * goes to the server and is read in the failure branch.
     */
    private int sendScene;

    public GiftControl(Handler handler, Context context, int sendScene) {
        super(handler, context);
        this.sendScene = sendScene;
    }


    /**
     * Returns silently when no user is logged in. Scenes 4 and 14 load through GiftListRequest,
     * and all other scenes through GiftListProtocol with the scene passed along. Both report an
     * empty list as empty message 2, a filled list as message 1, and a failure as message 4 with
     * the reason.
     */
    private void loadGiftList(int sendScene) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        if (sendScene == 4 || sendScene == 14) {
            new GiftListRequest(context).loadGiftList(
                    1, pageSize, GlobalUser.getUserId(), new GiftListRequest.GiftListCallback() {
                        @Override
                        public void onSuccess(List<AllGift> allGifts) {
                            if (CollectionUtils.isEmpty(allGifts)) {
                                handler.sendEmptyMessage(2);
                            } else {
                                sendMessage(1, allGifts);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String reason, ProtocolError error) {
                            GiftControl.this.sendMessage(4, reason);
                        }
                    });
            return;
        }

        new GiftListProtocol(context).requestGiftList(
                sendScene, 1, pageSize, GlobalUser.getUserId(), new GiftListProtocol.Callback() {
                    @Override
                    public void onSuccess(List<AllGift> allGifts) {
                        if (CollectionUtils.isEmpty(allGifts)) {
                            handler.sendEmptyMessage(2);
                        } else {
                            sendMessage(1, allGifts);
                        }
                    }


                    @Override
                    public void onFailure(int errorCode, String reason, ProtocolError error) {
                        GiftControl.this.sendMessage(4, reason);
                    }
                });
    }


    /**
     * Without a player id it first runs the login flow and loads the list only after login
     * succeeds. A failed login is reported as message 4, the same code as a failed list load.
     * loadGiftList then still checks isLoggedIn on its own.
     */
    public void loadFirstPageGifts() {
        if (!GlobalUser.hasPlayerId()) {
            GlobalUser.login(context, "GiftControl.getFirstPageGiftList",
                    new GlobalUser.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            loadGiftList(sendScene);
                        }


                        @Override
                        public void onFailure(String reason) {
                            GiftControl.this.sendMessage(4, reason);
                        }
                    });
        } else {
            loadGiftList(sendScene);
        }
    }


    /**
     * Does nothing without a player id. A non-empty result goes out both as message 5 and as a
     * FreeGiftEvent. An empty or null result posts a FreeGiftEvent holding a new, empty
     * FreeGiftNumList but sends no message. A failure sends and posts nothing.
     */
    public void loadFreeGifts() {
        if (!GlobalUser.hasPlayerId()) {
            return;
        }
        new FreeGiftNumProtocol(context).requestFreeGiftNum(
                GlobalUser.getPlayerId(), new FreeGiftNumProtocol.Callback() {
                    @Override
                    public void onSuccess(FreeGiftNumList freeGiftNumList) {
                        if (freeGiftNumList != null
                                && CollectionUtils.isNotEmpty(freeGiftNumList.getList())) {
                            GiftControl.this.sendMessage(5, freeGiftNumList);
                            EventBus.getDefault().post(new FreeGiftEvent(freeGiftNumList));
                        } else {
                            FreeGiftNumList freeGiftNumList2 = new FreeGiftNumList();
                            EventBus.getDefault().post(new FreeGiftEvent(freeGiftNumList2));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String reason, ProtocolError error) {
                    }
                });
    }

    /**
     * Does nothing without a player id, or when the module loader returns no instance.
     */
    public void refreshTimeCapsule() {
        if (!GlobalUser.hasPlayerId()) {
            return;
        }
        KtvModule instance = KtvSecondModuleLoader.fetchInstance("getTimeCapsuleCount", "", null);
        if (instance != null) {
            instance.getKtvTarget().getTimeCapsuleInfo();
        }
    }

    private void sendGiftRequest(long songId,long targetId,long acquireId,final int giftId,final int giftNum,float longitude,float latitude,int kind,
                                 String address,int payType,long kRoomId,String borderId,final int sendScene){
        // Detaches any location listener set by the send methods, even when the sending guard
        // below then drops this call.
        LbsLocator.getInstance(context).setListener(null);
        // A second call while one is in flight is dropped without any message; both callbacks
        // clear the flag again.
        if(sending){
            return;
        }
        sending = true;

        new SendGiftProtocol(context).sendGift(songId, targetId, acquireId, giftId, giftNum, longitude, latitude, kind,
                address,payType,kRoomId,borderId,sendScene,roomType,new SendGiftProtocol.Callback() {

                    // These branches read the sendScene field set in the constructor, not the
                    // argument of the same name. Scenes 0 and 3 request a coin task when the
                    // receiver's id differs from the current user's. Message 6 carries the gift
                    // count and gift id, and any scene except 1 reloads the gift list.
                    @Override
                    public void onSuccess(UserLevelInfoWrapper result) {

                        sending = false;
                        if ((GiftControl.this.sendScene == 0 || GiftControl.this.sendScene == 3)&& targetId!=GlobalUser.getUserId()) {
                            KingPkCoinHelper.requestCoinTaskForId(targetId,"完成歌友作品互动",1005);
                        }
                        EventBus.getDefault().post(new PlayStateEvent(result.levelInfo));
                        sendMessageInts(6, giftNum, giftId);
                        if(giftId == 54){
                            EventBus.getDefault().post(new SpecialGiftEvent());
                        }
                        if (GiftControl.this.sendScene != 1){
                            loadFirstPageGifts();
                        }
                        if(GiftControl.this.sendScene == 4 || GiftControl.this.sendScene == 14 ){
                            // The saved quick-gift index, default 3, decides the statistics value.
                            // For index 3, a free gift gives 15; otherwise the count picks 8 to 14
                            // (50 gives 8, 300 gives 10, 9999 gives 14) and any other count gives
                            // 7. For any other index, gift 222 adds 1 and other gifts add 4, so
                            // index 2 gives 3 or 6.
                            int clickIndex = KtvPreferences.getInt("keyKtvSelectQuickGiftIndex", 3);
                            int pos = clickIndex;
                            if(clickIndex == 3){
                                if(freeGiftFlag){
                                    pos = 15;
                                }else{
                                    if(giftNum == 50){
                                        pos = 8;
                                    }else if(giftNum == 100){
                                        pos = 9;
                                    }else if(giftNum == 300){
                                        pos = 10;
                                    }else if(giftNum == 1314){
                                        pos = 11;
                                    }else if(giftNum == 3344){
                                        pos = 12;
                                    }else if(giftNum == 6666){
                                        pos = 13;
                                    }else if(giftNum == 9999){
                                        pos = 14;
                                    }else{
                                        pos = 7;
                                    }
                                }
                            }else{
                                if(giftId == 222){
                                    pos = clickIndex + 1;
                                }else{
                                    pos = clickIndex + 4;
                                }
                            }
                            UmsAgent.trackEventWithValue(context, "ktv_kroom_recommend_amount_give_success",String.valueOf(pos));

                        }

                        // Scenes 2, 4 and 14 also push the new level info to ConfigManager.
                        if(GiftControl.this.sendScene == 4 || GiftControl.this.sendScene == 2 || GiftControl.this.sendScene == 14 ){
                            ConfigManager.getInstance().updateLevelInfo(result.levelInfo);
                        }

                    }

                    // Unlike onSuccess, this callback reads the sendScene argument. Message 7
                    // carries the error code, gift id and reason. The free-gift counts are
                    // reloaded, and scenes 4 and 14 also refresh the time capsule.
                    @Override
                    public void onFailure(int errorCode, String reason, ProtocolError error) {
                        sending = false;
                        sendMessageIntsWithObj(7, errorCode, giftId, reason);
                        loadFreeGifts();

                        if (sendScene == 4 || sendScene == 14) {
                            refreshTimeCapsule();
                        }
                    }
                });
    }


    /**
     * Coordinates come from the cached fields, while the address comes as an argument. Both
     * callbacks clear the sending flag, but this method does not check it before sending.
     */
    private void sendLiveGiftRequest(long songId, final int giftId,final int giftsNum, long targetId,long acquireId,
                                     int kind, String address,final boolean isRecommend) {
        LbsLocator.getInstance(context).setListener(null);
        new LiveRoomSendGiftProtocol(context).sendGift(songId, giftId, giftsNum,
                targetId, acquireId, longitude, latitude, kind, address,
                new AnchorExitProtocol.Callback() {

                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        EventBus.getDefault().post(
                                new PlayStateEvent(resultEntity.getLevelInfo()));

                        // Outside a live room a success is recorded for statistics. listener picks
                        // "2" or "1", a count of 50 or more picks "2", and the last value joins id
                        // and count; for example, gift 7 sent 50 times gives "7#50".
                        if (!inLiveRoom) {
                            UmsAgent.trackEventWithTwoParams(context, "ktv_live_listener_gift_ok",
                                    listener ? "2" : "1", giftsNum >= 50 ? "2" : "1", giftId + "#" + giftsNum);
                            if (!payGiftOnly) {
                                UmsAgent.trackEventWithValue(context, "ktv_live_listener_pay_gift_ok",
                                        listener ? "2" : "1");
                            }
                        }
                        sending = false;
                        sendMessageInts(6, giftsNum, giftId);


                        // Recommended sends reload the list and record the quick-gift position:
                        // index 3 maps to 7, and any other index adds 4, so 1 gives 5.
                        if(isRecommend){
                            loadFirstPageGifts();
                            int clickIndex = KtvPreferences.getInt("keyKtvSelectQuickGiftIndex", 3);
                            int pos = clickIndex;
                            if(clickIndex == 3){
                                pos = 7;
                            }else{
                                pos = clickIndex + 4;
                            }
                            UmsAgent.trackEventWithValue(context, "ktv_live_recommend_amount_give_success",String.valueOf(pos));
                        }

                    }

                    // Message 7 carries the error code, gift id and reason, and the free-gift
                    // counts are reloaded.
                    @Override
                    public void onFailure(int errorCode, String reason, ProtocolError error) {
                        sending = false;
                        sendMessageIntsWithObj(7, errorCode, giftId, reason);
                        loadFreeGifts();
                    }
                });
    }

    /**
     * 发送礼物
     */
    public void sendGiftAtCurrentLocation(long songId, final int giftId,final int giftsNum, long targetId,long acquireId,
                       int kind,final boolean isRecommend) {
        // The cache counts as missing when either coordinate is exactly 0 or the address is empty;
        // the send then waits for one location result. Each path below sends exactly once, from
        // onLocated or from onLocateFailed.
        if (latitude==0 || longitude==0 || TextUtils.isEmpty(address)) {
            final LbsLocator locator = LbsLocator.getInstance(context);
            locator.setListener(new ListenerCallbackHolder.LocationListener() {
                @Override
                public void onLocated(ListenerCallbackHolder.LocationResult locationResult, int locationType) {
                    // The result is stored in the fields, so later sends skip locating. An empty
                    // address falls back to the locator's city name.
                    longitude = (float) locationResult.longitude;
                    latitude = (float) locationResult.latitude;
                    address = locationResult.address;
                    if(TextUtils.isEmpty(address)){
                        address = locator.getCityName();
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug("getLocation onReceive longitude:"
                                + longitude + " latitude:" + latitude);
                    }

                    sendLiveGiftRequest(songId, giftId,giftsNum, targetId, acquireId, kind,
                            address,isRecommend);

                }

                // The gift is still sent, with an empty address and whatever coordinates the
                // fields already hold.
                @Override
                public void onLocateFailed(int i) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("getLocation onError longitude:" + 0.0F
                                + " latitude:" + 0.0F);
                    }

                    sendLiveGiftRequest(songId, giftId,giftsNum, targetId, acquireId, kind,
                            "",isRecommend);
                }
            });
            locator.locate(LocationInfo.create("KtvGiftControl"));
        } else {
            sendLiveGiftRequest(songId, giftId,giftsNum, targetId, acquireId, kind,
                    address,isRecommend);
        }
    }


    /**
     * 发送礼物
     */
    public void sendGiftAtLocation(final long songId, final long targetId, final long acquireId, final int giftId, final int giftNum, final int kind, final int payType, final long kRoomId, final String borderId, final int sendScene) {

        // Same cache check and flow as sendGiftAtCurrentLocation, but the send goes through
        // sendGiftRequest, which takes the coordinates as arguments.
        if (latitude==0 || longitude==0 || TextUtils.isEmpty(address)) {
            final LbsLocator locator = LbsLocator.getInstance(context);
            locator.setListener(new ListenerCallbackHolder.LocationListener() {
                @Override
                public void onLocated(ListenerCallbackHolder.LocationResult locationResult, int locationType) {
                    longitude = (float) locationResult.longitude;
                    latitude = (float) locationResult.latitude;
                    address = locationResult.address;
                    if(TextUtils.isEmpty(address)){
                        address = locator.getCityName();
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug("getLocation onReceive longitude:"
                                + longitude + " latitude:" + latitude);
                    }

                    sendGiftRequest(songId, targetId, acquireId, giftId, giftNum, latitude, longitude, kind, address, payType, kRoomId, borderId, sendScene);

                }

                @Override
                public void onLocateFailed(int i) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("getLocation onError longitude:" + 0.0F
                                + " latitude:" + 0.0F);
                    }

                    // A failed fix still sends, with zero coordinates and an empty address; the
                    // cached fields are left unchanged.
                    sendGiftRequest(songId, targetId, acquireId, giftId, giftNum, 0.0F, 0.0F, kind, "", payType, kRoomId, borderId, sendScene);
                }
            });
            locator.locate(LocationInfo.create("KtvGiftControl"));
        } else {
            sendGiftRequest(songId, targetId, acquireId, giftId, giftNum, latitude, longitude, kind, address, payType, kRoomId, borderId, sendScene);
        }
    }

    /**
     * 发送KRoom礼物
     */
    public void sendKroomGift(final long songId,final long targetId,final float price,final int num,final int addGiftId,final String addGiftName,final String comtLevel) {
        // Shares the sending flag with sendGiftRequest, so either one blocks the other. Success
        // sends message 6 with num and addGiftId; failure sends message 7 with the code, addGiftId
        // and reason.
        if(sending){
            return;
        }
        sending = true;

        new GiftBoxSendRequest(context).sendGiftBox(songId, targetId, price, num, addGiftId, addGiftName,
                this.targetId, this.targetType, comtLevel, new GiftBoxSendRequest.GiftBoxCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        sending = false;
                        sendMessageInts(6, num, addGiftId);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        sending = false;
                        sendMessageIntsWithObj(7, code, addGiftId, reason);
                    }
                });

    }

    /**
     * Only fills the cache and sends nothing. On failure it resets the cache to zero coordinates
     * and an empty address, so the next send locates again.
     */
    public void refreshLocation() {
        final LbsLocator locator = LbsLocator.getInstance(context);
        locator.setListener(new ListenerCallbackHolder.LocationListener() {
            @Override
            public void onLocated(ListenerCallbackHolder.LocationResult locationResult, int locationType) {
                longitude = (float) locationResult.longitude;
                latitude = (float) locationResult.latitude;
                address = locationResult.address;
                if(TextUtils.isEmpty(address)){
                    address = locator.getCityName();
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("getLocation onReceive longitude:"
                            + longitude + " latitude:" + latitude);
                }
            }

            @Override
            public void onLocateFailed(int i) {
                longitude = 0;
                latitude = 0;
                address = "";
                if (LogUtils.isDebug) {
                    LogUtils.debug("getLocation onError longitude:" + longitude
                            + " latitude:" + latitude);
                }
            }
        });
        locator.locate(LocationInfo.create("KtvGiftControl"));
    }

    /** 礼物面板每次打开：刷新余额和免费礼物数量（结果经 handler 回到面板） */
    public void onDialogShow() {
        loadKbBalance();
        loadFreeGifts();
    }

    /**
     * Unlike the base class, a balance is reported as message 8 plus a KbBalanceChangedEvent, and a null
     * property counts as 0. A failure only shows a toast and sends no message.
     */
    @Override
    public void loadKbBalance() {
        new MyPropertyProtocol(context).requestMyProperty(GlobalUser.getPlayerId(),
                new MyPropertyProtocol.Callback() {
                    @Override
                    public void onSuccess(MyProperty myProperty) {
                        if (myProperty == null) {
                            myProperty = new MyProperty();
                            myProperty.setTotalKb(0);
                        }
                        sendMessage(8, myProperty.getTotalKb());
                        EventBus.getDefault().post(new KbBalanceChangedEvent(myProperty.getTotalKb()));
                    }

                    @Override
                    public void onFailure(int errorCode, String reason,
                                          ProtocolError error) {
                        ToastUtils.show(context, CoinBeanResolver.replaceCoinName("获取唱币余额失败"));
                    }
                });
    }

    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    /**
     * Reports only through EventBus. A non-null result posts MyKBeanEvent(true, kNum), a failure
     * posts MyKBeanEvent(false, errorCode), and a null result posts nothing.
     */
    public void loadMyKBean(){
        new MyKProtocol(context).requestMyK(
                GlobalUser.getPlayerId(), new MyKProtocol.Callback() {

                    @Override
                    public void onSuccess(MyKBean myKBean) {
                        if (myKBean != null) {
                            EventBus.getDefault().post(new MyKBeanEvent(true, myKBean.getkNum()));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String reason,
                                          ProtocolError error) {
                        EventBus.getDefault().post(new MyKBeanEvent(false, errorCode));
                    }
                });
    }

}
