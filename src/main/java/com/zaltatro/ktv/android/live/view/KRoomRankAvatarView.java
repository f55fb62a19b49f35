/*
 * Round avatar widget with an optional rank frame and a singing label. The avatar ImageView is not
 * part of the inflated layout: attachAvatarView asks a ViewProvider for it, by default an oval
 * bordered RoundedImageView, and adds it to the container so it fills it. The provider and border
 * width therefore have to be set before attachAvatarView, and the laidOut flag turns repeat calls
 * into no-ops until setForceLayout(true). Images load through Glide after the URL passes through
 * ImageUrlUtils.
 */
package com.zaltatro.ktv.android.live.view;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.avatar.ConfigManager;

public class KRoomRankAvatarView extends ConstraintLayout {
    private FrameLayout avatarContainer;
    private ImageView labelSingingView;
    private ImageView avatarEffectView;
    /**
     * Default provider, created on first need so repeated attaches reuse one instance.
     */
    private ViewProvider<RoundedImageView> defaultViewProvider;

    private ImageView avatarView;
    /**
     * Border width for the default rounded avatar; it is read when the view is created, not when
     * it is set.
     */
    private int defaultBorderWidth;
    private ViewProvider viewProvider;
    private boolean laidOut = false;
    private int borderPadding;

    public void setDefaultBorderWidth(int defaultBorderWidth) {
        this.defaultBorderWidth = defaultBorderWidth;
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    /**
     * Only true has an effect: it clears laidOut so the next attachAvatarView rebuilds the avatar,
     * for example with a new provider. False leaves the flag alone.
     */
    public void setForceLayout(boolean forceLayout) {
        if(forceLayout) {
            laidOut = false;
        }
    }

    public interface ViewProvider<AvatarView extends ImageView> {
        AvatarView createView();

    }

    public KRoomRankAvatarView(Context context) {
        this(context, null);
    }

    public KRoomRankAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomRankAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void attachAvatarView() {
        if(laidOut) {
            return;
        }
        if(viewProvider==null) {
            viewProvider= getDefaultViewProvider();
        }
        // If the provider returns null, laidOut stays false so a later call tries again, and
        // avatarView keeps its previous value.
        ImageView view = viewProvider.createView();
        if(view!=null) {
            avatarView = view;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;

            // Clears the container first so a forced re-attach replaces the old avatar instead of
            // stacking a second one.
            avatarContainer.removeAllViews();
            avatarContainer.addView(avatarView, params);
            laidOut = true;
        }
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public void setAvatarUrl(String url) {
        loadAvatar(url, R.drawable.kg_quick_login_default_user_avatar);
    }

    public void loadAvatar(String url, int errorRes) {
        // Nothing loads until attachAvatarView has supplied a view.
        if(avatarView==null) {
            return;
        }
        // A null or empty URL shows the fallback image directly without starting a Glide request.
        if(TextUtils.isEmpty(url)){
            avatarView.setImageResource(errorRes);
        }else{
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(url))
                    .placeholder(errorRes).error(errorRes)
                    .into(avatarView);
        }
    }

    public void setAvatarEffectUrl(int wealthRankId) {
        if(avatarEffectView==null) {
            return;
        }
        // Maps the wealth rank id to a configured reward; with no reward or an empty avatar URL,
        // the frame is hidden.
        KRoomConfig.RankReward rankReward = ConfigManager.getInstance().getRankReward(wealthRankId);
        String url = rankReward!=null?rankReward.avatar:"";
        if(!TextUtils.isEmpty(url)) {
            avatarEffectView.setVisibility(VISIBLE);
            // The 3.2dp padding shrinks the avatar inside the container so the frame image can
            // surround it; the other branch removes the padding so the avatar fills the space
            // again.
            avatarContainer.setPadding(borderPadding, borderPadding,borderPadding,borderPadding);
            Glide.with(getContext())
                    .load(ImageUrlUtils.getImageUrl(url))
                    .into(avatarEffectView);
        }else{
            // INVISIBLE rather than GONE keeps the frame's place in the constraint layout.
            avatarEffectView.setVisibility(INVISIBLE);
            avatarContainer.setPadding(0,0,0,0);
        }
    }

    public void setLabelSinging(boolean singing) {
        labelSingingView.setVisibility(singing?VISIBLE:GONE);
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_rank_avatar_view, this);
        avatarContainer = (FrameLayout) findViewById(R.id.ktv_kroom_avatar_container);
        avatarEffectView = (ImageView) findViewById(R.id.ktv_kroom_avatar_effect);
        labelSingingView = (ImageView) findViewById(R.id.ktv_kroom_label_singing);

        borderPadding = DeviceUtils.dip2px(3.2f);

    }

    private ViewProvider getDefaultViewProvider() {
        if(defaultViewProvider==null) {
            defaultViewProvider=new ViewProvider<RoundedImageView>() {
                @Override
                public RoundedImageView createView() {
                    return createRoundedImageView();
                }

                public RoundedImageView createRoundedImageView() {
                    RoundedImageView imageView = new RoundedImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The border width is read from the field at creation time, so a later change
                    // only shows after setForceLayout(true) and another attach.
                    imageView.setBorderWidth(defaultBorderWidth *1.0f);
                    imageView.setBorderColor(Color.parseColor("#313238"));
                    imageView.setOval(true);
                    return imageView;
                }
            };
        }
        return defaultViewProvider;
    }
}
