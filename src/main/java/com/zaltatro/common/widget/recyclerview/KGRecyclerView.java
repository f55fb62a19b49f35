package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView，可在列表前后加头部和尾部视图（addHeaderView / addFooterView），条目点击交给
 * OnItemClickListener。点击回调和 ViewHolder.getAdapterPosition 的位置都把头部算在内，
 * headerAreaCount 给出头部个数。
 */
public class KGRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(KGRecyclerView parent, View view, int position, long id);
    }

    /** 条目：refresh 把数据画到条目上 */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void refresh(Object object, int position) {
        }
    }

    /** 适配器：子类建条目（onMakeViewHolder）并绑定（onBoundViewHolder） */
    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        public abstract ViewHolder onMakeViewHolder(ViewGroup parent, int viewType);

        public abstract void onBoundViewHolder(ViewHolder holder, int position);

        /** 网格布局下各条目所占的列数，null 或空表示都占一列 */
        public int[] getItemSpans() {
            return null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onMakeViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBoundViewHolder(holder, position);
        }
    }

    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private RecyclerView.Adapter inner;
    private final WrapAdapter wrapper = new WrapAdapter();
    private OnItemClickListener onItemClickListener;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper.notifyDataSetChanged();
        }
    };

    public KGRecyclerView(Context context) {
        super(context);
    }

    public KGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter == null ? null : wrapper);
        wrapper.notifyDataSetChanged();
    }

    /** 使用者设置的适配器（不含头尾） */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public int headerAreaCount() {
        return headers.size();
    }

    public int footerAreaCount() {
        return footers.size();
    }

    /** 尾部视图中 id 为 id 的视图（尾部视图本身或其子视图），没有时为 null */
    public View findViewInFooterArea(int id) {
        for (View footer : footers) {
            View found = footer.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 移除尾部视图（也可传尾部视图里的子视图）；不在尾部时返回 false */
    public boolean removeFooterView(View view) {
        for (int i = 0; i < footers.size(); i++) {
            View footer = footers.get(i);
            if (footer == view || footer.findViewById(view.getId()) == view) {
                footers.remove(i);
                wrapper.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int p = position - headers.size();
            if (p < innerCount()) {
                return inner.getItemViewType(p);
            }
            return TYPE_FOOTER_BASE + (p - innerCount());
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < innerCount() ? inner.getItemId(p) : NO_ID;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
                return new FixedHolder(footers.get(viewType - TYPE_FOOTER_BASE));
            }
            final RecyclerView.ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != NO_POSITION) {
                        onItemClickListener.onItemClick(KGRecyclerView.this, v, position, getItemId(position));
                    }
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                inner.onBindViewHolder(holder, position - headers.size());
            } else {
                View view = position < headers.size() ? headers.get(position)
                        : footers.get(position - headers.size() - innerCount());
                ((FixedHolder) holder).show(view);
            }
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(wrap(view));
        }

        void show(View view) {
            ViewGroup frame = (ViewGroup) itemView;
            if (frame.getChildCount() != 1 || frame.getChildAt(0) != view) {
                frame.removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
            }
        }

        private static View wrap(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // 竖排的 LinearLayout：头尾视图留着 LinearLayout 的参数，页面可以按它改高度
            LinearLayout frame = new LinearLayout(view.getContext());
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(view);
            return frame;
        }
    }
}
