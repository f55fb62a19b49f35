/*
 * Decides where match and battle entries lead: to an external app through DougeAppJumper, to a
 * download guide dialog, or to in-app fragments. jumpToMatchWithInfo and jumpToBattleFull follow
 * the same order. They try the external app first, then record playLevel in PkConfigStore, then
 * show the guide when the level thresholds and the helper's conditions hold, and otherwise
 * navigate in the app. matchType and playLevel, set through the setters, feed the tracking
 * parameters and the guide's score.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 音PK的页面跳转管理
 */
public class KingPkJumpDelegate extends KtvBaseDelegate {

    private KtvAppGuideHelper songDownloadHelper;
    /**
     * Defaults are match type 1 and play level 2.
     */
    private int matchType = 1;
    private int playLevel = 2;

    public KingPkJumpDelegate(KtvBaseFragment fragment) {
        super(fragment);
        // The guide helper exists only if the network was up at construction; when it is null,
        // both guide branches are skipped for this delegate's lifetime.
        if (NetworkUtils.isNetworkAvailable()) {
            songDownloadHelper = new KtvAppGuideHelper(fragment, 3);
            fragment.addDelegate(songDownloadHelper);
        }
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        // Not registered on the event bus; this delegate handles no bus events.
        return false;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setPlayLevel(int playLevel) {
        this.playLevel = playLevel;
    }

    public void jumpToMatch(KingPkCompetitorLevel competitorLevel) {
        // Uses pk type 0 and no call name or star-zone info.
        jumpToMatchWithInfo(competitorLevel, 0, null, null);
    }

    public void jumpToMatchWithInfo(KingPkCompetitorLevel competitorLevel, int pkType, String callName, StarZoneSingerInfo starZoneSingerInfo) {

        // Any match click goes to the external app when online and the app is installed, with no
        // preference switch; the final tracking parameter is 2 here and 1 for the in-app path.
        if (NetworkUtils.isNetworkAvailable() &&
                DougeAppJumper.getInstance().isDougeInstalled(KGCommonApplication
                        .getContext())) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_homepage_match_click", String.valueOf(matchType), String.valueOf(2));
            DougeAppJumper.getInstance().jumpToJumpType(KGCommonApplication.getContext(), 1);
            return;
        }
        // An enable level of -1 turns the guide off; otherwise the guide needs the current level
        // to be strictly greater. For example, an enable level of 3.0 with a current level of 3.5
        // qualifies, while 3.0 does not.
        float enablePlayLevel = PkConfigStore.getInstance().getEnablePlayLevel();
        float currentLevel = PkConfigStore.getInstance().getCurrentLevel();

        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh jumpMatchFragment enablePlayLevel:" + enablePlayLevel + " currentLevel:" + currentLevel);
        }
        // Recorded before the path is chosen, so it is set whether the guide or song selection
        // follows.
        PkConfigStore.getInstance().setPkFromModuleType(playLevel);

        if (NetworkUtils.isNetworkAvailable() && songDownloadHelper != null &&
                enablePlayLevel != -1.0F
                && currentLevel > enablePlayLevel &&
                songDownloadHelper.getUninstallToastType() == 1
                && getFragment() != null && songDownloadHelper.shouldShowKingPkGuide()) {
            songDownloadHelper.setPkMode(playLevel);

            // Play level 1 maps to score 1 and level 2 to score 3; any other level sets no score
            // and reports an empty string.
            String playLevelStr = "";
            if (playLevel == 1) {
                songDownloadHelper.setPkScore(1);
                playLevelStr = "1";
            } else if (playLevel == 2) {
                songDownloadHelper.setPkScore(3);
                playLevelStr = "3";
            }

            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_download_popup_show", "1", playLevelStr);
            songDownloadHelper.showImageGuideDialog(4, 1);
            // Returns here, so song selection is not opened while the guide is shown.
            return;
        }

        UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_homepage_match_click", String.valueOf(matchType), String.valueOf(1));
        KingPkHelper.openSongSelectForSinger(competitorLevel, pkType, callName, starZoneSingerInfo);
    }

    public void jumpToBattle(int type) {
        // Uses finishSelf false and no bundle; jumpToBattleWithBundle differs only by passing a
        // bundle.
        jumpToBattleFull(type, false, null);
    }

    public void jumpToBattleWithBundle(int type, Bundle bundle) {
        jumpToBattleFull(type, false, bundle);
    }

    public void jumpToBattleFull(int type, boolean finishSelf, Bundle bundle) {

        // Defaults to 0; both the external-app jump and the guide need it to be 1, so with 0 the
        // battle path always stays in the app.
        int switchValue = KtvPreferences.getInt("keyKingBattleToKtvappSwitch", 0);

        if (NetworkUtils.isNetworkAvailable() && switchValue == 1 &&
                DougeAppJumper.getInstance().isDougeInstalled(KGCommonApplication
                        .getContext())) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_entrance_friendgame_click", String.valueOf(playLevel), String.valueOf(2));
            DougeAppJumper.getInstance().jumpToJumpType(KGCommonApplication.getContext(), type);
            return;
        }
        float enablePlayLevel = PkConfigStore.getInstance().getEnablePlayLevel();
        float currentLevel = PkConfigStore.getInstance().getCurrentLevel();

        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh jumpBattleFragment enablePlayLevel:" + enablePlayLevel + " currentLevel:" + currentLevel);
        }
        PkConfigStore.getInstance().setPkFromModuleType(playLevel);
        if (NetworkUtils.isNetworkAvailable() && switchValue == 1 && songDownloadHelper != null &&
                enablePlayLevel != -1.0F
                && currentLevel > enablePlayLevel &&
                songDownloadHelper.getUninstallToastType() == 1
                && getFragment() != null && songDownloadHelper.shouldShowKingPkGuide()) {
            String playLevelStr = "";
            // Battle uses scores 2 and 4, where match uses 1 and 3.
            if (playLevel == 1) {
                songDownloadHelper.setPkScore(2);
                playLevelStr = "2";
            } else if (playLevel == 2) {
                songDownloadHelper.setPkScore(4);
                playLevelStr = "4";
            }
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_download_popup_show", "1",
                    playLevelStr);
            songDownloadHelper.setPkMode(playLevel);
            // Type 3 opens guide variant 3; every other type opens variant 2.
            if (type == 3) {
                songDownloadHelper.showImageGuideDialog(4, 3);
            } else {
                songDownloadHelper.showImageGuideDialog(4, 2);
            }
            return;
        }

        // Type 3 opens song selection with the stranger-match and invite flags and ignores the
        // caller's bundle. It replaces the current fragment when finishSelf is set and a fragment
        // exists, and otherwise starts a new one.
        if (type == 3) {
            Bundle battleData = new Bundle();
            battleData.putBoolean("matchStranger", true);
            battleData.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
            if (finishSelf && getFragment() != null) {
                getFragment().replaceFragment(KingPkSongSelectFragment.class, battleData);
            } else {
                FragmentLauncher.startFragment(KingPkSongSelectFragment.class, battleData);
            }
        } else {
            // Other types track the click and open the battle screen with the caller's bundle,
            // which may be null.
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_entrance_friendgame_click", String.valueOf(playLevel), String.valueOf(1));
            FragmentLauncher.startFragment(KingPkBattleFragment.class, bundle);
        }
    }

}
