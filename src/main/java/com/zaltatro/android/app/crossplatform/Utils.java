package com.zaltatro.android.app.crossplatform;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * Stand-in for the cross-platform link (playing on a computer or TV that the phone connects to by
 * scanning its code): that outside client and its service are not part of this app, so connecting
 * only tells the user it is not available.
 */
public class Utils {

    public static void connectByQRCode(Context context, String qrcodeJson, String source) {
        ToastUtils.show(context, "暂不支持连接电脑或电视");
    }
}
