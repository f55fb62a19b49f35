package com.zaltatro.common.useraccount.app.auth;

import android.app.Activity;

/**
 * The page an authorize-and-bind callback reports to: its progress dialog and its activity.
 */
public interface AuthPageView {
    void showProgressDialog();

    void dismissProgressDialog();

    Activity getAttachActivity();
}
