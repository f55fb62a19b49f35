/*
 * Parses a jump's parameters into fields, sends a tracking event when a positive source id is
 * given, and on execute either calls startKingPkSelectSong with a channel and singer or moves the
 * app to the main default tab. When a current fragment sits in an AbsFrameworkActivity whose
 * delegate has a current fragment, it switches tabs on the UI thread. After a 600 ms background
 * pause it then posts an ActionInfo event carrying the jump values, but only while the main page
 * is still on its first tab. readParams, flushPending and the delayed callback all share the same
 * fields, so readParams must run before execute.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.protocol.report.RoomSyncProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProtocolHelperJump extends StringTypeJumpHandler {
    /**
     * Jump kind from the jumpType parameter. The value 1 with positive channelId and singerId goes
     * straight to startKingPkSelectSong. Any value above 0 makes the delayed event carry a Bundle.
     */
    private int jumpType;
    private int channelId;

    private int singerId;
    /**
     * Starts at 1 and is reset to 1 on each readParams. The value 2 makes execute return without
     * navigating. A present activatedType parameter is parsed with 0 as its default, not 1.
     */
    private int activatedType = 1;
    /**
     * Only a positive value sends the ktv_dau_activated tracking event.
     */
    private int sourceId;
    private long clipTime;
    private long invitePlayerId;
    private long invitePkId;

    public ProtocolHelperJump() {
        super("28");
    }

    /**
     * Delegates to the public readParams, so the same parsing can also be called directly with a
     * map.
     */
    @Override protected void parseParams(Map<String, String> params) {
        readParams(params);
    }

    /**
     * Resets all eight fields before reading, so values from an earlier jump never carry over. A
     * null map or missing keys leave activatedType at 1 and every other field at 0.
     */
    public void readParams(Map<String, String> params) {
        jumpType = 0;
        if (params != null && params.containsKey("jumpType")) {
            jumpType =  StringUtils.parseInt(params.get("jumpType"), 0);
        }
        invitePlayerId = 0;
        invitePkId = 0;
        channelId = 0;
        singerId = 0;
        activatedType = 1;
        sourceId = 0;
        clipTime = 0;
        if (params != null && params.containsKey("invitePlayerId")) {
            invitePlayerId =  StringUtils.parseLong(params.get("invitePlayerId"), 0L);
        }
        if (params != null && params.containsKey("invitePkId")) {
            invitePkId =  StringUtils.parseLong(params.get("invitePkId"), 0L);
        }
        if (params != null && params.containsKey("channelId")) {
            channelId =  StringUtils.parseInt(params.get("channelId"), 0);
        }
        if (params != null && params.containsKey("singerId")) {
            singerId =  StringUtils.parseInt(params.get("singerId"), 0);
        }
        if (params != null && params.containsKey("activatedType")) {
            activatedType =  StringUtils.parseInt(params.get("activatedType"), 0);
        }
        if (params != null && params.containsKey("sourceId")) {
            sourceId =  StringUtils.parseInt(params.get("sourceId"), 0);
        }
        if (params != null && params.containsKey("clipTime")) {
            clipTime =  StringUtils.parseLong(params.get("clipTime"), 0L);
        }

        // Tracking happens during parsing, before execute, and even when activatedType is 2. For
        // example, sourceId=5, activatedType=2, clipTime=30 tracks "5", "2", "30", and execute
        // then does nothing.
        if (sourceId>0) {
            UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_dau_activated",
                    String.valueOf(sourceId), String.valueOf(activatedType), String.valueOf(clipTime));
        }
    }


    @Override
    protected void onReport(String reportKey, String reportValue, int reportId, int reportSubId) {
        new RoomSyncProtocol(KGCommonApplication.getContext()).report(reportKey, reportValue, reportId, reportSubId);
    }

    @Override public void execute() {
        // activatedType 2 suppresses all navigation; parsing and tracking have already happened by
        // this point.
        if (activatedType==2){
            return;
        }
        flushPending();
    }

    /**
     * Chooses one of four outcomes. It starts King PK song selection when jumpType is 1 with a
     * channel and a singer. It opens the main default tab when there is no current fragment or no
     * delegate. It queues a tab switch plus a delayed event when the delegate has a current
     * fragment. In every other case it does nothing.
     */
    public void flushPending() {
        // Example: jumpType=1, channelId=3, singerId=7 puts both ids in the Bundle and skips every
        // other path. With singerId=0 it falls through to the main-tab logic instead.
        if (jumpType == 1 && channelId > 0 && singerId > 0) {
            Bundle b = new Bundle();
            if (channelId > 0) {
                b.putInt("channelId", channelId);
            }
            if (singerId > 0) {
                b.putInt("singerId", singerId);
            }
            FragmentStartHelper.startKingPkSelectSong(KGCommonApplication.getContext(), null, b, false);
            return;
        }
        AbsFrameworkFragment absFrameworkFragment = FragmentLauncher.getCurrentFragment();
        if (absFrameworkFragment==null){
            LogUtils.debug("dev 直接跳到王者k歌首页1");
            FragmentStartHelper.openMainDefaultTab();
            return;
        }
        FragmentActivity fragmentActivity = absFrameworkFragment.getActivity();
        if (fragmentActivity instanceof AbsFrameworkActivity) {
            AbsFrameworkActivity frameworkActivity = (AbsFrameworkActivity) fragmentActivity;
            if (frameworkActivity.getDelegate() == null) {
                LogUtils.debug("dev 直接跳到王者k歌首页2");
                FragmentStartHelper.openMainDefaultTab();
                return;
            }
            if (frameworkActivity.getDelegate().getCurrentFragment() != null) {
                // The tab switch is queued on the UI thread, and delayJumpToMain starts from
                // there, so its pause begins after openMainDefaultTab has been called.
                frameworkActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("dev 延迟切到王者k歌首页");
                        }
                        FragmentStartHelper.openMainDefaultTab();
                        delayJumpToMain();
                    }
                });
            }
        }
    }

    // Waits briefly off the main thread, then asks the KTV main page to open its second-level page.
    private void delayJumpToMain() {
        // observeOn(Schedulers.io()) keeps the 600 ms sleep off the main thread. An interrupt only
        // prints the stack trace, and the chain still continues.
        rx.Observable.just((Object) null).observeOn(Schedulers.io()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object obj) {
                try {
                    Thread.sleep(600L);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Back on the main thread, the current fragment is checked again because
                // navigation may have changed during the pause. Anything other than a
                // MainFragmentContainer ends the jump here.
                AbsFrameworkFragment absFrameworkFragment = FragmentLauncher.getCurrentFragment();
                if (!(absFrameworkFragment instanceof MainFragmentContainer)) {
                    return;
                }
                AbsFrameworkFragment second = ((MainFragmentContainer) absFrameworkFragment).getCurrentTabFragment();
                KtvMainFragment ktvMainFragment = null;
                if (second != null && (second instanceof KtvMainFragment)){
                    ktvMainFragment = (KtvMainFragment) second;
                }
                // A KtvMainFragment on any tab other than 0 ends the jump. If the current tab
                // fragment is not a KtvMainFragment, the event is still posted.
                if (ktvMainFragment != null && ktvMainFragment.getCurrentTab() != 0) {
                    return;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 延迟切到王者k歌二级页面");
                }
                // With jumpType 0 the event carries a null Bundle. Otherwise only positive ids are
                // added, so jumpType=2, invitePkId=9, invitePlayerId=0 yields a Bundle holding
                // jumpType 2 and invitePkId 9.
                Bundle b = null;
                if (jumpType > 0) {
                    b = new Bundle();
                    b.putInt("jumpType", jumpType);
                    if (invitePkId > 0) {
                        b.putLong("invitePkId", invitePkId);
                    }
                    if (invitePlayerId > 0) {
                        b.putLong("invitePlayerId", invitePlayerId);
                    }
                    if (channelId > 0) {
                        b.putInt("channelId", channelId);
                    }
                    if (singerId > 0) {
                        b.putInt("singerId", singerId);
                    }
                }
                EventBus.getDefault().post(new ActionInfo(0, 2, b));
            }
        });
    }
}
