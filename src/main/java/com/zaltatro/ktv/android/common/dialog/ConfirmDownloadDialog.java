package com.zaltatro.ktv.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 非 WiFi 网络下下载歌曲前的确认框: 确认或取消交给监听 (由监听决定是否关掉对话框).
 */
public class ConfirmDownloadDialog extends MessageDialog {

    public interface ConfirmListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private final DialogInterface.OnClickListener confirmClick;
    private final DialogInterface.OnClickListener cancelClick;

    public ConfirmDownloadDialog(Context context, final ConfirmListener listener) {
        super(context);
        confirmClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(ConfirmDownloadDialog.this);
                }
            }
        };
        cancelClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(ConfirmDownloadDialog.this);
                }
            }
        };
        setDismissOnClickView(false);
        setMessage("当前不是WiFi网络，下载歌曲会消耗手机流量，确定下载吗？");
        setButtons(null, confirmClick, "取消", cancelClick);
    }

    public void setConfirmText(String text) {
        setButtons(text, confirmClick, "取消", cancelClick);
    }
}
