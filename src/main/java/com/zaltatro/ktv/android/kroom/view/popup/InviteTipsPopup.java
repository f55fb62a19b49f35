/*
 * Tip bubble with an avatar, a hint text and one action button, inflated from a layout and styled
 * white with 8dp corners and a #F5F5F5 arrow. The avatar URL must be set before onContentReady
 * runs, because the image is loaded only there. Button taps are tracked, then handed to whatever
 * listener setActionListener holds at that moment.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

public class InviteTipsPopup extends TipsPopupWindow {
    private ImageView avatarView;
    private Button actionButton;
    private TextView titleView;
    private View.OnClickListener clickListener4;
    private String avatarUrl;
    /**
     * Radius in pixels, shared by the bubble background and the hint's bottom corners. Field
     * initializers run after super(context), so it is ready for the constructor body.
     */
    private int cornerRadius = DeviceUtils.dip2px(8.0F);

    private int backgroundColor2 = Color.parseColor("#F5F5F5");

    public InviteTipsPopup(Context context) {
        super(context);
        setArrowColor(this.backgroundColor2);
        setBackgroundStyle(Color.WHITE, this.cornerRadius);
        setAutoDismiss(false);
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.ktv_douge_invite_tips_popup_window, null);
    }

    @Override
    protected void onContentReady(View container) {
        this.avatarView = ((ImageView) container.findViewById(R.id.ktv_avatar));
        this.actionButton = ((Button) container.findViewById(R.id.ktv_aciton_btn));
        this.titleView = ((TextView) container.findViewById(R.id.ktv_invite_hint));
        // only the bottom corners are rounded
        this.titleView.setBackground(createRoundedBackground(this.backgroundColor2, new float[]{0.0F, 0.0F, 0.0F, 0.0F, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius}));
        // The listener reads clickListener4 at tap time, so it may be set before or after the
        // content is built. Without one a tap is only tracked.
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void dispatchClick(View v) {
                if (InviteTipsPopup.this.clickListener4 != null)
                    InviteTipsPopup.this.clickListener4.onClick(v);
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
        // The stored URL is passed on with no emptiness check. The placeholder shows until Glide
        // finishes loading.
        Glide.with(this.context).load(ImageUrlUtils.getImageUrl(this.avatarUrl)).placeholder(R.drawable.icon_user_image_default).into(this.avatarView);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setActionListener(View.OnClickListener listener) {
        this.clickListener4 = listener;
    }
}
