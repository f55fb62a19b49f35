package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.live.enitity.KtvUserDayRemind;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 每日消费提醒接口：送礼成功后按类型（1 送礼）刷新当天的提醒状态，消费设置页读取玩家的提醒设置。
 */
public class LiveProtocol extends BaseProtocol {

    public LiveProtocol(Context context) {
        super(context);
    }

    /**
     * Asks the current player's day remind of this consume type; a null callback is allowed.
     */
    public void request(int type, final Callback callback) {
        putParam("type", type);
        load(GlobalUser.getPlayerId(), callback);
    }

    public void requestDayRemind(long playerId, final Callback callback) {
        load(playerId, callback);
    }

    /**
     * Saves the current player's day remind: the switch (0 off, 1 on) and the limit; a null
     * callback is allowed.
     */
    public void updateDayRemind(int dayRemind, int money, final ResponseListener<Object> callback) {
        putParam("playerId", GlobalUser.getPlayerId());
        putParam("dayRemind", dayRemind);
        putParam("money", money);
        super.requestWithCallback(KtvUrlConfigKeys.saveUserDayRemindUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.saveUserDayRemindUrl),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object data, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                }, callback);
    }

    private void load(long playerId, final ResponseListener<KtvUserDayRemind> l) {
        putParam("playerId", playerId);
        super.requestWithCallback(KtvUrlConfigKeys.getUserDayRemindUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.getUserDayRemindUrl),
                new ResponseHandler<KtvUserDayRemind>(KtvUserDayRemind.class) {
                    @Override
                    public void onSuccess(KtvUserDayRemind data, boolean isCache) {
                        if (l != null) {
                            l.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (l != null) {
                            l.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                }, l);
    }

    public interface Callback extends ResponseListener<KtvUserDayRemind> {
    }
}
