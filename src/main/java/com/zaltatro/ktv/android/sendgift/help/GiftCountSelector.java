package com.zaltatro.ktv.android.sendgift.help;

import android.content.DialogInterface;

/**
 * 礼物面板的数量选择：按位置取数量，选中后回调位置。
 */
public interface GiftCountSelector {

    interface Callback {
        void onCountSelected(int index);
    }

    void show();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    /** 0：免费礼物（不能自定义数量）；其他：付费礼物，最后一项为自定义数量 */
    void setMode(int mode);

    void setCallback(Callback callback);

    /** 该位置的数量，Integer.MAX_VALUE 为 All in，越界为 0 */
    int getCount(int index);
}
