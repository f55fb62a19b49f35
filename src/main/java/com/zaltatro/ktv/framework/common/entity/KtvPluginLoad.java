package com.zaltatro.ktv.framework.common.entity;

/**
 * 一次KTV二级插件加载的来由: 从哪里发起 (from) 以及当时能否加载 (canLoad)
 */
public class KtvPluginLoad {

    private final String from;
    private final boolean canLoad;

    public KtvPluginLoad(String from, boolean canLoad) {
        this.from = from;
        this.canLoad = canLoad;
    }

    public String getFrom() {
        return from;
    }

    public boolean isCanLoad() {
        return canLoad;
    }
}
