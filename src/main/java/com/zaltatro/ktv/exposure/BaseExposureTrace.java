package com.zaltatro.ktv.exposure;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the items of a list that the user has seen. Whenever the list comes to rest on a visible
 * page, each item in view whose trace id was not counted since the last refresh is counted once,
 * and the new ones go out in one event: getEventName(), value the trace type, param the entries
 * "traceId#extras" joined by ",". The event is sent on the work looper when one is set.
 */
public abstract class BaseExposureTrace {

    /** Trace type of an ordinary list. */
    private static final int TRACE_TYPE_LIST = 1;

    private final Set<Object> tracedIds = new HashSet<>();
    private Handler workHandler;
    private boolean pageVisible;
    private AbsListView listView;
    private RecyclerView recyclerView;

    /** The id an item is counted under; null leaves the item out. */
    public abstract Object getTraceId(Object model);

    public abstract String getEventName();

    /**
     * Appends the extras of one entry after its trace id (the base adds the item's position) and
     * tells whether the entry is reported.
     */
    protected boolean appendExtra(StringBuilder sb, int position, Object model) {
        sb.append(position);
        return true;
    }

    protected int getTraceType() {
        return TRACE_TYPE_LIST;
    }

    public void setWorkLooper(Looper looper) {
        workHandler = looper != null ? new Handler(looper) : null;
    }

    public void setPageVisible(boolean visible) {
        pageVisible = visible;
        traceVisibleItems();
    }

    /** The list got new data; with clear, items counted before count again. */
    public void refresh(boolean clear) {
        if (clear) {
            tracedIds.clear();
        }
        traceVisibleItems();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView = view;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView = view;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            traceVisibleItems();
        }
    }

    /** visible: whether the page that holds the list is showing. */
    public void onScrollStateChanged(RecyclerView view, int newState, boolean visible) {
        recyclerView = view;
        pageVisible = visible;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            traceVisibleItems();
        }
    }

    public void release() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        listView = null;
        recyclerView = null;
        tracedIds.clear();
    }

    private void traceVisibleItems() {
        if (!pageVisible) {
            return;
        }
        StringBuilder entries = new StringBuilder();
        if (listView != null && listView.getFirstVisiblePosition() >= 0) {
            for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                appendEntry(entries, i, listView.getItemAtPosition(i));
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            for (int c = 0; c < recyclerView.getChildCount(); c++) {
                int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(c));
                if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
                    appendEntry(entries, position, adapter.getItem(position));
                }
            }
        }
        if (entries.length() > 0) {
            report(entries.toString());
        }
    }

    private void appendEntry(StringBuilder entries, int position, Object model) {
        Object traceId = model != null ? getTraceId(model) : null;
        if (traceId == null || tracedIds.contains(traceId)) {
            return;
        }
        StringBuilder entry = new StringBuilder().append(traceId).append("#");
        if (appendExtra(entry, position, model)) {
            tracedIds.add(traceId);
            if (entries.length() > 0) {
                entries.append(",");
            }
            entries.append(entry);
        }
    }

    private void report(final String entries) {
        final String eventName = getEventName();
        final String traceType = String.valueOf(getTraceType());
        Runnable send = new Runnable() {
            @Override
            public void run() {
                UmsAgent.trackEventWithOneParam(KGCommonApplication.getContext(), eventName, traceType, entries);
            }
        };
        if (workHandler != null) {
            workHandler.post(send);
        } else {
            send.run();
        }
    }
}
