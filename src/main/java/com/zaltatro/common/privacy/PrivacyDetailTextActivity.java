/*
 * Shows one of four bundled rule documents as styled text instead of loading a web page. onCreate
 * maps the "url" extra to a raw HTML resource via getRawResIdForUrl, which also fills the title
 * and date views, reads the resource as UTF-8 through readRawText and renders it with
 * Html.fromHtml. Each URLSpan in the result is then replaced by a RuleLinkSpan over the same range
 * with the same flags, and LinkMovementMethod makes those spans respond to taps. The title-bar
 * back button only finishes the activity.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class PrivacyDetailTextActivity extends Activity implements View.OnClickListener {
    private RelativeLayout titleBar = null;
// 标题栏
    private TextView titleBarText = null;

    private TextView contentView = null;

    private String url = "";
    private String title = "";
    private TextView titleView;
    private TextView dateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_detail_text);
        titleBar = this.findViewById(R.id.common_title_bar);
        DeviceUtils.adjustTitleBar(titleBar, this);

        title = this.getIntent().getStringExtra("title");
        url = this.getIntent().getStringExtra("url");
        contentView = (TextView) findViewById(R.id.privacy_content);
        titleBarText = findViewById(R.id.common_title_bar_text);
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        titleBarText.setText(title);
        this.findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);
        // An unknown url maps to resource id 0, whose lookup throws Resources.NotFoundException;
        // it is caught here, so the content stays empty.
        try {
            String s = readRawText(getRawResIdForUrl(url));
            contentView.setText(Html.fromHtml(s));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        CharSequence text = contentView.getText();
        // Link rewriting only happens when the TextView holds its text as a SpannedString;
        // otherwise the plain text is kept and no movement method is set.
        if (text instanceof SpannedString) {
            // SpannedString cannot be changed, so the spans are swapped in a mutable copy that is
            // set back on the view afterwards.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            int end = text.length();
            URLSpan[] spans = style.getSpans(0, end, URLSpan.class);
            for (URLSpan span : spans) {
                // Start, end and flags are read before removeSpan, which discards them, so the
                // replacement covers exactly the same text.
                int start = style.getSpanStart(span);
                end = style.getSpanEnd(span);
                int flags = style.getSpanFlags(span);
                if (LogUtils.isDebug) {
                    LogUtils.info("PrivacyUtil", "start: " + start + ", end: " + end + ", flags: " + flags);
                }
                style.removeSpan(span);
                String url = span.getURL();
                style.setSpan(new RuleLinkSpan(url, PrivacyDetailTextActivity.this), start, end, flags);
            }
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(style);
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, so a 10,000-byte file takes reads of 4096,
     * 4096 and 1808 bytes. The stream is closed in finally even when a read throws.
     */
    public byte[] readRawResource(int resourceId, Context con) throws IOException {
        InputStream in = con.getResources().openRawResource(resourceId);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        final int BUF_SIZE = 4096;
        byte[] buf = new byte[BUF_SIZE];

        try {
            int bytes;
            while ((bytes = in.read(buf, 0, BUF_SIZE)) != -1) {
                bout.write(buf, 0, bytes);
            }
        } finally {
            in.close();
        }

        return bout.toByteArray();
    }

    public String readRawText(int resourceId) throws IOException {
        return new String(readRawResource(resourceId, this), Charset.forName("UTF-8"));
    }

    /**
     * Maps in two steps: first the exact URL string to an index from 0 to 3, or -1 for anything
     * else, then the index to a raw resource plus the title and date text.
     */
    private int getRawResIdForUrl(String url) {
        int resId = 0;
        final String KTV_CHILDREN_RULE =
                "https://rules.example/views/children.html";
        final String KTV_SERVICE_RULE =
                "https://rules.example/views/service.html";
        final String KTV_PRIVACY_RULE =
                "https://rules.example/views/privacy.html";
        final String KTV_SDK_RULE =
                "https://rules.example/views/sdk-douge.html";
        switch (url) {
            case KTV_CHILDREN_RULE:
                resId = 0;
                break;
            case KTV_SERVICE_RULE:
                resId = 1;
                break;
            case KTV_PRIVACY_RULE:
                resId = 2;
                break;
            case KTV_SDK_RULE:
                resId = 3;
                break;
            default:
                resId = -1;
                break;
        }
        switch (resId) {
            case 0:
                titleView.setText("");
                dateView.setText("更新日期：2021年5月18日");
                resId = R.raw.ktv_children;
                break;
            case 1:
                titleView.setText("");
                dateView.setText("更新日期：2021年1月21日");
                resId = R.raw.ktv_service;
                break;
            case 2:
                titleView.setText("");
                dateView.setText("更新日期：2021年5月18日");
                resId = R.raw.ktv_privacy;
                break;
            case 3:
                titleView.setText("");
                dateView.setText("");
                resId = R.raw.sdk_douge;
                break;
            default:
                // Id 0 names no resource, so the caller's openRawResource throws and the title and
                // date views stay as laid out.
                resId = 0;
                break;
        }
        return resId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_bar_btn_back) {
            finish();
        }
    }

    /**
     * Holds a Context and the original link target. onClick acts only when the target contains
     * "sdk-douge.html", opening the SDK rule page with an empty title; taps on any other rewritten
     * link do nothing.
     */
    private static class RuleLinkSpan extends ClickableSpan {
        private Context context;
        private String url;

        RuleLinkSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (url.contains("sdk-douge.html")) {
                PrivacyUtil.openDetailPage(context, "", "https://rules.example/views/sdk-douge.html");
            }
        }

    }
}
