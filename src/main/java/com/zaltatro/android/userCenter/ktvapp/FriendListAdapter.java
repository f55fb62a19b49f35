/*
 * Binds a list of FriendItem entries to rows that show avatar, nickname, an optional remark or
 * contact name, sex and a follow button. Entries arrive through setItems and appendItems and leave
 * through removeItem or clearItems. Only clearItems and updateFollowStatus call
 * notifyDataSetChanged, so after the other three the caller must refresh. Rows reuse a
 * FriendViewHolder stored as the view's tag. The remark, the contact name and the follow state
 * come from the base adapter's remarkHelper, getNameById and isFollowed.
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
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.wid.DougeSkinSelectorTextView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGAuthImageView;
import com.zaltatro.common.widget.KGSexImageView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 好友列表adapter
 */
public class FriendListAdapter extends KtvUserAdapter
{

    private HashMap<String, Bitmap> bitmapCache;
    private Fragment fragment;
    private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    /**
     * Backing list for all rows; never null, so getCount needs no null check.
     */
    private ArrayList<FriendItem> items2 = new ArrayList<FriendItem>();
    /**
     * Starts at -1; it is not read or changed in the code here.
     */
    private int selectedPosition = -1;
    private boolean showLetter = true;
    private boolean showRemark = true;

    /**
     * Shared click handler for the follow button area; when null the area is hidden on every row.
     */
    private View.OnClickListener clickListener2;

    public FriendListAdapter(Fragment fragment, View.OnClickListener listener)
    {
        // The context field comes from the base adapter and is taken from the fragment's activity,
        // so the fragment must be attached when this is built.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        clickListener2 = listener;
        bitmapCache = new HashMap<String, Bitmap>();
    }

    public void clearBitmapCache()
    {
        bitmapCache.clear();
    }

    public void clearItems()
    {
        items2.clear();
        notifyDataSetChanged();
    }

    public void setShowLetter(boolean showLetter)
    {
        this.showLetter = showLetter;
    }

    public void setItems(FriendListResult list)
    {
        // A null result leaves the current items untouched instead of clearing them.
        if (list != null){
            items2.clear();
            items2.addAll(list.getFriends());
        }
    }

    public void appendItems(FriendListResult list)
    {
        if (list != null){
            items2.addAll(list.getFriends());
        }
    }

    public void removeItem(int position)
    {
        // Out-of-range positions are ignored, and no refresh is triggered even when an item is
        // removed.
        if (items2 != null && items2.size() > 0 && position >= 0 && position < items2.size())
        {
            items2.remove(position);
        }
    }

    @Override
    public int getCount()
    {
        return items2.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions past the end return null instead of throwing.
        if (position < items2.size())
        {
            return items2.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int id)
    {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        FriendViewHolder viewHolder = null;

        if (view == null)
        {
            // The holder constructor stores itself as the view's tag, which is what lets the else
            // branch fetch it from a recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.ktvapp_userinfo_center_item_layout, null);
            viewHolder = new FriendViewHolder(view);
        }

        else
        {
            viewHolder = (FriendViewHolder) view.getTag();
        }

        // A position past the end returns the view with whatever it last showed.
        if (position >= items2.size()){
            return view;
        }

        FriendItem item = items2.get(position);

        if (isLetterPosition(position))
        {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterText.setText(item.getFirstLetter().toUpperCase());
        }
        else
        {
            viewHolder.letterView.setVisibility(View.GONE);
        }
        String logo =  ImageUrlUtils.getImageUrl(item.getUserAvatar());
        // Glide is bound to the fragment, so loads follow its lifecycle; the placeholder also
        // covers a recycled row until the new avatar arrives.
        Glide.with(fragment).load(logo).placeholder(R.drawable.icon_user_image_default).dontAnimate()
                .into(viewHolder.avatarView);
        
        viewHolder.nickNameText.setText(item.getNickName());

        viewHolder.sourceIcon.setVisibility(View.GONE);
        viewHolder.contactIcon.setVisibility(View.GONE);
        viewHolder.remarkText.setVisibility(View.GONE);

        // Since && binds tighter than ||, this runs when the item has a remark or when a pending
        // remark matches this user.
        if(!TextUtils.isEmpty(item.getRemark()) || remarkHelper != null && item.getUserId() == remarkHelper.userId) {
            if (remarkHelper != null && item.getUserId() == remarkHelper.userId) {
                // 该好友的备注信息有修改
                item.setRemark(remarkHelper.remark);
                // The pending remark is used once: it is written into the item and then dropped,
                // so the remark lives on in the item from now on.
                remarkHelper = null;
            }

            if (!TextUtils.isEmpty(item.getRemark()) && showRemark) {
                viewHolder.remarkText.setText(item.getRemark());
                viewHolder.remarkText.setVisibility(View.VISIBLE);
            }
        } 

        // The contact name line shows only when there is no remark, the user is followed and the
        // base adapter has a non-empty name for the id; every other path blanks and hides it.
        if (TextUtils.isEmpty(item.getRemark()) && isFollowed(item.getUserId()))
        {
        	
        	String name = this.getNameById(item.getUserId());
        	if( !TextUtils.isEmpty(name)){
        		viewHolder.contactIcon.setVisibility(View.VISIBLE);
                viewHolder.sourceText.setText(name);
                viewHolder.sourceText.setVisibility(View.VISIBLE);
                viewHolder.sourceLayout.setVisibility(View.VISIBLE);
                viewHolder.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	}else{
        		viewHolder.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        		viewHolder.sourceText.setText("");
                viewHolder.sourceText.setVisibility(View.GONE);
                viewHolder.sourceLayout.setVisibility(View.GONE);
            }
        } else {
        	viewHolder.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    		viewHolder.sourceText.setText("");
            viewHolder.sourceText.setVisibility(View.GONE);
            viewHolder.sourceLayout.setVisibility(View.GONE);
        }

        viewHolder.followButton.setFromType(1);
        // Follow status 1 maps to button type 3, -1 to type 1, and any other value to type 2.
        if (item.getFollowStatus() == 1)
        {
            viewHolder.followButton.setCurrType(3);
        }
        else
        {
            if (item.getFollowStatus() == -1)
            {
                viewHolder.followButton.setCurrType(1);
            }
            else
            {
                viewHolder.followButton.setCurrType(2);
            }
        }
        if(clickListener2 == null){
            viewHolder.liveButtonLayout.setVisibility(View.GONE);
        }else{
            // The item is stored as the tag so the shared listener can tell which friend was
            // tapped; for status 1 the listener is removed, so taps there do nothing.
            viewHolder.liveButtonLayout.setTag(item);
            if (item.getFollowStatus() == 1){
                viewHolder.liveButtonLayout.setOnClickListener(null);
            }else{
                viewHolder.liveButtonLayout.setOnClickListener(clickListener2);
            }
            
            viewHolder.liveButtonLayout.setVisibility(View.VISIBLE);
        }

        viewHolder.authView.setAuth(false);

        viewHolder.updateSex(item.getSex());

        if (viewHolder.remarkText.getVisibility() == View.VISIBLE && viewHolder.sourceLayout.getVisibility() == View.VISIBLE ) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.topMargin  = CommonUtils.dpToPx(context , 0.5f);
            viewHolder.remarkText.setLayoutParams(param);
            viewHolder.sourceLayout.setLayoutParams(param);
        }
        
        this.bindKingLevel(viewHolder , item);
        
        return view;
    }

    /**
     * Maps the incoming status to the item's follow status: 3 becomes 1, 1 becomes -1, any other
     * value becomes 0. Only the first item with that user id changes, and the list refreshes only
     * when one is found.
     */
    public void updateFollowStatus(long userId, int status){
        Iterator<FriendItem> it = items2.iterator();
        while(it.hasNext()){
            FriendItem item = it.next();
            if (item.getUserId() == userId){
                if (status == 3){
                    item.setFollowStatus(1);
                }else if (status == 1){
                    item.setFollowStatus(-1);
                }else{
                    item.setFollowStatus(0);
                }
                
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    
    public boolean isLetterPosition(int position)
    {
        return letterPositions != null && letterPositions.containsValue(position);
    }

    /**
     * Looks up every row widget once, when the row is inflated, and registers itself as the view's
     * tag.
     */
    private class FriendViewHolder extends KtvUserViewHolder
    {
        private KGAuthImageView authView;
        private KGSexImageView sexView;
        public View letterView;
        public TextView letterText;
        public View friendView;

        public KGCircularImageViewWithLabel avatarView;
        public TextView nickNameText;
        
        public LinearLayout sourceLayout;
        public SkinBasicTransIconBtn sourceIcon;
        public TextView sourceText;
        public ImageView contactIcon;
        
        public View liveButtonLayout;
        public DougeSkinSelectorTextView followButton;
        public View liveStatusView;

        public FriendViewHolder(View view)
        {
            super(view);
            view.setTag(this);
            
            this.sexView = (KGSexImageView) view.findViewById(R.id.kg_friend_sex);
            letterView = view.findViewById(R.id.letter_view);
            
            friendView = (View) view.findViewById(R.id.friend_view);
            // Left padding is 18dp and right padding 10dp, converted to pixels for this device.
            friendView.setPadding(DeviceUtils.dip2px(context, 18f), 0, DeviceUtils.dip2px(context, 10f), 0);
            
            liveButtonLayout = view.findViewById(R.id.kg_userinfo_item_live_btn_layout);
            followButton = (DougeSkinSelectorTextView) view.findViewById(R.id.btn_follow);
            letterText = (TextView) view.findViewById(R.id.letter_text);

            avatarView = (KGCircularImageViewWithLabel) view.findViewById(R.id.friend_icon);
            nickNameText = (TextView) view.findViewById(R.id.nick_name_text);
            sourceLayout = (LinearLayout) view.findViewById(R.id.source_layout);
            sourceIcon = (SkinBasicTransIconBtn) view.findViewById(R.id.source_icon);
            sourceIcon.setSkinColorType(SkinColorType.SECONDARY_TEXT);
            sourceText = (TextView) view.findViewById(R.id.source_text);
            
            contactIcon = (ImageView) view.findViewById(R.id.kg_contact_icon);
            avatarView.setImageResource(R.drawable.icon_user_image_default);
            
            authView = (KGAuthImageView)view.findViewById(R.id.kg_friend_auth_state);
            liveStatusView = view.findViewById(R.id.kg_userinfo_follow_live_status);
        }

        /**
         * Sex values 0 and 1 pass through unchanged and any other value shows as 2, so 5 becomes
         * 2; if the row has no sex view it only logs in debug builds and returns.
         */
        public void updateSex(int sex)
        {

            if (sexView == null)
            {
                if (LogUtils.isDebug)
                {
                    LogUtils.debug("zephyrlog ViewCache", "updateSex --- view为空" + " sex:" + sex);
                }
                return;
            }
            switch (sex)
            {
                case 0:
                    sexView.setSex(0);
                    break;
                case 1:
                    sexView.setSex(1);
                    break;
                default:
                    sexView.setSex(2);
                    break;
            }
        }
    }

}
