package com.dalvatec.app_framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * What a page (a {@link BasePageFragment} or the activity that hosts one) supplies: its context,
 * its content view, and the set-up that runs once the page's enter animation has ended.
 */
public interface PageDelegate {

    Context getPageContext();

    View onBaseCreateView(LayoutInflater inflater);

    void initViewOnAnimEnd(View rootView);
}
