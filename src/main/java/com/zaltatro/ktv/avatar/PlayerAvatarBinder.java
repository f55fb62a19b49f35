/*
 * Loads a player's avatar, honor badge and authorization icons into ImageViews with Glide, and can
 * wire an avatar click. An instance finds its head and badge views by fixed ids and keeps
 * transform, border and badge-size settings. Those settings are read when bindPlayer,
 * bindPlayerWithFlag or bindPlayerWithOptions funnel into bindPlayerCore. The static helpers load
 * auth and family icons into caller-supplied views. Every path that sorts sorts the caller's list
 * in place with PlayerAuthInfo as the comparator, and the icon helpers skip entries of type 4.
 * release clears the fragment, so any later call that reaches fragment.getActivity() has nothing
 * to use.
 */
package com.zaltatro.ktv.avatar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideBorderTransform;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 用户头像与认证角标绑定器：加载 PlayerBase 的头像、角标，并处理头像点击。
 */
public class PlayerAvatarBinder {

    /**
     * Used as the Glide lifecycle owner in the static helpers. Its activity is used for instance
     * loads, dp conversion and transforms.
     */
    private Fragment fragment;
    private ImageView headImageView;
    private ImageView authIconView;
    /**
     * Used only as the error drawable. 0 means no error drawable, while the loading placeholder is
     * always the default user image.
     */
    private int placeholderRes;
    /**
     * When true, each avatar load applies the border transform if useBorder is set, otherwise the
     * circle transform.
     */
    private boolean transformEnabled;
    /**
     * Badge sizes are in pixels. A badge judged wide is drawn at twice badgeHeight by badgeHeight,
     * any other at badgeWidth by badgeHeight.
     */
    private int badgeWidth;
    private int badgeHeight;
    private boolean useBorder;
    /**
     * Only read when both transformEnabled and useBorder are true.
     */
    private int borderWidth = 1;
    private int borderColor = Color.WHITE;
    private PlayerClickListener clickListener;

    /**
     * 头像点击回调
     */
    public interface PlayerClickListener {
        void onPlayerClick(PlayerBase playerBase);
    }

    /**
     * @param fragment Glide 需要依赖的 Fragment
     * @param root     包含头像与角标的视图（例如 item 根布局）
     */
    public PlayerAvatarBinder(Fragment fragment, View root) {
        // The views may be null if root lacks these ids. The defaults set here are the singer
        // default as the error drawable, the transform on, and 13dp badges, which requires the
        // fragment to already have an activity.
        this.fragment = fragment;
        this.headImageView = (ImageView) root.findViewById(R.id.ktv_head_img);
        this.authIconView = (ImageView) root.findViewById(R.id.ktv_auth_icon);
        configureTransform(R.drawable.icon_singer_image_default, true);
        applySmallBadgeSize();
    }

    /**
     * Same setup as the View constructor, reading the two views from a recycler ViewHolder.
     */
    public PlayerAvatarBinder(Fragment fragment, com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder holder) {
        this.fragment = fragment;
        this.headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
        this.authIconView = (ImageView) holder.getView(R.id.ktv_auth_icon);
        configureTransform(R.drawable.icon_singer_image_default, true);
        applySmallBadgeSize();
    }

    /**
     * Same setup again, reading the views from the list-adapter ViewHolder.
     */
    public PlayerAvatarBinder(Fragment fragment, com.zaltatro.ktv.android.common.adapter.ViewHolder holder) {
        this.fragment = fragment;
        this.headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
        this.authIconView = (ImageView) holder.getView(R.id.ktv_auth_icon);
        configureTransform(R.drawable.icon_singer_image_default, true);
        applySmallBadgeSize();
    }

    /** 头像边长（像素）。 */
    public void setHeadSize(int sizePx) {
        // Unlike setImageSize and setImageViewSize, this method checks for null layout params and
        // requests a layout so the new size is applied.
        if (headImageView != null && headImageView.getLayoutParams() != null) {
            headImageView.getLayoutParams().width = sizePx;
            headImageView.getLayoutParams().height = sizePx;
            headImageView.requestLayout();
        }
    }

    public void applySmallBadgeSize() {
        // Converts 13dp to pixels for both sides, for example 39px on a density of 3.
        this.badgeWidth = CommonUtils.dpToPx(fragment.getActivity(), 13f);
        this.badgeHeight = CommonUtils.dpToPx(fragment.getActivity(), 13f);
    }

    public void applyLargeBadgeSize() {
        // Converts 18dp to pixels for both sides, and applies only to badges loaded after this
        // call.
        this.badgeWidth = CommonUtils.dpToPx(fragment.getActivity(), 18f);
        this.badgeHeight = CommonUtils.dpToPx(fragment.getActivity(), 18f);
    }

    /**
     * Takes effect on the next avatar load, and only while transformEnabled is true.
     */
    public void setUseBorder(boolean useBorder) {
        // 设置是否使用边框模式
        this.useBorder = useBorder;
    }

    /**
     * Like setUseBorder, this affects only later loads.
     */
    public void setBorder(int color, int width) {
        // 设置边框颜色与宽度
        this.borderColor = color;
        this.borderWidth = width;
    }

    /**
     * 加载排序后第一个授权图标
     */
    public static void loadAuthIcon(Fragment fragment, ImageView imageView, List<PlayerAuthInfo> authIcon) {
        // Only the first entry after sorting is considered. If it is type 4 or has no url, the
        // icon stays hidden even when later entries are usable.
        if (imageView == null) {
            return;
        }
        // Hidden first so the view is already gone on every early return.
        imageView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(authIcon)) {
            return;
        }
        sortAuthInfo(authIcon);
        if (authIcon.get(0).getType() == 4 || StringUtils.isEmpty(authIcon.get(0).getUrl())) {
            imageView.setVisibility(View.GONE);
            return;
        }
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(authIcon.get(0).getUrl())).into(imageView);
        // Made visible at once, before Glide has delivered the image.
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 按指定高度加载授权图标，宽度按图片原始宽高比计算
     */
    public static void loadAuthIconSized(Fragment fragment, final ImageView imageView, List<PlayerAuthInfo> authIcon, final int targetHeightPx) {
        if (imageView == null) {
            return;
        }
        // Cancels any pending load on this view so an earlier request for a recycled row cannot
        // land after this one.
        Glide.clear(imageView);
        if (CollectionUtils.isEmpty(authIcon)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        sortAuthInfo(authIcon);
        String url = authIcon.get(0).getUrl();
        if (authIcon.get(0).getType() == 4 || StringUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // SIZE_ORIGINAL keeps the decoded bitmap at source size so its width and height give the
        // true aspect ratio.
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(url)).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null) {
                    imageView.setVisibility(View.GONE);
                    return;
                }
                int w = resource.getWidth();
                int h = resource.getHeight();
                if (w > 0 && h > 0) {
                    // The width follows the aspect ratio, for example a target of 40 with a 120x60
                    // image gives 80x40. If the width truncates to 0, as with a 1x20 image at a
                    // target of 10, setViewSize leaves the old size in place.
                    setViewSize((int) (targetHeightPx * (w * 1.0f / h)), targetHeightPx, imageView);
                    imageView.setImageBitmap(resource);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load hides the view instead of leaving an error image.
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载用户授权图标，无授权信息时回退为家族图标
     */
    public static void loadAuthOrFamilyIcon(Fragment fragment, ImageView imageView, List<PlayerAuthInfo> authIcon, FamilyAuthInfo familyAuthInfo) {
        // The family icon is a fallback only when the auth list is empty. A non-empty list whose
        // first sorted entry is type 4 or has no url leaves the view hidden without trying the
        // family icon.
        if (fragment == null || imageView == null) {
            return;
        }
        imageView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(authIcon) && familyAuthInfo == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(authIcon)) {
            sortAuthInfo(authIcon);
            if (authIcon.get(0).getType() != 4 && !StringUtils.isEmpty(authIcon.get(0).getUrl())) {
                Glide.with(fragment).load(ImageUrlUtils.getImageUrl(authIcon.get(0).getUrl())).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        } else if (familyAuthInfo != null && !StringUtils.isEmpty(familyAuthInfo.getUrl())) {
            Glide.with(fragment).load(ImageUrlUtils.getImageUrl(familyAuthInfo.getUrl())).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载前两个用户授权图标；有家族信息时同时加载家族图标与文案。
     */
    public static void loadAuthIcons(Fragment fragment, ImageView userIcon, ImageView indexIcon, ImageView roleIcon, TextView familyView, List<PlayerAuthInfo> authInfos, FamilyAuthInfo familyAuthInfo) {
        // All three icon views are required, while familyView is optional.
        if (fragment == null || userIcon == null || indexIcon == null || roleIcon == null) {
            return;
        }
        // Everything is reset to hidden first so views reused from another player show nothing
        // stale.
        userIcon.setVisibility(View.GONE);
        indexIcon.setVisibility(View.GONE);
        roleIcon.setVisibility(View.GONE);
        if (familyView != null) {
            familyView.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(authInfos) && familyAuthInfo == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(authInfos)) {
            sortAuthInfo(authInfos);
            int index = 0;
            // Only the first two sorted positions are examined, and the index counts positions
            // rather than shown icons. For example, with a type 4 entry followed by a valid one,
            // userIcon stays hidden and indexIcon shows the second entry.
            while (index < authInfos.size() && index < 2) {
                PlayerAuthInfo item = authInfos.get(index);
                if (item == null || item.getType() == 4) {
                    index++;
                    continue;
                }
                ImageView target = null;
                if (index == 0) {
                    target = userIcon;
                } else if (index == 1) {
                    target = indexIcon;
                }
                if (target != null && !TextUtils.isEmpty(item.getUrl())) {
                    Glide.with(fragment).load(ImageUrlUtils.getImageUrl(item.getUrl())).into(target);
                    target.setVisibility(View.VISIBLE);
                }
                index++;
            }
        }
        // The family icon and text are independent of the auth list, so they can show alongside
        // the user icons.
        if (familyAuthInfo != null && !TextUtils.isEmpty(familyAuthInfo.getUrl())) {
            Glide.with(fragment).load(ImageUrlUtils.getImageUrl(familyAuthInfo.getUrl())).into(roleIcon);
            roleIcon.setVisibility(View.VISIBLE);
            if (familyView != null) {
                familyView.setText(familyAuthInfo.getFamilyInfo());
                familyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载头像与荣誉角标，needClick 为 true 时设置头像点击事件。
     */
    public void bindPlayer(final PlayerBase playerBase, boolean needClick) {
        // Uses the large image, the head frame and the honor badge.
        bindPlayerWithFlag(playerBase, needClick, false);
    }

    /**
     * 可控制是否跳过荣誉角标的绑定。
     */
    public void bindPlayerWithFlag(final PlayerBase playerBase, boolean needClick, boolean skipDecor) {
        // Always uses the large image and shows the head frame.
        bindPlayerWithOptions(playerBase, needClick, skipDecor, true);
    }

    /**
     * 允许精确控制：
     * - needClick：是否设置点击跳转
     * - skipDecor：是否跳过荣誉角标
     * - useLargeImage：是否加载大图
     */
    public void bindPlayerWithOptions(final PlayerBase playerBase, boolean needClick, boolean skipDecor, boolean useLargeImage) {
        // Always shows the head frame.
        bindPlayerCore(playerBase, needClick, skipDecor, useLargeImage, true);
    }

    /**
     * 核心绑定逻辑；showHeadFrame 为 true 时在头像上显示头像框装扮。
     */
    public void bindPlayerCore(final PlayerBase playerBase, boolean needClick, boolean skipDecor, boolean useLargeImage, boolean showHeadFrame) {
        if (playerBase == null || headImageView == null) {
            return;
        }
        // Loads with the fragment's activity rather than the fragment, and picks the large or
        // small URL variant from the same head image.
        DrawableRequestBuilder rb = Glide.with(fragment.getActivity())
                .load(useLargeImage ? ImageUrlUtils.getLargeImageUrl(playerBase.getHeadImg()) : ImageUrlUtils.getSmallImageUrl(playerBase.getHeadImg()))
                .placeholder(R.drawable.icon_user_image_default);
        if (transformEnabled) {
            // 优先使用边框模式
            if (useBorder) {
                rb = rb.transform(new GlideBorderTransform(fragment.getActivity(), borderWidth, borderColor));
            } else {
                rb = rb.transform(new GlideCircleTransform(fragment.getActivity()));
            }
        }
        // Left without an error drawable when configureTransform was given 0.
        if (placeholderRes != 0) {
            rb = rb.error(placeholderRes);
        }
        // A missing resource is logged and binding continues with the head frame, click and badge.
        try {
            rb.into(headImageView);
        } catch (Resources.NotFoundException e) {
            LogUtils.error(e);
        }
        // The head frame is drawn on the head view for the identity built from this player.
        if (showHeadFrame) {
            DecorationManager.getInstance().showHeadFrameOnView(headImageView, UserIdentity.ofPlayer(playerBase));
        }
        if (needClick) {
            // A new listener per bind keeps the click tied to the player just bound. With
            // needClick false the listener is not touched, so one set by an earlier bind stays on
            // the view.
            headImageView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPlayerClick(playerBase);
                    }
                    // Runs after the listener callback and opens this player's zone page.
                    trackPlayerId(playerBase.getPlayerId());
                }

                @Override
                public void onClick(View v) {
                    try {
                        // A tracking failure is swallowed so the click is still handled.
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 忽略埋点异常
                    }
                    handleClick(v);
                }
            });
        }
        // When the decor is skipped, authIconView keeps whatever state it had before.
        if (!skipDecor) {
            loadHonorBadge(playerBase, authIconView);
        }
    }

    /**
     * 根据用户荣誉信息加载 type 为 1 的角标
     */
    public void loadHonorBadge(PlayerBase playerBase, final ImageView imageView) {
        // Cleared and hidden up front so a recycled view never shows the previous player's badge.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            Glide.clear(imageView);
        }
        if (playerBase == null || imageView == null || CollectionUtils.isEmpty(playerBase.getHonorAuthInfolist())) {
            return;
        }
        List<PlayerAuthInfo> authInfolist = playerBase.getHonorAuthInfolist();
        // This sorts the player's own honor list in place.
        sortAuthInfo(authInfolist);
        PlayerAuthInfo medal = findMedalAuth(authInfolist);
        if (medal != null) {
            // Made visible before the bitmap arrives, and stays visible with no image if the load
            // fails.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(fragment.getActivity()).load(ImageUrlUtils.getImageUrl(medal.getUrl())).asBitmap().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new ViewTarget<ImageView, Bitmap>(imageView) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource == null) {
                        return;
                    }
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    if (w > 0 && h > 0) {
                        // The 10 pixel margin decides when a badge counts as wide. For example, a
                        // 100x40 image is wide because 100 > 50, while a 45x40 image is not.
                        if (w > h + 10) {
                            setViewSize(badgeHeight * 2, badgeHeight, imageView);
                        } else {
                            setViewSize(badgeWidth, badgeHeight, imageView);
                        }
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 使用 PlayerAuthInfo 自带的比较器对授权列表排序
     */
    private static void sortAuthInfo(List<PlayerAuthInfo> authInfolist) {
        if (authInfolist == null) {
            return;
        }
        // A fresh PlayerAuthInfo instance serves as the Comparator that defines the order.
        Collections.sort(authInfolist, new PlayerAuthInfo());
    }

    /**
     * 返回第一个 type 为 1 的授权信息
     */
    private PlayerAuthInfo findMedalAuth(List<PlayerAuthInfo> authInfolist) {
        // Returns null when no entry has type 1, which hides the badge.
        for (PlayerAuthInfo info : authInfolist) {
            if (info.getType() == 1) {
                return info;
            }
        }
        return null;
    }

    /**
     * 根据 role 为 998 的授权信息加载角标，没有时隐藏
     */
    public void loadHonorIcon(List<PlayerAuthInfo> authIcon, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // findRoleAuth is called twice and sorts the list each time, but the already-sorted list
        // yields the same entry on the second call.
        if (findRoleAuth(authIcon) != null) {
            Glide.with(fragment.getActivity()).load(ImageUrlUtils.getImageUrl(findRoleAuth(authIcon).getUrl())).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource == null) {
                        return;
                    }
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    if (w > 0 && h > 0) {
                        if (w > h + 10) {
                            setViewSize(badgeHeight * 2, badgeHeight, imageView);
                        } else {
                            setViewSize(badgeWidth, badgeHeight, imageView);
                        }
                        imageView.setImageBitmap(resource);
                    }
                }
            });
            // Shown immediately, with the size and bitmap set once the load completes.
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 排序后返回第一个 role 为 998 的授权信息
     */
    public PlayerAuthInfo findRoleAuth(List<PlayerAuthInfo> authInfoList) {
        if (CollectionUtils.isEmpty(authInfoList)) {
            return null;
        }
        // Sorting first makes the earliest role 998 entry in comparator order the one returned.
        sortAuthInfo(authInfoList);
        for (PlayerAuthInfo info : authInfoList) {
            if (info.getRole() == 998) {
                return info;
            }
        }
        return null;
    }

    /**
     * 直接按 url 加载头像
     */
    public void loadImageUrl(String imageUrl) {
        // The url is used as given, without ImageUrlUtils and without a loading placeholder, but
        // with the same transform and error rules as bindPlayerCore.
        if (headImageView == null) {
            return;
        }
        DrawableRequestBuilder rb = Glide.with(fragment.getActivity()).load(imageUrl);
        if (transformEnabled) {
            // 优先使用边框模式
            if (useBorder) {
                rb = rb.transform(new GlideBorderTransform(fragment.getActivity(), borderWidth, borderColor));
            } else {
                rb = rb.transform(new GlideCircleTransform(fragment.getActivity()));
            }
        }
        if (placeholderRes != 0) {
            rb = rb.error(placeholderRes);
        }
        rb.into(headImageView);
    }

    private void trackPlayerId(long playerId) {
        FragmentStartHelper.openZonePage(playerId);
    }

    public void setImageSize(int sizePx) {
        // No requestLayout is called, so the size applies at the next layout pass, and the layout
        // params must already exist.
        if (headImageView != null) {
            headImageView.getLayoutParams().width = sizePx;
            headImageView.getLayoutParams().height = sizePx;
        }
    }

    public void configureTransform(int placeholderResId, boolean enableCircleTransform) {
        // Called by every constructor with the default singer image and true, so calling it again
        // overrides those defaults for later loads.
        this.transformEnabled = enableCircleTransform;
        this.placeholderRes = placeholderResId;
    }

    public void setImageViewSize(int dpWidth, int dpHeight) {
        // A zero side leaves the size unchanged, and the values are written into the layout params
        // unconverted.
        if (dpWidth == 0 || dpHeight == 0) {
            return;
        }
        if (headImageView != null) {
            headImageView.getLayoutParams().width = dpWidth;
            headImageView.getLayoutParams().height = dpHeight;
        }
    }

    /**
     * 重新设置角标大小
     */
    public void setBadgeSize(int width, int height, ImageView authHeadIcon) {
        // authHeadIcon is only null-checked and is not resized, so the new size applies to badges
        // loaded afterwards.
        if (width == 0 || height == 0 || authHeadIcon == null) {
            return;
        }
        badgeHeight = height;
        // 角标宽度
        badgeWidth = width;
    }

    /**
     * 设置 View 宽高
     */
    public static void setViewSize(int width, int height, ImageView authHeadIcon) {
        // A zero side or a null view leaves the size unchanged, and no layout is requested.
        if (width == 0 || height == 0 || authHeadIcon == null) {
            return;
        }
        authHeadIcon.getLayoutParams().width = width;
        authHeadIcon.getLayoutParams().height = height;
    }

    /**
     * 返回内部绑定的头像 View
     */
    public ImageView getImageView() {
        return headImageView;
    }

    public void setClickListener(PlayerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void release() {
        // Call this only after the last bind or load, because those paths need the fragment.
        fragment = null;
        clickListener = null;
    }
}
