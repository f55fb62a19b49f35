/*
 * Backs an expandable list of provinces, each expanding into its cities, with a letter header
 * above the first province of each initial letter. Callers append provinces with addProvinces.
 * They supply a separate letter-to-group-position map with setCityIndex, which
 * getGroupPositionByLetter uses to jump to a letter. Group and child rows reuse recycled views
 * through holders kept in the view tag. The count and item getters return 0 or null while no
 * provinces are loaded.
 */
package com.zaltatro.ktv.android.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseExpandableListAdapter {

    /**
     * Maps upper-case letters to group positions. It is supplied from outside and not rebuilt when
     * provinces change, so the caller must keep it matching the list order.
     */
    private HashMap<String, Integer> cityIndex;

    /** 省份城市 */
    private List<LBSProvince> provinces = new ArrayList<LBSProvince>();

    private LayoutInflater inflater;

    public CityListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so calling twice with the same list shows every province
     * twice. The adapter does not call notifyDataSetChanged itself.
     */
    public void addProvinces(List<LBSProvince> provinces) {
        this.provinces.addAll(provinces);
    }

    public void setCityIndex(HashMap<String, Integer> cityIndex) {
        this.cityIndex = cityIndex;
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards only the empty list. Otherwise groupPosition must be in range and getCityinfo
        // must return a non-null list.
        if (provinces.size() == 0)
            return 0;
        return provinces.get(groupPosition).getCityinfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (provinces.size() == 0)
            return null;
        return provinces.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (provinces.size() == 0)
            return null;
        return provinces.get(groupPosition).getCityinfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an id identifies a slot in the list, not a particular
        // province.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new view gets its holder and skin color type once; a recycled view reuses both from
        // its tag.
        if (convertView == null) {
            convertView = createGroupView(parent);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
            holder.arrowButton
                    .setSkinColorType(SkinColorType.COMMON_WIDGET);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // With nothing loaded, the new or recycled view is returned without filling it.
        if (provinces == null || provinces.size() == 0)
            return convertView;
        String lastLetter;
        // The first group compares against an empty string, so its header shows whenever its
        // letter is non-empty.
        if (groupPosition == 0) {
            holder.letterLayout.setVisibility(View.VISIBLE);
            lastLetter = "";
        } else {
            lastLetter = provinces.get(groupPosition - 1).getProvinceLetter().toUpperCase();
        }

        final String letter = provinces.get(groupPosition).getProvinceLetter().toUpperCase();
        // The header shows only when the letter differs from the previous group's. For example,
        // letters A, A, B show headers at positions 0 and 2 and hide it at 1. Both sides are
        // upper-cased, so "a" after "A" counts as the same letter.
        if (!letter.equals(lastLetter)) {
            holder.letterLayout.setVisibility(View.VISIBLE);
            holder.letterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.letterLayout.setVisibility(View.GONE);
        }
        holder.nameText.setText(provinces.get(groupPosition).getProvinceName());
        holder.letterText.setText(letter);
        // The arrow reflects the expansion state, and updateSkin runs after the image change so
        // the skin applies to the new drawable.
        if (isExpanded) {
            holder.arrowButton.setImageResource(R.drawable.ktv_city_group_item_up);
        } else {
            holder.arrowButton.setImageResource(R.drawable.ktv_city_group_item_down);
        }
        holder.arrowButton.updateSkin();
        return convertView;
    }

    private View createGroupView(ViewGroup parent) {
        return inflater.inflate(R.layout.ktv_city_group_item, parent,
                false);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder itemHolder;
        // Same recycling pattern as group rows, without the skin setup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ktv_city_child_item,
                    parent, false);
            itemHolder = new ChildViewHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ChildViewHolder) convertView.getTag();
        }

        if (provinces == null || provinces.size() == 0)
            return convertView;
        // The cast assumes getCityinfo holds LBSCity objects; the row shows that city's
        // getViewCityName.
        itemHolder.cityNameText.setText(((LBSCity) provinces.get(groupPosition).getCityinfo().get(childPosition)).
                getViewCityName());
        return convertView;
    }

    public int getGroupPositionByLetter(String letter) {
        // The letter is upper-cased before lookup, so "b" and "B" find the same group. The result
        // is -1 when no map has been set or the letter is absent, and letter itself must be
        // non-null.
        if (cityIndex != null && cityIndex.containsKey(letter.toUpperCase())) {
            return cityIndex.get(letter.toUpperCase());
        }
        return -1;
    }

    /**
     * Holds the single TextView of a city row, so findViewById runs only when a row is inflated.
     */
    class ChildViewHolder {
        TextView cityNameText = null;

        public ChildViewHolder(View view) {
            cityNameText = (TextView) view.findViewById(R.id.ktv_item_city_name);
        }
    }

    /**
     * Caches the four views of a province row: letter header layout, arrow button, province name
     * and letter text.
     */
    class GroupViewHolder {
        LinearLayout letterLayout;
        SkinBasicTransIconBtn arrowButton;
        TextView nameText = null;
        TextView letterText = null;

        public GroupViewHolder(View view) {
            letterLayout = (LinearLayout) view.findViewById(R.id.ktv_item_letter);
            arrowButton = (SkinBasicTransIconBtn) view
                    .findViewById(R.id.ktv_iv_group_item_down);
            nameText = (TextView) view
                    .findViewById(R.id.ktv_item_provinve_name);
            letterText = (TextView) view.findViewById(R.id.ktv_item_letter_tv);
        }
    }

}
