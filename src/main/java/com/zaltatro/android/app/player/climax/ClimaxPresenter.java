/*
 * Fetches climax timing data for the playing song and the queue entries that follow it, and turns
 * the first value of the returned data into a fraction of the song's duration. prepareClimaxInfo
 * gathers the hashes and hands them to a lazily created ClimaxHelper. The helper reports back
 * through its callback into showClimaxProgress, which writes the static ClimaxHelper.percentage
 * and broadcasts a refresh intent. When no duration is known locally, the duration is looked up on
 * an IO thread and the same steps then run on the main thread. Callers read the requesting and
 * hashReady flags, and release drops the helper so the next request builds a fresh one.
 */
package com.zaltatro.android.app.player.climax;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.climax.helper.ClimaxHelper;
import com.zaltatro.android.kuqun.kuqunMembers.state.KuqunMemberState;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.util.ClimaxFetcher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClimaxPresenter {
    MediaActivity activity;
    ClimaxHelper climaxHelper;
    /**
     * True only when the latest prepareClimaxInfo call found a usable hash; every call resets it
     * to false first.
     */
    private boolean hashReady = false;
    /**
     * Used only when the playback service reports an empty current hash; it is set from outside
     * through setFallbackHash.
     */
    private String fallbackHash = null;
    /**
     * Only setRequesting sets this to true; prepareClimaxInfo clears it on both of its branches.
     */
    private boolean requesting = false;

    public ClimaxPresenter(MediaActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates the helper on first use and wires its callback, so progress results go to
     * showClimaxProgress and hash queries go to the playback service.
     */
    private ClimaxHelper getClimaxHelper() {
        if (climaxHelper == null) {
            climaxHelper = new ClimaxHelper();
            climaxHelper.setCallback(new ClimaxHelper.Callback() {
                @Override
                public void onClimaxProgress(long[] data, String hash) {
                    showClimaxProgress(data, hash);
                }

                @Override
                public String getCurrentHash() {
                    return PlaybackServiceUtil.getCurrentHashvalue();
                }
            });
        }
        return climaxHelper;
    }

    /**
     * Divides data[0] by the song duration to get ClimaxHelper.percentage, so data must hold at
     * least one element. For example, data[0] = 60000 with a duration of 240000 gives 0.25. The
     * percentage is updated and the broadcast sent only when a positive duration is found.
     */
    private void showClimaxProgress(long[] data, String hash) {
        long duration = 0;
        if (PlaybackServiceUtil.getCurKGMusicWrapper() != null) {
            duration = PlaybackServiceUtil.getCurKGMusicWrapper().getDuration();
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "newDuration1: " + duration);
            }
        }

        // If there is no current wrapper, or its duration is zero or negative, the service's own
        // duration is tried next.
        if (duration <= 0) {
            duration = PlaybackServiceUtil.getDuration();

            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "newDuration2: " + duration);
            }
        }

        if (duration > 0) {
            ClimaxHelper.percentage = ((float) data[0] / (float) duration);
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "percentage1: " + ClimaxHelper.percentage);
            }
            Intent intent = new Intent("kugoudouge.com.kugou.android.action.notify_refresh_climax_point");
            IntentBroadcaster.sendBroadcast(intent, true);
        } else {
            // No duration known yet: look it up off the main thread by hash and play quality
            rx.Observable.just(hash)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Long>() {
                        @Override
                        public Long call(String hash) {
                            int qualityType = PlaybackServiceUtil.getCurrentPlayQuality();
                            if (LogUtils.isDebug) {
                                LogUtils.debug("AudioClimaxPresenter", "qualityType: " + qualityType);
                            }
                            return ClimaxFetcher.fetch(hash, qualityType);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Long>() {
                                @Override
                                public void call(Long newDuration) {
                                    // 无歌曲时长不继续执行
                                    if (LogUtils.isDebug) {
                                        LogUtils.debug("AudioClimaxPresenter", "newDuration3: " + newDuration);
                                    }
                                    if (newDuration > 0) {
                                        ClimaxHelper.percentage = ((float) data[0] / (float) newDuration);
                                        if (LogUtils.isDebug) {
                                            LogUtils.debug("AudioClimaxPresenter", "percentage2: " + ClimaxHelper.percentage);
                                        }
                                        Intent intent = new Intent("kugoudouge.com.kugou.android.action.notify_refresh_climax_point");
                                        IntentBroadcaster.sendBroadcast(intent, true);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // Lookup failures are only logged in debug builds; percentage
                                    // keeps its old value and no broadcast is sent.
                                    if (e != null && LogUtils.isDebug) {
                                        LogUtils.warn("AudioClimaxPresenter", "showClimaxPointProcess exception: " + e.getMessage());
                                    }
                                }
                            });

        }
    }

    /**
     * Only automatic calls (fromUser false) made while no Kuqun playback is active and the user is
     * not a Kuqun member go on to query the service; every other call only clears requesting. The
     * hashes of the following wrappers are collected without empties or duplicates, and the
     * current hash is appended before requestClimax is called.
     */
    public void prepareClimaxInfo(boolean fromUser) {
        if (LogUtils.isDebug) {
            LogUtils.debug("AudioClimaxPresenter", "prepareToGetClimaxInfo");
        }
        boolean needGetHashByService = !fromUser && !PlaybackServiceUtil.isKuqunPlaying()
                && !KuqunMemberState.isKuqunMember();
        hashReady = false;
        if (needGetHashByService) {
            // A negative play position is clamped to 0 before asking for the following wrappers
            // with a count of 9.
            KGMusicWrapper[] wrapper = PlaybackServiceUtil.getFollowWrapper(Math.max(
                    PlaybackServiceUtil.getPlayPos(), 0), 9);
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "current wrapper size: "
                        + (wrapper != null ? wrapper.length : 0));
            }
            String curHash = PlaybackServiceUtil.getCurrentHashvalue();
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "now get curHash: " + curHash);
            }
            ArrayList<String> extHash = new ArrayList<String>();
            if (wrapper != null && wrapper.length > 0) {
                for (int i = 0; i < wrapper.length; i++) {
                    if (wrapper[i] != null) {
                        String hash = wrapper[i].getHash();
                        LogUtils.warn("AudioClimaxPresenter", "\u7b2c" + i + "\u9996\u6b4c\u66f2\u540d: " + wrapper[i].getSongName() + " hash: " + wrapper[i].getHash());
                        // Skips empty hashes and repeats, so each hash is sent to the helper at
                        // most once.
                        if (!TextUtils.isEmpty(hash) && !extHash.contains(hash)) {
                            if (LogUtils.isDebug) {
                                LogUtils.warn("AudioClimaxPresenter", "hash " + i + " can be added ---->");
                            }
                            extHash.add(hash);
                        }
                    }
                }
            }
            // The service's current hash wins over fallbackHash; if both are empty, hashReady
            // stays false and no request is made.
            if (!TextUtils.isEmpty(curHash)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("AudioClimaxPresenter", "get curHash1");
                }
                hashReady = true;
            } else if (!TextUtils.isEmpty(fallbackHash)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("AudioClimaxPresenter", "get curHash2");
                }
                hashReady = true;
                curHash = fallbackHash;
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug("AudioClimaxPresenter", "get curHash3");
                }
                hashReady = false;
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "now get curHash1: " + curHash);
            }
            if (hashReady) {
                if (!extHash.contains(curHash)) {
                    extHash.add(curHash);
                }
                try {
                    // Only the main hash is lower-cased; the extHash entries keep their original
                    // case. Any error from the helper is printed and swallowed, so the flags below
                    // are still updated.
                    getClimaxHelper().requestClimax(curHash.toLowerCase(), extHash);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Cleared whether or not a request was sent, so callers can start another round.
            requesting = false;
            if (LogUtils.isDebug) {
                LogUtils.debug("AudioClimaxPresenter", "curHashGet: " + hashReady);
            }
        } else {
            requesting = false;
        }
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setFallbackHash(String hash) {
        this.fallbackHash = hash;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isHashReady() {
        return hashReady;
    }

    /**
     * Cancels the helper's pending work and drops it; getClimaxHelper builds a new helper and
     * callback on the next request.
     */
    public void release() {
        if (climaxHelper != null) {
            climaxHelper.cancel();
            climaxHelper = null;
        }
    }
}
