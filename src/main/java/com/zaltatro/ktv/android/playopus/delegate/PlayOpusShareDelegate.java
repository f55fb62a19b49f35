package com.zaltatro.ktv.android.playopus.delegate;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.ShareOpusEvent;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import rx.functions.Action1;

/**
 * Shares the loaded opus of the play page when the share tip or the more menu asks for it
 * ({@link ShareOpusEvent}), through the KTV module's share panel.
 */
public class PlayOpusShareDelegate extends KtvBaseDelegate {

    /** 作品播放页的分享页类型（非 -1 即作品分享页） */
    private static final int SHARE_PAGE_OPUS = 0;

    private final PlayOpusInfoProvider opusHost;

    public PlayOpusShareDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void onEventMainThread(ShareOpusEvent event) {
        final OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (paused || baseInfo == null || activity == null) {
            return;
        }
        KtvModuleRouter.load("PlayOpusShareDelegate#share").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                provider.getKtvTarget().shareOpus(activity, opusHost.isSpecialFragment(), SHARE_PAGE_OPUS, baseInfo);
            }
        }, new DexLoadErrorAction());
    }
}
