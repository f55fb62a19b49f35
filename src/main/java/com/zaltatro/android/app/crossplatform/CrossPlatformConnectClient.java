package com.zaltatro.android.app.crossplatform;

import com.zaltatro.android.app.crossplatform.bean.QRCode;

/**
 * Stand-in for the cross-platform link's websocket client (the phone playing through a computer
 * or TV whose code it scanned): that outside client and its service are not part of this app. It
 * only keeps the code of the link it was made for, which the link's ping-pong reads.
 */
public class CrossPlatformConnectClient {

    /** 当前连接的二维码；没有建立过连接时为 null */
    private static volatile QRCode qrCode;

    public CrossPlatformConnectClient(QRCode code) {
        qrCode = code;
    }

    public static QRCode getQRCode() {
        return qrCode;
    }
}
