/*
 * Invitation tip popup showing the inviting user's avatar and name, with one action button whose
 * taps go to a caller-supplied click listener. Call setInvitedUser before onContentReady runs:
 * bindData runs only from there, and later user changes are not pushed to the views. The
 * constructor styles the bubble with a white 8dp rounded background, a #F5F5F5 arrow, a 15dp edge
 * inset and a fixed 123dp width.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;

public class DougeInvitePopup extends TipsPopupWindow {
    private DougeInviteUser invitedUser;
    private ImageView avatarView;
    private TextView actionButton;
    private TextView titleView;
    private View.OnClickListener clickListener5;
    /**
     * Field initializers run after super(context) returns, so this colour is set before
     * setArrowColor reads it in the constructor body.
     */
    private int backgroundColor3 = Color.parseColor("#F5F5F5");

    public DougeInvitePopup(Context context) {
        super(context);
        setArrowColor(this.backgroundColor3);
        setBackgroundStyle(Color.WHITE, DeviceUtils.dip2px(8.0F));
        setEdgeInset(DeviceUtils.dip2px(15.0F));
        setAutoDismiss(false);
        setWidth(DeviceUtils.dip2px(123.0F));
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout attributes in the XML are not turned
        // into layout params here.
        return inflater.inflate(R.layout.ktv_star_douge_invite_tips_popup_window, null);
    }

    @Override
    protected void onContentReady(View container) {
        this.avatarView = ((ImageView) container.findViewById(R.id.ktv_avatar));

        this.actionButton = ((TextView) container.findViewById(R.id.ktv_aciton_btn));
        this.titleView = ((TextView) container.findViewById(R.id.ktv_invite_title));
        // The anonymous listener reads clickListener5 at tap time, so setActionListener may be
        // called before or after the content is built. Without a listener a tap is only tracked.
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void dispatchClick(View v) {
                if (DougeInvitePopup.this.clickListener5 != null)
                    DougeInvitePopup.this.clickListener5.onClick(v);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable localThrowable) {
                }
                dispatchClick(v);
            }
        });
        // Binding runs last, after all three views have been found.
        bindData();
    }

    private void bindData() {
        // Skips binding while no user is set or the views are not found yet, leaving the layout's
        // defaults visible.
        if ((this.invitedUser == null) || (this.avatarView == null) || (this.titleView == null)) {
            return;
        }
        String avatarUrl = this.invitedUser.getAvatarUrl();
        String userName = this.invitedUser.nickname;
        // An empty or null avatar URL leaves the avatar at its layout default. Otherwise Glide
        // loads the resolved URL and shows the default-user placeholder until it arrives.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this.context).load(ImageUrlUtils.getImageUrl(avatarUrl)).placeholder(R.drawable.icon_user_image_default).into(this.avatarView);
        }
        // The title is the nickname followed by a fixed invitation suffix. An empty or null
        // nickname leaves the layout's title text as is.
        if (!TextUtils.isEmpty(userName))
            this.titleView.setText(userName + "邀请你斗歌");
    }

    public void setInvitedUser(DougeInviteUser invitedUser) {
        this.invitedUser = invitedUser;
    }

    public void setActionListener(View.OnClickListener listener) {
        this.clickListener5 = listener;
    }
}
