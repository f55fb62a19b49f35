package com.zaltatro.ktv.android.live.socket;

/**
 * 直播间 socket 连接的开关：isRuning 为 false 时不再发起连接；closeConnectingSocket 关掉正在建立的连接，
 * 让退出房间时不必等连接超时。
 */
public class SocketConnecter {

    public static volatile boolean isRuning = false;

    private static SocketManager connecting;

    static synchronized void setConnecting(SocketManager manager) {
        connecting = manager;
    }

    public static synchronized void closeConnectingSocket() {
        if (connecting != null) {
            connecting.close();
            connecting = null;
        }
    }
}
