package com.zaltatro.android.setting.protocol;

import android.content.Context;

import com.zaltatro.android.setting.entity.SideBarResult;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * Fetches the side menu counts of a user from the address under ktv.setting.url.side_bar.
 */
public class SideBarProtocol extends BaseProtocol {
    public static final ConfigKey SIDE_BAR_URL = new ConfigKey("ktv.setting.url.side_bar");

    public SideBarProtocol(Context context) {
        super(context);
    }

    public void request(long userId, final Callback callback) {
        putParam("playerId", userId);
        request(SIDE_BAR_URL, ConfigUrls.getApiUrl(SIDE_BAR_URL), new ResponseHandler<SideBarResult>(SideBarResult.class) {
            @Override
            public void onSuccess(SideBarResult result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(SideBarResult sideBarResult);

        void onFail(int code, String msg, ProtocolError error);
    }
}
