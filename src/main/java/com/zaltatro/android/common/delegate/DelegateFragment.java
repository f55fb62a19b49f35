package com.zaltatro.android.common.delegate;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.lifecycle.event.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 由功能委托组成的页面：标题栏等通用功能由{@link BaseDelegate}实现，页面在
 * onViewCreated中enableXxxDelegate()后调用{@link #initDelegates()}。
 */
public abstract class DelegateFragment extends AbsBaseFragment {

    private TitleDelegate titleDelegate;
    private boolean titleDelegateEnabled = false;
    private ListDelegate listDelegate;
    private ListDelegate.ItemCallback listItemCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBarSetUp = false;
        titleDelegate = null;
        listDelegate = null;
        onInitTitle();
    }

    /**
     * 视图创建后初始化标题栏
     */
    protected void onInitTitle() {
        ensureTitleBar();
    }

    // Pages that override onInitTitle for their status bar alone (FreelySingMainFragment,
    // DiscoverVideoFragment, KingPkRecordListFragment, RecordPracticeFragment, ...) read getTitleBar()
    // right after enableTitleDelegate()/initDelegates(), so those set the bar up too, once a view.
    private boolean titleBarSetUp;

    private void ensureTitleBar() {
        if (!titleBarSetUp && getView() != null) {
            titleBarSetUp = true;
            setupTitleBar();
        }
    }

    /**
     * 设置页面自己的标题栏，使用标题委托的页面调用enableTitleDelegate()与initDelegates()
     */
    public void setupTitleBar() {
    }

    /** The identifier the opener gave this page (argument key_custom_identifier), used as its source name. */
    public String getIdentifier() {
        return getArguments() == null ? null : getArguments().getString("key_custom_identifier");
    }

    private SwipeDelegate swipeDelegate;

    /** 启用页签委托：页面布局里的页签条 tab_view 和翻页容器 swipe_viewpage */
    public void enableSwipeDelegate(SwipeTabCallbacks.PageChangeListener listener) {
        swipeDelegate = new SwipeDelegate(this, listener);
    }

    public SwipeDelegate getSwipeDelegate() {
        return swipeDelegate;
    }

    public void enableTitleDelegate() {
        titleDelegateEnabled = true;
        ensureTitleBar();
    }

    /**
     * 启用列表委托：页面内容里id为android.R.id.list的列表，点击交给callback
     */
    public void enableListDelegate(ListDelegate.ItemCallback callback) {
        listItemCallback = callback;
    }

    private ListDelegate.ListItemListener listItemListener;
    private EditModeDelegate editModeDelegate;
    private LocationViewDelegate locationViewDelegate;
    private PlayModeDelegate playModeDelegate;
    /** 列表的歌曲记下来源（页面路径） */
    private boolean songSourceEnabled;

    /** 启用列表委托（歌曲列表）：点击与每行菜单交给listener */
    public void enableListDelegate(final ListDelegate.ListItemListener listener) {
        listItemListener = listener;
        enableListDelegate(new ListDelegate.ItemCallback() {
            @Override
            public boolean canHandleClick(int position) {
                return true;
            }

            @Override
            public void onItemClicked(ListView lv, View view, int position, long id) {
                listener.onItemClick(lv, view, position, id);
            }

            @Override
            public void onSelectPosition(int position) {
                listener.onItemSelected(position);
            }
        });
    }

    public void enableEditModeDelegate(EditModeDelegate.EditModeListener listener) {
        editModeDelegate = new EditModeDelegate(listener);
    }

    public EditModeDelegate getEditModeDelegate() {
        return editModeDelegate;
    }

    public void enableLocationViewDeleagate(LocationViewDelegate.ListLocator locator,
                                            LocationViewDelegate.OnLocateListener listener, int type, boolean show) {
        locationViewDelegate = new LocationViewDelegate(locator, listener);
        if (!show) {
            locationViewDelegate.hide();
        }
    }

    public LocationViewDelegate getLocationViewDeleagate() {
        return locationViewDelegate;
    }

    public void enablePlayModeDelegate() {
        playModeDelegate = new PlayModeDelegate(this);
    }

    public PlayModeDelegate getPlayModeDelegate() {
        return playModeDelegate;
    }

    public void enableSongSourceDelegate() {
        songSourceEnabled = true;
    }

    /**
     * 创建已启用的委托并绑定页面视图
     */
    public void initDelegates() {
        ensureTitleBar();
        if (titleDelegateEnabled && titleDelegate == null) {
            titleDelegate = new TitleDelegate(this);
            titleDelegate.init();
        }
        if (listItemCallback != null && listDelegate == null) {
            listDelegate = new ListDelegate(this, listItemCallback);
            listDelegate.menuClickListener = listItemListener;
            listDelegate.setupList();
        }
    }

    public ListDelegate getListDelegate() {
        return listDelegate;
    }

    /**
     * 长按列表项进入编辑（多选）模式
     */
    public void turnToEditMode() {
        if (listDelegate != null && listDelegate.getContentDelegate() != null) {
            listDelegate.getContentDelegate().setEditMode(true);
        }
    }

    public TitleDelegate getTitleDelegate() {
        // Pages read it right after enableTitleDelegate() (UserQRCodeFragment, SearchFriendFragment)
        // or with no enable at all (MvpTomorrowListFragment, ZoneAchievementFragment, MatchRankingFragment)
        if (titleDelegate == null && getView() != null) {
            titleDelegate = new TitleDelegate(this);
            titleDelegate.init();
        }
        return titleDelegate;
    }

    private PublishSubject<FragmentEvent> lifecycleEvents;

    /** 开始把页面的生命周期事件发给 bindUntilEvent 绑定的订阅 */
    public void enableRxLifeDelegate() {
        if (lifecycleEvents == null) {
            lifecycleEvents = PublishSubject.create();
        }
    }

    /** 订阅在页面到达 event 时结束（比如页面停止后不再回调已经离开的页面） */
    public <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event) {
        enableRxLifeDelegate();
        final Observable<FragmentEvent> until = lifecycleEvents.filter(new Func1<FragmentEvent, Boolean>() {
            @Override
            public Boolean call(FragmentEvent e) {
                return e == event;
            }
        });
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(until);
            }
        };
    }

    @Override
    public void onStop() {
        if (lifecycleEvents != null) {
            lifecycleEvents.onNext(FragmentEvent.STOP);
        }
        super.onStop();
    }

    /**
     * 下载歌曲（先选音质）：交给宿主 MediaActivity 的下载，一次选择对整批歌曲（multiSelect 为多首）
     */
    public void downloadMusicWithSelector(KGMusic[] musics, String savePath, DownloadTraceModel traceModel,
                                          boolean multiSelect) {
        if (musics == null || musics.length == 0) {
            return;
        }
        if (getActivity() instanceof MediaActivity) {
            ((MediaActivity) getActivity()).downloadMusicWithSelector(Initiator.create(getPageKey().getPageId()),
                    musics[0], savePath, traceModel);
        }
    }
}
