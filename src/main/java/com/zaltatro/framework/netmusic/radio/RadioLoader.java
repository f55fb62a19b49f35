package com.zaltatro.framework.netmusic.radio;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.module.fm.FmPlaybackHelper;
import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the music app's radio (FM channel) loader: its channel lists are not part of this
 * app (see README, the FM stand-in). A web page's "play radio" switches the player to FM mode and
 * logs the page path; no channel is loaded, so nothing plays.
 */
public class RadioLoader {

    /** The page that asked for the radio (its web page logic). */
    public interface Callback {
    }

    public RadioLoader(DelegateFragment fragment, Callback callback, String pagePath) {
        FmPlaybackHelper.setFmMode(true);
        LogUtils.debug("RadioLoader", "radio requested from " + pagePath + ", no radio service");
    }
}
