/*
 * A LoadCallback that reports load state by toggling one view. The error calls make it VISIBLE,
 * while loading sets it GONE so it takes no layout space. A message is written only when the view
 * is a TextView. With a null view every call does nothing. The context comes from the fragment.
 */
package com.zaltatro.ktv.android.common.loading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.loadinfo.LoadCallback;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

public class ViewLoadingHelper implements LoadCallback {

    private KtvBaseFragment fragment;
    private View view;
    public ViewLoadingHelper(KtvBaseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
    /**
     * Nothing to prepare, since visibility is changed only by the calls below.
     */
    @Override
    public void prepare() {
    }
    @Override
    public void showError2() {
        if(view == null){
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(String msg) {
        if(view == null){
            return;
        }
        view.setVisibility(View.VISIBLE);
        if(view instanceof TextView){
            ((TextView)view).setText(msg);
        }
    }

    @Override
    public void showLoading2() {
        if(view == null){
            return;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }
}
