/*
 * Feeds a grid of tag chips. Tag texts sit in one list, and selection is tracked separately as
 * grid positions. Callers fill the tags through addTag or addSelectedTag, and mark chips through
 * addSelectedPosition and removeSelectedPosition. getView draws each chip in the selected or plain
 * style by checking whether its position is in that set. Clearing the tags leaves the selected
 * positions as they are.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.zone.widget.KtvSkinTagRelativeLayout;

import java.util.ArrayList;

public class TagGridAdapter extends BaseAdapter {
    private ArrayList<String> tags = new ArrayList<String>();
    /**
     * Used only by addSelectedTag to reject a repeated tag; drawing ignores it and goes by
     * selectedPositions.
     */
    private ArrayList<String> selectedTags = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions into tags, boxed as Integer so they can be removed by value.
     */
    private ArrayList<Integer> selectedPositions;
    private int whiteColor;
    private int transparentColor;
    private int headlineColor;

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    public TagGridAdapter(KtvBaseTitleFragment frag) {
        context = frag.getActivity();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPositions = new ArrayList<Integer>();
        whiteColor = context.getResources().getColor(com.zaltatro.common.R.color.dlna_white);
        transparentColor = context.getResources().getColor(com.zaltatro.android.R.color.transparent);
        headlineColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    /**
     * Returns false and changes nothing when the tag is already selected. Otherwise it records the
     * tag and also appends it to the grid, so the caller must mark its new position separately.
     */
    public boolean addSelectedTag(String tag) {
        if (this.selectedTags != null && this.selectedTags.contains(tag)) {
            return false;
        } else {
            this.selectedTags.add(tag);
            this.tags.add(tag);
            return true;
        }
    }

    /**
     * Keeps the caller's list; later addSelectedTag calls add to that same list.
     */
    public void setSelectedTags(ArrayList<String> tags) {
        this.selectedTags = tags;
    }

    /**
     * Selected positions survive this call, so after a refill they point at whatever tags now sit
     * at those positions.
     */
    public void clearTags() {
        this.tags.clear();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    public String getTag(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(com.zaltatro.android.R.layout.ktv_user_info_tags_grid_item, null);
            holder = new TagViewHolder();
            holder.nameView = (TextView) convertView.findViewById(com.zaltatro.android.R.id.ktv_tag_name);
            holder.tagLayout = (KtvSkinTagRelativeLayout) convertView.findViewById(com.zaltatro.android.R.id.ktv_tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        String tag = getTag(position);
        if (tag != null) {
            holder.nameView.setText(tag);
        }

        if (isSelected(position)) {
            holder.tagLayout.setBackgroundResource(R.drawable.modify_selected_tag_corner_bg);
            holder.nameView.setTextColor(headlineColor);
        } else {
            holder.tagLayout.setBackgroundResource(com.zaltatro.android.R.drawable.ktv_tag_bg);
            holder.nameView.setTextColor(0xffa1a0a0);
        }
        // The alpha is applied to the whole text view rather than to the color, and it is set on
        // every bind so recycled chips don't keep an old value.
        float alpha = 0.8f;
        if (SkinManager.isSolidColorSkin()) {
            alpha = 1.0f;
        }
        holder.nameView.setAlpha(alpha);
        return convertView;
    }

    public void addSelectedPosition(int pos) {
        selectedPositions.add(pos);
    }

    public void removeSelectedPosition(int pos) {
        // Boxing makes remove(Object) delete the first entry equal to pos, not the entry at index
        // pos. Example: [5,2] with pos 2 leaves [5].
        Integer position = new Integer(pos);
        selectedPositions.remove(position);
    }

    /**
     * Returns the live list, which getView reads on every redraw.
     */
    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public boolean isSelected(int pos) {
        Integer position = new Integer(pos);
        return selectedPositions.contains(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    static class TagViewHolder {
        TextView nameView;
        KtvSkinTagRelativeLayout tagLayout;
    }
}
