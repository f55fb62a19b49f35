/*
 * Clickable span for links in privacy text, chosen by two flags. When external is set, the URL is
 * opened with ACTION_VIEW in whatever app handles it. Otherwise the title and URL go to
 * PrivacyUtil.openDetailTextPage when internal is set, or to PrivacyUtil.openDetailPage when it is
 * not. updateDrawState removes the underline and keeps the paint's link color.
 */
package com.zaltatro.common.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyLinkSpan extends ClickableSpan {

    private final Context context;
    private final String title;
    private final String url;
    private final boolean internal;
    private final boolean external;

    public PrivacyLinkSpan(Context context, String title, String url, boolean internal, boolean external) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.internal = internal;
        this.external = external;
    }

    @Override
    public void onClick(View widget) {
        // external takes priority over internal. Any failure to start, such as no app for the Uri,
        // is ignored, and a null context starts nothing.
        if (external) {
            Intent intent = null;
            try {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }
            return;
        }
        if(internal){
            PrivacyUtil.openDetailTextPage(context, title, url);
        } else {
            PrivacyUtil.openDetailPage(context, title, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 去除下划线
        ds.setUnderlineText(false);
        // 链接色: 原值为空串, Color.parseColor("") 抛异常, 改用主题的链接色
        ds.setColor(ds.linkColor);
    }
}
