package com.zaltatro.ktv.avatar;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;

/**
 * The opus the app-wide opus player (the KTV module's global play delegate) has now.
 */
public class KtvOpusManager {

    private static final KtvOpusManager instance = new KtvOpusManager();

    private KtvOpusManager() {
    }

    public static KtvOpusManager getInstance() {
        return instance;
    }

    /** The current opus, or null while the KTV module is not loaded or nothing is in the player. */
    public KtvGenericOpus getCurrentOpus() {
        KtvComponentProvider module = KtvModuleRouter.getModule("KtvOpusManager.getCurrentOpus");
        if (module == null) {
            return null;
        }
        GlobalPlayDelegate player = module.getGlobalPlayDelegateWithContext(KGCommonApplication.getContext());
        return player == null ? null : player.getCurrentOpus();
    }
}
