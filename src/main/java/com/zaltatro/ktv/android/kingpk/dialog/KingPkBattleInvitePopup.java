/*
 * Shows a full-screen popup that pairs two players for a king PK invite, each side with an avatar,
 * a level label and a nickname. The constructor sizes the window and calls initViews, which
 * inflates the displayed layout and caches the six side views. bindPlayer then fills one side per
 * call, chosen by its isVs1 flag, so each side needs its own call. showPopup displays the result
 * at the top of the anchor's window.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;

public class KingPkBattleInvitePopup extends PopupWindow
        implements PopupWindow.OnDismissListener {
    private Context context;
    private View anchorView;
    private View contentView;
    private ImageView vs1HeadImage;
    private ImageView vs2HeadImage;
    private TextView vs1LevelText;
    private TextView vs2LevelText;
    private TextView vs1NicknameText;
    private TextView vs2NicknameText;

    public KingPkBattleInvitePopup(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.ktv_kingpk_result_anim_layout, null, false);
        this.setContentView(contentView);
        // Width is the first entry of CommonUtils.getScreenSize. Height prefers the real screen
        // height and falls back to the second entry when that value is zero or negative; for
        // example, a result of 0 yields screenSize[1].
        int[] screenSize = CommonUtils.getScreenSize(this.context);
        this.setWidth(screenSize[0]);
        int realHeight = CommonUtils.getRealScreenHeight(this.context);
        this.setHeight(realHeight > 0 ? realHeight : screenSize[1]);
        this.setBackgroundDrawable(new BitmapDrawable());
        // With clipping disabled the window may extend past the screen bounds, so the full real
        // height is not trimmed to the usable area.
        this.setClippingEnabled(false);
        // The popup is neither focusable nor outside-touchable, so it does not take input focus
        // and touches outside it do not close it.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // initViews replaces the content view with the invite layout and fills the view fields
        // that bindPlayer writes to.
        initViews();
        setOnDismissListener(this);
    }

    /**
     * Inflates the invite-success layout and makes it the popup content. It starts the background
     * load into ktv_match_kingpk_bg and caches both players' avatar, level and nickname views.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.ktv_kingpk_battle_invite_success_popup, null, false);
        setContentView(contentView);
        ImageView bgImage = (ImageView) contentView.findViewById(R.id.ktv_match_kingpk_bg);
        // The background comes from a fixed URL. DiskCacheStrategy.SOURCE keeps the downloaded
        // original on disk, so later popups can reuse it without fetching it again.
        Glide.with(context).load("http://s3.img.example/v2/sing_img/20200328135735989218.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(bgImage);

        vs1HeadImage = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_head_img);
        vs2HeadImage = (ImageView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_head_img);

        vs1LevelText = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_level);
        vs2LevelText = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_level);

        vs1NicknameText = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_nickname);
        vs2NicknameText = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_nickname);

    }

    @Override
    public void onDismiss() {
    }

    /**
     * Gravity.TOP with zero offsets pins the popup to the top edge. anchorView only supplies the
     * window it is shown over, so it must be attached when this is called.
     */
    public void showPopup() {
        showAtLocation(anchorView, Gravity.TOP, 0, 0);
    }

    /**
     * Fills one side: true writes the vs1 views and false writes the vs2 views. Returns with no
     * change if either argument is null or if vs1NicknameText or vs2HeadImage was not found.
     */
    public void bindPlayer(KingPkLevelConfig levelConfig, PlayerBase playerBase, boolean isVs1) {
        if (vs1NicknameText == null || vs2HeadImage == null
                || levelConfig == null || playerBase == null) {
            return;
        }
        if (isVs1) {
            KingPkHelper.bindLevelText(vs1LevelText, levelConfig);
            vs1NicknameText.setText(playerBase.getNickname());
            // Sex 0 puts the female icon at the nickname's end position and 1 puts the male icon
            // there. Any other value clears all compound drawables, so a reused view drops an
            // earlier icon.
            if (playerBase.getSex() == 0) {
                vs1NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else if (playerBase.getSex() == 1) {
                vs1NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else {
                vs1NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The avatar URL goes through ImageUrlUtils.getImageUrl and is cropped to a circle.
            // The default singer image shows until loading completes.
            Glide.with(context).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(vs1HeadImage);
        } else {
            // Same steps as the vs1 branch, applied to the second player's views.
            KingPkHelper.bindLevelText(vs2LevelText, levelConfig);
            vs2NicknameText.setText(playerBase.getNickname());
            if (playerBase.getSex() == 0) {
                vs2NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else if (playerBase.getSex() == 1) {
                vs2NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else {
                vs2NicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            Glide.with(context).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(vs2HeadImage);
        }
    }
}
