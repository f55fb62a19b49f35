package com.zaltatro.android.setting.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.setting.preferences.DefineMineConfig;

import java.util.ArrayList;

/**
 * 自定义“我的”页的入口列表：每行是入口名、开关和拖动把手，按住把手开始拖动排序。
 */
public class SettingItemAdapter extends KGRecyclerView.Adapter {

    public interface DragListener {
        void onStartDrag(ItemViewHolder viewHolder);
    }

    private final Context context;
    private ArrayList<DefineMineConfig.Item> items;
    private final DragListener dragListener;

    public SettingItemAdapter(Context context, ArrayList<DefineMineConfig.Item> items, DragListener dragListener) {
        this.context = context;
        this.items = items == null ? new ArrayList<DefineMineConfig.Item>() : items;
        this.dragListener = dragListener;
    }

    public DefineMineConfig.Item getItem(int position) {
        return items.get(position);
    }

    public ArrayList<DefineMineConfig.Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<DefineMineConfig.Item> items) {
        this.items = items == null ? new ArrayList<DefineMineConfig.Item>() : items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public KGRecyclerView.ViewHolder onMakeViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_definemine_item, parent, false));
    }

    @Override
    public void onBoundViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        DefineMineConfig.Item item = items.get(position);
        viewHolder.title.setText(DefineMineConfig.getTitle(item.key));
        viewHolder.checkBox.setChecked(item.enabled);
        viewHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(viewHolder);
                }
                return false;
            }
        });
    }

    public static class ItemViewHolder extends KGRecyclerView.ViewHolder {
        final TextView title;
        final CheckBox checkBox;
        final View dragHandle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            dragHandle = itemView.findViewById(R.id.drag_handle);
        }
    }
}
