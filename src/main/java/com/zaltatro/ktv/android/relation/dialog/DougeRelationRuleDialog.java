/*
 * Shows relation rules as HTML in a web view inside a dialog whose confirm button closes it.
 * Callers build the dialog, then pass markup to loadRule. Every click is reported to DataCollector
 * before handleClick acts on it.
 */
package com.zaltatro.ktv.android.relation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 斗歌关系说明dialog
 */
public class DougeRelationRuleDialog extends BaseKtvDialog implements View.OnClickListener {

    private BaseWebView webView;

    public DougeRelationRuleDialog(Context context) {
        super(context);
        findViewById(R.id.ktv_confirm_btn).setOnClickListener(this);
        webView = (BaseWebView) findViewById(R.id.ktv_douge_rule_webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.douge_relation_rule_dialog, null);
    }

    public void loadRule(String content) {
        // The markup is loaded with a null base URL and no history URL, as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_confirm_btn) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Any Throwable from tracking is dropped, so a failing collector never blocks the dismiss
        // in handleClick.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // 统计异常不影响点击处理
        }
        handleClick(view);
    }

}
