package com.zaltatro.android.mymusic.playlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

/**
 * K圈 tab 的容器：从 KTV 模块取关注的人的动态页（FriendDynamicListFragment）。有父页回调时把它交给父页放进
 * 本 tab 的位置（同直播 tab 的 LiveMainXTabFragment），没有时放在自己的内容区里；取不到时显示出错布局，点击重试。
 */
public class FollowMainKCircleFragment extends KtvSwipeBaseFragment {

    /** 本 tab 在 KtvXMainFragment 里的位置（有父页回调的是第 1 个） */
    private static final int TAB_ID = 1;

    private View errorLayout, loadingBar;
    private Listener parentCallback;
    private boolean loaded;

    public void setParentCallback(Listener parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_follow_k_circle_adapter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLayout = view.findViewById(R.id.kg_k_circle_error_layout);
        loadingBar = view.findViewById(R.id.loading_bar);
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCirclePage();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        if (!loaded) {
            loadCirclePage();
        }
    }

    private void loadCirclePage() {
        errorLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final KtvComponentProvider ktvBridge = KtvModuleRouter.getModule("FollowMainKCircleFragment");
                DelayedTaskHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCirclePage(ktvBridge);
                    }
                }, 0L);
            }
        });
    }

    private void showCirclePage(KtvComponentProvider ktvBridge) {
        if (!isAlive()) {
            return;
        }
        try {
            if (ktvBridge != null) {
                KtvSwipeBaseFragment page = (KtvSwipeBaseFragment) ktvBridge.getKtvTarget()
                        .getFragmentClass("FriendDynamicListFragment").newInstance();
                page.setArguments(getArguments());
                loaded = true;
                loadingBar.setVisibility(View.GONE);
                if (parentCallback != null) {
                    page.setFragmentFirstStartInvoked();
                    parentCallback.addFragment(page, TAB_ID);
                } else {
                    getChildFragmentManager().beginTransaction().replace(R.id.kg_k_circle_content, (Fragment) page)
                            .commitAllowingStateLoss();
                }
                return;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        loadingBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }
}
