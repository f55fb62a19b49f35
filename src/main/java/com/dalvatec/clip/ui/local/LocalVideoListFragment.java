/*
 * Shows local videos in a four-column grid and opens an editor for a video picked through another
 * activity. After the entry animation, initView builds the grid around the shared mDataList, then
 * a VideoScannerPresenter scans in the background and reports back through the IMobileVideoView
 * methods. onActivityResult turns the returned Uri into a file path, checks that the file exists
 * and can be edited, and starts LocalVideoEditFragment with that path and the comeFrom value read
 * in handleArguments. The presenter is released when the view is destroyed.
 */
package com.dalvatec.clip.ui.local;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvatec.adapter.LocalVideoAdapter;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.clip.sourcemix.entity.LocalVideoEntity;
import com.dalvatec.clip.utils.GetPathFromUri;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DeviceModeHelper;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.dalvatec.common.player.coolshotplayer.PlayController;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoListFragment extends BasePageFragment implements View.OnClickListener, IMobileVideoView{

    /**
     * Passed to the adapter and to the edit fragment; 0 is also the value that lets
     * handleArguments overwrite it.
     */
    private int mComeFrom;

    private VideoScannerPresenter mPresenter;

    private RecyclerView mRecyclerView;

    private KtvEmptyView mKtvEmptyView;

    private LocalVideoAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so adding here and calling notifyDataSetChanged is what
     * updates the grid.
     */
    private ArrayList<LocalVideoEntity> mDataList = new ArrayList<>();

    @Override
    public void onBaseViewCreate(View view, Bundle savedInstanceState) {
        super.onBaseViewCreate(view, savedInstanceState);
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dalvatec_video_local_fragment, null);
    }

    @Override
    protected boolean handleArguments(Bundle bundle) {
        // The argument is only read while the field is still 0, so a non-zero value already held
        // is kept; the method returns true in every case.
        if(mComeFrom  == 0) {
            mComeFrom = bundle.getInt("comeFrom", 0);
        }
        return true;
    }

    @Override
    public void initViewOnAnimEnd(View contentView) {
        initView(contentView);
        // The presenter is built after initView because its first callback, showLoadingView, uses
        // mRecyclerView and mKtvEmptyView.
        mPresenter = new VideoScannerPresenter(this);
        mPresenter.scanner();
    }

    private void initView(View contentView) {
        // In pad mode the title bar gets a 20dp top margin; the cast requires its parent to be a
        // LinearLayout.
        if (DeviceModeHelper.getInstance().isPadMode()) {
            View viewById = findViewById(R.id.ktv_common_title_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewById.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(20f);
            viewById.setLayoutParams(params);
        }

        // 初始化RecyclerView
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.dalvatec_recyclerview);
        mAdapter = new LocalVideoAdapter(this, mDataList);
        mAdapter.setComeFrom(mComeFrom);
        // Four spans per row, which the span lookup below uses as the full-row width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // View type 0 spans the whole row, other items take one column
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean handler = mAdapter.getItemViewType(position) == 0;
                // With 4 spans, a type 0 item takes all 4 and sits alone on its row, while other
                // items take 1 each, so four of them share a row.
                return handler ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mKtvEmptyView = (KtvEmptyView) contentView.findViewById(R.id.ktv_empty_view);

        findViewById(R.id.dalvatec_page_back).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one with no data goes straight to the super call below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // If no path can be resolved, new File(null) throws NullPointerException,
                    // which the catch below turns into the unsupported-file toast.
                    String path = GetPathFromUri.getPath(getActivity(), uri);
                    File file = new File(path);
                    if(file.isFile()){
                        // Only files that exist and pass this check reach the editor; the others
                        // get a toast.
                        if(VideoEditSupport.isSupported(file.getAbsolutePath())) {
                            PlayController.create();
                            // 自定义视频编辑
                            LocalVideoEditFragment fragment = new LocalVideoEditFragment();
                            Bundle args = new Bundle();
                            // The editor receives the resolved path and the same comeFrom value
                            // the adapter received.
                            args.putString("_path", path);
                            args.putInt("comeFrom", mComeFrom);
                            fragment.setArguments(args);

                            getPageFragmentHelper().startFragment(fragment);
                        }else{
                            ToastUtils.show(getActivity(),"该文件暂不支持编辑");
                        }
                    }else{
                        ToastUtils.show(getActivity(),"文件不存在");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(getActivity(),"该文件暂不支持编辑");
            } catch (Error error) {
                error.printStackTrace();
                ToastUtils.show(getActivity(),"该文件暂不支持编辑");
            }
        }
        // The super call runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadingView() {
        mRecyclerView.setVisibility(View.GONE);
        mKtvEmptyView.showLoading();
    }

    @Override
    public void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mKtvEmptyView.setEmptyMessage("暂无本地视频");
        mKtvEmptyView.showEmpty();
    }

    @Override
    public void hideEmptyView() {
        // The grid stays hidden here; the presenter calls refreshContentData right after this, and
        // that call makes it visible.
        mRecyclerView.setVisibility(View.GONE);
        mKtvEmptyView.hideAllView();
    }

    @Override
    public void refreshContentData(List<LocalVideoEntity> entities) {
        // A null or empty list, or a call before the adapter exists, shows the load-error state.
        // The presenter's error path also lands here, so a failed scan with no entries ends in
        // this error message.
        if (mAdapter != null && CollectionUtils.isNotEmpty(entities)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // New entries are appended, not swapped in, so a second call adds its entries after
            // the first ones.
            mDataList.addAll(entities);
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mKtvEmptyView.setEmptyMessage("本地视频加载失败");
            mKtvEmptyView.showError();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is null if the view is destroyed before the entry animation ends.
        if(mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroyView();
    }

    public void onClickImplOnLocalVideoListFragment(View v) {
        switch (v.getId()) {
            case R.id.dalvatec_page_back:
                finish();
                break;
        }
    }

    /**
     * A failure in click tracking is ignored so the click handling below still runs.
     */
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        onClickImplOnLocalVideoListFragment(v);
    }

}
