package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.PersonalCardUserLevel;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 名片上的用户等级（赠送与收礼的财富、明星等级）
 */
public class PersonalCardLevelProtocol extends BaseProtocol {

    public PersonalCardLevelProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, final Callback l) {
        putParam("playerId", playerId);
        super.requestWithCallback(KtvUrlConfigKeys.giftPlayerLevelDetailUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.giftPlayerLevelDetailUrl),
                new ResponseHandler<PersonalCardUserLevel>(PersonalCardUserLevel.class) {
                    @Override
                    public void onSuccess(PersonalCardUserLevel data, boolean isCache) {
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

    public interface Callback extends ResponseListener<PersonalCardUserLevel> {
    }
}
