package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.task.base.AbsTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * An easy-trace record with the common optional fields (fo, ft, svar1, ivar1, ivarr2, abssvar3).
 */
public class TraceTask extends AbsTraceTask {

    public TraceTask(EasyTraceEvents event) {
        this(KGCommonApplication.getContext(), event);
    }

    public TraceTask(Context context, EasyTraceEvents event) {
        super(context, event);
    }

    public TraceTask setFo(String fo) {
        put("fo", fo);
        return this;
    }

    public TraceTask setFt(String ft) {
        put("ft", ft);
        return this;
    }

    public TraceTask setSvar1(String svar1) {
        put("svar1", svar1);
        return this;
    }

    public TraceTask setIvar1(String ivar1) {
        put("ivar1", ivar1);
        return this;
    }

    public TraceTask setIvarr2(String ivarr2) {
        put("ivarr2", ivarr2);
        return this;
    }

    public TraceTask setAbsSvar3(String svar3) {
        put("abssvar3", svar3);
        return this;
    }
}
