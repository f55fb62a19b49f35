/*
 * List fragment for popular posts. It fixes its title and tab name and ignores requests to reload
 * through refreshData. It forwards title changes to the title bar of its parent DelegateFragment.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.MusicZoneUtils;
import com.zaltatro.android.musiccircle.delegate.DynamicListDelegate;
import com.zaltatro.common.base.annotation.ModuleId;

/**
 * 热门动态
 */
@ModuleId(id = 326135893)
public class RecommendDynamicSubFragment extends OldVersionMZFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written into the argument Bundle so that createDelegate can read "tab_name" back.
        getArguments().putString("api_title", "热门动态");
        getArguments().putString("tab_name", "热门动态");
    }

    @Override
    protected void createDelegate() {
        DynamicListDelegate message_click = new DynamicListDelegate(this);
        // If "svar2" is missing from the arguments, the source var is null.
        message_click.setSourceVar(getArguments().getString("svar2"));
        message_click.setTabName(getArguments().getString("tab_name"));
        addDelegate(message_click);
        // The same delegate is registered with the base class and kept in the shared delegate
        // field.
        delegate = message_click;
    }

    /**
     * Left empty, so any pull-down or invite refresh request loads nothing here.
     */
    @Override
    protected void refreshData(boolean pullDown, boolean showLoading) {
        //不要刷新数据
    }

    @Override
    public void onTitleChanged(String title) {
        Fragment parent = getParentFragment();
        // The title is dropped unless the parent is a DelegateFragment with a title delegate.
        if (parent != null && parent instanceof DelegateFragment &&
                ((DelegateFragment) parent).getTitleDelegate() != null) {
            ((DelegateFragment) parent).getTitleDelegate().setTitle((CharSequence) title);
        }
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    @Override
    protected String getEmptyText() {
        return "暂无热门动态";
    }

    @Override
    protected String getEmptySubText() {
        return "";
    }

    @Override
    protected int getListBottomPadding() {
        // Uses the content layout's own bottom padding for the list.
        return contentLayout.getPaddingBottom();
    }

    @Override
    public void applyBackground(View root) {
        root.setBackgroundColor(MusicZoneUtils.getBackgroundColor());
    }
}
