/*
 * Adapts FriendItem contacts to ListView rows, with a letter header at the start of each
 * first-letter group. bindData fills the full list and the letter-to-position index together.
 * While the searching flag is set, rows come from a separate visible list that callers fill
 * through setVisibleItems or showAllItems. getView recycles rows through ContactViewHolder, which
 * stores itself as the row's tag. It binds name, avatar, live status, source name and the more
 * button, and reads pendingLiveStatus, clickListener and follow lookups from KtvUserAdapter.
 * Status and remark updates change the FriendItem objects in place.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.graphics.Bitmap;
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
import com.zaltatro.android.userCenter.FriendIndexResult;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.wid.DougeSkinSelectorTextView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGAuthImageView;
import com.zaltatro.common.widget.KGSexImageView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListAdapter2 extends KtvUserAdapter {

    /**
     * Maps a first-letter key to the position of that group's first row in items4, as
     * FriendIndexResult supplies it; getView compares it with the row position to place headers.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();
    /**
     * Full contact list, shown whenever searching is false.
     */
    private ArrayList<FriendItem> items4 = new ArrayList<>();
    private Fragment fragment2;
    private boolean extraPadding = false;
    /**
     * Rows shown only while searching is true. After bindData or showAllItems it holds the same
     * FriendItem objects as items4, so in-place updates there show here too.
     */
    private ArrayList<FriendItem> visibleItems = new ArrayList<FriendItem>();
    private HashMap<String, Bitmap> avatarCache;
    private String keyword;
    private boolean searching = false;
    private boolean showLetterIndex = true;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener moreClickListener;
    /**
     * Does nothing; set on the letter header only to make it clickable, so a tap on the header is
     * taken there and not handled as a tap on the row.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The context comes from the fragment's activity, so the fragment must already be attached;
     * the Fragment itself is kept for Glide loads.
     */
    public ContactListAdapter2(Fragment fragment, View.OnClickListener listener,
                               View.OnClickListener clickListener) {
        context = fragment.getActivity();
        fragment2 = fragment;
        itemClickListener = listener;
        moreClickListener = clickListener;
        avatarCache = new HashMap<String, Bitmap>();
    }

    /**
     * A null result is ignored and the old data stays. Otherwise the full list and the index are
     * replaced together, and the visible list is reset to every item, which drops any search
     * filter.
     */
    public void bindData(FriendIndexResult result) {
        if (result != null) {
            items4.clear();
            items4.addAll(result.getFriends());
            visibleItems.clear();
            visibleItems.addAll(items4);
            indexMap.clear();
            indexMap.putAll(result.getIndexMap());
        }
    }

    /**
     * Copies the given rows; they are displayed only while searching is true.
     */
    public void setVisibleItems(ArrayList<FriendItem> items) {
        visibleItems.clear();
        visibleItems.addAll(items);
    }

    /**
     * Returns a new list, so callers can add or remove entries without touching the adapter,
     * though the FriendItem objects are shared.
     */
    public ArrayList<FriendItem> getItems() {
        ArrayList<FriendItem> temp = new ArrayList<FriendItem>();
        temp.addAll(items4);
        return temp;
    }

    /**
     * Clears the full list and the letter index but leaves visibleItems, so an adapter still in
     * search mode keeps its filtered rows. No redraw is requested here.
     */
    public void resetItems() {
        if (items4 != null) {
            items4.clear();
        }
        if (indexMap != null) {
            indexMap.clear();
        }
    }

    /**
     * Search styling (remark names, search live status, no headers) needs both the flag and a
     * non-empty keyword. Searching with an empty keyword shows visibleItems with normal styling.
     */
    private boolean isFilterActive() {
        return isSearching() && !TextUtils.isEmpty(getKeyword());
    }

    /**
     * Chosen by the flag alone, not by the keyword.
     */
    private ArrayList<FriendItem> getActiveItems() {
        if (searching) {
            return visibleItems;
        }
        return items4;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void showAllItems() {
        visibleItems.clear();
        visibleItems.addAll(items4);
    }

    @Override
    public int getCount() {
        return getActiveItems().size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the data changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null rather than throwing.
        if (position < getActiveItems().size()) {
            return getActiveItems().get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder _cache;
        // A new holder tags the view with itself in its constructor, which the else branch relies
        // on to get it back from a recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ktvapp_userinfo_center_item_layout, null);
            _cache = new ContactViewHolder(convertView);
            _cache.letterView.setOnClickListener(emptyClickListener);
        } else {
            _cache = (ContactViewHolder) convertView.getTag();
        }
        // A position beyond the active list returns the row unbound, so a recycled view keeps what
        // it showed before.
        if (position >= getActiveItems().size()) {
            return convertView;
        }
        FriendItem item = getActiveItems().get(position);
        _cache.friendView.setTag(item);
        // The letter header shows at the first row of each letter group, when the index is on.
        boolean groupStart = showLetterIndex && !isFilterActive() && indexOf(item.getFirstLetter()) == position;
        // Example: with indexMap {A=0, B=3}, the B item at position 3 shows a B header, while the
        // B item at position 4 gets GONE. A letter missing from the map gives -1, which never
        // matches a position.
        _cache.letterView.setVisibility(groupStart ? View.VISIBLE : View.GONE);
        if (groupStart && _cache.letterText != null) {
            _cache.letterText.setText(item.getFirstLetter());
        }
        _cache.friendView.setOnClickListener(itemClickListener);
        // Padding is set on every bind because views are recycled. The left side stays 18dp; the
        // right side is 23dp with extraPadding and 10dp without.
        if (extraPadding) {
            _cache.friendView.setPadding(DeviceUtils.dip2px(
                            context, 18.0F), 0,
                    DeviceUtils.dip2px(context, 23.0F), 0);
        } else {
            _cache.friendView.setPadding(DeviceUtils.dip2px(
                            context, 18.0F), 0,
                    DeviceUtils.dip2px(context, 10.0F), 0);
        }

        String img_url = ImageUrlUtils.getImageUrl(item.getUserAvatar());

        // Outside filter mode the nickname is shown even when a remark exists.
        if (isFilterActive()) {
            // 搜索时优先显示备注名
            if (!TextUtils.isEmpty(item.getRemark())) {
                _cache.nameText.setText(item.getRemark());
            } else {
                _cache.nameText.setText(item.getNickName());
            }
        } else {
            _cache.nameText.setText(item.getNickName());
        }

        // Glide.with(fragment) ties the request to the fragment's lifecycle. dontAnimate shows the
        // image without a fade, and the placeholder covers the load.
        Glide.with(fragment2).load(img_url)
                .dontAnimate().placeholder(R.drawable.icon_user_image_default)
                .into(_cache.avatarView);

        // Both are hidden first, so a recycled row never keeps another contact's icon or status.
        _cache.contactIcon.setVisibility(View.GONE);
        _cache.liveStatusText.setVisibility(View.GONE);
        // A pending live status from KtvUserAdapter is written onto the first row bound with its
        // user id and then cleared. It takes effect once and stays on that FriendItem.
        if (!TextUtils.isEmpty(item.getLiveStatusText()) || (this.pendingLiveStatus != null && item.getUserId() == this.pendingLiveStatus.userId)) {
            if (pendingLiveStatus != null && item.getUserId() == pendingLiveStatus.userId) {
                item.setLiveStatus(pendingLiveStatus.liveStatus);
                pendingLiveStatus = null;
            }
            // In filter mode the search-specific status text wins over the ordinary live status.
            if (isFilterActive()) {
                if (!TextUtils.isEmpty(item.getSearchLiveStatus())) {
                    _cache.liveStatusText.setText(item.getSearchLiveStatus());
                    _cache.liveStatusText.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(item.getLiveStatusText())) {
                    _cache.liveStatusText.setVisibility(View.GONE);
                } else {
                    // 显示直播状态
                    _cache.liveStatusText.setText(item.getLiveStatusText());
                    _cache.liveStatusText.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.isEmpty(item.getLiveStatusText())) {
                _cache.liveStatusText.setVisibility(View.GONE);
            } else {
                // 显示直播状态
                _cache.liveStatusText.setText(item.getLiveStatusText());
                _cache.liveStatusText.setVisibility(View.VISIBLE);
            }
        }
        // The source line shows only for a followed user with no live status text. It shows the
        // name that getNameById returns, with the contact icon, and is hidden when that name is
        // empty.
        if (!TextUtils.isEmpty(item.getLiveStatusText()) || (!isFollowed(item.getUserId()))) {
            _cache.sourceText.setText("");
            _cache.sourceText.setVisibility(View.GONE);
            _cache.sourceLayout.setVisibility(View.GONE);
            _cache.sourceText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        } else {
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
        }

        // The more button carries the row's FriendItem as its tag, so the shared listener can tell
        // which contact was tapped.
        if (clickListener != null) {
            _cache.liveButtonLayout.setVisibility(View.GONE);
            _cache.moreButton.setVisibility(View.VISIBLE);
            _cache.moreButton.setOnClickListener(clickListener);
            _cache.moreButton.setTag(item);
        }

        _cache.updateSex(item.getSex());

        // Contact rows never show the authentication mark.
        _cache.authView.setAuth(false);

        // When both the status line and the source line are visible, each gets full-width params
        // with a 0.5dp top margin.
        if (_cache.liveStatusText.getVisibility() == View.VISIBLE && _cache.sourceLayout.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CommonUtils.dpToPx(context, 0.5f);
            _cache.liveStatusText.setLayoutParams(layoutParams);
            _cache.sourceLayout.setLayoutParams(layoutParams);
        }

        bindKingLevel(_cache,item);

        return convertView;
    }

    /**
     * Maps the status code to onlineStatus: 3 gives 0, 1 gives 1, and anything else gives -1. Only
     * the first item in items4 with that id changes, and the list is redrawn only when one is
     * found.
     */
    public void updateStatus(long mid, int status) {
        for (FriendItem item : items4) {
            if (item.getUserId() == mid) {
                if (status == 3) {
                    item.setOnlineStatus(0);
                } else if (status == 1) {
                    item.setOnlineStatus(1);
                } else {
                    item.setOnlineStatus(-1);
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Takes effect on the next getView; no redraw is requested here.
     */
    public void setShowLetterIndex(boolean showLetterIndex) {
        this.showLetterIndex = showLetterIndex;
    }

    /** 备注改了：更新该用户的备注 */
    public void updateRemark(RemarkInfo info) {
        for (FriendItem item : items4) {
            if (item.getUserId() == info.userId) {
                item.setRemark(info.remark);
            }
        }
    }

    /**
     * Returns the group's first position, or -1 for a key not in the index.
     */
    public int indexOf(String key) {
        if (indexMap != null && indexMap.containsKey(key)) {
            return indexMap.get(key);
        }
        return -1;
    }

    public void setExtraPadding(boolean flag) {
        this.extraPadding = flag;
    }

    /**
     * 用于保存联系人列表view的几个控件
     */
    private class ContactViewHolder extends KtvUserViewHolder {

        public View letterView;
        public TextView letterText;
        public KGCircularImageViewWithLabel avatarView;
        public View bottomLine;
        public View friendView;
        public TextView nameText;
        public LinearLayout sourceLayout;
        public SkinBasicTransIconBtn sourceIcon;
        public TextView sourceText;
        public KGSexImageView sexView;
        public ImageView contactIcon;
        public View liveButtonLayout;
        public DougeSkinSelectorTextView followButton;
        public View moreButton;
        public TextView liveStatusText;
        private KGAuthImageView authView;

        /**
         * Tags the view with itself for getView's reuse, then sets the default 18dp/10dp padding
         * and the default avatar. It also hides the source icon, which getView never shows again.
         */
        public ContactViewHolder(View view) {
            super(view);
            view.setTag(this);
            sexView = (KGSexImageView) view.findViewById(R.id.kg_friend_sex);
            letterView = view.findViewById(R.id.letter_view);
            liveStatusText = (TextView) view.findViewById(R.id.kg_userinfo_live_status_text);
            friendView = view.findViewById(R.id.friend_view);
            friendView.setPadding(DeviceUtils.dip2px(ContactListAdapter2.this.context, 18.0F), 0,
                    DeviceUtils.dip2px(ContactListAdapter2.this.context, 10.0F), 0);
            letterText = (TextView) view.findViewById(R.id.letter_text);
            avatarView = (KGCircularImageViewWithLabel) view.findViewById(R.id.friend_icon);
            nameText = (TextView) view.findViewById(R.id.nick_name_text);
            sourceLayout = (LinearLayout) view.findViewById(R.id.source_layout);
            sourceIcon = (SkinBasicTransIconBtn)view.findViewById(R.id.source_icon);
            sourceText = (TextView) view.findViewById(R.id.source_text);
            contactIcon = (ImageView) view.findViewById(R.id.kg_contact_icon);
            bottomLine = view.findViewById(R.id.kg_userinfo_botom_line);
            sourceIcon.setVisibility(View.GONE);
            sourceIcon.setSkinColorType(SkinColorType.SECONDARY_TEXT);
            liveButtonLayout = view.findViewById(R.id.kg_userinfo_item_live_btn_layout);
            followButton = (DougeSkinSelectorTextView) view.findViewById(R.id.btn_follow);
            moreButton = view.findViewById(R.id.kg_userinfo_item_more);
            avatarView.setImageResource(R.drawable.icon_user_image_default);
            authView = (KGAuthImageView) view.findViewById(R.id.kg_friend_auth_state);
        }

        /**
         * Passes 0 and 1 through and maps any other value to 2. With no sex view in the layout it
         * logs in debug builds and returns.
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
