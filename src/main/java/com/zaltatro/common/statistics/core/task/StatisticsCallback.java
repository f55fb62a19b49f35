package com.zaltatro.common.statistics.core.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.statistics.core.StatisticsBuilder;

/**
 * 一个埋点事件的一次上报: 事件编号 a、事件名 b, 以及可选的来源 fo、去向 ft、fs、source、spt、歌名 sn、
 * 歌曲 hash sh、自定义值 svar1、svar2、svar3 (为空时不上报) 与次数 count (小于 0 时不上报)。setter 返回本身, 可以连写。
 */
public class StatisticsCallback extends StatisticsEvent {

    protected final StatisticsBuilder mItem;
    protected String fo;
    protected String ft;
    protected String fs;
    protected String source;
    protected String spt;
    protected String svar1;
    protected String svar2;
    protected String svar3;
    protected String sn;
    protected String sh;
    protected String ivar1;
    protected String ivar2;
    protected String ivar3;
    protected String ivar4;
    protected String ivar5;
    protected String ivar6;
    protected String svar4;
    protected String svar5;
    protected int count = -1;
    private java.util.Map<String, Object> customParams;

    public StatisticsCallback(Context context, StatisticsBuilder item) {
        super(context);
        this.mItem = item;
    }

    public StatisticsCallback(Context context, StatisticsBuilder item, String svar1) {
        this(context, item);
        this.svar1 = svar1;
    }

    public StatisticsCallback setFo(String fo) {
        this.fo = fo;
        return this;
    }

    public StatisticsCallback setFt(String ft) {
        this.ft = ft;
        return this;
    }

    public StatisticsCallback setFs(String fs) {
        this.fs = fs;
        return this;
    }

    public StatisticsCallback setSource(String source) {
        this.source = source;
        return this;
    }

    public String getFo() {
        return fo;
    }

    public StatisticsCallback setSpt(String spt) {
        this.spt = spt;
        return this;
    }

    public StatisticsCallback setAbsSvar3(String svar3) {
        this.svar3 = svar3;
        return this;
    }

    /** 歌名 */
    public StatisticsCallback setSn(String sn) {
        this.sn = sn;
        return this;
    }

    /** 次数, 不小于 0 时上报 */
    public StatisticsCallback setCount(int count) {
        this.count = count;
        return this;
    }

    /** 页面自定的参数，按名原样加进记录 */
    public StatisticsCallback setCustomParamMap(java.util.Map<String, ?> params) {
        this.customParams = params == null ? null : new java.util.LinkedHashMap<String, Object>(params);
        return this;
    }

    public StatisticsCallback setSvar1(String svar1) {
        this.svar1 = svar1;
        return this;
    }

    public StatisticsCallback setSvar2(String svar2) {
        this.svar2 = svar2;
        return this;
    }

    public StatisticsCallback setIvar1(String ivar1) {
        this.ivar1 = ivar1;
        return this;
    }

    public StatisticsCallback setIvar2(String ivar2) {
        this.ivar2 = ivar2;
        return this;
    }

    public StatisticsCallback setIvar3(String ivar3) {
        this.ivar3 = ivar3;
        return this;
    }

    public StatisticsCallback setIvar4(String ivar4) {
        this.ivar4 = ivar4;
        return this;
    }

    public StatisticsCallback setIvar5(String ivar5) {
        this.ivar5 = ivar5;
        return this;
    }

    public StatisticsCallback setIvar6(String ivar6) {
        this.ivar6 = ivar6;
        return this;
    }

    public StatisticsCallback setSvar4(String svar4) {
        this.svar4 = svar4;
        return this;
    }

    public StatisticsCallback setAbsSvar5(String svar5) {
        this.svar5 = svar5;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        if (mItem != null) {
            mKeyValueList.put("a", mItem.getCategory());
            mKeyValueList.put("b", mItem.getEventName());
        }
        putIfNotEmpty("fo", fo);
        putIfNotEmpty("ft", ft);
        putIfNotEmpty("fs", fs);
        putIfNotEmpty("source", source);
        putIfNotEmpty("spt", spt);
        putIfNotEmpty("svar1", svar1);
        putIfNotEmpty("svar2", svar2);
        putIfNotEmpty("svar3", svar3);
        putIfNotEmpty("svar4", svar4);
        putIfNotEmpty("svar5", svar5);
        putIfNotEmpty("sn", sn);
        putIfNotEmpty("sh", sh);
        putIfNotEmpty("ivar1", ivar1);
        putIfNotEmpty("ivar2", ivar2);
        putIfNotEmpty("ivar3", ivar3);
        putIfNotEmpty("ivar4", ivar4);
        putIfNotEmpty("ivar5", ivar5);
        putIfNotEmpty("ivar6", ivar6);
        if (count >= 0) {
            mKeyValueList.put("count", count);
        }
        if (customParams != null) {
            mKeyValueList.putAll(customParams);
        }
    }

    private void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            mKeyValueList.put(key, value);
        }
    }
}
