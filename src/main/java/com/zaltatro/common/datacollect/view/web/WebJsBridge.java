package com.zaltatro.common.datacollect.view.web;

import android.webkit.JavascriptInterface;

import com.zaltatro.common.utils.LogUtils;

/**
 * The base of the objects that web pages call as "external": each call carries a command number
 * and, optionally, its JSON argument. The base logs the call and answers no command (an empty
 * string); subclasses handle the commands of their page.
 */
public class WebJsBridge {

    private static final String TAG = "WebJsBridge";

    @JavascriptInterface
    public String superCall(int command) {
        LogUtils.debug(TAG, "superCall " + command);
        return "";
    }

    @JavascriptInterface
    public String superCall(int command, String json) {
        LogUtils.debug(TAG, "superCall " + command + " " + json);
        return "";
    }
}
