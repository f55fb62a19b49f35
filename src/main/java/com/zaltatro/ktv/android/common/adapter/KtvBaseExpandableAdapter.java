package com.zaltatro.ktv.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of the app's expandable list adapters, like BaseListAdapter2 for groups and children: the
 * subclass creates a group or child view and names the ids to look up once, then binds the data
 * on every draw through the {@link ViewHolder} kept on the view.
 */
public abstract class KtvBaseExpandableAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;

    public KtvBaseExpandableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View createGroupView(LayoutInflater inflater, ViewGroup parent, int groupPosition);

    public abstract View createChildView(LayoutInflater inflater, ViewGroup parent, int groupPosition, int childPosition);

    public abstract int[] getGroupViewIds(int groupPosition);

    public abstract int[] getChildViewIds(int groupPosition, int childPosition, boolean isLastChild);

    public abstract void bindGroupView(int groupPosition, boolean isExpanded, View view, ViewHolder viewHolder);

    public abstract void bindChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewHolder viewHolder);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = createGroupView(inflater, parent, groupPosition);
            convertView.setTag(holderOf(convertView, getGroupViewIds(groupPosition)));
        }
        bindGroupView(groupPosition, isExpanded, convertView, (ViewHolder) convertView.getTag());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = createChildView(inflater, parent, groupPosition, childPosition);
            convertView.setTag(holderOf(convertView, getChildViewIds(groupPosition, childPosition, isLastChild)));
        }
        bindChildView(groupPosition, childPosition, isLastChild, convertView, (ViewHolder) convertView.getTag());
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static ViewHolder holderOf(View view, int[] ids) {
        ViewHolder holder = new ViewHolder();
        if (ids != null) {
            for (int id : ids) {
                holder.putView(id, view.findViewById(id));
            }
        }
        return holder;
    }
}
