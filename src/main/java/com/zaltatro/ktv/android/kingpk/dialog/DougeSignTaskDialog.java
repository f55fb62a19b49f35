/*
 * Shows a sign-in calendar built from DougeSignTaskInfo in a 12-span grid, laid out as one row of
 * three cells followed by rows of four. The award button logs, dismisses and, unless the user
 * already signed, opens the cash entrance page; the close button only logs and dismisses. Both log
 * events carry "2" when already signed and "1" otherwise. GridSpacingDecoration spreads horizontal
 * gaps so cells in a row get equal widths and equal spacing.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.DougeSignTaskInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kingpk.adapter2.SignCalendarAdapter;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

public class DougeSignTaskDialog extends BaseKtvDialog implements View.OnClickListener {
    private TextView signCountText;
    private TextView awardButton;
    private View closeButton;
    private RecyclerView signGrid;
    private SignCalendarAdapter signAdapter;
    private Activity activity;
    private DougeSignTaskInfo taskInfo;
    /**
     * Fixed at construction; chooses the logged value and whether the award button opens the cash
     * page.
     */
    private boolean alreadySigned;

    public DougeSignTaskDialog(Activity activity, DougeSignTaskInfo taskInfo, boolean alreadySigned) {
        super(activity);
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.alreadySigned = alreadySigned;
        initViews();
        // taskInfo must not be null, since its sign day is read here right after the views are
        // bound.
        showSignCount(taskInfo.getSignDay());
        // Touching outside does not cancel, so the dialog closes only through its buttons or code.
        setCanceledOnTouchOutside(false);
        setupWindow();
    }

    public void setupWindow() {
        WindowManager.LayoutParams attributes = this.mWindow.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.y = CommonUtils.dpToPx(mContext, -35);
        this.mWindow.setAttributes(attributes);
        this.mWindow.setGravity(Gravity.CENTER);
    }

    private void initViews() {
        signCountText = (TextView) findViewById(R.id.ktv_douge_sign_count);
        awardButton = (TextView) findViewById(R.id.ktv_main_award_btn);
        closeButton = findViewById(com.zaltatro.common.R.id.ktv_btn_dialog_close);
        signGrid = (RecyclerView) findViewById(R.id.ktv_douge_sign_recyclerview);
        final GridLayoutManager layout = new GridLayoutManager(mContext, 12);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        // 前三项各占 4 格，其余各占 3 格
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 3) {
                    return 4;
                }
                return 3;
            }
        });
        signGrid.setLayoutManager(layout);
        signGrid.addItemDecoration(new GridSpacingDecoration(CommonUtils.dpToPx(mContext, 10)));
        signAdapter = new SignCalendarAdapter(mContext, taskInfo);
        signGrid.setAdapter(signAdapter);
        awardButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void showSignCount(int count) {
        signCountText.setText(getContext().getString(R.string.ktv_douge_sign_count_title, count));
        awardButton.setBackgroundDrawable(getContext().getResources().getDrawable(com.zaltatro.common.R.drawable.douge_common_btn_bg));
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_douge_day_sign_dialog, null);
    }

    @Override
    public void onClick(View source) {
        try {
            DataCollector.getInstance().trackClick(source);
        } catch (Throwable ignored) {
        }
        handleClick(source);
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        if (viewId == com.zaltatro.common.R.id.ktv_btn_dialog_close) {
            dismiss();
            // Dismisses before logging, unlike the award branch, which logs first.
            UmsAgent.trackEventWithValue(activity, "ktv_coin_task_sign_popup_close_click", alreadySigned ? "2" : "1");
        } else if (viewId == R.id.ktv_main_award_btn) {
            UmsAgent.trackEventWithValue(activity, "ktv_coin_task_sign_popup_totask_click", alreadySigned ? "2" : "1");
            dismiss();
            // An already-signed user only closes the dialog; the cash page opens only for a user
            // who has not signed.
            if (alreadySigned) {
                return;
            }
            String cashEntranceUrl = ConfigUrls
                .getConfigValueOrDefault(KtvUrlConfigKeys.cashEntranceUrl);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", cashEntranceUrl);
            bundle.putBoolean("is_hide_titlebar", true);
            bundle.putBoolean("is_show_title_back_arrow", false);
            ActivityJumper.openUrl(cashEntranceUrl, bundle);
        }
    }

    /**
     * Gives each cell left and right offsets whose sum equals totalSpace / spanCount, so every
     * cell in a row loses the same width, while neighbouring right and left offsets add up to
     * spacing.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(view);
            int spanIndex = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
            int spanSize = ((GridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanSize();
            // Cells per row: 3 for 4-span items and 4 for 3-span items; spanCount − 1 is never
            // zero because the lookup returns only 4 or 3.
            final int spanCount = 12 / spanSize;


            // The first row gets wider outer padding than the rows of four below it.
            int padding = CommonUtils.dpToPx(mContext, 30);
            if (position >= 3) {
                padding = CommonUtils.dpToPx(mContext, 10);
            }

            int totalSpace = padding * 2 + spacing * (spanCount - 1);
            float average = totalSpace * 1.0f / spanCount;
            int column = spanIndex / spanSize;
            // With padding 10, spacing 10 and 4 columns: average = (20 + 30) / 4 = 12.5, step =
            // (12.5 − 20) / 3 = −2.5, so columns get left/right of 10/2.5, 7.5/5, 5/7.5, 2.5/10,
            // leaving a gap of 10 between each pair.
            float left = padding + column * (average - padding - padding) / (spanCount - 1);
            float right = average - left;
            // Only horizontal offsets are set; the int casts drop fractions, so gaps can be off by
            // a pixel.
            outRect.set((int)left,0 , (int)right, 0);
            LogUtils.debug("Decoration", " position =" + position +" spanIndex " + spanIndex + " spanSize = " + spanSize + " column = " + column + " spanCount = " + spanCount);
            LogUtils.debug("Decoration", " left:" + left + " right:" + right);

        }
    }
}
