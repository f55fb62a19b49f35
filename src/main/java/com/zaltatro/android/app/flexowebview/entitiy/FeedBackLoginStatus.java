package com.zaltatro.android.app.flexowebview.entitiy;

/**
 * 回给网页的登录状态：type 为 login 或 logout
 */
public class FeedBackLoginStatus {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
