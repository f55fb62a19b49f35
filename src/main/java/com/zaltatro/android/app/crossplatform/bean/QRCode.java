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

    private Data data;

    public Data getData() {
        return data;
    }

    /** 二维码里跨端客户端的信息：应用id、协议版本、设备id */
    public static class Data {
        private String appid;
        private String version;
        private String device_id;

        public String getAppid() {
            return appid;
        }

        public String getVersion() {
            return version;
        }

        public String getDevice_id() {
            return device_id;
        }
    }
}
