package com.zaltatro.ktv.callback;

import android.view.View;

/**
 * 输入框的回调。
 */
public final class InputCallbacks {

    private InputCallbacks() {
    }

    /** 用户确认输入：view 是输入框，text 是输入的文字 */
    public interface InputListener {
        void onInput(View view, String text);
    }
}
