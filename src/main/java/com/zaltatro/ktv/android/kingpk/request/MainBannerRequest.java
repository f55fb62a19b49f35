/*
 * Loads the home page banner list through SignedProtocol with caching on. loadMainBanners sets
 * type, playerId and an optional lastBannerIds parameter and resolves the address with
 * getBannerUrl. It then starts the request in one of two ways, depending on force. The handler
 * turns a null result into a failure and forwards coded failures separately, which is why
 * BannerCallback has three entry points.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.main.KtvMainBannerEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 首页Banner
 */
public class MainBannerRequest extends SignedProtocol {
    /**
     * Set on every loadMainBanners call; the force path reads it for requestByKey.
     */
    private ConfigKey configKey2;

    public MainBannerRequest(Context context) {
        super(context, 0);
    }

    public void loadMainBanners(final BannerCallback callback, int identity, boolean force, String articIds) {
        putParam("type", Integer.valueOf(identity));
        // playerId comes from GlobalUser, not from the caller.
        putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
        // lastBannerIds is added only when articIds is non-empty, so an empty string sends no such
        // parameter.
        if (!StringUtils.isEmpty(articIds)) {
            putParam("lastBannerIds", (Object) articIds);
        }
        configKey2 = KtvUrlConfigKeys.homepageBannerListV04Url;
        String url = ConfigUrls.getBannerUrl(configKey2);
        ResponseHandler<KtvMainBannerEntity> handler = new ResponseHandler<KtvMainBannerEntity>(KtvMainBannerEntity.class) {
            @Override
            public void onSuccess(KtvMainBannerEntity result, boolean fromCache) {
                if (callback != null) {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        // A null result is routed through this handler's own onFailure with code
                        // -1 and ProtocolError.protocol, so the caller gets onFailure instead of
                        // onSuccess(null).
                        onFailure(-1, "获取上架banner信息失败", ProtocolError.protocol);
                    }
                }
            }

            @Override
            public void onFailure(int responseCode, String msg, ProtocolError error) {
                if (callback != null) callback.onFailure(responseCode, msg, error);
            }

            @Override
            public void onFailureCode(int responseCode, String msg, ProtocolError error, int errCode) {
                if (callback != null) callback.onFailureWithCode(responseCode, msg, error, errCode);
            }
        };
        handler.setStatusCode(1);
        // With force false the handler goes to request(key, url, handler). With force true the
        // handler is set as the listener first and requestByKey gets only the key, so the url
        // built above is not passed on that path.
        if (!force) {
            super.request(configKey2, url, handler);
        } else {
            setListener(handler);
            requestByKey(configKey2);
        }
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public interface BannerCallback {
        void onFailure(int responseCode, String msg, ProtocolError error);

        void onFailureWithCode(int responseCode, String msg, ProtocolError error, int errCode);

        void onSuccess(KtvMainBannerEntity entity);
    }
}
