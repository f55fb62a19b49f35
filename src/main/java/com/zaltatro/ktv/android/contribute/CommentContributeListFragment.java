package com.zaltatro.ktv.android.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.contribute.adapter.CommentOpusAdapter;
import com.zaltatro.ktv.android.contribute.ui.ContributeListHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;

/**
 * 我的推广 -> 评论区：推广到歌曲评论区的作品（和动态区的 KZoneContributeListFragment 一样的页面，换了地址和列表项）
 */
public class CommentContributeListFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {

    private KtvPTRGridListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_gridlistview_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.ktv_content_list);
        ListViewUtils.setupListView(listView.getRefreshableView());
        CommentOpusAdapter adapter = new CommentOpusAdapter(activity);
        ContributeListHelper contributeHelper = new ContributeListHelper(this, listView,
                KtvConfigKeys.showAdsCommentOpusList, adapter);
        contributeHelper.setView(view);
        addDelegate(contributeHelper);
        // The rows' play buttons go to the list's play delegate, as on SelectContributeOpusFragment.
        ListPlayDelegate playDelegate = new ListPlayDelegate(this, adapter);
        addDelegate(playDelegate);
        adapter.setListener(playDelegate);
        playDelegate.init();
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            listView.getRefreshableView().scrollToTop();
        }
    }

    @Override
    public View getScrollableView() {
        return listView != null ? listView.getRefreshableView() : null;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
