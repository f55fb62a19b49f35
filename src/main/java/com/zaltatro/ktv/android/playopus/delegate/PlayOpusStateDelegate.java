package com.zaltatro.ktv.android.playopus.delegate;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;

/**
 * The play page's state for gifts: the source a gift is sent from is the page's entry
 * (PLAY_OPUS_FROM_TYPE, {@link PlayOpusInfoProvider#getArguments2()}), which the gift
 * controller takes as its from type.
 */
public class PlayOpusStateDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;

    public PlayOpusStateDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public int getGiftSource() {
        return opusHost.getArguments2();
    }
}
