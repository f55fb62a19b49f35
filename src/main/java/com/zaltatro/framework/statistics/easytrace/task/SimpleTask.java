/*
 * Writes a fixed a, b and r triple plus optional fo and ft, with values supplied through the
 * constructors and setToValue.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.utils.StringUtils;

/**
 * 简单实现,包含a、b、r及可选的fo、ft统计信息
 *
 */
public class SimpleTask extends StatisticsEvent {

    private String category;
    private String label;
    private int typeId;
    private String fromValue;
    private String toValue;

    /**
     * The b argument is stored in the field named label and r in the field named category; each is
     * written back under its own key, b and r.
     */
    public SimpleTask(Context context, int a, String b, String r) {
        super(context);
        this.typeId = a;
        this.label = b;
        this.category = r;
    }

    public SimpleTask(Context context, int a, String b, String r, String fo) {
        super(context);
        this.typeId = a;
        this.label = b;
        this.category = r;
        this.fromValue = fo;
    }

    /**
     * Takes effect only if called before the report is assembled.
     */
    public void setToValue(String ft) {
        this.toValue = ft;
    }


    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", typeId);
        mKeyValueList.put("b", label);
        mKeyValueList.put("r", category);
        // fo and ft are omitted when null or empty.
        if (!StringUtils.isEmpty(fromValue)) {
            mKeyValueList.put("fo", fromValue);
        }
        if (!StringUtils.isEmpty(toValue)) {
            mKeyValueList.put("ft", toValue);
        }
    }
}
