package com.zaltatro.android.app.flexowebview;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页命令 776：把网页传来的 JSON 作为事件交给网页宿主（WebCallback.reportEvent），回给网页 {"status":1}；
 * 页面已关闭（release 之后）或宿主页面已不在时回 {"status":0}。
 */
public class JsBridge {
    private WebCallback webCallback;
    private DelegateFragment fragment;

    public JsBridge(WebCallback webCallback, DelegateFragment fragment) {
        this.webCallback = webCallback;
        this.fragment = fragment;
    }

    public String call(String json) {
        int status = 0;
        if (webCallback != null && fragment != null && fragment.isAdded()) {
            webCallback.reportEvent(json);
            status = 1;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
        } catch (JSONException ignored) {
            // the key is never null
        }
        return result.toString();
    }

    public void release() {
        webCallback = null;
        fragment = null;
    }
}
