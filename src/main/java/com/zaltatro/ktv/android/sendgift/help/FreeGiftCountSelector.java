package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * 礼物面板的数量选择，用 {@link GiftNumDialog} 的数量格子（1、10 … 9999、All in、自定义数量）。
 * 各送礼场景（sendGiftType）用同一组数量。免费礼物模式（0）下不提供自定义数量；大礼物动画已下载时 1 和 10 也标上连击效果。
 */
public class FreeGiftCountSelector implements GiftCountSelector {

    /** GiftNumDialog 里“自定义数量”的位置 */
    private static final int CUSTOM_INDEX = 11;

    private final GiftNumDialog dialog;
    private int mode;
    private Callback callback;

    public FreeGiftCountSelector(Activity activity, int sendGiftType) {
        dialog = new GiftNumDialog(activity);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (mode == 0 && position == CUSTOM_INDEX) {
                    return;
                }
                if (callback != null) {
                    callback.onCountSelected(position);
                }
            }
        });
    }

    public void setBigGiftReady(boolean ready) {
        dialog.hitFlag = ready;
        dialog.refreshHits();
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            dialog.showFromBottom();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount(int index) {
        return dialog.getNum(index);
    }
}
