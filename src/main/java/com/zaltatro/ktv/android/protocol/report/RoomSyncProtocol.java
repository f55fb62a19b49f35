package com.zaltatro.ktv.android.protocol.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;

/**
 * 上报跳转带来的用户类型、用户来源、媒体和模块（socialmediarelation/report）。
 */
public class RoomSyncProtocol extends BaseProtocol {
    public RoomSyncProtocol(Context cxt) {
        super(cxt);
    }

    /**
     * Sends nothing unless the user is logged in and both u and us are non-empty; media and module
     * may be 0. The request is made with a null listener.
     */
    public void report(String u, String us, int media, int module) {
        if (GlobalUser.isLoggedIn() && !TextUtils.isEmpty(u) && !TextUtils.isEmpty(us)) {
            super.putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
            super.putParam("u", (Object) u);
            super.putParam("us", (Object) us);
            super.putParam("media", Integer.valueOf(media));
            super.putParam("module", Integer.valueOf(module));
            ConfigKey configKey = KtvConfigKeys.commonSmrReport;
            super.loadFromCache(configKey, ConfigUrls.getApiUrl(configKey), null);
        }
    }
}
