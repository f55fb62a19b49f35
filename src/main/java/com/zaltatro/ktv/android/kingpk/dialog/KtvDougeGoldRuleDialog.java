/*
 * Shows rule text as HTML in a web view inside a dialog with a close button. The constructor finds
 * the views and hides both scroll bars; loadRule fills in the content, and only a click on the
 * close control dismisses the dialog.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class KtvDougeGoldRuleDialog extends BaseKtvDialog implements View.OnClickListener {
    private BaseWebView webView;

    public KtvDougeGoldRuleDialog(Context context) {
        super(context);

        findViewById(R.id.ktv_btn_dialog_close).setOnClickListener(this);

        webView = (BaseWebView) findViewById(com.zaltatro.android.R.id.ktv_douge_rule_webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_kingpk_douge_gold_rule_dialog, null);
    }

    public void loadRule(String tip) {
        // The null base URL loads the string as UTF-8 HTML with no base address, so relative links
        // in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, tip, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {

        }
        handleClick(view);
    }

    public void handleClick(View v) {
        // Clicks from any other view sent to this listener are ignored.
        if (v.getId() == R.id.ktv_btn_dialog_close) {
            dismiss();
        }
    }
}
