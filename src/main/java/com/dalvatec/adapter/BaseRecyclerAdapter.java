package com.dalvatec.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the page owns: each row is inflated from getItemLayoutId and
 * filled by bindItem; clicks on a row, a long click, and clicks on a child view (by id) are handed
 * to the listeners with the row's holder and position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ViewHolder holder, View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    private final List<T> data;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final SparseArray<OnItemClickListener> childClickListeners = new SparseArray<>();

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    protected abstract int getItemLayoutId(int position);

    protected abstract void bindItem(ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder, v, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener == null || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                itemLongClickListener.onItemLongClick(holder, v, holder.getAdapterPosition());
                return true;
            }
        });
        for (int i = 0; i < childClickListeners.size(); i++) {
            final int id = childClickListeners.keyAt(i);
            View child = holder.getView(id);
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnItemClickListener listener = childClickListeners.get(id);
                        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onItemClick(holder, v, holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** Clicks on the child view with this id in every row go to the listener. */
    public void setOnChildClickListener(int viewId, OnItemClickListener listener) {
        childClickListeners.put(viewId, listener);
    }
}
