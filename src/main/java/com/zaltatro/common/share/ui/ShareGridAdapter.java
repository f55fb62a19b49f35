package com.zaltatro.common.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;

import java.util.List;

/**
 * 分享面板的渠道格子：每格一个分享项（图标、名字、角标），点击把分享项的类型交给监听。
 * columnCount 大于 0 时格子按这个列数排，0 时用布局给的列数。
 */
public class ShareGridAdapter extends BaseAdapter {

    public interface OnShareGridClickListener {
        void onItemClick(int type);
    }

    private final Context context;
    private final List<ShareItem> items;
    private final int columnCount;
    private final OnShareGridClickListener listener;

    public ShareGridAdapter(Context context, List<ShareItem> items, int columnCount,
                            OnShareGridClickListener listener) {
        this.context = context;
        this.items = items;
        this.columnCount = columnCount;
        this.listener = listener;
    }

    /** 按类型找分享项，没有时为 null */
    public ShareItem getShareItem(int type) {
        if (items != null) {
            for (ShareItem item : items) {
                if (item.getType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (columnCount > 0 && parent instanceof GridView && ((GridView) parent).getNumColumns() != columnCount) {
            ((GridView) parent).setNumColumns(columnCount);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.comm_share_grid_item, parent, false);
        final ShareItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.comm_share_item_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.comm_share_item_name)).setText(item.getName());
        TextView tag = (TextView) view.findViewById(R.id.comm_share_item_tag);
        tag.setText(item.getTag());
        tag.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item.getType());
                }
            }
        });
        return view;
    }
}
