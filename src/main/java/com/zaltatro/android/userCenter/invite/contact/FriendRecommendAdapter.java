/*
 * Turns a list of MsgEntityListItem into ListView rows. An item's rank is its view type: ranks 1
 * and 2 become a tips header row, and other ranks become a user row with an avatar, name,
 * subtitle, follow-or-chat button and close icon. Taps on a user row go to an optional
 * OnContactActionListener, and trackAction sends a matching analytics event. trackAction picks the
 * event from the row's view type and one of three action codes. Calling setItems replaces the list
 * and triggers a redraw.
 */
package com.zaltatro.android.userCenter.invite.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGCircularImageViewWithLabel;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgEntityList.MsgEntityListItem;
import com.zaltatro.common.msgcenter.entity.MsgExtraInfo;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.userCenter.wid.SkinSelectorTextView;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;

import java.util.List;

/**
 * Adapter：为联系人列表数据提供ViewItem
 */
public class FriendRecommendAdapter extends BaseAdapter {
    /**
     * May be null; getCount and getItemAt then treat the adapter as empty.
     */
    private List<MsgEntityListItem> items;
    private OnContactActionListener listener;
    private Context context;
    private boolean enableActions;

    /**
     * Action codes passed to trackAction to choose the event name; they are compared with ==, so
     * their values must stay distinct.
     */
    private int clickType = 1;//点击
    private int followType = 2;//关注
    private int deleteType = 3;//删除

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FriendRecommendAdapter(List<MsgEntityListItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public List<MsgEntityListItem> getItems() {
        return items;
    }

    public void setItems(List<MsgEntityListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnContactActionListener listener) {
        this.listener = listener;
    }

    public void setEnableActions(boolean enableActions) {
        this.enableActions = enableActions;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Five types means getItemViewType is expected to return 0 to 4; item ranks are used
        // directly as the type.
        return 5;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        MsgEntityListItem item = getItemAt(i);
        // A missing item (index out of range or null list) reports type 4.
        return item != null ? item.getRank() : 4;
    }

    public MsgEntityListItem getItemAt(int i) {
        // An index outside 0..size-1 or a null list yields null instead of throwing.
        return items != null && i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        MsgEntityListItem item = getItemAt(i);
        // A missing item returns whatever view was passed in, which can be null.
        if (item == null) {
            return convertView;
        }
        final MsgExtraInfo entity;
        final int viewType = getItemViewType(i);
        // A fresh view gets the tips layout for types 1 and 2 and the user-row layout for every
        // other type.
        if (convertView == null) {
            if (viewType == 1
                    || viewType == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kg_userinfo_add_recommend_friend_tips_item, viewGroup, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.kg_userinfo_add_recommend_friend_item, viewGroup, false);
            }
        }

        if (viewType == 1
                || viewType == 2) {
            TextView tipsText = (TextView) ViewUtils3.findView(convertView, R.id.kg_recommend_tips_text);
            ImageView imgDot = (ImageView) ViewUtils3.findView(convertView, R.id.kg_add_friend_red_dot);

            // A recycled view may come from the other layout, so a missing tips widget means the
            // tips layout is inflated again. The lookups below then read from the final view.
            if (tipsText == null || imgDot== null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kg_userinfo_add_recommend_friend_tips_item, viewGroup, false);
            }
            tipsText = (TextView) ViewUtils3.findView(convertView, R.id.kg_recommend_tips_text);
            imgDot = (ImageView) ViewUtils3.findView(convertView, R.id.kg_add_friend_red_dot);

            // Type 1 shows the red dot with its header text; type 2 hides the dot and shows a
            // different header text.
            if (viewType == 1) {
                imgDot.setVisibility(View.VISIBLE);
                tipsText.setText("\u65b0\u597d\u53cb\u63a8\u8350");
            } else {
                imgDot.setVisibility(View.GONE);
                tipsText.setText("\u5168\u90e8\u63a8\u8350");
            }
            return convertView;
        }
        entity = item.getEntity();
        // A user row whose item has no entity is returned without binding, so a recycled view
        // keeps its previous content.
        if (entity == null) {
            return convertView;
        }

        KGCircularImageViewWithLabel avatar = (KGCircularImageViewWithLabel) ViewUtils3.findView(convertView, R.id.kg_singer_item_avatar);

        // Same recycled-layout check as for the tips row, keyed on the avatar view.
        if (avatar == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_userinfo_add_recommend_friend_item, viewGroup, false);
        }
        avatar = (KGCircularImageViewWithLabel) ViewUtils3.findView(convertView, R.id.kg_singer_item_avatar);

        TextView nameText = (TextView) ViewUtils3.findView(convertView, R.id.kg_singer_item_1st_text);
        TextView subText = (TextView) ViewUtils3.findView(convertView, R.id.kg_singer_item_2nd_text);
        SkinSelectorTextView followText = (SkinSelectorTextView) ViewUtils3.findView(convertView, R.id.kg_singer_follow_text);
        ImageView ivClose = (ImageView) ViewUtils3.findView(convertView, R.id.kg_recommend_close_img);
        View followLayout = ViewUtils3.findView(convertView, R.id.kg_singer_follow_layout);

        nameText.setVisibility(View.VISIBLE);
        nameText.setText(entity.getImageUrl());
        Glide.with(context).load(entity.getText()).placeholder(R.drawable.icon_user_image_default).into(avatar);

        // A flagged entity gets type 1 and a common background for the chat label. Otherwise the
        // button uses type 2 and a skin-colored background for the follow label.
        if (entity.isFlagged()) {
            followText.setCurrType(1);
            followText.setText("\u79c1\u804a");
            followLayout.setBackgroundDrawable(WidgetDrawables.createCommonDrawable(context));
        } else {
            followText.setCurrType(2);
            followText.setText("\u5173\u6ce8");
            followLayout.setBackgroundDrawable(WidgetDrawables.createSkinDrawable(context, SkinColorType.COMMON_WIDGET));
        }

        subText.setText(entity.getTitle());

        // Click tracking is wrapped in try/catch so a tracking failure cannot block the action.
        // Only the follow branch sends an analytics event; the chat branch does not.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    if (!entity.isFlagged()){
                        listener.onFollowClick(entity);
                        trackAction(viewType,followType,entity.getId(),entity.getSubtitle());
                    } else {
                        listener.onChatClick(entity);
                    }
                }
            }
        });

        // The row click sends its analytics event even when no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    listener.onItemClick(entity);
                }
                trackAction(viewType,clickType,entity.getId(),entity.getSubtitle());
            }
        });

        // The close callback receives the adapter position i captured at bind time, not the
        // entity.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                if (listener != null) {
                    listener.onCloseClick(i);
                }
                trackAction(viewType,deleteType,entity.getId(),entity.getSubtitle());
            }
        });
        // The user id is stored under a fixed tag key so other code can read it from the row view;
        // any exception here is only printed.
        try {
            // 以用户 id 作为该条目的 tag
            convertView.setTag(1879048189, Long.valueOf(entity.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * Type 3 rows send the new-friend-list events, and every other type sends the recommended-list
     * events. For example, type 3 with action 2 sends the new-friend-list follow event, while type
     * 0 with action 3 sends the recommended-list delete event. An action code other than the three
     * fields sends nothing. UmsDispatcher is initialised on every call.
     */
    private void trackAction(int type,int action,long id,String name){
        UmsDispatcher.init(context);
        if (type == 3){
            if (action == clickType){
                UmsAgent.trackEventWithValue(context, "kugou_newfriendlist_click", name);
            } else if (action == followType){
                UmsAgent.trackEventWithValue(context, "kugou_newfriendlist_follow_click", name);
            } else if (action == deleteType){
                UmsAgent.trackEventWithValue(context, "kugou_newfriendlist_delete_click", name);
            }
        } else {
            if (action == clickType){
                UmsAgent.trackEventWithValue(context, "kugou_recommendedlist_click", name);
            } else if (action == followType){
                UmsAgent.trackEventWithValue(context, "kugou_recommendedlist_follow_click", name);
            } else if (action == deleteType){
                UmsAgent.trackEventWithValue(context, "kugou_recommendedlist_delete_click", name);
            }
        }
    }

    /**
     * 联系人列表条目操作回调接口
     */
    public interface OnContactActionListener {
        void onItemClick(MsgExtraInfo userInfo);

        /**
         * index is the adapter position of the closed row, as passed from getView.
         */
        void onCloseClick(int index);

        void onFollowClick(MsgExtraInfo userInfo);

        void onChatClick(MsgExtraInfo userInfo);
    }

}
