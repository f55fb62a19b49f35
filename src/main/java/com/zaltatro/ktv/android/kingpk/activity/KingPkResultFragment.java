/*
 * Shows the result of a PK. It reads the PkProcessMsg and display flags from saved state or
 * arguments, and closes with a toast if the result holds fewer than two entries. Otherwise it
 * builds a KingPkResultView delegate, configures it from these flags and the base class's invite
 * and match fields, and registers it. When the page is opened from a paused state, the message is
 * held back and set on the view at the next resume through updatePushStatus; otherwise it is set
 * at once. The back key is swallowed until the view enables invites, while the title-bar back
 * always closes the page.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkResultView;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

@FragmentId(value = 729341976)
public class KingPkResultFragment extends BaseKingPkFragment
        implements KtvTitleBar.OnBackClickListener {

    private PkProcessMsg pkMsg;
    /**
     * Read from "fromIsPause" and cleared after its first use in onViewCreated;
     * onSaveInstanceState does not write it.
     */
    private boolean resumeFromPause;
    /**
     * Passed to the view as its team mode.
     */
    private boolean wearingHeadphones;
    /**
     * Passed to the view as its round index.
     */
    private int fromType;
    private KingPkResultView resultView;

    /**
     * This hook and runPeriodicTasks are both gated on hasInviteOrStranger.
     */
    // BaseKingPkFragment's push hook is useMessagePush (this page named it getArguments2)
    @Override
    protected boolean useMessagePush() {
        if (hasInviteOrStranger()) {
            return true;
        }
        return false;
    }

    @Override
    protected void runPeriodicTasks() {
        if (hasInviteOrStranger()) {
            super.runPeriodicTasks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.ktv_kingpk_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must run first, because the validity check below needs pkMsg.
        restorePkMode(bundle);
        if (isResultInvalid()) {
            ToastUtils.show(activity, "比赛结果数据异常");
            finish();
            return;
        }

        resultView = new KingPkResultView(this);
        resultView.setRoundIndex2(fromType);
        resultView.bindViews(view);
        resultView.setTeamMode(wearingHeadphones);
        resultView.setStarted(inviteAnotherRound);
        resultView.setChannelAndSinger(channelId, singerId);
        // Match info is set only for a positive invite id or a stranger match.
        if (invitePkId > 0 || matchStranger) {
            resultView.updateMatchInfo(invitePkId, matchStranger);
        }
        // An invite for another round counts the same as a stranger match when the invite type
        // code is chosen.
        resultView.onResultTitle(KingPkHelper.getInviteTypeCode(invitePkId, matchStranger || inviteAnotherRound));
        if (useProtectCard == 1) {
            UmsAgent.trackEvent(activity, "ktv_singerpk_protectioncard_use_choose");
        }
        addDelegate(resultView);
        // On the paused path the view is only marked as showing a result; updatePushStatus later
        // clears that mark and sets pkMsg.
        if (!resumeFromPause) {
            resultView.setPkMsg(pkMsg);
        } else {
            resumeFromPause = false;
            resultView.setShowingResult(true);
        }
        getTitleBar().setBackListener(this);
        // BaseKingPkFragment hides the title bar's back; here it is the page's close, as onKeyDown
        // swallows the system back until invites are enabled.
        getTitleBar().setBackButtonVisible(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Trimming the segment cache runs off the main thread.
                KingPkSegmentUtil.trimSegmentCache();
            }
        });
        tickDelegates();
    }

    /**
     * Preloads both share backgrounds into Glide's cache, so later loads of the same URLs can come
     * from cache.
     */
    private void tickDelegates() {
        Glide.with(activity).load(PkConfigStore.getInstance().getSharePkSuccessBgUrl()).preload();
        Glide.with(activity).load(PkConfigStore.getInstance().getSharePkFailBgUrl()).preload();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updatePushStatus();
    }

    /**
     * onResume and onFragmentResume both call this; clearing the flag first makes the second call
     * do nothing.
     */
    private void updatePushStatus() {
        if (resultView != null && resultView.isShowingResult()) {
            resultView.setShowingResult(false);
            resultView.setPkMsg(pkMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePushStatus();
        if (resultView != null) {
            // Paired with setSongFlagOn in onPause, so the flag is on only while the page is
            // paused.
            resultView.setSongFlagOff();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resultView != null) {
            resultView.setSongFlagOn();
        }
    }

    private boolean isResultInvalid() {
        // A result needs at least two entries; for example, a single entry counts as invalid, and
        // the page toasts and finishes.
        return (pkMsg == null || CollectionUtils.isEmpty(pkMsg.getPkResult()) || pkMsg.getPkResult().size() < 2);
    }
    
    private void restorePkMode(Bundle bundle) {
        Bundle args = getArguments();
        // Saved state is used only when it holds "pkResult"; otherwise every key is read from the
        // arguments.
        if (bundle == null || !bundle.containsKey("pkResult")) {
            bundle = args;
        }
        if(bundle.containsKey("pkResult")) {
            pkMsg = bundle.getParcelable("pkResult");
        }
        if(bundle.containsKey("fromType")) {
            fromType = bundle.getInt("fromType");
        }
        if(bundle.containsKey("fromIsPause")) {
            resumeFromPause = bundle.getBoolean("fromIsPause");
        }
        if(bundle.containsKey("IsWearingHeadphones")) {
            wearingHeadphones = bundle.getBoolean("IsWearingHeadphones", false);
        }
        if(bundle.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = bundle.getBoolean("inviteAnotherRound");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only pkResult, fromType and the headphone flag are written here; the base writes the
        // invite-another-round flag.
        if (outState != null && pkMsg != null) {
            outState.putParcelable("pkResult", pkMsg);
        }
        // The headphone flag and fromType are written even when pkMsg is null.
        if (outState != null) {
            outState.putBoolean("IsWearingHeadphones", wearingHeadphones);
            outState.putInt("fromType", fromType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackClick(View view) {
        UmsAgent.trackEvent(activity, "ktv_singerpk_resultpage_close_click");
        finish();
    }

    @Override
    protected String getPkTitle() {
        // The result page shows an empty PK title.
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && resultView != null
                && !resultView.isInviteEnabled()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // BaseKingPkFragment's heartbeat hook is enableHeartbeat (this page named it getPosition7); it runs runPeriodicTasks
    @Override
    protected boolean enableHeartbeat() {
        return true;
    }

    @Override
    public boolean canSlide() {
        // Slide-to-close is off for the result page.
        return false;
    }
}
