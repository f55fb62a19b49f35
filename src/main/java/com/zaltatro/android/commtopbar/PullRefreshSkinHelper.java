package com.zaltatro.android.commtopbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

public class PullRefreshSkinHelper {
    
    /**
     * 应用下拉刷新皮肤（渐变色）
     * @param pullToRefreshListView 下拉刷新列表
     */
    public static void applyPullRefreshSkin(PullToRefreshBase pullToRefreshListView) {
        if (pullToRefreshListView == null) return;
        
        View loadmoreContainer = pullToRefreshListView.getHeaderLayout().findViewById(R.id.fl_inner);
        TextView refreshingLabel = (TextView) pullToRefreshListView.getHeaderLayout().findViewById(R.id.pull_to_refresh_text);
        XCommonLoadingLayout headerLoadingView = (XCommonLoadingLayout) pullToRefreshListView.getHeaderLayout().findViewById(R.id.x_comm_loading_bg);
        
        CommonLoadingView loadingView = (CommonLoadingView) pullToRefreshListView.getHeaderLayout()
                .findViewById(R.id.comm_iv_loading);
        if (loadmoreContainer != null){
            if (SkinManager.isDefaultSkin()) {
                //使用自定义渐变Drawable替代纯色背景
                loadmoreContainer.setBackgroundDrawable(TopBarGradients.createDefaultGradient());
            } else if (SkinManager.isSolidColorSkin()) {
                loadmoreContainer.setBackgroundDrawable(TopBarGradients.createTitleGradient());
            } else if (SkinManager.isImageSkin() || SkinManager.isEyeCareSkin() || SkinManager.isNightSkin()) {
                loadmoreContainer.setBackgroundColor(Color.TRANSPARENT);
            } else {
                loadmoreContainer.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE));
            }
        }

        if (refreshingLabel != null){
            if (SkinManager.isDefaultSkin()){
                refreshingLabel.setTextColor(Color.parseColor(""));
            } else {
                refreshingLabel.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            }
        }

        if (loadingView != null) {
            if (SkinManager.isDefaultSkin()) {
                loadingView.setIconColor(Color.WHITE);
            } else {
                loadingView.setIconColor(Color.parseColor(""));
            }
        }
    }
    
    /**
     * 应用下拉刷新加载动画皮肤
     * @param pullToRefreshListView 下拉刷新列表
     */
    public static void applyLoadingSkin(PullToRefreshBase pullToRefreshListView) {
        if (pullToRefreshListView == null) return;
        
        applyPullRefreshSkin(pullToRefreshListView);
        
        Context context = KGCommonApplication.getContext();
        XCommonLoadingLayout headerLoadingView =
                (XCommonLoadingLayout) pullToRefreshListView.getHeaderLayout().findViewById(R.id.x_comm_loading_bg);
        if (headerLoadingView != null) {
            headerLoadingView.setViewSize(1);
            if (SkinManager.isEyeCareSkin()) {
                headerLoadingView.setLoadingColors(
                        context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                        context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                        context.getResources().getColor(R.color.x_common_loadiing_change_color),
                        context.getResources().getDrawable(R.drawable.common_loading_view_bg_gray));
            } else if (SkinManager.isNightSkin()) {
                headerLoadingView.setLoadingColors(context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                        Color.WHITE, context.getResources().getColor(R.color.x_common_loadiing_change_color),
                        context.getResources().getDrawable(R.drawable.common_loading_view_bg_white));
            } else if (SkinManager.isDefaultSkin() || SkinManager.isDarkSkin()) {
                headerLoadingView.setTextColor(Color.WHITE);
                headerLoadingView.setLoadingColors(context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                        Color.WHITE, context.getResources().getColor(R.color.x_common_loadiing_change_color),
                        context.getResources().getDrawable(R.drawable.common_loading_view_bg_white));
            } else {
                //默认的
                headerLoadingView.setLoadingColors(context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color),
                        Color.WHITE, context.getResources().getColor(R.color.x_common_loadiing_change_color),
                        context.getResources().getDrawable(R.drawable.common_loading_view_bg_white));
            }
        }
    }
}
