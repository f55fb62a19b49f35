/*
 * Reports a message id for the current user, with the device's network type, to an API URL.
 */
package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;

public class PlayerMessageProtocol extends BaseProtocol {
    public PlayerMessageProtocol(Context context) {
        super(context);
    }

    public void requestPlayerMessage(long msgId) {
        putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
        putParam("msgId", Long.valueOf(msgId));
        putParam("networkType", Integer.valueOf(NetworkUtils.getNetworkType(KGCommonApplication.getContext())));
        // Both the handler and the callback are null, so no result or error is passed back to the
        // caller.
        super.requestWithCallback(KtvConfigKeys.kingsReportKingsMsg, ConfigUrls.getApiUrl(KtvConfigKeys.kingsReportKingsMsg), null, null);
    }
}
