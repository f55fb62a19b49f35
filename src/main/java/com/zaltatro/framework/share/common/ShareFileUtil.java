package com.zaltatro.framework.share.common;

import com.zaltatro.ktv.android.common.constant.KtvConfig;

import java.io.File;

public class ShareFileUtil {

    /**
     * 一次分享用的图片文件：放在分享图片目录下（目录不存在时建好），每次一个新名字
     */
    public static File getShareImageFile() {
        File dir = new File(KtvConfig.shareImageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, KtvConfig.shareImagePrefix + System.currentTimeMillis() + ".jpg");
    }
}
