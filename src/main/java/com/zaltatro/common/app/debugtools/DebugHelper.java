package com.zaltatro.common.app.debugtools;

import android.app.Application;

/**
 * 调试版的Application辅助：只在调试模式下由{@link com.zaltatro.common.app.AppInitializer}创建，
 * 跟随Application的attach与onCreate，并输出调试信息
 */
public interface DebugHelper {

    void onAttach(Application application);

    void onCreate(Application application);

    void log(Object msg);
}
