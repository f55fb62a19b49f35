/*
 * Adapts followed users to ListView rows. bindData stores the raw FriendItem list, and buildItems
 * copies each item into a FriendInfo, overlays follow data from the status provider when one is
 * set, sorts them and resets the visible list. Rows come from that full list, or from visibleItems
 * while the searching flag is set. bindView recycles rows through FriendViewHolder and binds
 * avatar, name, live status, source line and the more button. It then finds the unsorted
 * FriendItem for the same user to bind its user status. Update methods change FriendInfo objects
 * in place; some redraw the list and some leave that to the caller.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGCircularImageViewWithLabel;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.UserInfoListResult;
import com.zaltatro.common.userCenter.cache.status.FriendStatusProvider;
import com.zaltatro.common.userCenter.wid.DougeSkinSelectorTextView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGAuthImageView;
import com.zaltatro.common.widget.KGSexImageView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FriendListAdapter2 extends KtvUserAdapter {

    /**
     * 列表view的显示模式：0、1、2 之外的模式不绑定数据
     */
    private int mode;
    /**
     * These are final with constant values so they can serve as case labels in getView; mode
     * starts at 0.
     */
    private final int modeNormal = 0;
    private final int modeSearch = 1;
    /**
     * Chooses between items3 and visibleItems; search styling also needs a non-empty keyword.
     */
    private boolean searching = false;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String keyword;

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    private Fragment fragment2;
    private View.OnClickListener clickListener3;
    /**
     * Raw items in the order the result gave them; bindView searches it by user id for
     * bindUserStatus.
     */
    private ArrayList<FriendItem> friends = new ArrayList<>();

    /**
     * Sorted FriendInfo copies of friends. This is the list shown when not searching, and the one
     * every update method changes.
     */
    private ArrayList<FriendInfo> items3 = new ArrayList<FriendInfo>();
    private ArrayList<FriendInfo> visibleItems = new ArrayList<FriendInfo>();

    /**
     * Optional per-user source of follow state, source text and authentication; each use checks it
     * for null.
     */
    private FriendStatusProvider statusProvider;

    /**
     * The fragment must be attached, since the context comes from its activity.
     */
    public FriendListAdapter2(Fragment fragment, View.OnClickListener listener) {
        context = fragment.getActivity();
        fragment2 = fragment;
        clickListener3 = listener;
    }

    public void resetVisibleItems() {
        visibleItems.clear();
        visibleItems.addAll(items3);
    }

    public ArrayList<FriendInfo> getItems() {
        ArrayList<FriendInfo> temp = new ArrayList<FriendInfo>();
        temp.addAll(items3);
        return temp;
    }

    public void setVisibleItems(ArrayList<FriendInfo> items) {
        visibleItems.clear();
        visibleItems.addAll(items);
    }

    /**
     * A null result is ignored; otherwise friends is replaced and every derived list is rebuilt.
     */
    public void bindData(FriendListResult result) {
        if (result != null) {
            friends.clear();
            friends.addAll(result.getFriendList());
            buildItems();
        }
    }

    /**
     * Each FriendInfo is new, so a remark name or relation set on the old copy is not carried
     * over. checked always starts false, and KtvUserId takes the item's original user id.
     */
    private void buildItems() {
        items3.clear();
        for (FriendItem item : friends) {
            FriendInfo temp = new FriendInfo();
            temp.setFollowTime(item.getFollowTime());
            temp.setAvatar(item.getUserAvatar());
            temp.setVipType(item.getVipType());
            temp.setOnlineStatus(item.getOnlineStatus());
            temp.setSex(item.getSex());
            temp.setProvince(item.getProvince());
            temp.setCity(item.getCity());
            temp.setMusicVipType(item.getMusicVipType());
            temp.setSignature(item.getSignature());
            temp.setFansCount(item.getFansCount());
            temp.setFollowCount(item.getFollowCount());
            temp.setNickName(item.getNickName());
            temp.setUserId(item.getUserId());
            temp.setBirthday(item.getBirthday());
            temp.setStarVipType(item.getStarVipType());
            temp.setVipLevel(item.getVipLevel());
            temp.setChecked(false);
            temp.setLiveStatus(item.getLiveStatus());
            temp.setKtvUserId(item.getOriUserId());
            temp.setKtvNickName(item.getKtvNickName());
            temp.setUserType(item.getUserType());
            temp.setSingerId(item.getSingerId());
            items3.add(temp);
        }

        // Provider data is applied only to users the provider contains; others keep the FriendInfo
        // defaults.
        if (statusProvider != null) {
            for (FriendInfo d : items3) {
                if (statusProvider.contains(d.getUserId())) {
                    d.setFollowState(statusProvider.getFollowState(d.getUserId()));
                    d.setFollowSource(statusProvider.getFollowSource(d.getUserId()));
                    d.setSourceText(statusProvider.getSourceText(d.getUserId()));
                }
            }
        }
        // Sorting uses FriendInfo's own ordering, and the reset afterwards drops any search
        // filter.
        Collections.sort(items3);
        resetVisibleItems();
    }

    @Override
    public int getCount() {
        return getActiveItems().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        if (position < getActiveItems().size()) {
            return getActiveItems().get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Modes 0, 1 and 2 bind the same way. Any other mode returns convertView as passed, which
        // is null for a row not yet created.
        switch (mode) {
            case modeNormal:
            case modeSearch:
            case 2:
                return bindView(position, convertView, parent);
            default:
                break;
        }
        return convertView;
    }

    private ArrayList<FriendInfo> getActiveItems() {
        if (searching) {
            return visibleItems;
        }
        return items3;
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder _cache = null;
        // A tag of another type, or no tag, leads to a fresh inflate instead of a failed cast.
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && tag instanceof FriendViewHolder) {
                _cache = (FriendViewHolder) tag;
            }
        }
        if (_cache == null) {
            View _convertView = LayoutInflater.from(context).inflate(
                    R.layout.ktvapp_userinfo_center_item_layout, null);
            convertView = _convertView;
            _cache = new FriendViewHolder(convertView);
        }
        // Out-of-range positions return the row unbound.
        if (position >= getCount()) {
            return convertView;
        }
        FriendInfo item = (FriendInfo) getItem(position);
        // This list never shows letter headers.
        _cache.letterView.setVisibility(View.GONE);
        String img_url = ImageUrlUtils.getImageUrl(item.getAvatar());

        Glide.with(fragment2)
                .load(img_url)
                .placeholder(R.drawable.icon_user_image_default)
                .dontAnimate().into(_cache.avatarView);

        // Outside filter mode the nickname is shown even when a remark name exists.
        if (isFilterActive()) {
            // 搜索时优先显示备注名
            if (!TextUtils.isEmpty(item.getRemarkName())) {
                _cache.nameText.setText(item.getRemarkName());
            } else {
                _cache.nameText.setText(item.getNickName());
            }
        } else {
            _cache.nameText.setText(item.getNickName());
        }

        // Reset first, so a recycled row keeps no earlier status or contact icon.
        _cache.contactIcon.setVisibility(View.GONE);
        _cache.liveStatusText.setVisibility(View.GONE);
        // A matching pending live status is written onto this FriendInfo and cleared, so it
        // applies once; in filter mode the search-specific status wins.
        if (!TextUtils.isEmpty(item.getLiveStatus()) || (this.pendingLiveStatus != null && item.getUserId() == this.pendingLiveStatus.userId)) {
            if (pendingLiveStatus != null && item.getUserId() == pendingLiveStatus.userId) {
                item.setLiveStatus(pendingLiveStatus.liveStatus);
                pendingLiveStatus = null;
            }
            if (isFilterActive()) {
                if (!TextUtils.isEmpty(item.getSearchLiveStatus())) {
                    _cache.liveStatusText.setText(item.getSearchLiveStatus());
                    _cache.liveStatusText.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(item.getLiveStatus())) {
                    _cache.liveStatusText.setVisibility(View.GONE);
                } else {
                    // 显示直播状态
                    _cache.liveStatusText.setText(item.getLiveStatus());
                    _cache.liveStatusText.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.isEmpty(item.getLiveStatus())) {
                _cache.liveStatusText.setVisibility(View.GONE);
            } else {
                // 显示直播状态
                _cache.liveStatusText.setText(item.getLiveStatus());
                _cache.liveStatusText.setVisibility(View.VISIBLE);
            }
        }
        // Provider source text takes priority and is shown with the provider's authentication
        // mark. Otherwise, a followed user with no live status shows the getNameById name with the
        // contact icon. Every other row hides the source line and the mark.
        if (statusProvider != null && !TextUtils.isEmpty(statusProvider.getSourceText(item.getUserId()))) {
            _cache.liveStatusView.setVisibility(View.GONE);
            _cache.sourceText.setText(statusProvider.getSourceText(item.getUserId()));
            _cache.sourceText.setVisibility(View.VISIBLE);
            _cache.sourceLayout.setVisibility(View.VISIBLE);
            _cache.sourceText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
            //鉴权标志
            _cache.authView.setAuth(statusProvider == null ? false : statusProvider.isAuthenticated(item.getUserId()));

        } else {
            if (TextUtils.isEmpty(item.getLiveStatus()) && isFollowed(item.getUserId())) {
                _cache.liveStatusView.setVisibility(View.GONE);
                _cache.authView.setAuth(statusProvider == null ? false : statusProvider.isAuthenticated(item.getUserId()));
                String name = getNameById(item.getUserId());
                if (!TextUtils.isEmpty(name)) {
                    _cache.contactIcon.setVisibility(View.VISIBLE);
                    _cache.sourceText.setText(name);
                    _cache.sourceText.setVisibility(View.VISIBLE);
                    _cache.sourceLayout.setVisibility(View.VISIBLE);
                    _cache.sourceText.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0);
                } else {
                    _cache.sourceText.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0);
                    _cache.sourceText.setText("");
                    _cache.sourceText.setVisibility(View.GONE);
                    _cache.sourceLayout.setVisibility(View.GONE);
                }
            } else {
                _cache.liveStatusView.setVisibility(View.GONE);
                _cache.sourceText.setText("");
                _cache.sourceText.setVisibility(View.GONE);
                _cache.sourceLayout.setVisibility(View.GONE);
                _cache.sourceText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                _cache.authView.setAuth(false);
            }
        }

        // The tag carries the FriendInfo, so the shared listener knows which user was tapped.
        if (clickListener3 != null) {
            _cache.liveButtonLayout.setVisibility(View.GONE);
            _cache.moreButton.setVisibility(View.VISIBLE);
            _cache.moreButton.setOnClickListener(clickListener3);
            _cache.moreButton.setTag(item);
        }

        _cache.sourceIcon.setVisibility(View.GONE);
        _cache.updateSex(item.getSex());

        // When both lines are visible, each gets full-width params with a 0.5dp top margin.
        if (_cache.liveStatusText.getVisibility() == View.VISIBLE && _cache.sourceLayout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CommonUtils.dpToPx(context, 0.5f);
            _cache.liveStatusText.setLayoutParams(layoutParams);
            _cache.sourceLayout.setLayoutParams(layoutParams);
        }

        // friends keeps the unsorted order, so the row's FriendItem is looked up by user id.
        for (FriendItem friend : friends) {
            if (friend.getUserId() == item.getUserId()) {
                bindUserStatus(_cache, friend);
                break;
            }
        }
        // When no FriendItem matches, bindUserStatus is skipped and the row keeps any user status
        // it showed before.
        return convertView;
    }

    /** 备注改了：更新该用户的备注名 */
    public void updateRemark(RemarkInfo info) {
        // Every match is changed and nothing is redrawn; the caller must refresh the list.
        for (FriendInfo item : items3) {
            if (item.getUserId() == info.userId) {
                item.setRemarkName(info.remark);
            }
        }
    }

    /** 列表里的这个用户；没有时为 null */
    public FriendInfo findItem(long userId) {
        // Searches the full list whatever the search mode; the first match wins.
        for (FriendInfo item : items3) {
            if (item.getUserId() == userId) {
                return item;
            }
        }
        return null;
    }

    /** 清空列表（显示空页时） */
    public void clearItems() {
        // All three lists are emptied without a redraw.
        friends.clear();
        items3.clear();
        visibleItems.clear();
    }

    /** 关注（action 0）或取消关注后改该用户（或歌手 id）的关系 */
    public void updateFollowState(int action, long userId) {
        // Matches on user id or singer id. Example: action 0 with id 42 sets relation 1 on each
        // item whose userId or singerId is 42; any other action sets -1. The list is redrawn even
        // when nothing matched.
        for (FriendInfo item : items3) {
            if (item.getUserId() == userId || item.getSingerId() == userId) {
                item.setRelation(action == 0 ? 1 : -1);
            }
        }
        notifyDataSetChanged();
    }

    /** 批量拉到的用户资料：更新列表里同一用户的头像、昵称、会员和在线状态 */
    public void updateUserDetail(UserInfoListResult result) {
        // Null input returns without a redraw.
        if (result == null || result.getList() == null) {
            return;
        }
        // Each returned user is checked against every item, so all items sharing an id are
        // updated; one redraw follows.
        for (FriendItem user : result.getList()) {
            for (FriendInfo item : items3) {
                if (item.getUserId() == user.getUserId()) {
                    item.setAvatar(user.getUserAvatar());
                    item.setNickName(user.getNickName());
                    item.setVipType(user.getVipType());
                    item.setVipLevel(user.getVipLevel());
                    item.setOnlineStatus(user.getOnlineStatus());
                    item.setLiveStatus(user.getLiveStatus());
                }
            }
        }
        notifyDataSetChanged();
    }

    /** 搜索清空：回到全部关注的人 */
    public void clearSearch() {
        // The searching flag is left as it is. With the keyword now null, a still-searching
        // adapter shows every item with normal styling.
        keyword = null;
        resetVisibleItems();
    }

    /**
     * Search styling needs both the flag and a non-empty keyword.
     */
    private boolean isFilterActive() {
        return isSearching() && !TextUtils.isEmpty(getKeyword());
    }

    /**
     * Only special-follow items are matched, and by KtvUserId rather than user id. Status 0 sets
     * onlineStatus 0 and any other value sets -1; only the first match is changed and redrawn.
     */
    public void updateSpecialStatus(int status, long userId) {
        for (FriendInfo item : items3) {
            if (item.isSpecialFollow() && item.getKtvUserId() == userId) {
                if (status == 0) {
                    item.setOnlineStatus(0);
                } else {
                    item.setOnlineStatus(-1);
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Status 3 sets onlineStatus 1, status 1 sets 0, and anything else sets -1. Only the first
     * item with that id changes, and a redraw follows only when one is found.
     */
    public void updateStatus(long uid, int status) {
        for (FriendInfo item : items3) {
            if (item.getUserId() == uid) {
                if (status == 3) {
                    item.setOnlineStatus(1);
                } else if (status == 1) {
                    item.setOnlineStatus(0);
                } else {
                    item.setOnlineStatus(-1);
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 用于保存联系人列表view的几个控件
     */
    private class FriendViewHolder extends KtvUserViewHolder {

        public View letterView;
        public TextView letterText;
        public KGCircularImageViewWithLabel avatarView;
        public View friendView;
        public TextView nameText;
        public LinearLayout sourceLayout;
        public SkinBasicTransIconBtn sourceIcon;
        public TextView sourceText;
        private KGSexImageView sexView;
        private KGAuthImageView authView;
        public ImageView contactIcon;
        public View liveButtonLayout;
        public DougeSkinSelectorTextView followButton;
        public View moreButton;
        private View liveStatusView;
        public TextView liveStatusText;

        /**
         * Tags the view with itself for bindView's reuse check, then sets the default 18dp/10dp
         * padding and the default avatar.
         */
        public FriendViewHolder(View view) {
            super(view);
            view.setTag(this);
            sexView = (KGSexImageView) view.findViewById(R.id.kg_friend_sex);
            letterView = view.findViewById(R.id.letter_view);
            friendView = view.findViewById(R.id.friend_view);
            friendView.setPadding(DeviceUtils.dip2px(FriendListAdapter2.this.context, 18.0F), 0,
                    DeviceUtils.dip2px(FriendListAdapter2.this.context, 10.0F), 0);
            letterText = (TextView) view.findViewById(R.id.letter_text);
            avatarView = (KGCircularImageViewWithLabel) view.findViewById(R.id.friend_icon);
            nameText = (TextView) view.findViewById(R.id.nick_name_text);
            sourceLayout = (LinearLayout) view.findViewById(R.id.source_layout);
            sourceIcon = (SkinBasicTransIconBtn)view.findViewById(R.id.source_icon);
            sourceText = (TextView) view.findViewById(R.id.source_text);
            contactIcon = (ImageView) view.findViewById(R.id.kg_contact_icon);
            liveButtonLayout = view.findViewById(R.id.kg_userinfo_item_live_btn_layout);
            followButton = (DougeSkinSelectorTextView) view.findViewById(R.id.btn_follow);
            moreButton = view.findViewById(R.id.kg_userinfo_item_more);
            liveStatusView = view.findViewById(R.id.kg_userinfo_follow_live_status);
            liveStatusText = (TextView) view.findViewById(R.id.kg_userinfo_live_status_text);
            sourceIcon.setSkinColorType(SkinColorType.SECONDARY_TEXT);
            avatarView.setImageResource(R.drawable.icon_user_image_default);
            authView = (KGAuthImageView) view.findViewById(R.id.kg_friend_auth_state);
        }

        /**
         * 0 and 1 pass through and any other value becomes 2; a missing sex view is logged in
         * debug builds and skipped.
         */
        public void updateSex(int sex)
        {
            if (this.sexView == null) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("torahlog ViewCache", "updateSex --- view为空 sex:" + sex);
                }
                return;
            }
            switch (sex) {
                case 0:
                    this.sexView.setSex(0);
                    break;
                case 1:
                    this.sexView.setSex(1);
                    break;
                default:
                    this.sexView.setSex(2);
                    break;
            }
        }
    }
}
