/*
 * Builds the bottom sheet offered when an ad is closed. It has two rows: one leads to a VIP
 * upgrade and the other marks the ad as not interesting. createContentViews inflates the layout
 * into a centered container and wires each row's click to the registered CloseListener. Each click
 * then reports a statistic tagged with that row's label. The VIP row and its divider are hidden
 * for users who are already VIP, or when isVipHidden returns true. Neither click handler dismisses
 * the dialog, so closing it is up to the listener.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 广告关闭弹窗
 */
public class AdCloseDialog extends SizeBottomDialog {
    
    /**
     * Null until setListener is called. While it is null, both click handlers skip the callback
     * but still report the statistic.
     */
    private CloseListener listener = null;
    
    public AdCloseDialog(Context context) {
        super(context);
        setTitleVisible(true);
        setNegativeText("取消");
    }
    
    @Override
    protected View[] createContentViews() {
        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cp.gravity = Gravity.CENTER;
        container.setLayoutParams(cp);
        // Inflated with a null parent, so the layout_ attributes on the XML root are ignored and
        // the row takes the container's default child params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.kg_ad_close_dialog_layout, null);
        container.addView(contentView);
        
        contentView.findViewById(R.id.llOpenVip).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onOpenVip(AdCloseDialog.this);
                }
                // Both rows report the same event code and differ only in the svar1 label, so
                // analytics tells them apart by that string.
                BaseTask task = new BaseTask(getContext(), EasyTraceCodes.AD_CLOSE_DIALOG_CLICK);
                StatisticsReporter.report((StatisticsEvent) task.setSvar1("点击豪华VIP免广告"));
            }

            // Click tracking runs first, and any Throwable from it is swallowed, so a tracking
            // failure never stops handleClick from running.
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });
        
        // 非VIP的展示开通VIP， 是VIP的不展示
        if (UserEnvironment.isVip() || isVipHidden()) {
            // The divider is hidden together with the row, so only the not-interested row remains
            // and no stray separator is left.
            contentView.findViewById(R.id.llOpenVip).setVisibility(View.GONE);
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        
        contentView.findViewById(R.id.llClose).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onNotInterested(AdCloseDialog.this);
                }
                BaseTask task = new BaseTask(getContext(), EasyTraceCodes.AD_CLOSE_DIALOG_CLICK);
                StatisticsReporter.report((StatisticsEvent) task.setSvar1("点击不感兴趣"));
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });
        return new View[]{container};
    }
    
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false here. Subclasses can override it to hide the VIP row even for non-VIP users.
     */
    public boolean isVipHidden() {
        return false;
    }

    /**
     * Callbacks receive the dialog itself so the handler can dismiss or reuse it.
     */
    public interface CloseListener {
        void onNotInterested(AdCloseDialog dialog); // 点击不感兴趣

        void onOpenVip(AdCloseDialog dialog); // 点击开通VIP
    }
}
