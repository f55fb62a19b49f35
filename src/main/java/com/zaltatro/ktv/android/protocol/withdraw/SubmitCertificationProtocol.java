package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 提交人工认证：姓名、身份证号和已上传的证件照片地址（逗号分隔）。
 */
public class SubmitCertificationProtocol extends BaseProtocol {

    public interface SubmitCallback extends ResponseListener<Object> {
    }

    public SubmitCertificationProtocol(Context context) {
        super(context);
    }

    public void submit(long playerId, String name, String certNo, String[] imageUrls, final SubmitCallback callback) {
        putParam("playerId", playerId);
        putParam("name", name);
        putParam("certNo", certNo);
        putParam("images", imageUrls == null ? "" : TextUtils.join(",", imageUrls));
        ConfigKey key = KtvUrlConfigKeys.saveCertificationManCheckInfoUrl;
        super.requestWithCallback(key, ConfigUrls.getUrl(key), new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        }, callback);
    }
}
