/*
 * Home-page tab fragment that builds a KtvTitleBar once, wires its taps to overridable hooks, and
 * restyles the title area from the "title_type" argument when the view is created. Types 1 to 5
 * darken the title text. Type 1 also hides the back button, type 2 hides the bar and sizes the tab
 * strip with side margins, and types 3 to 5 hide the bar and grow the tab background by the status
 * bar height. hidden2 tracks onHiddenChanged and, together with paused, decides isShownToUser().
 * When the parent is KtvMainFragment, the parent is told once the activity is created.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 包含titleBar的BaseFragment
 *
 */
public class KtvHomePageTitleFragment extends KtvSwipeBaseFragment {



    private KtvTitleBar titleBar;

    /**
     * Starts true and follows each onHiddenChanged; onResume clears paused only while this is
     * false.
     */
    public boolean hidden2 = true;

    private View rootView;
    
    /**
     * Read from the "title_type" argument; 0 or an absent argument leaves the layout unchanged.
     */
    private int titleType = 0;

    @Override
    public void setupTitleBar() {
        // This guard keeps the bar and its listeners from being built a second time.
        if (titleBar != null) {
            return;
        }
        
        titleBar = new KtvTitleBar(this);
        titleBar.setCloseListener(new KtvTitleBar.OnCloseListener() {

            @Override
            public void onClose() {
                onTitleClose();
            }
        });
        titleBar.setSearchActionListener(new KtvTitleBar.OnSearchActionListener() {

            @Override
            public void onSearchAction() {
                onTitleSearch();
            }
        });
        titleBar.setMultiActionListener(new KtvTitleBar.OnMultiActionListener() {

            @Override
            public void onMultiAction() {
                onTitleMultiAction();
            }
        });
        onTabEvent(new KtvTitleBar.OnTitleBarClickListener() {

            @Override
            public void onTitleBarDoubleTap() {
                LogUtils.debug("onTitleClick ");
                onLazyLoad();
            }
        });
    }

    private void onTabEvent(KtvTitleBar.OnTitleBarClickListener listener) {
        LogUtils.debug("setOnTitleClickListener ");
        if (getTitleBar() != null) {
            getTitleBar().setTitleBarClickListener(listener);
        }
    }

    @Override
    public void onLazyLoad() {
        AbsListView absListView = getListView();
        if (absListView != null) {
            if (absListView.getChildCount() > 0)
                absListView.setSelection(0);
        }

    }

    public AbsListView getListView() {
        return null;
    }

    public KtvTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initTitleBar(view);
    
        if (needReportDau()) {
            UmsAgent.onEvent(activity, "ktv_dau");
            // Unlike KtvBaseTitleFragment, this writes the visit time on the calling thread.
            AppPreferences.getInstance().setLastKtvVisitTime(System.currentTimeMillis());
        }

    }
    
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		LogUtils.debug("KtvHomePageTitleFragment", "onActivityCreated" + toString());
		Fragment parentFragment = getParentFragment();
		// Lets KtvMainFragment know that this child's activity has been created.
		if (parentFragment != null && parentFragment instanceof KtvMainFragment) {
		    ((KtvMainFragment) parentFragment).callSubFragmentActivityCreated();
		}
	}

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (titleBar == null) {
        }
    }

    @Override
    public void onResume() {
        // A hidden fragment leaves paused as it was before super.onResume() runs.
        if (!hidden2) {
            paused = false;
        }
        super.onResume();
        if (titleBar != null) {
            titleBar.onResume();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleBar != null) {
            titleBar.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		hidden2 = hidden;
        
		if (!hidden) {
			// Each time the fragment is shown again, the delegate's mini bar is refreshed from
			// hasKtvMiniBar().
			getDelegate().updateKtvMiniBar(hasKtvMiniBar());
		}
    }

    public boolean isShownToUser() {
		// True only while the fragment is neither paused nor hidden.
		return !paused && !hidden2;
    }

    protected boolean needReportDau() {// 是否统计DAU
        return true;
    }


    protected void onCustomAction() {

    }

    protected void onTitleSearch() {

    }

    protected void onTitleMultiAction() {

    }

    protected void onTitleClose() {

    }
    
    private void initTitleBar(View rootView){
    	Bundle arguments = getArguments();
    	View titleBarView = rootView.findViewById(R.id.ktv_common_title_bar);
    	// Layouts without a title bar view skip all styling, title_type included.
    	if(titleBarView == null)
    		return ;
    	DeviceUtils.adjustTitleBar(titleBarView, getActivity());//设置状态栏留白
    	if (arguments != null) {
    		titleType = arguments.getInt("title_type", 0);
    		// Any value above 0 first darkens the title text; values above 5 stop there, with no
    		// further change.
    		if(titleType > 0){
    			 setTitleTextColor(titleBarView);
    			 switch (titleType) {
				case 0:
					
					break;
				case 1:
					hideBackButton(rootView);
					break;
				case 2:
					// Type 2 gives the tab strip a 10dp left margin and a 55dp right margin.
					setTabMargins(rootView, CommonUtils.dipToPx(activity, 10.0F), CommonUtils.dipToPx(activity, 55.0F));
					break;
				// Cases 3 and 4 have no break and fall through to case 5, so all three resize the
				// tab background.
				case 3:

				case 4:

				case 5:
					setTabBackgroundHeight(rootView);
					break;
					
				default:
					break;
				}
    		}
    	}
    }
    
    //部分tab需要设置黑色字体时
    private void setTitleTextColor(View titleBarView){
    	TextView title = (TextView)titleBarView.findViewById(R.id.ktv_common_title_text);
    	if(title != null){
    		title.setTextColor(0xFF2F2E2E);
    	}
    }
    
    //部分tab隐藏返回按钮
    private void hideBackButton(View rootView){
    	View backButton = rootView.findViewById(R.id.ktv_common_title_back);
    	if(backButton != null){
    		backButton.setVisibility(View.GONE);
    	}
    }
    
	private void setTabMargins(View view, int l, int r) {
        View titleBarView = view.findViewById(R.id.ktv_common_title_bar);
        // initTitleBar calls this only after finding this view in the same root, so it is non-null
        // here.
        titleBarView.setVisibility(View.GONE);
        View tab = view.findViewById(R.id.ktv_common_swipe_tab);
        // Measured once and shared by the tab and its background.
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity.getBaseContext());		//状态栏高度
        if (tab != null) {
            tab.setBackgroundColor(0xFFFFFFFF);
        	ViewGroup.MarginLayoutParams TablayoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            TablayoutParams.leftMargin = l;
            TablayoutParams.rightMargin = r;
            setTabHeight(statusBarHeight, tab);
        }
        
        View tabBg = view.findViewById(R.id.ktv_title_tab_bg);
        
        if(tabBg != null){
        	tabBg.setVisibility(View.VISIBLE);
            setTabHeight(statusBarHeight, tabBg);
        }
    }

    private void setTabHeight(int statusBarHeight, final View tab) {
        final ViewGroup.LayoutParams params = tab.getLayoutParams();
        // From API 19 the height covers the status bar: status bar height + 45dp. For example, a
        // 24px status bar at density 2 gives 24 + 90 = 114px. Below API 19 the height is 45dp
        // alone.
        if (Build.VERSION.SDK_INT >= 19) {
            //状态栏高度<=0时,处理异常
            if(statusBarHeight<=0){
            	getHandler().postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				int realStatusBarHeight = DeviceUtils.getRealStatusBarHeight(activity);
        				// 标题栏的高度 = 状态栏高度 + 标题栏自身的高度
        				params.height = realStatusBarHeight + CommonUtils.dipToPx(activity, 45.0F);
        				tab.requestLayout();
        			}
        		}, 100);
            }
            
            params.height = statusBarHeight + CommonUtils.dipToPx(activity, 45.0F);
        } else {
            params.height = CommonUtils.dipToPx(activity, 45.0F);
        }
    }
    
	private void setTabBackgroundHeight(View v){
        View titleBarView = v.findViewById(R.id.ktv_common_title_bar);
        // initTitleBar calls this only after finding this view, so hiding it is safe from a null
        // reference.
        titleBarView.setVisibility(View.GONE);
        
        int statusBarHeight = DeviceUtils.getStatusBarHeight(activity.getBaseContext());		//状态栏高度
        
        final View tabBg = v.findViewById(R.id.ktv_title_tab_bg);
        if(tabBg != null){
        	tabBg.setVisibility(View.VISIBLE);
        	final ViewGroup.LayoutParams params = tabBg.getLayoutParams();
            // Unlike setTabHeight, this adds to the layout's existing height, so 90px plus a 24px
            // status bar gives 114px. With a non-positive reading, that value is added now and the
            // real height is added again 100ms later.
            if (Build.VERSION.SDK_INT >= 19) {
                //状态栏高度<=0时,处理异常
                if(statusBarHeight<=0){
                	getHandler().postDelayed(new Runnable() {
            			@Override
            			public void run() {
            				int realStatusBarHeight = DeviceUtils.getRealStatusBarHeight(activity);
            				params.height += realStatusBarHeight;
            				tabBg.requestLayout();
            			}
            		}, 100);
                }
                
                params.height += statusBarHeight;
            }
        }        
    
    
    }
    

    
}
