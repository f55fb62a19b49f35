package com.zaltatro.framework.service.ipc.state.msg;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 私信服务的连接状态。私信经 HTTP 收发（MsgCenterApi / SendMsgTask），所以有网络即为已连接。
 */
public class MsgConnectionState {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext());
    }

    public static int getState() {
        return isConnected() ? STATE_CONNECTED : STATE_DISCONNECTED;
    }
}
