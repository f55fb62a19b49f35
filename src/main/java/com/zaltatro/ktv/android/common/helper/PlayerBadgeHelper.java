/*
 * Shows a player's rich or star level icon on an ImageView, loading the URL from ConfigManager
 * through Glide, and makes the icon open the player's level page when tapped. The level argument
 * picks the source: 1 uses the rich level with kind 0, 2 uses the star level with kind 1, and any
 * other value leaves the URL empty, so the view is hidden. ProfileClickListener carries the user
 * id and a tab index, which callers here derive as level or type minus one.
 */
package com.zaltatro.ktv.android.common.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class PlayerBadgeHelper {

    /**
     * A null view, a null player or player id 0 returns before visibility is touched, so a reused
     * view keeps its previous state.
     */
    public static void showPlayerLevelBadge(ImageView imageLevel, PlayerBase player, int level) {
        if (imageLevel == null)
            return;
        if (player == null || player.getPlayerId() == 0)
            return;
        String icon = "";
        if (level == 1 && player.getRichLevel() > 0) {
            icon = ConfigManager.getInstance().getLevelIconUrl(player.getRichLevel(), 0);
        } else if (level == 2 && player.getStarLevel() > 0) {
            icon = ConfigManager.getInstance().getLevelIconUrl(player.getStarLevel(), 1);
        }
        if (!FormatUtil.isEmpty(icon)) {
            Glide.with(KGCommonApplication.getContext()).load(icon).into(imageLevel);
            imageLevel.setVisibility(View.VISIBLE);
            // The tab index is level - 1: level 1 opens tab 0 and level 2 opens tab 1.
            imageLevel.setOnClickListener(new ProfileClickListener(player.getPlayerId(), level - 1));
        } else {
            imageLevel.setVisibility(View.GONE);
        }
    }

    public static void showPlayerBadgeTarget(ImageView imageLevel, PlayerBase player, int level) {
        if (imageLevel == null)
            return;
        if (player == null || player.getPlayerId() == 0)
            return;
        String icon = "";
        if (level == 1 && player.getRichLevel() > 0) {
            icon = ConfigManager.getInstance().getLevelIconUrl(player.getRichLevel(), 0);
        } else if (level == 2 && player.getStarLevel() > 0) {
            icon = ConfigManager.getInstance().getLevelIconUrl(player.getStarLevel(), 1);
        }
        if (!FormatUtil.isEmpty(icon)) {
            // SIZE_ORIGINAL asks Glide for the image at its own size instead of fitting it to the
            // view. The view is made visible only once the drawable arrives, so it keeps its prior
            // state while loading.
            Glide.with(KGCommonApplication.getContext()).load(icon).into(new ViewTarget<ImageView, GlideDrawable>(imageLevel) {
                @Override
                public void getSize(SizeReadyCallback cb) {
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }

                @Override
                public void onResourceReady(GlideDrawable glideDrawable,
                              GlideAnimation<? super GlideDrawable> glideAnimation) {
                    imageLevel.setVisibility(View.VISIBLE);
                    imageLevel.setImageDrawable(glideDrawable);
                }
            });
            imageLevel.setOnClickListener(new ProfileClickListener(player.getPlayerId(), level - 1));
        } else {
            // Clearing the view's pending request keeps a load started by an earlier bind from
            // showing an old icon after the view is hidden.
            Glide.clear(imageLevel);
            imageLevel.setVisibility(View.GONE);
        }
    }

    public static void showRichLevelBadge(ImageView imageLevel, long userId, int richLevel, int type) {
        if (imageLevel == null)
            return;
        // The URL is looked up before richLevel is checked; a level of 0 or less hides the view
        // whatever the lookup returns.
        String levelImg = ConfigManager.getInstance().getLevelIconUrl(richLevel, 0);
        if (richLevel > 0 && !FormatUtil.isEmpty(levelImg)) {
            Glide.with(KGCommonApplication.getContext()).load(levelImg).into(imageLevel);
            imageLevel.setVisibility(View.VISIBLE);
            imageLevel.setOnClickListener(new ProfileClickListener(userId, type - 1));
        } else {
            imageLevel.setVisibility(View.GONE);
        }
    }

    public static class ProfileClickListener implements View.OnClickListener {
        private long userId;
        //标签索引，<0则不打开指定标签
        private int tabIndex;
        public ProfileClickListener(long userId, int tabIndex) {
            this.userId = userId;
            this.tabIndex = tabIndex;
        }
        @Override
        public void onClick(View v) {
            try {
                // Tracking failures of any kind are swallowed so the tap still navigates.
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            openUserProfile(v);
        }

        /**
         * The profile is started with the application context rather than the tapped view's
         * context; extras_source is always 2.
         */
        public void openUserProfile(View v) {
            Bundle bundle = new Bundle();
            bundle.putLong("extras_user_id", userId);
            bundle.putInt("extras_source", 2);
            if (tabIndex >= 0) {
                bundle.putInt("extras_tab_index", tabIndex);
            }
            FragmentStartHelper.startKRoomLevel(bundle, KGCommonApplication.getContext());
        }
    }
}
