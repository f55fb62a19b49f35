package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.MatchBannerList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 获取pk页面的banner图。refresh 为 true 时不读缓存。
 */
public class BannerProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(MatchBannerList banners);

        void onFail(int errorCode, String errorMsg, ProtocolError error);
    }

    public BannerProtocol(Context context) {
        super(context);
    }

    public void request(boolean refresh, final Callback callback) {
        requestInternal(KtvUrlConfigKeys.competitionBannerListUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.competitionBannerListUrl), !refresh,
                new ResponseHandler<MatchBannerList>(MatchBannerList.class) {
                    @Override
                    public void onSuccess(MatchBannerList banners, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(banners);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr);
                        }
                    }
                });
    }
}
