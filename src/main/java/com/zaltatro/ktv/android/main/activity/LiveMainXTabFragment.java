/*
 * Stands in the live tab's pager slot. It shows a loading bar, fetches the KTV component provider
 * on a background thread, and then instantiates the plugin's live fragment by class name. That
 * fragment is passed to parentCallback.addFragment with slot 3, which swaps it into the pager. A
 * null provider, or any Exception or Error during creation or the handoff, shows an error layout
 * whose click restarts the load. The parent callback must be set before the view is created, or
 * the handoff throws and falls into the error path.
 */
package com.zaltatro.ktv.android.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.mymusic.playlist.Listener;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

/**
 * 直播tab的容器fragment，加载插件中的直播页
 */
@com.zaltatro.common.base.page.PageInfo(id = 393818542)
public class LiveMainXTabFragment extends KtvSwipeBaseFragment {
    private View errorLayout, loadingBar;
    /**
     * Set by the home fragment when it creates this page; the loader calls addFragment on it.
     */
    protected Listener parentCallback;

    /**
     * 直播子fragment回调主fragment
     */
    public void setParentCallback(Listener parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_follow_k_circle_adapter, container, false);
    }

    @Override
    protected boolean isReceiverEnabled() {
        // Returns false for the base class's receiver switch.
        return false;
    }

    @Override
    public void setTabSelected(boolean selected) {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because showLoading and showError use the views it looks up.
        bindViews(view);
        loadLiveFragment();//获取直播列表（往父fragment上关联）
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    private void bindViews(View view) {
        errorLayout = view.findViewById(R.id.kg_k_circle_error_layout);
        loadingBar = view.findViewById(R.id.loading_bar);
        showLoading();//视图初始化——展示bar
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // A retry shows the loading bar again and repeats the full provider lookup and
                // fragment creation.
                showLoading();
                loadLiveFragment();
            }
        });
    }

    private void showLoading() {
        errorLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败布局
     */
    protected void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 从插件获取直播子fragment
     */
    protected void loadLiveFragment() {
        // getModule runs on BackgroundExecutor; the loader is then handed to DelayedTaskHelper
        // with zero delay.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KtvComponentProvider ktvBridge = KtvModuleRouter.getModule("LiveMainXTabFragment");
                DelayedTaskHelper.postDelayed(new LiveRecommendLoader(ktvBridge), 0L);
            }
        });
    }

    private class LiveRecommendLoader implements Runnable {
        private KtvComponentProvider ktvBridge;

        LiveRecommendLoader(KtvComponentProvider ktvBridge) {
            this.ktvBridge = ktvBridge;
        }

        @Override
        public void run() {
            // A null provider is treated as a plugin load failure.
            if (ktvBridge == null) {
                showError();//插件加载失败，则展示加载错误布局
            } else {
                boolean error = true;//标识，默认加载失败
                try {
                    //直播首页Fragment（推荐页，最新页）
                    KtvSwipeBaseFragment liveRecommendFragment =
                            ((KtvSwipeBaseFragment) ktvBridge.getKtvTarget()
                                    .getFragmentClass("LiveRoomRecommendNewestFragment").newInstance());
                    //设置参数
                    liveRecommendFragment.setArguments(getArguments());
                    //设置标识——已启动
                    liveRecommendFragment.setFragmentFirstStartInvoked();
                    //子fragment回调，与主fragment产生关联
                    parentCallback.addFragment(liveRecommendFragment, 3);
                    // Reached only after addFragment returns, so a failure at any earlier step
                    // leaves error true.
                    error = false;//标识变更——加载成功
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
                // After a failure the loading bar is hidden and the error layout is shown, so a
                // click can retry.
                if (error) {
                    showError();//加载错误布局
                }
            }
        }
    }

}
