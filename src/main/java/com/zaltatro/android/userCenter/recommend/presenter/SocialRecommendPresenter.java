package com.zaltatro.android.userCenter.recommend.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.userCenter.recommend.entity.SocialRecommendEntity;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.List;

/**
 * 推荐关注页：把推荐的用户逐行（昵称）放进页面的列表容器，点一行打开该用户的主页。
 */
public class SocialRecommendPresenter {
    private Activity activity;
    private ViewGroup listView;

    public void attach(Activity activity, View view) {
        this.activity = activity;
        this.listView = (ViewGroup) view;
    }

    public void showRecommendList(List<SocialRecommendEntity> list) {
        if (activity == null || listView == null) {
            return;
        }
        listView.removeAllViews();
        if (list == null) {
            return;
        }
        for (final SocialRecommendEntity entity : list) {
            TextView row = new TextView(activity);
            row.setText(entity.nickname);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentStartHelper.openZonePage(entity.userid);
                }
            });
            listView.addView(row);
        }
    }

    public void destroy() {
        if (listView != null) {
            listView.removeAllViews();
        }
        listView = null;
        activity = null;
    }
}
