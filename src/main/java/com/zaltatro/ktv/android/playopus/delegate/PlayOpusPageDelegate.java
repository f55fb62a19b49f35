package com.zaltatro.ktv.android.playopus.delegate;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * The play page as a page: once an opus is loaded its view is counted with the page's entry
 * (from type) and opus id.
 */
public class PlayOpusPageDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;

    public PlayOpusPageDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void onOpusLoaded() {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (baseInfo == null) {
            return;
        }
        UmsAgent.trackEventWithOneParam(activity, "ktv_playopus_page_show", String.valueOf(opusHost.getArguments2()), String.valueOf(baseInfo.getOpusId()));
    }
}
