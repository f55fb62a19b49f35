package com.zaltatro.ktv.android.playopus.delegate;

import android.text.TextUtils;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.OpusHashEvent;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

/**
 * Hands the opus of the play page to the global opus player once its hash is known: every
 * {@link OpusHashEvent#REFRESH} plays the loaded opus (the player keeps going when it is already
 * the current one). Before the opus info is loaded only the hash the page was opened with is kept.
 */
public class PlayOpusHashLoader extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private String opusHash;

    public PlayOpusHashLoader(KtvBaseFragment fragment, String opusHash, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHash = opusHash;
        this.opusHost = opusHost;
    }

    public void onEventMainThread(OpusHashEvent event) {
        if (event == null || event.type != OpusHashEvent.REFRESH || paused) {
            return;
        }
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (baseInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(baseInfo.getOpusHash())) {
            opusHash = baseInfo.getOpusHash();
        }
        if (TextUtils.isEmpty(opusHash)) {
            return;
        }
        KtvOpusGlobalPlayDelegate.getInstance(activity).playOpus(baseInfo, baseInfo.getSongId(), 0, opusHost.getArguments2());
    }
}
