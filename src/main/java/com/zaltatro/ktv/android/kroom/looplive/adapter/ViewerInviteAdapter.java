/*
 * Lists the users a room member can invite, one row each with avatar, name, gender icon and invite
 * button. Tapping a row goes to ViewerClickListener; tapping the button goes to InviteChatListener
 * for invite type 1 and to InviteMessageListener otherwise. Their callbacks return through
 * onInviteSuccess or showInviteFailure. A success marks the item invited and posts it on the
 * default EventBus, where onEventMainThread marks the matching item in every registered adapter
 * and refreshes. The constructor registers on the bus, so callers must call unregisterEvents when
 * done.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class ViewerInviteAdapter extends BaseListAdapter2<UserInfo.Lists> {

    /**
     * Package-visible so that the listeners can read the room fields; each listener parses roomId
     * or sends it as-is.
     */
    String roomId;
    String roomName;
    private int inviteType;
    /**
     * One instance per listener is shared by all rows; each reads its row's data from the tapped
     * view's tags.
     */
    private View.OnClickListener profileClickListener = new ViewerClickListener(this);
    private View.OnClickListener inviteMessageListener = new InviteMessageListener(this);
    private View.OnClickListener inviteChatListener = new InviteChatListener(this);

    public ViewerInviteAdapter(AbsFrameworkFragment fragment, String roomId, int inviteType, String roomName) {
        super(fragment.getActivity());
        this.roomId = roomId;
        this.inviteType = inviteType;
        this.roomName = roomName;
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int[] getFindViewByIDs(int p1) {
        // These ids are the same ones renderData reads back from the holder.
        return new int[]{
                R.id.ktv_live_viewer_list_item_img,
                R.id.ktv_live_user_auth_img,
                R.id.ktv_live_viewer_list_item_txt,
                R.id.ktv_vip_player_icon,
                R.id.ktv_k_room_homepage_user_invite
        };
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getLayout(LayoutInflater inflater, int p1) {
        return inflater.inflate(R.layout.ktv_k_room_invite_friends_list_item, null);
    }

    @Override
    public void renderData(int p1, View convertView, ViewHolder holder) {
        UserInfo.Lists user = getItemT(p1);
        // An early return leaves a recycled row showing whatever it last displayed.
        if (user == null) {
            return;
        }
        ImageView imgPic = (ImageView) holder.getView(R.id.ktv_live_viewer_list_item_img);
        if (imgPic == null) {
            return;
        }
        TextView txtName = (TextView) holder.getView(R.id.ktv_live_viewer_list_item_txt);
        TextView textInvite = (TextView) holder.getView(R.id.ktv_k_room_homepage_user_invite);
        updateInviteButton(textInvite,user.isInvite());
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(user.getPic()))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .placeholder(R.drawable.icon_user_image_default).into(imgPic);
        txtName.setText(user.getNickname());

        // Gender 1 gets the male icon and 0 the female icon; any other value keeps 0, which clears
        // the end drawable a recycled row may still hold.
        int drawable = 0;
        int gender = user.getGender();
        if (gender == 1) {
            drawable = R.drawable.ktv_male_icon;
        } else if (gender == 0) {
            drawable = R.drawable.ktv_female_icon;
        }
        txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);

        txtName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // The button carries both the user and its position: the listeners need the user to
        // invite, and onInviteSuccess needs the position to find the item again. The row carries
        // the user id for the profile dialog.
        textInvite.setTag(R.id.ktv_k_room_homepage_user_invite, user);
        textInvite.setTag(R.id.ktv_live_viewer_list_item_img, p1);
        convertView.setTag(R.id.ktv_kroom_user_content, user.getUserid());
        convertView.setOnClickListener(profileClickListener);
    }


    /**
     * Styles the button as a transparent rounded box with a 2px stroke, using the secondary skin
     * color once invited and the headline color before. An invited button gets a null listener, so
     * it cannot send a second invite.
     */
    private void updateInviteButton(TextView textInvite,boolean isInvite){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setCornerRadius(7f);
            int padding = CommonUtils.dpToPx(mContext, 7f);
            gradientDrawable.setBounds(padding, 0, padding, 0);
             int textColor = SkinManager2.getInstance().getColor(isInvite ? SkinColorType.SECONDARY_TEXT : SkinColorType.HEADLINE_TEXT);
            gradientDrawable.setStroke(2, textColor);
            textInvite.setBackgroundDrawable(gradientDrawable);
            textInvite.setTextColor(textColor);
            textInvite.setText(isInvite ? R.string.ktv_k_room_user_invited : R.string.ktv_k_room_user_invite);

            // type 1 invites into the chat room, any other type sends an invite message
            if (inviteType == 1){
                textInvite.setOnClickListener(isInvite?null:inviteChatListener);
            }else {
                textInvite.setOnClickListener(isInvite?null:inviteMessageListener);
            }
        }




    /**
     * The restyle and the toast are posted to the button's UI thread with a 200 ms delay, while
     * marking the item and posting the event run on the caller's thread.
     */
    final void onInviteSuccess(final View view) {
        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_ktvroom_invite_byplatform_success_v130");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
               updateInviteButton((TextView) view,true);
                ToastUtils.show(mContext, "邀请成功");
            }
        }, 200);
        // Marking the data item, not only the view, lets a later rebind keep the invited look.
        int position = (int) view.getTag(R.id.ktv_live_viewer_list_item_img);
        UserInfo.Lists data = getItemT(position);
        data.setInvite(true);
        // The posted item reaches onEventMainThread of every registered adapter, this one
        // included.
        EventBus.getDefault().post(data);
    }

    /**
     * Connectivity is checked when the toast is shown: offline shows the no-network text,
     * otherwise msg is appended to the failure text, and a null msg appears as "null".
     */
    void showInviteFailure(final View view, final String msg) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isNetworkConnected(mContext)) {
                    ToastUtils.show(mContext, R.string.ktv_no_network);
                } else {
                    ToastUtils.show(mContext, String.valueOf("邀请失败：" + msg));
                }
            }
        }, 200);
    }


    /**
     * Runs on the main thread for each posted item. It finds the list entry by equals, marks it
     * invited and refreshes; null data, an empty list or no match are ignored.
     */
    public void onEventMainThread(UserInfo.Lists data) {
        try {
            if (data != null && mList != null && mList.size() > 0) {
                int index = mList.indexOf(data);
                if (index >= 0) {
                    UserInfo.Lists item = mList.get(index);
                    if (item != null) {
                        item.setInvite(true);
                        notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
