/*
 * Controls a floating ad banner inside a fragment's layout. The constructor finds the banner
 * layout, image and close views under the given parent and hides the banner. showBanner stores a
 * banner, records an exposure stat and reveals the banner unless it was closed within the last
 * day. Clicks pass through onClick to onAdsClick. The scene number picks which preference key
 * holds the close time and which stat events fire, so the key written on close is the same one
 * read on show.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.ads.AdsBannerImage;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class FloatAdsDelegate extends KtvBaseDelegate implements View.OnClickListener {

    private View adsLayout;
    private ImageView adsImage;
    private View closeView;

    /**
     * Scenes 1, 2 and 3 each have their own close-time key. Any other value writes no key on close
     * and reads 0 on show, so the one-day suppression never applies.
     */
    private int scene;

    /**
     * Null until showBanner accepts a banner; a content click before then returns without doing
     * anything.
     */
    private AdsBannerImage banner;

    private boolean shown = false;

    private int adsState = 0;

    public FloatAdsDelegate(KtvBaseFragment fragment, View parent, int scene) {
        super(fragment);

        this.scene = scene;
        bindViews(parent);
        bindListeners();
    }

    private void bindViews(View parent) {
        adsLayout = parent.findViewById(R.id.ktv_ads_float_layout);
        adsImage = (ImageView) parent.findViewById(R.id.ktv_ads_content);
        closeView = parent.findViewById(R.id.ktv_ads_close);

        // Starts hidden so nothing appears until showBanner passes all of its checks.
        adsLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        adsImage.setOnClickListener(this);
    }

    public void onAdsClick(View v) {
        int i = v.getId();
        // Closing records the current time under the scene's key, which makes showBanner keep the
        // banner hidden for the next 24 hours, and then hides the banner right away.
        if (i == R.id.ktv_ads_close) {
            if (scene == 1) {
                KtvPreferences.putLong("ktv_seach_song_ads_close_time", System.currentTimeMillis());
            } else if (scene == 2) {
                KtvPreferences.putLong("ktv_share_finish_ads_close_time", System.currentTimeMillis());
            } else if (scene == 3) {
                KtvPreferences.putLong("ktv_match_mainpage_finish_ads_close_time", System.currentTimeMillis());
            }

            shown = false;
            adsLayout.setVisibility(View.GONE);
        } else if (i == R.id.ktv_ads_content) {
            if (banner == null) {
                return;
            }

            // Only scenes 1 and 2 report a click stat, sending the banner id as a string.
            if (scene == 1) {
                UmsAgent.onEvent(activity, "ktv_ad_banner_serach_click", String.valueOf(banner.getBannerId()));
            } else if (scene == 2) {
                UmsAgent.onEvent(activity, "ktv_ad_banner_upload_click", String.valueOf(banner.getBannerId()));
            }

            // The go-type picks the action: 2 opens the go URL through ActivityJumper, 3 hands it
            // to the system as an ACTION_VIEW intent, and 4 opens the theme song page for the
            // banner's theme id. Unlisted values do nothing.
            switch (banner.getGotype()) {
                case 2:
                    ActivityJumper.openUrl(banner.getGoUrl());
                    break;
                case 3:
                    // Uri.parse does not validate the URL, and startActivity throws
                    // ActivityNotFoundException if no installed app handles the intent.
                    Uri uri = Uri.parse(banner.getGoUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    break;
                case 4:
                    FragmentLauncher.startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(banner.getThemeId()));
                    break;
                case 5:
                    LoginLauncher.runAfterLogin(activity, "FloatAdsDelegate.5", new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                case 6:
                    LoginLauncher.runAfterLogin(activity, "FloatAdsDelegate.6", new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                default:
                    break;

            }
        }
    }

    public void showBanner(AdsBannerImage bannerImage) {
        // A null banner, a banner without an image URL, or a channel configured to hide the bottom
        // float ad returns early and leaves the previous banner and visibility as they were.
        if (bannerImage == null || TextUtils.isEmpty(bannerImage.getUrl()) || DeviceUtils.getChannelConfig().isNoShowKtvBottomFloatAdsByChannel()) {
            return;
        }

        // Stored before the close-time check, so the kept banner is replaced even when it stays
        // hidden.
        banner = bannerImage;

        long lastShowDay = 0;
        if (scene == 1) {
            // For scenes 1 and 2 the exposure stat fires on every accepted call, before the
            // close-time check and whatever its outcome.
            UmsAgent.onEvent(activity, "ktv_ad_banner_serach_expose", String.valueOf(banner.getBannerId()));

            lastShowDay = KtvPreferences.getLong("ktv_seach_song_ads_close_time", 0L);
        } else if (scene == 2) {
            UmsAgent.onEvent(activity, "ktv_ad_banner_upload_expose", String.valueOf(banner.getBannerId()));

            lastShowDay = KtvPreferences.getLong("ktv_share_finish_ads_close_time", 0L);
        } else if (scene == 3) {
            lastShowDay = KtvPreferences.getLong("ktv_match_mainpage_finish_ads_close_time", 0L);
        }

        // 关闭后一天内不再展示
        if (System.currentTimeMillis() - lastShowDay > 24 * 60 * 60 * 1000) {
            shown = true;

            adsLayout.setVisibility(View.VISIBLE);

            // Glide ties the image request to the fragment's lifecycle.
            Glide.with(getFragment()).load(bannerImage.getUrl()).into(adsImage);
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking failures are swallowed so the click still reaches onAdsClick.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        onAdsClick(view);
    }
}
