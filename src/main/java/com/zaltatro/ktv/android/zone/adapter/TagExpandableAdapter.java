/*
 * Feeds an ExpandableListView of tag groups, where each group name keys a list of child tag names.
 * Selection is a separate list of {group, child} position pairs. The caller adds and removes pairs
 * and reads them back, and getChildView uses them to switch between the selected and plain tag
 * styles. setData replaces the groups and children but leaves the selection as it is, so pairs
 * keep referring to positions, not names.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.zone.widget.KtvSkinTagRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class TagExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> groups = new ArrayList<String>();
    private HashMap<String, ArrayList<String>> children = new HashMap<String, ArrayList<String>>();
    /**
     * Each entry is a two-element array: index 0 is the group position and index 1 is the child
     * position. Duplicates are allowed.
     */
    private ArrayList<int[]> selectedChildren = new ArrayList<int[]>();
    private Context context;
    private LayoutInflater inflater;
    private int whiteColor;
    private int transparentColor;
    private int headlineColor;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildName(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    /**
     * The fragment must already be attached, since its activity supplies the inflater and
     * resources. The headline color is read once here, so a later skin change is not reflected
     * until a new adapter is built.
     */
    public TagExpandableAdapter(KtvBaseTitleFragment frag) {
        context = frag.getActivity();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        whiteColor = context.getResources().getColor(R.color.dlna_white);
        transparentColor = context.getResources().getColor(com.zaltatro.android.R.color.transparent);
        headlineColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
    }

    /**
     * Keeps the caller's list and map objects and invalidates the view, so the list rebuilds all
     * its rows.
     */
    public void setData(ArrayList<String> groups, HashMap<String, ArrayList<String>> children) {
        this.groups = groups;
        this.children = children;
        notifyDataSetInvalidated();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        TagChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(com.zaltatro.android.R.layout.ktv_user_info_tags_grid_item, null);
            holder = new TagChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(com.zaltatro.android.R.id.ktv_tag_name);
            holder.tagLayout = (KtvSkinTagRelativeLayout) convertView.findViewById(com.zaltatro.android.R.id.ktv_tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (TagChildViewHolder) convertView.getTag();
        }

        String childName = getChildName(groupPosition, childPosition);
        if (childName != null) {
            holder.nameView.setText(childName);
        }
        // The text alpha is 0.8, or fully opaque on a solid-color skin, and it applies to both
        // selected and plain tags.
        float alpha = 0.8f;
        if (SkinManager.isSolidColorSkin()) {
            alpha = 1.0f;
        }
        if (isChildSelected(groupPosition, childPosition)) {
            SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            holder.tagLayout.setBackgroundResource(R.drawable.modify_selected_tag_corner_bg);
            holder.nameView.setTextColor(headlineColor);
            holder.nameView.setTextColor(SkinColorUtils.adjustAlpha(headlineColor, alpha));
        } else {
            holder.tagLayout.setBackgroundResource(com.zaltatro.android.R.drawable.ktv_tag_bg);
            holder.nameView.setTextColor(SkinColorUtils.adjustAlpha(0xffa1a0a0, alpha));
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are not stable (see hasStableIds), so the list does not rely on these values.
        return groupPosition * childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group name with no entry in the map counts as having no children.
        String type = groups.get(groupPosition);
        ArrayList<String> childrens = children.get(type);
        return (childrens != null) ? childrens.size() : 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public String getGroupName(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Expects the map to hold a list for the group's name; getChildrenCount guards that case but
     * this method does not.
     */
    public String getChildName(int groupPosition, int childPosition) {
        String type = groups.get(groupPosition);
        return (children.get(type)).get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TagGroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(com.zaltatro.android.R.layout.ktv_user_info_tags_list_group_item, null);
            holder = new TagGroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(com.zaltatro.android.R.id.ktv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (TagGroupViewHolder) convertView.getTag();
        }

        holder.nameView.setText(groups.get(groupPosition));
        holder.nameView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // consumes clicks on the group header so it does not toggle
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Does not check for an existing pair, so adding the same pair twice stores it twice.
     */
    public void addSelectedChild(int group, int child) {
        int[] addChild = new int[] { group, child };
        selectedChildren.add(addChild);
    }

    /**
     * Removes every matching pair. The i-- makes the loop check again the entry that shifted into
     * the removed slot. Example: [{0,1},{0,1}] becomes empty.
     */
    public void removeSelectedChild(int group, int child) {
        for(int i = 0; i < selectedChildren.size(); i ++) {
            if(selectedChildren.get(i)[0] == group && selectedChildren.get(i)[1] == child) {
                selectedChildren.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the live list, so changes the caller makes show up in later redraws.
     */
    public ArrayList<int[]> getSelectedChildren() {
        return selectedChildren;
    }

    /**
     * Linear scan over all pairs, run once for each child row drawn.
     */
    public boolean isChildSelected(int group, int child) {
        for(int i = 0; i < selectedChildren.size(); i ++) {
            if(selectedChildren.get(i)[0] == group && selectedChildren.get(i)[1] == child) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedChildCount() {
        return selectedChildren.size();
    }

    static class TagGroupViewHolder {
        TextView nameView;
    }

    static class TagChildViewHolder {
        TextView nameView;
        KtvSkinTagRelativeLayout tagLayout;
    }
}
