package com.zaltatro.common.headset;

import android.content.Context;
import android.content.Intent;

/**
 * 耳机按键控制器的基类：子类按播放、暂停、停止、单击、双击各自处理耳机事件的 intent。
 */
public abstract class HeadsetBaseController {

    private final Context context;

    public HeadsetBaseController(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract void onHeadsetPlay(Intent intent);

    protected abstract void onHeadsetPause(Intent intent);

    protected abstract void onHeadsetStop(Intent intent);

    protected abstract void onSingleClick(Intent intent);

    protected abstract void onDoubleClick(Intent intent);
}
