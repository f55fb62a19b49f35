/*
 * Static navigation helpers. In-app pages are opened as fragments through FragmentLauncher. Web
 * pages go through ActivityJumper.openUrl with its flag set to true, with addresses taken from
 * config keys or built-in defaults.
 */
package com.zaltatro.ktv.android.common.helper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

public class PageLauncher {
    public static void openHome(MainFragmentContainer mainFragmentContainer) {
        // Switches to the first tab and then brings the main container to the front.
        mainFragmentContainer.switchToTab(0);
        FragmentLauncher.showFragment(MainFragmentContainer.class, null);
    }

    //进入动态
    public static void openZoneHome(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong("zone_player_id", GlobalUser.getPlayerId());
        bundle.putInt("comeFrom", 2);

        // Scans the activity's added fragments; an existing zone page is shown again, otherwise a
        // new one is started with the replace flag.
        boolean contains = false;
        if (activity != null && activity instanceof AbsFrameworkActivity) {
            for (Fragment fragment : ((AbsFrameworkActivity) activity)
                    .getAddedFragments()) {
                if (fragment != null && fragment instanceof ZoneHomeAppFragment) {
                    contains = true;
                    break;
                }
            }
        }

        if (contains) {
            FragmentLauncher.showFragment(ZoneHomeAppFragment.class, bundle);
        } else {
            bundle.putBoolean("replace_open_fragment", true);
            FragmentLauncher.startFragment(ZoneHomeAppFragment.class, bundle, true, true, false);
        }
    }

    /**
     * 播放作品
     */
    public static void openPlayOpus(OpusBaseInfo info) {
        Bundle data = new Bundle();
        // info must not be null; the owner id is added only when a player is attached.
        data.putLong("PLAY_OPUS_ID_KEY", info.getOpusId());
        data.putString("PLAY_OPUS_NAME_KEY", info.getOpusName());
        data.putString("PLAY_OPUS_HASH_KEY", info.getOpusHash());
        if (info.getPlayer() != null) {
            data.putLong("PLAY_OWNER_ID_KEY", info.getPlayer().getPlayerId());
        }
        FragmentLauncher.startFragment(PlayOpusFragment.class, data);
    }

    public static void openDefaultConfigPage() {
        ActivityJumper.openUrl(ConfigUrls.getUrl(KtvUrlConfigKeys.DEFAULT_PAGE), true);
    }

    public static void openConfigKey(ConfigKey key) {
        // A null key is ignored and nothing opens.
        if (key == null) {
            return;
        }
        ActivityJumper.openUrl(ConfigUrls.getUrl(key), true);
    }

    public static void openDownloadPage() {
        // The channel id goes into the qdid query parameter, and onlydownload=1 is appended.
        String channel = DeviceUtils.getChannelId(KGCommonApplication.getContext());

        String downloadUrl = "http://sing.example/sing7/static/staticPub/mobile/download/views/v2.html?qdid="
                + channel + "&onlydownload=1";

        ActivityJumper.openUrl(downloadUrl, true);
    }

    public static void openUrl(String url) {
        // A null or empty url falls back to the built-in page.
        if (StringUtils.isEmpty(url)) {
            url = "http://sing.example/sing7/static/staticPub/mobile/hong_bao/views/index.html";
        }
        ActivityJumper.openUrl(url, true);
    }

    /** 打开配置里给的网页地址（没有下发时用内置的地址） */
    public static void openUrl(ConfigKey urlKey) {
        openUrl(ConfigUrls.getConfigValueOrDefault(urlKey));
    }
}

