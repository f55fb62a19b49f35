/*
 * Reports a ckid for the logged-in player by attaching the user id and the ckid, then issuing the
 * configured request through loadFromCache with no listener.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;

public class PlayerReportProtocol extends BaseProtocol {
    public PlayerReportProtocol(Context cxt) {
        super(cxt);
    }

    public void reportCkid(String ckid){
        // Nothing is sent when no user is logged in or the ckid is null or empty.
        if (GlobalUser.isLoggedIn() && !TextUtils.isEmpty(ckid)){
            super.putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
            super.putParam("ckid", (Object) ckid);
            ConfigKey configKey = KtvConfigKeys.commonSmrReportId;
            super.loadFromCache(configKey, ConfigUrls.getApiUrl(configKey), null);
        }
    }
}
