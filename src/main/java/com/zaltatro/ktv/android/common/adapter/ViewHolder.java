package com.zaltatro.ktv.android.common.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：适配器按 getFindViewByIDs 给出的 id 把控件放进来，renderData 里按 id 取。
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private final java.util.HashMap<String, Object> tags = new java.util.HashMap<>();

    private View itemView;

    /** 创建时的条目类型，复用 convertView 时用来比对。 */
    int viewType;

    public ViewHolder() {
    }

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public ViewHolder(View itemView, int[] ids) {
        this.itemView = itemView;
        if (itemView != null && ids != null) {
            for (int id : ids) {
                putView(id, itemView.findViewById(id));
            }
        }
    }

    public void putView(int id, View view) {
        views.put(id, view);
    }

    /** 条目上按 key 保存的附加数据。 */
    public void setTag(String key, Object value) {
        tags.put(key, value);
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 取缓存的控件；未登记的 id 从条目根视图里查找并缓存。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null && itemView != null) {
            v = itemView.findViewById(id);
            if (v != null) {
                views.put(id, v);
            }
        }
        return (T) v;
    }
}
