/*
 * Lists user search results and binds each row's avatar, titles, friend badge and follow controls
 * from the adapter's own list of SearchUser. setPageData replaces that list and appendPageData
 * extends it. Neither calls notifyDataSetChanged, so the caller must; clearUsers notifies by
 * itself. Follow state is read from a LongSparseArray keyed by user id that the caller supplies
 * and keeps updating. Tapping a row's follow area forwards the user to KtvSearchActionListener
 * unless that user is already marked followed. filterFollowable and removeDuplicates let the
 * caller choose users before adding a page.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGCircularImageViewWithLabel;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.helper.StarDrawableHelper;
import com.zaltatro.common.userCenter.SearchPage;
import com.zaltatro.common.userCenter.SearchUser;
import com.zaltatro.common.userCenter.wid.SkinSelectorTextView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class KtvSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SearchUser> users;
    private Fragment fragment;
    /**
     * This array is held by reference, so the caller's later changes show on the next bind. A null
     * array hides the follow controls and ignores follow taps, and a missing key counts as not
     * followed.
     */
    private LongSparseArray<Boolean> followStates;
    private KtvSearchActionListener actionListener;

    public KtvSearchAdapter(Fragment fragment) {
        this.users = new ArrayList<SearchUser>();
        // Taken from getActivity(), which returns null when the fragment is not attached, so the
        // adapter should be built while the fragment is attached.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        bitmapCache = new HashMap<String, Bitmap>();
    }

    public void clearBitmapCache() {
        bitmapCache.clear();
    }

    public void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    public void setActionListener(KtvSearchActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFollowStates(LongSparseArray<Boolean> followStates) {
        this.followStates = followStates;
    }

    public void setPageData(SearchPage page) {
        if (page != null) {
            users.clear();
            // Replaces the current users with the page's users. A null page leaves the list
            // unchanged.
            users.addAll(page.getUsers());
        }
    }

    public void appendPageData(SearchPage page) {
        if (page != null) {
            users.addAll(page.getUsers());
        }
    }

    /**
     * Keeps only the users that have flag 2, in their input order. Flag 2 is the same flag that
     * shows the change-nickname row in getView.
     */
    public ArrayList<SearchUser> filterFollowable(java.util.List<SearchUser> users) {
        ArrayList<SearchUser> res = new ArrayList<SearchUser>();
        for (SearchUser u: users) {
            if (u.hasFlag(2)) {
                res.add(u);
            }
        }
        return res;
    }

    /**
     * The users of a new page that the list does not show yet (same user id), in their order.
     */
    public ArrayList<SearchUser> removeDuplicates(java.util.List<SearchUser> pageUsers) {
        // Each page user is compared with every shown user. Repeats inside pageUsers itself are
        // kept: with shown ids [1, 2], a page of [2, 3, 3] returns [3, 3].
        ArrayList<SearchUser> res = new ArrayList<SearchUser>();
        for (SearchUser u : pageUsers) {
            boolean shown = false;
            for (SearchUser old : users) {
                if (old.getUserId() == u.getUserId()) {
                    shown = true;
                    break;
                }
            }
            if (!shown) {
                res.add(u);
            }
        }
        return res;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing, but a negative position still
        // throws from ArrayList.get.
        if (position < users.size()) {
            return users.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KtvSearchViewHolder holder;
        // A new row is inflated without a parent, and the holder's constructor stores itself as
        // the view's tag. That tag is how recycled rows find their holder on the next line.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ktvapp_userinfo_search_item_layout, null);
            holder = new KtvSearchViewHolder(convertView);
        } else {
            holder = (KtvSearchViewHolder) convertView.getTag();
        }

        // Guards against a stale position after the list shrinks; the recycled view is returned
        // unbound.
        if (position >= users.size()) {
            return convertView;
        } else {
            com.zaltatro.common.userCenter.SearchUser user = users.get(position);
            holder.user = user;

            // 加载头像
            Glide.with(fragment).load(
                    user.getAvatarUrl()).placeholder(
                    R.drawable.icon_user_image_default).into(holder.avatar);

            // 设置主标题
            final String name =getDisplayName(user);
            holder.nickName.setText(name);

            // 第一副标题
            if (user.getStyledText(3) != null) {
                holder.kugouId.setText(user.getStyledText(3));
            } else {
                holder.kugouId.setText(user.getText(3));
            }

            // These five views are hidden on every bind, whatever the user.
            holder.fxNicknameTitle.setVisibility(View.GONE);
            holder.fxIdTitle.setVisibility(View.GONE);
            holder.fxNickname.setVisibility(View.GONE);
            holder.accountLayout.setVisibility(View.GONE);
            holder.fxIdValue.setVisibility(View.GONE);
             // Both branches set visibility, so a recycled row never keeps the previous user's
             // change-nickname row.
             if (user.hasFlag(2)) {
                holder.changeNicknameTitle.setVisibility(View.VISIBLE);
                holder.changeNickname.setVisibility(View.VISIBLE);
                if (user.getStyledText(2) != null) {
                    holder.changeNickname.setText(user.getStyledText(2));
                } else {
                    holder.changeNickname.setText(user.getText(2));
                }
            } else {
                holder.changeNicknameTitle.setVisibility(View.GONE);
                holder.changeNickname.setVisibility(View.GONE);
            }
            // 是否好友
            boolean isfriend = (user.hasFlag(1) || user.hasFlag(4) || user.hasFlag(2));


            ViewUtils2.setVisible(holder.friendView, isfriend);
            StarDrawableHelper.setVipStarIcon(this.context, holder.nickName, false);
            // The last row gets a 0.5dp divider and every other row a 7dp gap.
            if (position == getCount() -1) {
                setViewHeightDp(holder.divider, 0.5f);
            } else {
                setViewHeightDp(holder.divider, 7f);
            }
            bindRemarkStatus(holder, followStates,user.getUserId());
        }
        return convertView;
    }

    private static String getDisplayName(SearchUser data) {

        final CharSequence nickName = data.getStyledText(0);
        return nickName != null ? nickName.toString() : data.getText(0);
    }

    /**
     * The follow controls show only when follow states exist and the row is not the signed-in
     * user. Within them, the followed label and the follow click area are mutually exclusive.
     * Example: with states {42: true}, row 42 shows the label and row 43 shows the click area. The
     * follow button, when present, is shown with type 0.
     */
    private static void bindRemarkStatus(KtvSearchViewHolder holder, LongSparseArray<Boolean> states, long currUserId) {
        if (holder == null) {
            return;
        }
        boolean usable = states != null
                && currUserId != UserEnvironment.getUserId();
        ViewUtils2.setVisible(holder.followedLayout, usable);
        if (usable) {
            boolean followed = states.get(currUserId, false);
            ViewUtils2.setVisible(holder.followedLayout, true);
            ViewUtils2.setVisible(holder.followedText, followed);
            ViewUtils2.setVisible(holder.followClickArea, !(followed));
            if (holder.followButton != null) {
                ViewUtils2.setVisible(holder.followButton, true);
                holder.followButton.setCurrType(0);
            }
        }
    }

    /**
     * Created once per inflated row and kept in the row's tag. Its user field is reset on every
     * bind, so a click acts on the user the row currently shows.
     */
    private class KtvSearchViewHolder implements View.OnClickListener {
        public SearchUser user;

        public KGCircularImageViewWithLabel avatar;
        public TextView nickName;
        public TextView kugouId;
        public TextView account;
        public LinearLayout accountLayout;
        public TextView fxNicknameTitle;
        public TextView fxIdTitle;
        public TextView changeNicknameTitle;
        public TextView fxNickname;
        public TextView fxIdValue;
        public TextView changeNickname;
        public View splitLine;
        public View friendView;

        public View followedLayout;
        SkinSelectorTextView followButton;
        public View followClickArea;
        public View followedText;
        public View divider;
        public KtvSearchViewHolder(View rootView) {
            rootView.setTag(this);
            avatar = (KGCircularImageViewWithLabel) rootView.findViewById(R.id.friend_icon);
            nickName = (TextView) rootView.findViewById(R.id.nick_name_text);
            kugouId = (TextView) rootView.findViewById(R.id.kugou_id);
            account = (TextView) rootView.findViewById(R.id.kugou_account);
            accountLayout = (LinearLayout) rootView.findViewById(R.id.kugou_account_ly);
            fxNicknameTitle = (TextView) rootView.findViewById(R.id.fx_nickname_title);
            fxIdTitle = (TextView) rootView.findViewById(R.id.fx_id_title);
            changeNicknameTitle = (TextView) rootView.findViewById(R.id.change_nickname_title);
            fxNickname = (TextView) rootView.findViewById(R.id.fx_nickname);
            fxIdValue = (TextView) rootView.findViewById(R.id.fx_id);
            changeNickname = (TextView) rootView.findViewById(R.id.change_nickname);
            splitLine = rootView.findViewById(R.id.split_line);
            friendView = rootView.findViewById(R.id.friend_view);
            followedLayout = rootView.findViewById(R.id.fl_followed_or_not);
            followedText = followedLayout.findViewById(R.id.tv_followed);
            followButton = (SkinSelectorTextView) followedLayout.findViewById(R.id.btn_follow);
            followClickArea = followedLayout.findViewById(R.id.linear_layout_follow);
            followClickArea.setOnClickListener(this);
            divider = rootView.findViewById(R.id.divider);
        }

        /**
         * Needs follow states, a listener and a bound user. A user already marked followed is
         * ignored, so once the caller records a follow, further taps do nothing.
         */
        private void notifyFollowAction() {
            if (followStates == null || actionListener == null || user == null) {
                return ;
            }
            if (!(followStates.get(user.getUserId(), false))) {
                actionListener.onActionClick(user);
            }
        }
        public void dispatchClick(View v) {
            if (v == followClickArea) {
                notifyFollowAction();
            }
        }

        @Override
        public void onClick(View v) {
            // Errors from click tracking are swallowed so the follow action is still dispatched.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable t) {

            }
            dispatchClick(v);
        }
    }
    /**
     * Converts dp to pixels for the current context. The view must already have layout params.
     */
    private void setViewHeightDp(View v, float heightDp) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = CommonUtils.dpToPx(context, heightDp);
        v.setLayoutParams(lp);
    }

    private HashMap<String, Bitmap> bitmapCache;

    /**
     * Receives the row's user when its follow area is tapped and the user is not yet followed.
     */
    public interface KtvSearchActionListener {
        public void onActionClick(SearchUser user);
    }
}
