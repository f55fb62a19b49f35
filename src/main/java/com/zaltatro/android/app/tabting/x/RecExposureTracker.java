package com.zaltatro.android.app.tabting.x;

import android.support.v4.app.Fragment;

import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposure of the recommend cards: the reported rows are kept once each ("page:type:module") until
 * flush sends them in one record; reset forgets what was sent so a new visit reports again.
 * Clicks are sent at once.
 */
public class RecExposureTracker {
    public static final EasyTraceEvents REC_EXPOSE = new EasyTraceEvents(12086, "发现-推荐-全部", "曝光", "卡片");
    public static final EasyTraceEvents REC_CLICK = new EasyTraceEvents(12086, "发现-推荐-全部", "点击", "卡片");

    public static class ExposureItem {
        public final int page;
        public final int type;
        public final int position;
        public final RecItem item;

        public ExposureItem(int page, int type, int position, RecItem item) {
            this.page = page;
            this.type = type;
            this.position = position;
            this.item = item;
        }
    }

    private final Fragment fragment;
    private final Set<String> visible = new LinkedHashSet<String>();
    private final Set<String> pending = new LinkedHashSet<String>();
    private final Set<String> sent = new LinkedHashSet<String>();

    public RecExposureTracker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void markVisible(int type, int page) {
        visible.add(page + ":" + type);
    }

    public void report(List<ExposureItem> items) {
        for (ExposureItem e : items) {
            String key = e.page + ":" + e.type + ":" + (e.item == null ? "" : e.item.getModuleName());
            if (!sent.contains(key)) {
                pending.add(key);
            }
        }
    }

    public void flush() {
        if (pending.isEmpty() || !fragment.isAdded()) {
            return;
        }
        List<String> keys = new ArrayList<String>(pending);
        StatisticsTracker.track(new TraceTask(REC_EXPOSE).setFt("全部").setSvar1(android.text.TextUtils.join(",", keys))
                .setIvar1(String.valueOf(visible.size())));
        sent.addAll(keys);
        pending.clear();
    }

    public void reset() {
        sent.clear();
        visible.clear();
    }

    public static void traceClick(RecItem item, String filter, String action) {
        StatisticsTracker.track(new TraceTask(REC_CLICK)
                .setFt(filter).setSvar1(action + ":" + item.getModuleName() + ":" + item.playingId));
    }
}
