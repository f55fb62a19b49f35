package com.zaltatro.android.share.dynamic.delegate;

import com.zaltatro.android.share.dynamic.model.DynamicShareHelper;

/**
 * 分享到动态的入口：音乐圈的动态不在这个应用里，模板为空，所以分享到动态不打开。
 */
public class DynamicShareController {
    private static DynamicShareController instance;

    private final DynamicShareHelper helper = new DynamicShareHelper();

    public static synchronized DynamicShareController getInstance() {
        if (instance == null) {
            instance = new DynamicShareController();
        }
        return instance;
    }

    public DynamicShareHelper getHelper() {
        return helper;
    }
}
