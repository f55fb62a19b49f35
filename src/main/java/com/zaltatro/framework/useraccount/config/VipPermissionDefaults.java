package com.zaltatro.framework.useraccount.config;

import com.zaltatro.common.entity.SongQuality;

/**
 * 服务器还没有下发 VIP 权限时用的默认值: 试听最高到高品质, 下载到标准品质, 下载要问服务器 ("1"),
 * 不允许边听边存 ("0")。
 */
public class VipPermissionDefaults {

    public static String getDefaultMaxListenQuality() {
        return String.valueOf(SongQuality.QUALITY_HIGHEST.getValue());
    }

    public static String getDefaultMaxDownloadQuality() {
        return String.valueOf(SongQuality.QUALITY_STANDARD.getValue());
    }

    public static String getDefaultNeedAskToServerForDown() {
        return "1";
    }

    public static String getDefaultCanPlayAndSave() {
        return "0";
    }
}
