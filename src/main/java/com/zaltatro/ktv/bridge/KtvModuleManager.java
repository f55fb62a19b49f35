package com.zaltatro.ktv.bridge;

import com.zaltatro.ktv.framework.common.util.KtvPluginManager;
import com.zaltatro.ktv.framework.delegate.KtvModuleImpl;

import rx.Observable;

/**
 * Entry from the music side to the KTV module: whether it is loaded, its target for page jumps
 * (as a CallBackUITargetEvent), and the judge medal pictures.
 */
public class KtvModuleManager {

    public static boolean isModuleLoaded() {
        return KtvPluginManager.isPluginReady();
    }

    /** caller names who asks, for the log */
    public static Observable<Object> getTarget(String caller) {
        return Observable.<Object>just(new CallBackUITargetEvent(KtvModuleImpl.getInstance()));
    }

    public static JudgesInfo getJudgesInfo(String caller) {
        return new JudgesInfo();
    }

    public static class JudgesInfo {
        /** The medal picture of a judge level; 0 below level 1 (no medal). */
        public int getJudgesMediaRestId(int level) {
            return level > 0 ? com.zaltatro.android.R.drawable.ktv_discover_entrance_judge_icon : 0;
        }
    }
}
