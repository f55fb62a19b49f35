/*
 * Holds a list of contacts for a user list and answers lookups on it. isFollowed checks against
 * the user ids copied from the list, and getNameById searches the list itself. bindKingLevel and
 * bindUserStatus hand a row's medal and live-status views to a KRoomUserStatusDelegate, which sets
 * their content and visibility.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;

import java.util.ArrayList;
import java.util.List;

public class KtvUserAdapter<T> extends BaseAdapter{
    public Context context;
    private List<ContactDetail> items;

    public View.OnClickListener clickListener;
    public RemarkInfo remarkHelper;
    private List<Long> followedIds;

    private KRoomUserStatusDelegate statusBinder;

    /** 一个用户刚变了的直播状态：该用户的行下一次绑定时写进去，然后清掉 */
    protected LiveStatusUpdate pendingLiveStatus;

    public static class LiveStatusUpdate {
        public long userId;
        public int liveStatus;
    }

    public KtvUserAdapter() {

    }

    public void setStatusBinder(KRoomUserStatusDelegate statusBinder) {
        this.statusBinder = statusBinder;
    }

    public void setRemarkHelper(RemarkInfo helper){
        remarkHelper = helper;
    }


    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * A non-empty list rebuilds followedIds from its user ids. A null or empty list keeps the
     * previous ids, so isFollowed still answers from the last non-empty list.
     */
    public void setItems(List<ContactDetail> items) {
        this.items = items;
        if(this.items != null && this.items.size() > 0){
            followedIds = new ArrayList<Long>();
            for(ContactDetail item: this.items){
                followedIds.add(item.getUserId());
            }
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据 userID 找用户名
     */
    public String getNameById(long id){
        // Searches linearly and returns the contact name of the first matching id. An empty string
        // means no list or no match.
        if(items == null || items.size() == 0){
            return "";
        }
        for(ContactDetail item: items){
            if(item.getUserId() == id){
                return item.getContactName();
            }
        }
        return "";
    }

    public boolean isFollowed(long id){
        if(followedIds == null || followedIds.size() == 0){
            return false;
        }
        // The id is boxed to a Long, and List.contains compares with equals in a linear scan.
        return followedIds.contains(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    public void bindKingLevel(KtvUserViewHolder holder, FriendItem item){
        // The medal view is hidden first, and the delegate decides whether to show it. Without a
        // view or a delegate, visibility is left unchanged.
        if(holder.kingLevelView == null || statusBinder == null)
            return ;
        holder.kingLevelView.setVisibility(View.GONE);
        statusBinder.bindMedalView(
                holder.kingLevelView,
                item
        );
    }

    public void bindUserStatus(KtvUserViewHolder holder, FriendItem item) {
        if(holder.statusView == null){
            return ;
        }
        // Hidden before the delegate check, so with no delegate the status view stays hidden,
        // unlike the medal view in bindKingLevel.
        holder.statusView.setVisibility(View.GONE);
        if(statusBinder == null) {
            return ;
        }
        statusBinder.bindUserStatus(
                holder.statusView,
                item
        );
    }

    public class KtvUserViewHolder {
        public TextView remarkText;
        public TextView kingLevelView;
        public View statusView;
        /**
         * findViewById returns null for an id the layout lacks, which is why both bind methods
         * check their view first.
         */
        public KtvUserViewHolder(View rootView){
            remarkText = (TextView)rootView.findViewById(R.id.kg_remark_text);
            kingLevelView = (TextView)rootView.findViewById(R.id.ktv_kingpk_level);
            statusView = rootView.findViewById(R.id.ktv_userinfo_kroom_user_status);
        }
    }


}
