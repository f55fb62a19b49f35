/*
 * Feeds a pinned-header sectioned list with two groups of RoomAudienceInfo: section 0 holds the
 * managers and section 1 the remaining audience. Callers fill the lists with setManagerList and
 * setAudienceList or grow them one entry at a time, and removeManager and removeAudience move a
 * person from one list into the other. Section 1 exists only while the audience list has entries.
 * Section 0 always shows at least one row, an empty placeholder when there are no managers. The
 * header counts come from managerCount and managerLimit, which change only through setCounts.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.common.widget.pinnedHeaderListView.SectionedBaseAdapter;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐房里面的观众
 */
public class AudienceSectionAdapter extends SectionedBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The setters replace both lists with new ArrayList copies, so later changes to a caller's
     * list don't reach the adapter; the add methods append to these copies.
     */
    private List<RoomAudienceInfo> managerList = new ArrayList<>();
    private List<RoomAudienceInfo> audienceList = new ArrayList<>();
    /**
     * Shown in the section 0 header together with managerLimit. setManagerList, removeManager and
     * removeAudience refresh it from the manager list size, while managerLimit keeps whatever
     * value setCounts last received.
     */
    private int managerCount;
    private int managerLimit;
    private AbsFrameworkFragment fragment;

    /**
     * The fragment must already be attached, since its activity supplies the context used for
     * inflating and for string resources.
     */
    public AudienceSectionAdapter(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
    }

    public void setManagerList(List<RoomAudienceInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            managerList = new ArrayList<>();
        } else {
            managerList = new ArrayList<>(list);
        }
        // Rewrites only managerCount with the new size and passes managerLimit back unchanged.
        setCounts(getManagerCount(), managerLimit);
        notifyDataSetChanged();
    }

    /**
     * Appends without touching managerCount, so the header count stays as it was until setCounts
     * runs; removeAudience calls setCounts right after this.
     */
    public void addManager(RoomAudienceInfo manager) {
        if (CollectionUtils.isEmpty(managerList)) {
            managerList = new ArrayList<>();
        }
        managerList.add(manager);
        notifyDataSetChanged();
    }

    /**
     * Moves a manager back to the audience: the entry leaves managerList and is offered to
     * addAudience, which keeps it only if is_leave is 0.
     */
    public void removeManager(RoomAudienceInfo manager) {
        if(!CollectionUtils.isEmpty(managerList)) {
            managerList.remove(manager);
        }
        addAudience(manager);
        setCounts(getManagerCount(), managerLimit);
        notifyDataSetChanged();
    }

    public void setAudienceList(List<RoomAudienceInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            audienceList = new ArrayList<>();
        } else {
            audienceList = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and notifies only when there is something to add; null or empty
     * input is ignored.
     */
    public void addAudiences(List<RoomAudienceInfo> list) {
        if(!CollectionUtils.isEmpty(list)) {
            audienceList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addAudience(RoomAudienceInfo audience) {
        if (CollectionUtils.isEmpty(audienceList)) {
            audienceList = new ArrayList<>();
        }

        // Null entries and entries whose is_leave is not 0 are dropped, but the list is still
        // refreshed.
        if (audience != null && audience.is_leave == 0) {
            audienceList.add(audience);
        }

        notifyDataSetChanged();
    }

    /**
     * The reverse of removeManager: the entry leaves audienceList and joins managerList whatever
     * its is_leave value, then the header count is refreshed.
     */
    public void removeAudience(RoomAudienceInfo manager) {
        if(!CollectionUtils.isEmpty(audienceList)) {
            audienceList.remove(manager);
        }
        addManager(manager);
        setCounts(getManagerCount(), managerLimit);
        notifyDataSetChanged();
    }

    public int getManagerCount() {
        return managerList.size();
    }

    public void setCounts(int publicCount, int contributerCount) {
        managerCount = publicCount;
        managerLimit = contributerCount;
    }

    @Override
    public boolean isEmpty() {
        // True only when both lists are empty.
        return isAudienceEmpty() && isManagerEmpty();
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null for an empty manager section, where the only row is the placeholder, and
        // for any section other than 0 or 1.
        if (section == 0) {
            if (managerList.size() > 0) {
                return managerList.get(position);
            }
        } else if (section == 1) {
            if (audienceList.size() > 0) {
                return audienceList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Example: with no managers and three audience entries, section 0 reports 1 row (the
     * placeholder) and section 1 reports 3.
     */
    @Override
    public int getCountForSection(int section) {
        if (section == 0) {
            int count = managerList.size();
            return count > 0 ? count : 1;
        }

        if (section == 1) {
            return audienceList.size();
        }

        return 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView,
                            ViewGroup parent) {
        int type = getItemViewType(section, position);
        if (type == -1) {
            return convertView;
        }

        // Type 0 is the placeholder of an empty manager section. Its image is visible only while
        // there is audience to list, and its height is fixed at 160 dp; both are set when the view
        // is inflated.
        if (type == 0) {
            if (convertView == null) {
                convertView = inflateView(type);
                View emptyLayout = convertView.findViewById(R.id.ktv_item_empty_layout);
                View emptyIv = convertView.findViewById(R.id.ktv_item_empty_img);
                if(isAudienceEmpty()) {
                    emptyIv.setVisibility(View.INVISIBLE);
                }else{
                    emptyIv.setVisibility(View.VISIBLE);
                }
                emptyLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(context, 160.0f)));
            }
            return convertView;
        }

        // Rows of type 1 read their entry through getItem; a null result returns the recycled view
        // unchanged.
        RoomAudienceInfo audience = (RoomAudienceInfo) getItem(section, position);
        if (audience == null) {
            return convertView;
        }
        final AudienceViewHolder holder;
        // Looks up the child views once per inflated row and keeps them in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflateView(type);
            holder = new AudienceViewHolder();
            holder.levelView = (UserLevelInfoView) convertView.findViewById(R.id.ktv_user_level_info_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.ktv_kroom_user_name);
            holder.sexView = (ImageView) convertView.findViewById(R.id.ktv_kroom_user_sex);
            holder.avatarView = (KRoomRankAvatarView) convertView.findViewById(R.id.ktv_kroom_user_icon);
            holder.ownerView = (View) convertView.findViewById(R.id.ktv_kroom_room_owner);
            holder.manageTag = (RoundTextView) convertView.findViewById(R.id.ktv_kroom_manage_tag);
            holder.levelIconView = (ImageView) convertView.findViewById(R.id.ktv_player_level_icon);
            holder.onlineTag = (RoundRectTextView) convertView.findViewById(R.id.ktv_kroom_manage_tag_online);
            convertView.setTag(holder);
        } else {
            holder = (AudienceViewHolder) convertView.getTag();
        }
        // Visibility is reset first because a recycled row may have hidden the icon. Gender 1 and
        // 0 pick the two icons, and any other value hides it.
        holder.sexView.setVisibility(View.VISIBLE);
        if (audience.gender == 1) {
            holder.sexView.setImageResource(R.drawable.ktv_male_icon);
        } else if (audience.gender == 0) {
            holder.sexView.setImageResource(R.drawable.ktv_female_icon);
        } else {
            holder.sexView.setVisibility(View.GONE);
        }
        PlayerBadgeHelper.showRichLevelBadge(holder.levelIconView, audience.user_id, audience.rich_level, 1);
        holder.nameView.setText(audience.nick_name);
        holder.levelView.setWeekRankLevelInfo(audience.f_wrank_lvid);
        if (holder.avatarView != null) {
            holder.avatarView.attachAvatarView();
            holder.avatarView.setAvatarUrl(audience.img_url);
            holder.avatarView.setAvatarEffectUrl(audience.f_wrank_lvid);
        }
        if (holder.manageTag != null) {
            // is_group_owner 2 shows the manage tag and 1 shows the owner marker; other values
            // hide both.
            if (audience.is_group_owner == 2) {
                holder.manageTag.setVisibility(View.VISIBLE);
            } else {
                holder.manageTag.setVisibility(View.GONE);
            }
        }
        if (holder.ownerView != null) {
            if (audience.is_group_owner == 1) {
                holder.ownerView.setVisibility(View.VISIBLE);
            } else {
                holder.ownerView.setVisibility(View.GONE);
            }
        }
        // Hidden first so a recycled row doesn't keep it, then shown only for an entry with
        // is_group_owner 2 and is_leave 1.
        holder.onlineTag.setVisibility(View.GONE);
        if (audience.is_group_owner == 2 && audience.is_leave == 1) {
            holder.onlineTag.setVisibility(View.VISIBLE);
        }
        // A new listener is bound on every call so the captured section and position match this
        // row. Tracking failures are swallowed so they can't block the click, and the callback is
        // skipped when AppStatHelper.isRepeatWithin(800) returns true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                if(onItemClickListener != null && !AppStatHelper.isRepeatWithin(800)){
                    onItemClickListener.onItemClick(section,position);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getItemViewType(int section, int position) {
        // Only section 0 with no managers uses type 0; every other row, including each audience
        // row, is type 1.
        if (section == 0 && CollectionUtils.isEmpty(managerList)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionCount() {
        // The audience section is dropped entirely when audienceList is empty, which leaves just
        // the manager section.
        return !isAudienceEmpty() ? 2 : 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionHeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ktv_kroom_set_manager_item_header, null);
            holder = new SectionHeaderHolder();
            holder.headerText = (TextView) convertView.findViewById(R.id.ktv_item_header_txt);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }
        // Section 0's header formats a string resource with managerCount and managerLimit; every
        // other section gets a fixed label.
        if (section == 0) {
            holder.headerText.setText(context.getString(R.string.ktv_kroom_set_manager_title, managerCount, managerLimit));
        } else {
            holder.headerText.setText("房间观众");
        }
        return convertView;
    }

    /**
     * Falls back to a blank View when inflateItemLayout has no layout for the type, so callers
     * never receive null.
     */
    private View inflateView(int type) {
        View convertView = inflateItemLayout(type);
        if (convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }

    private View inflateItemLayout(int type) {
        if (type == 0) {
            return inflater.inflate(R.layout.ktv_kroom_set_manager_empty_item, null);
        } else if (type == 1) {
            return inflater.inflate(R.layout.ktv_kroom_set_manager_item, null);
        }
        return null;
    }

    private boolean isManagerEmpty() {
        return managerList.size() <= 0;
    }

    private boolean isAudienceEmpty() {
        return audienceList.size() <= 0;
    }

    class SectionHeaderHolder {
        private TextView headerText;
    }

    static class AudienceViewHolder {
        UserLevelInfoView levelView;
        TextView nameView;
        ImageView sexView;
        KRoomRankAvatarView avatarView;
        View ownerView;
        RoundTextView manageTag;
        RoundRectTextView onlineTag;
        ImageView levelIconView;
    }

    /**
     * Optional; when it is unset, a row click only runs click tracking.
     */
    private OnAudienceItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnAudienceItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnAudienceItemClickListener {
        void onItemClick(int section, int position);
    }
}
