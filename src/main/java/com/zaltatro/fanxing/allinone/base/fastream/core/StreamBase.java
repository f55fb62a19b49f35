package com.zaltatro.fanxing.allinone.base.fastream.core;

/**
 * 流模块的基类：active 为模块是否在用（没在用时设置取默认值）；应用生命周期事件（前台、后台等）
 * 由宿主交给每个模块，基类记下最近的一个。
 */
public class StreamBase {
    protected boolean active;
    protected int lifeCycleEvent;

    public void onAppLifeCycleEvent(int event) {
        lifeCycleEvent = event;
    }
}
