/*
 * Shows a list of recommended friends passed in through the "key_social_data" argument.
 * SocialRecommendPresenter is created in onCreate, attached to the activity and view in
 * onViewCreated, and destroyed in onDestroyView.
 */
package com.zaltatro.common.useraccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.userCenter.recommend.entity.SocialRecommendEntity;
import com.zaltatro.android.userCenter.recommend.presenter.SocialRecommendPresenter;
import com.zaltatro.common.R;
import com.zaltatro.android.common.delegate.DelegateFragment;

import java.util.List;

public class SocialRecommendFragment extends DelegateFragment {

    private SocialRecommendPresenter recommendPresenter;
    private List<SocialRecommendEntity> recommendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendPresenter = new SocialRecommendPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_social_recommend_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without the list, the hosting activity is finished and the presenter is never attached.
        if (getArguments() == null || !getArguments().containsKey("key_social_data")) {
            getActivity().finish();
            return;
        }

        initDelegates();
        recommendList = getArguments().getParcelableArrayList("key_social_data");
        // The presenter is attached before showRecommendList, so it has the activity and view when
        // it renders the list.
        recommendPresenter.attach(getActivity(), view);
        recommendPresenter.showRecommendList(recommendList);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the presenter not having been created in onCreate.
        if (recommendPresenter != null) {
            recommendPresenter.destroy();
        }
    }
}
