package com.zaltatro.ktv.android.song.view;

import android.view.View;

import com.zaltatro.android.R;

/**
 * 搜索结果为空时的提示头：init 把它藏起，showContent 显示“没有结果”并可点击换一种方式再搜，点击交给所在页面。
 */
public class SearchHeaderController {

    private final View smartLayout;

    public SearchHeaderController(View.OnClickListener page, View root) {
        smartLayout = root.findViewById(R.id.ktv_smart_layout);
        if (smartLayout != null) {
            smartLayout.setOnClickListener(page);
        }
    }

    public void init() {
        if (smartLayout != null) {
            smartLayout.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (smartLayout != null) {
            smartLayout.setVisibility(View.VISIBLE);
        }
    }
}
