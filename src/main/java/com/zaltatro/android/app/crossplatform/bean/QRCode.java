package com.zaltatro.android.app.crossplatform.bean;

/**
 * Stand-in for the code shown by the cross-platform client (a computer or TV playing for the
 * phone): that client is not part of this app, so no scanned code is one of its codes.
 */
public class QRCode {

    /** 不是跨端客户端的二维码时为 null（本应用没有跨端客户端，总是 null） */
    public static QRCode parse(String qrcodeJson) {
        return null;
    }
}
