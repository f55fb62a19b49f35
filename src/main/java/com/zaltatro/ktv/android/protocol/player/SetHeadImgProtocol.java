package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 把已上传图片的路径设为登录用户的头像。
 */
public class SetHeadImgProtocol extends BaseProtocol {

    public interface HeadImgCallback {
        void onSuccess(Boolean isSucc);

        void onFailure(int code, String msg, ProtocolError protocolError);
    }

    public SetHeadImgProtocol(Context context) {
        super(context);
    }

    public void requestHeadImg(String headImg, final HeadImgCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("headImg", headImg);
        super.request(KtvConfigKeys.userUpdateAvatarV2, ConfigUrls.getUserUpdatePlayerInfoUrl(KtvConfigKeys.userUpdateAvatarV2),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFailure(code, reason, protocolErr);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
    }
}
