package com.zaltatro.ktv.android.common.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表 items，条目布局由 getViewLayoutIdByViewType（或
 * setRenderer 给的 ItemRenderer）给出，绑定由子类覆盖 bindViewHolder / bindItem / bindItemView /
 * renderData 中任一个（默认依次转给下一个，最后交给接受该数据的 ItemRenderer）。
 * 开启加载更多时，绑定到最后一条会通知 OnLoadMoreListener。
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** 条目点击；要用到持有者或长按的调用方覆盖带 holder 的形式 */
    public interface OnItemClickListener {
        default void onItemClick(View view, int position) {
        }

        default void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            onItemClick(view, position);
        }

        /** 返回是否处理了长按 */
        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }

    /** 数据整体换过后由它决定怎样刷新（不设时整体刷新） */
    public interface OnDataSetChangedListener {
        void onDataSetChanged();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected Context context;
    protected Context mContext;
    protected List<T> items = new ArrayList<>();
    private final List<ItemRenderer<T>> renderers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnDataSetChangedListener onDataSetChangedListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public void setRenderer(ItemRenderer<T> renderer) {
        renderers.clear();
        addRenderer(renderer);
    }

    public void addRenderer(ItemRenderer<T> renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataChanged();
    }

    /** 清空条目并刷新 */
    public void clear() {
        items.clear();
        notifyDataChanged();
    }

    /** 在末尾加一条并刷新 */
    public void append(T item) {
        items.add(item);
        notifyDataChanged();
    }

    /** 删掉 position 处的一条并刷新；越界时不变 */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataChanged();
        }
    }

    /** 当前条目列表本身（不是副本） */
    /** 替换第 position 项并只刷新这一项; 越界时不做任何事. */
    public void setItem(int position, T item) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position);
    }

    public List<T> getDatas() {
        return items;
    }

    public void notifyDataChanged() {
        if (onDataSetChangedListener != null) {
            onDataSetChangedListener.onDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        this.onDataSetChangedListener = listener;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** 有 ItemRenderer 时，条目类型是第一个接受该数据的 renderer 的序号 */
    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < renderers.size(); i++) {
            if (renderers.get(i).accept(item, position)) {
                return i;
            }
        }
        return 0;
    }

    protected int getViewLayoutIdByViewType(int viewType) {
        if (viewType >= 0 && viewType < renderers.size()) {
            return renderers.get(viewType).getLayoutId();
        }
        throw new IllegalStateException("no layout for view type " + viewType);
    }

    /** 条目是否响应点击（交给 OnItemClickListener） */
    protected boolean isClickable() {
        return true;
    }

    /** 为 true 时条目不被回收复用 */
    protected boolean shouldKeepAlive() {
        return false;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getViewLayoutIdByViewType(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        if (shouldKeepAlive()) {
            holder.setIsRecyclable(false);
        }
        if (isClickable()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return onItemClickListener != null && position != RecyclerView.NO_POSITION
                            && onItemClickListener.onItemLongClick(v, holder, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, getItem(position));
        if (isLoadMoreEnabled() && onLoadMoreListener != null && position == getItemCount() - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public void bindViewHolder(ViewHolder holder, T item) {
        bindItem(holder, item);
    }

    public void bindItem(ViewHolder holder, T item) {
        bindItemView(holder, item);
    }

    public void bindItemView(ViewHolder holder, T item) {
        renderData(holder, item);
    }

    public void renderData(ViewHolder holder, T item) {
        int position = holder.getAdapterPosition();
        int type = holder.getItemViewType();
        if (type >= 0 && type < renderers.size()) {
            renderers.get(type).render(holder, item, position);
        }
    }
}
