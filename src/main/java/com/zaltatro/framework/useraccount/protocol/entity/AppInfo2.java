package com.zaltatro.framework.useraccount.protocol.entity;

/**
 * 服务器下发的应用信息。
 */
public class AppInfo2 {

    /** 用户的 VIP 权限, 各项为服务器下发的原值 */
    public static class VipPermissions {
        public String maxListenQuality;
        public String listenValidity;
        public String maxDownloadQuality;
        public String downloadValidity;
        public String vipLevel;
        public String askServerForDownload;
        public String restDownloadCount;
        public String vipValidity;
        public String vipType;
        public String canPlayAndSave;
        public String playValidity;
    }
}
