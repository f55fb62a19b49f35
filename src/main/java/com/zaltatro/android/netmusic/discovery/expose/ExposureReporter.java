package com.zaltatro.android.netmusic.discovery.expose;

import android.support.v7.widget.RecyclerView;

import com.zaltatro.android.app.tabting.x.adapter.RecAdapter;
import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.TraceEntity;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects which cards of a list were seen (the visible range when the list stops) and sends them
 * as one record of its trace entity on flush.
 */
public class ExposureReporter {
    private final int type;
    private final Set<String> seen = new LinkedHashSet<String>();
    private TraceEntity traceEntity;
    private TraceEntity page;
    private String sourcePath;
    private boolean enabled;
    private int first = -1, count;

    public ExposureReporter(int type) {
        this.type = type;
    }

    public void setTraceEntity(TraceEntity traceEntity) {
        this.traceEntity = traceEntity;
    }

    public void setPage(TraceEntity page) {
        this.page = page;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onScrolled(RecAdapter adapter, int firstVisible, int visibleCount, int itemCount) {
        first = firstVisible;
        count = visibleCount;
    }

    public void onScrollStateChanged(RecAdapter adapter, int state) {
        if (!enabled || state != RecyclerView.SCROLL_STATE_IDLE || first < 0) {
            return;
        }
        for (int i = first; i < first + count; i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RecItem) {
                seen.add(((RecItem) item).getModuleName() + ":" + i);
            }
        }
    }

    public void flush() {
        if (!enabled || seen.isEmpty() || traceEntity == null) {
            return;
        }
        List<String> items = new ArrayList<String>(seen);
        seen.clear();
        StatisticsTracker.track(new TraceTask(new EasyTraceEvents(traceEntity.id, traceEntity.page, traceEntity.action, traceEntity.target))
                .setFo(sourcePath).setFt(page == null ? null : page.page)
                .setSvar1(type + ":" + android.text.TextUtils.join(",", items)));
    }

    public void release() {
        flush();
        enabled = false;
    }
}
