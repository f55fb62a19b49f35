package com.zaltatro.framework.share.common;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.android.share.countersign.request.CountersignRequest;

/**
 * 交给系统分享：先向服务器要分享文字，再打开系统的分享面板。在后台线程调用；要不到文字时抛出异常。
 */
public class ShareCommonHelper {

    public static void shareToSystem(Activity activity, CountersignRequest request) throws Exception {
        String text = request.requestShareText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooser);
    }
}
