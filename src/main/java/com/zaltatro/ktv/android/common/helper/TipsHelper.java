package com.zaltatro.ktv.android.common.helper;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 页面上的提示：页面改显示错误状态前，reset 收起还在显示的提示。
 */
public class TipsHelper {

    private static TipsHelper instance;

    private TipsHelper() {
    }

    public static synchronized TipsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TipsHelper();
        }
        return instance;
    }

    /** 收起正在显示的提示 */
    public void reset() {
        ToastUtils.cancel();
    }
}
