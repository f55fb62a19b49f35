/*
 * Chooses which cached splashes to show for a channel, using splashes read from
 * ViperAtomsController. pickOneSplash keeps those that pass SplashConfig and a series of
 * per-splash checks, then draws one at random by weight. prepareSplashes refreshes each accepted
 * splash's time, resource and frequency state and returns the displayable ones. A single instance
 * is created lazily with double-checked locking.
 */
package com.zaltatro.android.splash.loader;

import com.zaltatro.android.ad.AdFilter;
import com.zaltatro.android.app.splash.SplashConfig;
import com.zaltatro.android.splash.helper.SplashStats;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SplashPicker {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile SplashPicker instance;
    private ViperAtomsController repository;

    private SplashPicker() {
        repository = ViperAtomsController.getInstance();
    }

    public static SplashPicker getInstance() {
        if (instance == null) {
            synchronized (SplashPicker.class) {
                if (instance == null) {
                    instance = new SplashPicker();
                }
            }
        }

        return instance;
    }

    /**
     * Returns SplashData.empty(), never null, when the repository gives null or an empty list, or
     * when no splash passes the checks.
     */
    public SplashData pickOneSplash(int channel) {

        if (LogUtils.isDebug) {
            LogUtils.debug("SplashConstants", "pickOneSplash()");
        }

        List<SplashData> list = repository.getSplashes(channel);
        LogUtils.info("unicorn","闪屏选取的广告 : " + list);
        List<SplashData> displayableSplashes = new ArrayList<>();

        if (list != null && list.size() > 0) {

            for (SplashData splash : list) {

                if (!SplashConfig.shouldShow(splash, channel)) {
                    continue;
                }

                if (splash != null && splash.isHidden()) {
                    continue;
                }

                if (!AdFilter.isAllowed(splash)) {
                    continue;
                }

                if (splash.isExpired()) {
                    continue;
                }

                if (splash.isBlocked()) {
                    continue;
                }

                if (!splash.isResourceReady()) {
                    continue;
                }

                if (splash.isOverFrequency()) {
                    continue;
                }

                displayableSplashes.add(splash);
            }

        }

        LogUtils.info("burone10", "displayableSplashes.isEmpty() = " + displayableSplashes.isEmpty());

        if (displayableSplashes.isEmpty()) {
            return SplashData.empty();
        }

        // Here SplashStats.update runs only for the chosen splash.
        SplashData splash = weightedPick(displayableSplashes);
        SplashStats.update(splash);

        return splash;
    }

    public List<SplashData> getSplashes(int channel) {

        List<SplashData> list = repository.getSplashes(channel);

        return prepareSplashes(list, channel);
    }

    public List<SplashData> prepareSplashes(List<SplashData> list, int channel) {

        if (null != list && list.size() > 0) {

            List<SplashData> displayableSplashes = new ArrayList<>();

            for (SplashData splash : list) {

                if (!SplashConfig.shouldShow(splash, channel)) {
                    continue;
                }

                // Stats are updated before the state refresh, for every splash SplashConfig
                // accepts, whether or not it turns out to be displayable.
                SplashStats.update(splash);

                splash.updateTimeState();
                splash.updateResourceState();
                splash.updateFrequencyState();

                if (splash.isDisplayable()) {
                    displayableSplashes.add(splash);
                }
            }

            return displayableSplashes;
        }

        // Empty or null input gives the immutable Collections.emptyList(), so callers must not add
        // to the result.
        return Collections.emptyList();
    }

    // 按权重随机选取一个闪屏，总权重不大于 0 时返回第一个
    private SplashData weightedPick(List<SplashData> displayableSplashes) {

        SplashData defaultSplash = displayableSplashes.get(0);
        int totalWeight = totalWeight(displayableSplashes);
        if (LogUtils.isDebug) {
            LogUtils.info("SplashPicker", "totalWeight:" + totalWeight);
        }
        if (totalWeight <= 0) {
            return defaultSplash;
        }

        // Draws 0 to 99 and walks the cumulative weight share; the first splash whose running
        // share times 100 exceeds the draw wins. With weights 30 and 70 the cut points are 30 and
        // 100, so draws 0 to 29 pick the first and 30 to 99 the second.
        int randomValue = new Random().nextInt(100);
        if (LogUtils.isDebug) {
            LogUtils.info("SplashPicker", "randomValue:" + randomValue);
        }
        float stepPercent = 0;

        for (SplashData splash : displayableSplashes) {
            if (splash == null) {
                continue;
            }
            stepPercent += (splash.getWeight() * 1.0f) / totalWeight;
            if (LogUtils.isDebug) {
                LogUtils.info("SplashPicker", "stepPercent:" + stepPercent);
            }
            if ((stepPercent * 100) > randomValue) {
                return splash;
            }
        }

        return defaultSplash;
    }

    /**
     * Sums the weights of non-null entries. Negative weights lower the total, and a total of 0 or
     * less makes weightedPick return the first splash.
     */
    public int totalWeight(List<SplashData> splashes) {

        int total = 0;

        for (SplashData splash : splashes) {
            if (splash != null) {
                total += splash.getWeight();
            }
        }

        return total;
    }
}
