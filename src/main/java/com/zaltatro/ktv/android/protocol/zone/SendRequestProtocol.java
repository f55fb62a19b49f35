package com.zaltatro.ktv.android.protocol.zone;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 在别人的空间里请对方补充内容（type 为请求的内容，如 8 请对方上传照片），答复为是否已发出
 */
public class SendRequestProtocol extends BaseProtocol {

    public interface ResultCallback extends ResponseListener<Boolean> {
    }

    public SendRequestProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, int type, final ResultCallback callback) {
        putParam("playerId", playerId);
        putParam("type", type);
        super.request(KtvUrlConfigKeys.zoneSendRequestUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.zoneSendRequestUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result != null && result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, reason, error);
                        }
                    }
                });
    }
}
