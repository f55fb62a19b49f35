package com.zaltatro.android.update;

/**
 * 一次更新检查的入口; start 返回是否真的开始了检查
 */
public interface UpdateStarter {
    boolean start();
}
