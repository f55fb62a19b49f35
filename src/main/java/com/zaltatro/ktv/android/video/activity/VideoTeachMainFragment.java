/*
 * Hosts two tabs of VideoTeachListFragment, one with DataType 9 and one with DataType 8, inside a
 * swipeable container. It shares one VideoTeachDelegate with them through SongHelperProvider, so a
 * tab can play a video in place. Lazy loading is forwarded to the current tab, and the swipe
 * delegate's initial page is selected after the view is set up.
 */
package com.zaltatro.ktv.android.video.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.song.SongHelperProvider;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;

@FragmentId(id = 639218387)
public class VideoTeachMainFragment extends KtvSwipeFragmentContainer implements SongHelperProvider {
    private VideoTeachDelegate helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_teach_main_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle arguments) {
        setTabViewIds(R.id.ktv_video_tab, R.id.ktv_video_fragment);
        updateRecordPageType(this);
        Bundle bundle = getArguments();
        // The first tab reuses this fragment's own arguments, so they must be non-null; DataType 9
        // is written into them.
        bundle.putInt("DataType", 9);
        addTabFragment("单曲教学", VideoTeachListFragment.class, bundle);
        // The second tab gets a copy made after DataType 9 was set, and the copy is then
        // overwritten to 8, so the two tabs never share one bundle.
        Bundle arguments2 = new Bundle(getArguments());
        arguments2.putInt("DataType", 8);
        addTabFragment("演唱技巧", VideoTeachListFragment.class, arguments2);
        setCurrentTabIndex(0);

    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public void onLazyLoad() {
        // Lazy loading goes only to the tab at currentTabIndex, and only when that tab exists.
        if (fragments == null) {
            return;
        }
        if (fragments.containsKey(currentTabIndex) && fragments.get(currentTabIndex) != null) {
            fragments.get(currentTabIndex).onLazyLoad();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getCurrentFragment2() != null) {
            getCurrentFragment2().setHidden(false);
        }
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2) getSwipeDelegate2()).onFirstStart();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle("教学视频");
        // The delegate is created here, so getVideoTeachDelegate returns null until the view has
        // been created.
        helper = new VideoTeachDelegate(this);
        addDelegate(helper);
        // Posting defers selectInitialPage to a later turn of the handler's looper, after this
        // method and the base view setup have finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).selectInitialPage();
                }
            }
        });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        // No app guide helper is given to children.
        return null;
    }

    @Override
    public boolean hasKtvMiniBar(){
        return true;
    }

    @Override
    public VideoTeachDelegate getVideoTeachDelegate() {
        return helper;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
