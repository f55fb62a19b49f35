package com.zaltatro.android.app.hicar.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 车机（HiCar）页面的底：一个列表（子类给出 adapter），加载中的转圈和出错提示
 */
public abstract class BasePageFragment extends DelegateFragment {

    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private TextView errorView;
    private boolean pullRefreshEnabled;
    private boolean refreshing;

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(inflater.getContext());
        errorView.setText(R.string.kg_get_cloud_list_fail);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(createAdapter());
    }

    public void showLoading() {
        if (loadingView != null) {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** 第一次加载的进度：同 showLoading */
    public void showProgress() {
        showLoading();
    }

    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** 下拉刷新结束 */
    public void stopRefresh() {
        refreshing = false;
    }

    public void runOnUi(Runnable action) {
        runOnUiThread(action);
    }

    public void showTextToast(String msg) {
        showToast(msg);
    }

    /** 开始播放一个歌单：车机回到播放界面由宿主决定，页面本身只收起加载 */
    public void onPlaylistPlayStarted() {
        hideLoading();
    }
}
