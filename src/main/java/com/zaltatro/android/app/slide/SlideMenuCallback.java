package com.zaltatro.android.app.slide;

/**
 * What a side menu page shows while the account signs in and after it signs out.
 */
public interface SlideMenuCallback {
    void showLoginingView();

    void showLogoutView(boolean showAnim);
}
