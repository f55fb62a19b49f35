/*
 * Runs the bounty challenge sign-up page. Once the view exists it wires the rule button and back
 * handling, registers a SignUpPresenter and a MatchDelegate with the base fragment, resets pk
 * state and requests the bounty info, whose result fills the presenter, the big image and the tip
 * text. A DougeBountyStatusEvent sets bountyReceived, which makes enableHeartbeat return true, and
 * starts match timing. When the MatchDelegate reports a match, onMatchResult records how long
 * matching took and replaces this page with ChallengeMatchFragment. Both back paths go through
 * updatePushStatus, which finishes at once unless the bounty status is 3, where a dialog asks
 * before cancelling the sign-up.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeAppointmentStatus;
import com.zaltatro.dto.sing.kingpk.DougeBountyInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.kingpk.delegate2.MatchDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.SignUpPresenter;
import com.zaltatro.ktv.android.kingpk.dialog.KtvDougeGoldRuleDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeBountyStatusEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.DougeAppointmentProtocol;
import com.zaltatro.ktv.android.kingpk.request.DougeBountyInfoRequest;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.net.URLDecoder;

public class MainGoldChangeFragment extends BaseKingPkFragment implements MatchDelegate.MatchListener {
    /**
     * Read from the "pk_open_time" argument and handed to the sign-up presenter. It is an empty
     * string when arguments exist without that key, and null when there are no arguments.
     */
    private String pkOpenTime;
    private TextView bountyTipView;
    private ImageView bountyBigImage;
    private SignUpPresenter signUpPresenter;
    private MatchDelegate matchPresenter;
    private ScrollView contentScrollView;
    private ViewTreeObserverRegister layoutObserver;
    /**
     * Stays null until loadBountyInfo succeeds with a non-null result. Until then the rule button
     * does nothing and updatePushStatus finishes without asking.
     */
    private DougeBountyInfo bountyInfo;
    /**
     * Built on the first back press at status 3 and reused after that. It is closed when a match
     * arrives and when the view is destroyed.
     */
    private MessageDialog exitDialog;
    /**
     * Created on the first rule tap together with its decoded rule text, so later taps reuse it
     * without decoding again.
     */
    private KtvDougeGoldRuleDialog ruleDialog;

    /**
     * Only the status push event sets this to true, and enableHeartbeat returns it, so no
     * heartbeat is enabled before that event.
     */
    private boolean bountyReceived = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_kingpk_main_gold_change_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            pkOpenTime = getArguments().getString("pk_open_time", "");
        }

        // Sets the inherited resumed flag that the rule click checks, both before building the
        // dialog and before showing it.
        resumed = true;
        getTitleBar().showRightText();
        getTitleBar().setRightText("规则");
        getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {
            // The checks run in order: bounty info must exist for the rule text, a click that
            // isRepeatWithin(1000) reports is dropped, and the fragment must be alive and resumed.
            // The rule text is URL-decoded as UTF-8 before it is loaded into the dialog.
            public void handleRuleClick(View view) {
                if (bountyInfo == null) {
                    return;
                }

                if (AppStatHelper.isRepeatWithin(1000)) {
                    return;
                }

                if (!isAlive()) {
                    return;
                }

                if (!resumed) {
                    return;
                }
                UmsAgent.trackEvent(activity, "ktv_singerpk_challenge_mainpage__rule_click");
                try {
                    if (ruleDialog == null) {
                        ruleDialog = new KtvDougeGoldRuleDialog(getContext());
                        String result = bountyInfo.getBountyRule();
                        result = URLDecoder.decode(result, "utf-8");
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("douge", "result:" + result);
                        }
                        ruleDialog.loadRule(result);
                    }
                    if (isAlive() && resumed) {
                        ruleDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If decoding or loading throws after the dialog was assigned, clearing it
                    // makes the next tap build and decode again instead of reusing a dialog
                    // without its rule.
                    ruleDialog = null;
                }
            }

            @Override
            public void onClick(View view) {
                // Click collection is wrapped in a catch of Throwable, so any failure there still
                // lets the rule handler run.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleRuleClick(view);
            }
        });
        //设置返回键
        getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // The title bar's back arrow takes the same exit path as the hardware back key in
                // onKeyDown.
                updatePushStatus();
            }
        });
        loadHeadImage(view);
        bountyTipView = view.findViewById(R.id.ktv_douge_bounty_tip);
        bountyBigImage = view.findViewById(R.id.ktv_douge_img_big);
        contentScrollView = view.findViewById(R.id.ktv_kingpk_scrollview);

        // The presenter is bound to the view before it gets the open time. Registering it with
        // addDelegate hands it to the base fragment.
        signUpPresenter = new SignUpPresenter(this);
        signUpPresenter.bindView(view);
        addDelegate(signUpPresenter);
        signUpPresenter.setOpenTime(pkOpenTime);

        // Setting this fragment as listener is what routes a found match into onMatchResult.
        matchPresenter = new MatchDelegate(this);
        matchPresenter.setListener(this);
        addDelegate(matchPresenter);

        // Pk state is reset before the bounty request goes out, so the new page does not start
        // from leftover state.
        KingPkHelper.resetPkState();
        loadBountyInfo();
        UmsAgent.trackEvent(activity, "ktv_singerpk_challenge_mainpage_view");
    }

    /**
     * 接收赏金赛状态推送
     */
    public void onEventMainThread(DougeBountyStatusEvent event) {
        // Marks the status as received, then flags, stops and tags the APM sign-up entry with the
        // values given. markMatchStart records the start time that onMatchResult later subtracts.
        // The heartbeat timer starts here only while the page is not paused.
        bountyReceived = true;

        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, true);
        ApmManager.getInstance().markStop(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, "para", "2");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, "position", "02");
        matchPresenter.markMatchStart();
        if(!paused){
            startHeartbeatTimer();
        }
    }

    private void loadHeadImage(View view) {
        if (view == null) {
            return;
        }

        ImageView imageView = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_head_bg);
        // Glide loads a fixed remote image into the header background, tied to the activity's
        // lifecycle.
        Glide.with(activity)
                .load("http://s3.images.example/v2/sing_img/20200804160142562889.png")
                .into(imageView);
    }

    private void loadBountyInfo() {
        // A non-positive user id skips the request entirely, leaving bountyInfo null and showing
        // no error.
        if (GlobalUser.getUserId() <= 0) {
            return;
        }

        new DougeBountyInfoRequest(getContext()).requestBountyInfo(GlobalUser.getUserId(),
                new DougeBountyInfoRequest.BountyInfoCallback() {
                    @Override
                    public void onSuccess(DougeBountyInfo info) {
                        // A successful call that returns null is handled like a failure without a
                        // message, so the generic toast is shown.
                        if (info != null) {
                            bountyInfo = info;
                            updateBountyUi();
                        } else {
                            showLoadError(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        showLoadError(errorMessage);
                    }
                });
    }

    private void showLoadError(String err) {
        // A null or empty message falls back to the generic toast text. In both cases a fixed
        // fallback picture replaces the big bounty image.
        if (TextUtils.isEmpty(err)) {
            ToastUtils.show(KGCommonApplication.getContext(), "数据异常");
        } else {
            ToastUtils.show(KGCommonApplication.getContext(), err);
        }
        Glide.with(this)
                .load("http://s1.images.example/v2/sing_img/20200812142808174500.png")
                .into(bountyBigImage);
    }

    private void updateBountyUi() {
        // The info is handed over before updateViews so that the refreshed views reflect it.
        signUpPresenter.setBountyInfo(bountyInfo);
        signUpPresenter.updateViews();

        Glide.with(this)
                .load(bountyInfo.getBountyImgBig())
                .into(bountyBigImage);
        bountyTipView.setText(bountyInfo.getBountyDesc());

        //内容高度超出时滚动到底部
        layoutObserver = new ViewTreeObserverRegister();
        // The listener removes itself on its first layout pass, so the scroll runs once per
        // update. For a child 1200 px high, paddings of 20 and 20 and a scroll view 1000 px high,
        // 1240 > 1000 gives scrollTo(0, 240), which is the bottom.
        layoutObserver.observe(contentScrollView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutObserver.destroy();
                if (contentScrollView == null) {
                    return;
                }
                View subView = contentScrollView.getChildAt(0);

                if (subView != null && subView.getHeight()
                        + contentScrollView.getPaddingTop() + contentScrollView.getPaddingBottom()
                        > contentScrollView.getHeight()) {
                    contentScrollView.scrollTo(0, subView.getHeight()
                            + contentScrollView.getPaddingTop() + contentScrollView.getPaddingBottom()
                            - contentScrollView.getHeight());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is always consumed here. Whether the page closes is left to updatePushStatus, which
        // may show the exit dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updatePushStatus();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    public void updatePushStatus() {
        // A repeat within 500 ms, as reported by AppStatHelper, is ignored, so a double press
        // cannot finish twice or stack dialog work.
        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }

        if (bountyInfo == null) {
            finish();
            return;
        }
        // Only bounty status 3 asks for confirmation. Every other status, and missing info, closes
        // the page at once.
        if (bountyInfo.getBountyStatus() != 3) {
            finish();
            return;
        }

        // The dialog is built once with a 15sp title and a 14sp message in the skin text color.
        // The view with id text is styled only when it is found.
        if (exitDialog == null) {
            exitDialog = (MessageDialog) DialogHelper.createDialog(getActivity(),
                    "再等会儿就满人开赛了哦，\n确定退赛吗？",
                    "（开赛前退赛，报名费用会退回）",
                    "我再想想",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The cancel button only records a stat; the page stays open.
                            UmsAgent.trackEventWithValue(activity,
                                    "ktv_singerpk_challenge_back_cancel_click", "1");
                        }
                    },
                    "确定退赛",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // A status of 1 or 2 is a successful withdrawal, with different
                            // toasts, and 3 means the match already started. Null or any other
                            // status counts as failure, as does a request failure. Every outcome
                            // ends with finish().
                            signUpPresenter.cancelSignUp(new DougeAppointmentProtocol.DougeAppointmentCallback() {
                                @Override
                                public void onSuccess(DougeAppointmentStatus appointmentStatus) {
                                    if (appointmentStatus != null && (appointmentStatus.getStatus() == 1
                                            || appointmentStatus.getStatus() == 2)) {
                                        if (appointmentStatus.getStatus() == 1) {
                                            ToastUtils.show(KGCommonApplication.getContext(), "退赛成功");
                                        } else {
                                            ToastUtils.show(KGCommonApplication.getContext(), "退赛退币成功");
                                        }
                                        finish();
                                    } else if (appointmentStatus != null && appointmentStatus.getStatus() == 3) {
                                        ToastUtils.show(KGCommonApplication.getContext(), "已开始比赛、退赛退币失败");
                                        finish();
                                    } else {
                                        ToastUtils.show(KGCommonApplication.getContext(), "退赛失败");
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                                    if (TextUtils.isEmpty(reason)) {
                                        ToastUtils.show(KGCommonApplication.getContext(), "退赛失败");
                                    } else {
                                        ToastUtils.show(KGCommonApplication.getContext(), reason);
                                    }
                                    finish();
                                }
                            });
                            // This stat is sent as soon as the cancel request is issued, before
                            // its callback returns.
                            UmsAgent.trackEventWithValue(activity,
                                    "ktv_singerpk_challenge_back_confirm_click", "1");
                        }
                    });

            if (exitDialog.getTitleView() != null) {
                exitDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            TextView messageView = (TextView) exitDialog.findViewById(R.id.text);
            if (messageView != null) {
                messageView.setTextColor(getResources().getColor(R.color.skin_text_qt));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

        // The view stat and show happen only when the dialog is not already visible, so repeated
        // presses do not count twice.
        if (exitDialog != null && !exitDialog.isShowing()) {
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_challenge_back_view", "1");
            exitDialog.show();
        }
    }

    @Override
    protected boolean enableHeartbeat() { // the base runs the heartbeat once the bounty status is received (was isBountyStatusReceived, not in the base)
        // False until the status push arrives, and true from then on for this fragment.
        return bountyReceived;
    }

    @Override
    protected boolean useMessagePush() { // listens for pushed pk messages (was isBountyPage, not in the base)
        return true;
    }

    @Override
    public void onMatchResult(PkProcessMsg msg) {
        // The exit dialog is closed first because this page is about to be replaced by the match
        // screen.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        }
        // The APM sign-up entry is flagged, cancelled and ended once a match is found.
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, true);
        ApmManager.getInstance().markCancel(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, -2L);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KING_MONEY_PK_SIGN_UP, -2L);
        long now = SystemClock.elapsedRealtime();
        long matchTime = 0L;
        // Match time is reported only when a start time was recorded and the elapsed value is
        // positive. For example, a start of 10000 and now at 25500 gives 15500 ms, which integer
        // division turns into "15" seconds. It goes to both UmsAgent and StatisticsReporter with
        // the type code from getPkTypeCode(0).
        if (this.matchPresenter != null && this.matchPresenter.getMatchStartTime() > 0) {
            matchTime = now - this.matchPresenter.getMatchStartTime();
            if (matchTime > 0) {
                String matchTimeValue = String.valueOf(matchTime / 1000);
                String pkTypeCode = KingPkHelper.getPkTypeCode(0);
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_matchpage_match_success",
                        matchTimeValue, pkTypeCode);

                StatisticsCallback callback = new StatisticsCallback(KGCommonApplication.getContext(),
                        EasyTraceCodes.KINGPK_MATCH_SUCCESS);
                callback.setSvar1(matchTimeValue);
                callback.setSvar2(pkTypeCode);
                StatisticsReporter.report(callback);
            }
        }
        // The match message travels as the "pkMatchSuccessInfo" parcelable. The presenter is
        // marked as matched before the fragment is swapped.
        Bundle bundle = new Bundle();
        bundle.putParcelable("pkMatchSuccessInfo", msg);
        if (signUpPresenter != null) {
            signUpPresenter.setMatched(true);
        }
        replaceFragment(ChallengeMatchFragment.class, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any dialog still on screen is dismissed with the view, so it does not outlive it.
        dismissDialogs();
    }

    private void dismissDialogs() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
    }

    @Override
    public boolean canSlide() {
        // Sliding is turned off for this page.
        return false;
    }

    // no base method: BaseKingPkFragment has no APM delegate hook
    protected String findApmDelegate() {
        return "";
    }

    @Override
    protected String getPkTitle() {
        return "";
    }
}
