package com.zaltatro.android.audiobook.asset;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.audiobook.contract.BaseContract;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * @Description: 最基本的的fragment
 */
public class CommonBaseFragment extends DelegateFragment implements
        BaseContract.BaseView {


    private View loadingBar;
    private View refreshBar;

    protected View contentView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        loadingBar = findViewById(R.id.loading_bar);
        refreshBar = findViewById(R.id.refresh_bar);

        refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }

                onRefresh();
            }
        });
    }

    protected void onRefresh() {

    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
    }

    @Override
    public void showRefresh() {
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
    }


    @Override
    public void awaitFirstStart() {
        waitForFragmentFirstStart();
    }

}
