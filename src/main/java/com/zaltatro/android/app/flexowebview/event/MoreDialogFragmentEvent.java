package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页要求打开页面的更多菜单
 */
public class MoreDialogFragmentEvent {
    public MoreDialogFragmentEvent() {
    }
}
