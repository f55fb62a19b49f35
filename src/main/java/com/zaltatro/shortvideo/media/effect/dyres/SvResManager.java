/*
 * Process-wide singleton that forwards each resource-path query to an IDyRes delegate set through
 * regiter. Every getter returns an empty string while no delegate is registered, so callers get ""
 * rather than a NullPointerException.
 */
package com.zaltatro.shortvideo.media.effect.dyres;

public class SvResManager implements IDyRes {
    private static SvResManager sManager;
    private IDyRes mDyRes;

    public static SvResManager getInstance() {
        if (sManager == null) {
            // The second null check inside the lock keeps a thread that waited here from replacing
            // an instance another thread created meanwhile.
            synchronized (SvResManager.class) {
                if (sManager == null) {
                    sManager = new SvResManager();
                }
            }
        }
        return sManager;
    }

    public void regiter(IDyRes res) {
        // Replaces any earlier delegate. Passing null makes every getter return "" again.
        mDyRes = res;
    }

    @Override
    public String getWatermarkDir() {
        // Each getter follows the same pattern: it delegates when a delegate is set and falls back
        // to "" otherwise.
        return mDyRes != null ? mDyRes.getWatermarkDir() : "";
    }

    @Override
    public String getLookupDir() {
        return mDyRes != null ? mDyRes.getLookupDir() : "";
    }

    @Override
    public String getCostarDir() {
        return mDyRes != null ? mDyRes.getCostarDir() : "";
    }

    @Override
    public String getStLicencePath() {
        return mDyRes != null ? mDyRes.getStLicencePath() : "";
    }

    @Override
    public String getStArModelPath() {
        return mDyRes != null ? mDyRes.getStArModelPath() : "";
    }

    @Override
    public String getStBodyModelPath() {
        return mDyRes != null ? mDyRes.getStBodyModelPath() : "";
    }

    @Override
    public String getDjAudioDir() {
        return mDyRes != null ? mDyRes.getDjAudioDir() : "";
    }

    @Override
    public String getSvEffectDir() {
        return mDyRes != null ? mDyRes.getSvEffectDir() : "";
    }

    @Override
    public String getTempRootPath() {
        return mDyRes != null ? mDyRes.getTempRootPath() : "";
    }
}
