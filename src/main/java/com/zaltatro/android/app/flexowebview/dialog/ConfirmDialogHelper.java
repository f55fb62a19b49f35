package com.zaltatro.android.app.flexowebview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.event.DownloadCountEvent;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 网页要下载而还没允许时（命令 768）先请用户确认：弹窗显示网页给的 title、content，点确定运行交来的动作；
 * onConfirm 把网页给的下载数（downloadCount、source）发出去，与允许下载时直接发出的相同。
 */
public class ConfirmDialogHelper {
    private static final ConfirmDialogHelper INSTANCE = new ConfirmDialogHelper();

    public static ConfirmDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, String json, final Runnable onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = null;
        String content = null;
        try {
            JSONObject object = new JSONObject(json);
            title = object.optString("title");
            content = object.optString("content");
        } catch (Exception e) {
            LogUtils.error(e);
        }
        DialogHelper.create(activity, TextUtils.isEmpty(title) ? null : title,
                TextUtils.isEmpty(content) ? "确定下载吗？" : content, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                }, "取消", null);
    }

    public void onConfirm(String json) {
        String count = "";
        int source = 0;
        try {
            JSONObject object = new JSONObject(json);
            count = object.optString("downloadCount", "");
            source = object.optInt("source");
        } catch (Exception e) {
            LogUtils.error(e);
        }
        EventBus.getDefault().post(new DownloadCountEvent(count, source));
    }
}
