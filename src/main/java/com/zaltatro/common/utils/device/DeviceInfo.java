package com.zaltatro.common.utils.device;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 启动界面的窗口适配：全屏，并在API 28以上让内容伸入刘海区；记下是否已适配和是否有刘海。
 */
public class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private volatile boolean windowAdapted;
    private volatile boolean notch;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * 在setContentView之前调用
     */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
            INSTANCE.notch = DeviceUtils.getDisplayCutout(window) != null;
        }
        INSTANCE.windowAdapted = true;
    }

    public boolean isWindowAdapted() {
        return windowAdapted;
    }

    public boolean hasNotch() {
        return notch;
    }
}
