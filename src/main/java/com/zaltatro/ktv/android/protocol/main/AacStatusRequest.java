package com.zaltatro.ktv.android.protocol.main;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.EncodingStatusinfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 取服务端下发的 AAC 编码/解码开关（get_encoding_status）
 */
public class AacStatusRequest extends BaseProtocol {

    public AacStatusRequest(Context context) {
        super(context);
    }

    public void request(final AacStatusListener listener) {
        ConfigKey key = KtvConfigKeys.homepageEncodingStatus;
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<EncodingStatusinfo>(EncodingStatusinfo.class) {
                    @Override
                    public void onSuccess(EncodingStatusinfo result, boolean fromCache) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (listener != null) {
                            listener.onFailure(what, msg, error);
                        }
                    }
                }, listener);
    }

    public interface AacStatusListener extends ResponseListener<EncodingStatusinfo> {
    }
}
