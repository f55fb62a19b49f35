/*
 * Shows relation rules as HTML in a dialog with two buttons that both close it. Markup arrives
 * through loadRule. On every show the web view scrolls back to its top, so a reused dialog starts
 * at the beginning of the text. Clicks are reported to DataCollector first, then handled.
 */
package com.zaltatro.ktv.android.relation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 甜蜜关系说明dialog
 */
public class RelationSweeteRuleDialog extends BaseKtvDialog implements View.OnClickListener {

    private BaseWebView webView;

    public RelationSweeteRuleDialog(Context context) {
        super(context);
        // The close button id comes from com.zaltatro.common.R and the others from
        // com.zaltatro.android.R. handleClick must compare against the same R classes.
        findViewById(R.id.ktv_btn_dialog_close).setOnClickListener(this);
        findViewById(com.zaltatro.android.R.id.ktv_btn_know).setOnClickListener(this);
        webView = (BaseWebView) findViewById(com.zaltatro.android.R.id.ktv_relation_rule_webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(com.zaltatro.android.R.layout.ktv_relation_sweete_rule_dialog, null);
    }

    /**
     * The markup is loaded as UTF-8 HTML with a null base URL and no history URL.
     */
    public void loadRule(String content) {
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_btn_dialog_close ||
                v.getId() == com.zaltatro.android.R.id.ktv_btn_know) {
            dismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Any Throwable from tracking is dropped, so both buttons still dismiss the dialog.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // 统计异常不影响点击处理
        }
        handleClick(view);
    }
}
