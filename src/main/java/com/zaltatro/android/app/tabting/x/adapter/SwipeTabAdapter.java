package com.zaltatro.android.app.tabting.x.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签列表（展开的全部页签、量页签宽度时用）：每项显示页签标题，点击交给回调。
 * tabType 为页签所在的页面类别，回调时带上。
 */
public class SwipeTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterCallback {
        void onTabClick(int tabType, SwipeTabView.TabInfo tab);
    }

    private final int tabType;
    private final List<SwipeTabView.TabInfo> tabList = new ArrayList<>();
    private AdapterCallback adapterCallback;
    private int itemLayoutResId;

    public SwipeTabAdapter(int tabType) {
        this.tabType = tabType;
    }

    /** 每项用的布局（须含 id 为 tab_title 的文字）；不设时每项是一个文字 */
    public void setItemLayout(int layoutResId) {
        this.itemLayoutResId = layoutResId;
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public void setTabList(List<SwipeTabView.TabInfo> tabs) {
        tabList.clear();
        if (tabs != null) {
            tabList.addAll(tabs);
        }
    }

    public void addTab(SwipeTabView.TabInfo tab) {
        tabList.add(tab);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (itemLayoutResId != 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        }
        if (itemView == null || itemView.findViewById(R.id.tab_title) == null) {
            TextView title = new TextView(parent.getContext());
            title.setId(R.id.tab_title);
            title.setGravity(Gravity.CENTER);
            int padding = DeviceUtils.dip2px(12f);
            title.setPadding(padding, DeviceUtils.dip2px(6f), padding, DeviceUtils.dip2px(6f));
            itemView = title;
        }
        return new TabHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SwipeTabView.TabInfo tab = tabList.get(position);
        ((TabHolder) holder).title.setText(tab.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterCallback != null) {
                    adapterCallback.onTabClick(tabType, tab);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TabHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tab_title);
        }
    }
}
