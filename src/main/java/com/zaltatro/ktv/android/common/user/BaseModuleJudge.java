package com.zaltatro.ktv.android.common.user;

/**
 * 判断 KTV 模块是否已可用：模块就绪后才运行的操作用这里的回调（LoginLauncher.runWhenReady）。
 */
public class BaseModuleJudge {

    /** 模块就绪后在调用线程上回调一次 */
    public interface OnKtvReadyListeneInPartition {
        void onReady();
    }
}
