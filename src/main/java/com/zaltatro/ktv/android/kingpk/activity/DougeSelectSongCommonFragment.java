/*
 * Shows one tab of songs to pick for a PK and lets the user mark songs as favorites. The page type
 * and source type come from the arguments and are read on attach, so they are set before the views
 * are built. The list pages through KingPkSongListDelegate, which reports back through
 * showSongList and showPageMessage and reads page state through load(key). Tapping a song posts a
 * selection event on EventBus, while a long press opens a favorite popup whose toggle goes back to
 * the delegate. When favorite state changes, the change is posted on EventBus unless this is the
 * favorites page (type 4), which edits its own list.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.loading.TypedLoader;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kingpk.adapter2.SongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkSongListDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PlayerCallbackDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.SongFavoritePopup;
import com.zaltatro.ktv.android.kingpk.event.DougeFavoriteSongStateChangedEvent;
import com.zaltatro.ktv.android.kingpk.event.DougeNewModeSongSelectedEvent;
import com.zaltatro.ktv.android.kingpk.game.FavoriteContainer;
import com.zaltatro.ktv.android.kingpk.game.KingPkSongListView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

@FragmentId(374171995)
public class DougeSelectSongCommonFragment extends KtvSwipeBaseFragment implements KingPkSongHelper,
        KingPkSongHelper.SongClickListener, SongFavoritePopup.FavoriteListener, KingPkSongListView {
    /**
     * Defaults to 1 and is overwritten from the "pageType" argument in onAttach; initViews,
     * updateSongItem and the event handler all branch on the value 4.
     */
    private int pageType = 1;
    /**
     * Passed unchanged to the adapter and returned to delegates through sourceTypeKey.
     */
    private int sourceType = 3;
    private KingPkSongListDelegate presenter;
    private SongSelectAdapter adapter;
    private PkStateProvider songFilter;
    private KtvPullToRefreshRecyclerView songListView;
    private KtvEmptyView emptyView;
    private boolean defaultSelected = false;

    /**
     * The keys here must match those read in isSpecialFragment. Source types 3 and 4 also set the
     * invite flag, so createArguments(4, 3, false) gives pageType 4, sourceType 3,
     * pageDefaultSelected false and KEY_IS_INVITE_PK_ACTION_JUMP true.
     */
    public static Bundle createArguments(int pageType, int sourceType, boolean defaultSelected) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putInt("sourceType", sourceType);
        bundle.putBoolean("pageDefaultSelected", defaultSelected);
        if (sourceType == 3 || sourceType == 4) {
            bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        }

        return bundle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs before onViewCreated, so initViews already sees the page type, source type and
        // default-selected flag from the arguments.
        isSpecialFragment();
    }

    private void isSpecialFragment() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pageType", pageType);
            sourceType = arguments.getInt("sourceType", sourceType);
            defaultSelected = arguments.getBoolean("pageDefaultSelected", defaultSelected);
        }
    }

    /**
     * May be called before the view exists. The filter is then only stored and later handed to the
     * adapter's constructor in initViews; once the adapter exists it is also pushed to the adapter
     * directly.
     */
    public void setSongFilter(PkStateProvider filter) {
        songFilter = filter;
        if (adapter != null) {
            adapter.setPageParams(filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.douge_select_song_common_layout, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        afterViewCreated();
    }

    private LinearLayoutManager layoutManager;

    private FavoriteContainer parentHost;

    private PlayerCallbackDelegate loaderPresenter;

    private void initViews(View view) {
        // The parent must implement FavoriteContainer or this cast throws. A null parent is
        // allowed, and onSongItemClick handles it.
        parentHost = (FavoriteContainer) getParentFragment();

        emptyView = (KtvEmptyView) ViewUtils.findView(view, R.id.ktv_empty_view);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void retryLoad(View v) {
                if (presenter != null) {
                    // Retry uses the same flag pattern as loadFirstPage, but it bypasses the
                    // loading guard so it always re-requests.
                    presenter.requestSongs(true, false, false);
                }
            }

            @Override
            public void onClick(View view) {
                // A tracking failure is swallowed so the retry still runs.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }

                retryLoad(view);
            }
        });

        TextView errorTextView = emptyView.getErrorTextView();
        if (errorTextView != null) {
            errorTextView.setTextColor(errorTextView.getContext().getResources().getColor(R.color.white_80alpha));
        }

        emptyView.setLoadingTextColor(getResources().getColor(R.color.white_80alpha));

        // page type 4 is the favorite list
        if (pageType == 4) {
            emptyView.setEmptyDrawable(R.drawable.ktv_douge_empty_favorite_song);
        }

        TextView emptyTextView = emptyView.getEmptyTextView();
        if (emptyTextView != null) {
            if (pageType != 4) {
                emptyTextView.setTextColor(emptyTextView.getContext().getResources().getColor(R.color.white_80alpha));
            } else {
                // On the favorites page the empty message is a two-line span: a 20sp title in the
                // stronger colour and a 14sp hint in the fainter one.
                emptyTextView.setLineSpacing(CommonUtils.spToPx(getContext(), 2.0f), 1.0f);
                int textColor1 = getContext().getResources().getColor(R.color.white_80alpha);
                int textColor2 = getContext().getResources().getColor(com.zaltatro.common.R.color.white_60alpha);

                SpannableStringBuilder span = new SpannableStringBuilder();
                SpannableString first = new SpannableString("暂无收藏");
                first.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(getContext(), 20.0f)), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                first.setSpan(new ForegroundColorSpan(textColor1), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString second = new SpannableString("收藏你喜欢的歌曲到这里");
                second.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(getContext(), 14.0f)), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                second.setSpan(new ForegroundColorSpan(textColor2), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.append(first).append("\n").append(second);
                emptyView.setEmptyMessage(span);
            }
        }

        songListView = (KtvPullToRefreshRecyclerView) ViewUtils.findView(view, R.id.ktv_douge_select_song_list_pull_refresh_layout);
        songListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        songListView.setScrollingWhileRefreshingEnabled(true);

        RecyclerView rView = songListView.getRefreshableView();
        // The layout manager is kept in a field so onLazyLoad can scroll back to the top.
        rView.setLayoutManager(layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        presenter = new KingPkSongListDelegate(this, emptyView);
        addDelegate(presenter);

        // This local shadows the field, which is assigned only after both listeners are attached.
        // Until then showSongList and updateFavoriteList return early.
        SongSelectAdapter adapter = new SongSelectAdapter(view.getContext(), sourceType, pageType, songFilter);
        songListView.setAdapter(adapter);
        adapter.setSelectListener(new SongSelectListener() {
            @Override
            public void onSongSelected(KingPkSongInfo info) {
                EventBus.getDefault().post(new DougeNewModeSongSelectedEvent(info));
            }
        });
        // Long presses come back to this fragment as onSongItemClick, which opens the favorite
        // popup.
        adapter.setLongClickListener(this);

        this.adapter = adapter;

        songListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (presenter != null) {
                    // Pull-down and pull-up differ only in which of the last two flags is set.
                    presenter.requestSongs(false, true, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (presenter != null) {
                    presenter.requestSongs(false, false, true);
                }
            }
        });

        // This delegate gets the same adapter and the default-selected flag read from the
        // arguments.
        loaderPresenter = new PlayerCallbackDelegate(this, adapter, defaultSelected);
        addDelegate(loaderPresenter);
    }

    @Override
    public void onLazyLoad() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    protected void dispatchFirstStart() {
        super.dispatchFirstStart();
        // Runs on both first start and each page selection, and the loading guard lets only the
        // first of these actually request.
        loadFirstPage();
    }

    @Override
    protected void dispatchPageSelected(boolean selected) {
        super.dispatchPageSelected(selected);
        if (selected) {
            loadFirstPage();
        }
    }

    private boolean loading;

    // requests the first page only once
    private void loadFirstPage() {
        // Once a request is sent, loading stays true, so later selections do not reload. If the
        // delegate is still null, the flag stays false and a later call can try again.
        if (loading) return;
        if (presenter != null) {
            loading = true;
            presenter.requestSongs(true, false, false);
        }
    }

    /**
     * The load-more switch follows hasNextPage: showSongList passes whether a next page exists,
     * and showPageMessage passes whether this was past page 1.
     */
    private void setLoadState(boolean detach, boolean hasNextPage) {
        if (songListView != null) {
            songListView.loadFinish(detach);
            songListView.setLoadMoreEnable(hasNextPage);
        }
    }

    private void finishRefresh() {
        if (songListView != null) {
            songListView.onRefreshComplete();
            songListView.hiddenFootLoading();
        }
    }

    @Override
    public void showSongList(int pageId, List<KingPkSongInfo> data, boolean isLastPage) {
        SongSelectAdapter adapter = this.adapter;
        if (adapter == null) return;

        finishRefresh();
        boolean isFirstPage = pageId == 1;
        boolean noData = CollectionUtils.isEmpty(data);
        if (!noData) {
            if (isFirstPage) {
                adapter.setDatas(data);
            } else {
                adapter.appendList(data);
            }
        }
        setLoadState(true, !isLastPage && !noData);
    }

    @Override
    public void showPageMessage(int pageId, String message) {
        finishRefresh();
        setLoadState(true, pageId != 1);
    }

    @Override
    public <T> T load(TypedLoader.Key<T> key) {
        if (key == noPageData2ShowKey) {
            return (T) Boolean.valueOf(adapter == null || adapter.getItemCount() <= 0);
        } else if (key == sourceTypeKey) {
            return (T) Integer.valueOf(sourceType);
        } else if (key == favoriteContainerKey) {
            return (T) parentHost;
        } else if (key == pageTypeKey) {
            return (T) Integer.valueOf(pageType);
        }
        return null;
    }

    @Override
    public void onSongItemClick(View view, KingPkSongInfo songInfo, int pos) {
        // Without a player id the popup never opens. With no parent container, the song is treated
        // as already favorite.
        if (!GlobalUser.hasPlayerId()) {
            return;
        }
        boolean isFavorite = parentHost != null ? parentHost.contains(songInfo.getSongId()) : true;
        SongFavoritePopup popup = new SongFavoritePopup(view.getContext(), isFavorite);
        // The song rides on the popup's tag so onFavoriteToggled can recover it. A tag that is not
        // a song is ignored there.
        popup.setTag(songInfo);
        popup.showAt(view, true);
        popup.setListener(this);
    }

    @Override
    public void onFavoriteToggled(SongFavoritePopup popup, boolean toSet) {
        Object tag = popup.getTag();
        if (presenter != null && tag instanceof KingPkSongInfo) {
            KingPkSongInfo info = (KingPkSongInfo) tag;
            if (toSet) {
                presenter.collectSong(info);
            } else {
                presenter.uncollectSong(info);
            }
        }
    }

    @Override
    public void updateSongItem(KingPkSongInfo songInfo, boolean isFavorite) {
        // Other pages announce the change so a live favorites page can follow it. The favorites
        // page applies its own change directly instead.
        if (pageType != 4) {
            EventBus.getDefault().post(new DougeFavoriteSongStateChangedEvent(songInfo, isFavorite));
        } else {
            updateFavoriteList(songInfo, isFavorite);
        }
    }

    public void onEventMainThread(DougeFavoriteSongStateChangedEvent event) {
        if (event == null) return;
        if (pageType == 4) {
            updateFavoriteList(event.getSongInfo(), event.isSet());
        }
    }

    private void updateFavoriteList(KingPkSongInfo songInfo, boolean favorite) {
        // Changes are ignored until at least one page has loaded, so an unloaded favorites list is
        // not given partial rows.
        if (presenter == null || presenter.getCurrentPage() <= 0)
            return;
        SongSelectAdapter adapter = this.adapter;
        if (adapter == null) return;

        if (favorite) {
            // A new favorite is added as a clone at the top. If clone returns null, nothing is
            // added.
            KingPkSongInfo info2 = songInfo.clone();
            if (info2 != null) {
                adapter.addData(0, Collections.singletonList(info2));
            }
        } else {
            // Removal is by song id, and a song not in the list (index -1) is skipped.
            int id = adapter.indexOfSong(songInfo.getSongId());
            if (id >= 0) {
                adapter.removeItem(id);
            }
        }

        // Re-checks emptiness after the edit, so removing the last favorite brings back the empty
        // view.
        findApmDelegate();
    }

    private void findApmDelegate() {
        SongSelectAdapter adapter = this.adapter;
        KtvEmptyView emptyView = this.emptyView;
        if (adapter == null || emptyView == null)
            return;

        // Only the item count decides here; loading and error states are not considered.
        if (adapter.getItemCount() <= 0) {
            emptyView.showEmpty();
        } else {
            emptyView.hideAllView();
        }
    }
}
