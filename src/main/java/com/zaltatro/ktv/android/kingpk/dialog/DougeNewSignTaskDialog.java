/*
 * Shows a new-user sign-in reward dialog with coin and flower amounts, and switches it into a
 * signed state through showSignSuccess. On each show it records the screen positions of the coin
 * and flower blocks, which postAwardEvent later posts on the EventBus for an award animation. The
 * award button first hands the sign action to a TaskClickListener, and once signed it opens the
 * cash entrance page instead. Two flags decide whether a dismissal is logged as a plain close and
 * whether the award event may still be posted.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeNewUserAwardEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class DougeNewSignTaskDialog extends BaseKtvDialog implements View.OnClickListener {
    private TextView titleText;
    private TextView signCountText;
    private TextView signCountView;
    private TextView awardButton;
    private View closeButton;

    private View parentView;
    private View coinLayout;
    private View flowerLayout;
    private TextView coinNumText;

    private Activity activity;
    private TaskClickListener taskClickListener;
    private DougeNewSignTaskInfo signTaskInfo;
    private TextView flowerNumText;
    private Point coinPosition;
    private Point flowerPosition;
    /**
     * Reset to true on each show and cleared when the award button leaves for the cash page, so
     * postAwardEvent posts nothing after that.
     */
    private boolean canShowAward = true;
    /**
     * If still true at dismissal, onDismiss logs the close event with value "2"; both buttons
     * clear it before dismissing, so that value marks other dismissals such as touching outside.
     */
    private boolean reportClose = true;
    /**
     * False until showSignSuccess runs; decides what the award button does and gates
     * postAwardEvent.
     */
    private boolean signed;

    public DougeNewSignTaskDialog(Activity activity, DougeNewSignTaskInfo signTaskInfo) {
        super(activity);
        this.activity = activity;
        this.signTaskInfo = signTaskInfo;
        initViews();
        setCanceledOnTouchOutside(true);
        setupWindow();
    }


    /**
     * The argument shadows the field, so the sign-day count shown here comes from the caller's
     * info, not the one given to the constructor.
     */
    public void showSignSuccess(DougeNewSignTaskInfo signTaskInfo) {
        signed = true;
        if (awardButton != null) {
            awardButton.setText("赚更多金币");
        }
        if (titleText != null) {
            titleText.setText("签到成功");
        }
        // The count is revealed only for a positive sign day; signCountView and signCountText are
        // looked up from the same id, so this shows the text hidden in initViews.
        if (signTaskInfo != null && signTaskInfo.getSignDay() > 0) {
            if (signCountView != null) {
                signCountView.setVisibility(View.VISIBLE);
                signCountText.setText(getContext().getString(R.string.ktv_douge_sign_count_title, signTaskInfo.getSignDay()));
            }
        }
    }

    public void setupWindow() {
        WindowManager.LayoutParams attributes = this.mWindow.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centre gravity a negative y offset lifts the window 35dp above the screen centre.
        attributes.y = CommonUtils.dpToPx(mContext, -35);
        this.mWindow.setAttributes(attributes);
        this.mWindow.setGravity(Gravity.CENTER);
    }

    private void initViews() {
        parentView = findViewById(R.id.ktv_dialog_parent_view);

        signCountText = (TextView) findViewById(R.id.ktv_douge_sign_count);
        awardButton = (TextView) findViewById(R.id.ktv_main_award_btn);
        closeButton = findViewById(com.zaltatro.common.R.id.ktv_btn_dialog_close);
        coinLayout = findViewById(R.id.ktv_douge_sign_coin_layout);
        flowerLayout = findViewById(R.id.ktv_douge_sign_flower_layout);
        coinNumText = (TextView) findViewById(R.id.ktv_douge_sign_coin_num);
        flowerNumText = (TextView) findViewById(R.id.ktv_douge_sign_flower_num);
        titleText = (TextView) findViewById(R.id.ktv_douge_sign_title);
        signCountView = (TextView) findViewById(R.id.ktv_douge_sign_count);

        awardButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        if (signTaskInfo != null) {
            coinNumText.setText("+" + signTaskInfo.getGoldCoinNum());
            // Coins always get a "+" prefix, flowers only when positive: 5 gives "+5", 0 gives
            // "0".
            flowerNumText.setText((signTaskInfo.getFlowers() > 0 ? "+" : "") + signTaskInfo.getFlowers());
            signCountText.setText(getContext().getString(R.string.ktv_douge_sign_count_title, signTaskInfo.getSignDay()));
            // INVISIBLE keeps the count's space in the layout so revealing it after signing does
            // not shift the dialog.
            signCountText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_douge_newuser_day_sign_dialog, null);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Resetting both flags lets a dialog reused after a button dismissal report and post
        // again.
        canShowAward = true;
        reportClose = true;
        UmsAgent.trackEvent(activity, "ktv_singerpk_sign_task_window_view");
        if (coinLayout != null && flowerLayout != null && parentView != null) {
            // Assumes the parent view sits centred on screen: e.g. a 1920px screen and an 800px
            // parent give a 560px top offset, added to the window-relative location below; an
            // unmeasured parent has size 0 and yields half the screen.
            int parentTopDistance = (CommonUtils.getScreenHeight(mContext) - parentView.getHeight()) / 2;
            int parentLeftDistance = (CommonUtils.getScreenWidth(mContext) - parentView.getWidth()) / 2;

            int coinTopDistance = 0;
            int coinLeftDistance = 0;
            int[] coinLocation = new int[2];
            coinLayout.getLocationInWindow(coinLocation);
            coinLeftDistance = coinLocation[0];
            coinTopDistance = coinLocation[1];
            coinPosition = new Point();
            coinPosition.x = coinLeftDistance + parentLeftDistance;
            coinPosition.y = coinTopDistance + parentTopDistance;

            int flowerTopDistance = 0;
            int flowerLeftDistance = 0;

            // The flower position is only computed when flowers are awarded.
            if (signTaskInfo != null && signTaskInfo.getFlowers() > 0) {
                int[] flowerLocation = new int[2];
                flowerLayout.getLocationInWindow(flowerLocation);
                flowerLeftDistance = flowerLocation[0];
                flowerTopDistance = flowerLocation[1];
                flowerPosition = new Point();
                flowerPosition.x = flowerLeftDistance + parentLeftDistance;
                flowerPosition.y = flowerTopDistance + parentTopDistance;
            }
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (reportClose) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_singerpk_sign_task_window_close", "2");
        }
    }

    public void postAwardEvent() {
        // Needs coinPosition from onShow, a signed state and no departure to the cash page;
        // flowerPosition is passed even when it was not computed.
        if (coinPosition != null && canShowAward && signed) {
            EventBus.getDefault().post(new DougeNewUserAwardEvent(coinPosition, flowerPosition));
        }
    }

    @Override
    public void onClick(View source) {
        try {
            // Click tracking is wrapped so any failure there never blocks handleClick.
            DataCollector.getInstance().trackClick(source);
        } catch (Throwable ignored) {
        }
        handleClick(source);
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        // Clicks flagged by AppStatHelper.isRapidRepeat are dropped before any branch runs.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        if (viewId == com.zaltatro.common.R.id.ktv_btn_dialog_close) {
            reportClose = false;
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_sign_task_window_close", "1");
            dismiss();
        } else if (viewId == R.id.ktv_main_award_btn) {
            // Before signing the dialog stays open and only the listener acts; signed becomes true
            // solely through showSignSuccess.
            if (!signed) {
                if (taskClickListener != null) {
                    taskClickListener.onTaskClick();
                }
                return;
            }
            UmsAgent.trackEvent(activity, "ktv_singerpk_sign_task_window_totask_click");
            // Both flags are cleared before dismiss so onDismiss skips its close log and no award
            // event follows the jump.
            reportClose = false;
            canShowAward = false;
            dismiss();
            String cashEntranceUrl = ConfigUrls
                    .getConfigValueOrDefault(KtvUrlConfigKeys.cashEntranceUrl);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", cashEntranceUrl);
            bundle.putBoolean("is_hide_titlebar", true);
            bundle.putBoolean("is_show_title_back_arrow", false);
            ActivityJumper.openUrl(cashEntranceUrl, bundle);
        }
    }

    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    public interface TaskClickListener {

        void onTaskClick();
    }


}
