package com.zaltatro.android.commtopbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ListenButtonClickEvent;
import com.zaltatro.common.base.MainNavigationEvent;
import com.zaltatro.common.base.MenuIconLongClickHandler;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.common.widget.pressedLayout.KGPressedTransRelativeLayout;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

public class XMainCommTopBarView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private View barView;
    private RelativeLayout tabTopLayout;
    private ImageView menuIcon, searchIcon, listenIcon;
    private LinearLayout searchBarLayout;
    private TextView searchTextView;
    private ImageView searchHintIcon;

    private View.OnClickListener listenClickListener;
    private View.OnClickListener searchClickListener;
    private static int defaultValue = -1;
    private KGPressedTransRelativeLayout listenLayout;
    private KGPressedTransRelativeLayout searchLayout;
    private KGPressedTransRelativeLayout menuLayout; // 菜单点击区域
    
    public XMainCommTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMainCommTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        barView = LayoutInflater.from(context).inflate(R.layout.kg_x_main_common_bar_layout, this);
        tabTopLayout = (RelativeLayout) ViewUtils3.findView(barView, R.id.kg_x_main_discovery_tab_top_lly);
        menuIcon = (ImageView) ViewUtils3.findView(barView, R.id.kg_x_menu_icon);
        searchIcon = (ImageView) ViewUtils3.findView(barView, R.id.kg_x_search_icon);
        listenIcon = (ImageView) ViewUtils3.findView(barView, R.id.kg_x_listen_icon);

        searchBarLayout = (LinearLayout) ViewUtils3.findView(barView, R.id.comm_search_top_searchview);
        searchTextView = (TextView) ViewUtils3.findView(barView, R.id.comm_search_top_searchtv);
        searchHintIcon = (ImageView) ViewUtils3.findView(barView, R.id.comm_search_top_search_hint_icon);

        listenLayout = (KGPressedTransRelativeLayout) ViewUtils3.findView(barView, R.id.kg_x_listen_layout);
        menuLayout = (KGPressedTransRelativeLayout) ViewUtils3.findView(barView, R.id.kg_x_menu_layout);
        searchLayout = (KGPressedTransRelativeLayout) ViewUtils3.findView(barView, R.id.kg_x_search_layout);

        // 隐藏搜索图标
        searchLayout.setVisibility(View.GONE);
        searchLayout.setOnClickListener(this);

        searchBarLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);

        DeviceUtils.setViewHeight(tabTopLayout, getResources().getDimensionPixelSize(R.dimen.kg_x_main_discovery_tab_height));

        refreshBackground();
    }

    private void applySearchBarSkin() {
        if (SkinManager.isDrawableSearchBarSkin()) {
            searchBarLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_comm_top_search_bg));
            searchHintIcon.setColorFilter(null);
            searchHintIcon.setAlpha(0.8f);
            // 原先 Color.parseColor("") 会抛异常：图片皮肤上的搜索文字用半透明白色
            searchTextView.setTextColor(Color.parseColor("#99FFFFFF"));
        } else {
            if (SkinManager.isEyeCareSkin() || SkinManager.isNightSkin()) {
                GradientDrawable gd = new GradientDrawable();// 创建drawable
                gd.setColor(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE));
                gd.setCornerRadius(DeviceUtils.dip2px(27.0F));
                searchBarLayout.setBackgroundDrawable(gd);
                searchHintIcon.setAlpha(1f);
                searchHintIcon.setColorFilter(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.3f),
                        PorterDuff.Mode.SRC_IN);
                searchTextView.setTextColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.3f));
            } else {
                int boundColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.TAB_COLOR), 0.1f);
                int textColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.TAB_COLOR), 0.35f);

                GradientDrawable gd = new GradientDrawable();// 创建drawable
                gd.setColor(boundColor);
                gd.setCornerRadius(DeviceUtils.dip2px(27.0F));
                searchBarLayout.setBackgroundDrawable(gd);
                searchHintIcon.setAlpha(1f);
                searchHintIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                searchTextView.setTextColor(textColor);
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        this.handleClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            DataCollector.getInstance().trackLongClick(v);
        } catch (Throwable e) {
        }
        return this.handleLongClick(v);
    }

    public void handleClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();

        if (id == R.id.kg_x_search_layout || id == R.id.comm_search_top_searchview) {
            if (searchClickListener != null) {
                searchClickListener.onClick(v);
            } else {
                EventBus.getDefault().post(new MainNavigationEvent(0));

                BaseTask task = new BaseTask(context, EasyTraceEvents.SEARCH_BAR_CLICK);
                task.setFo("");
                BackgroundServiceUtil.trace(task);
            }
        } else if (id == R.id.kg_x_listen_layout) {
            if (listenClickListener != null) {
                listenClickListener.onClick(v);
            } else {
                EventBus.getDefault().post(new ListenButtonClickEvent());
            }
        } else if (id == R.id.kg_x_menu_layout) {
            EventBus.getDefault().post(new MainNavigationEvent(1, true, true));
        }
    }

    public boolean handleLongClick(View v) {
        int id = v.getId();
        if (id == R.id.kg_x_menu_icon) {
            return MenuIconLongClickHandler.getInstance().handleLongClick();
        }
        return false;
    }

    public void setSearchText(String text){
        if (searchTextView != null){
            searchTextView.setText(text);
        }
    }

    public void setSearchContentDescription(String description) {
        if (searchTextView != null) {
            searchTextView.setContentDescription(description);
        }
    }

    
    /**
     * 记录渐变起始色
     */
    private int gradientStartColor = TopBarGradients.GRADIENT_START_COLOR;
    /**
     * 记录渐变终止色
     */
    private int gradientEndColor = TopBarGradients.GRADIENT_END_COLOR;
    
    /**
     * 刷新背景
     */
    public void refreshBackground() {
        applySearchBarSkin();
        if (SkinManager.isDefaultSkin()) {
            setBackgroundDrawable(TopBarGradients.createGradient(gradientStartColor, gradientEndColor));
        } else if (SkinManager.isSolidColorSkin()) {
            setBackgroundDrawable(TopBarGradients.createTitleGradient());
        } else if (SkinManager.isImageSkin()) {

            setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        } else {
            if (SkinManager.isEyeCareSkin() || SkinManager.isNightSkin()) {
                setBackgroundColor(Color.TRANSPARENT);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public ImageView getSearchImageView() {
        return searchIcon;
    }

    public View getSearchLayout() {
        return searchLayout;
    }

    public ImageView getMenuImageView() {
        return menuIcon;
    }

    public LinearLayout getSearchBarLinearLayout() {
        return searchBarLayout;
    }

    public ImageView getListenImageView() {
        return listenIcon;
    }

    public void setListenBtnImageResource(int resId) {
        if (listenIcon != null) {
            listenIcon.setImageResource(resId);
        }
    }

    public void setListenClickListener(View.OnClickListener listenClickListener) {
        this.listenClickListener = listenClickListener;
    }

    public void setSearchClickListener(View.OnClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }
}
