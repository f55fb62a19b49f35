/*
 * Loads the pages of a song list for a KingPk screen and sends collect and uncollect requests for
 * single songs. The host fragment is also a KingPkSongListView, which supplies the list type,
 * singer ids, the favorite container and the no-data flag through load(key). requestSongs chooses
 * a request by list type and login state, then showSongs or showError passes the page back to the
 * host and switches the loading view. All subscriptions go into one SubscriptionManager, which is
 * cleared in onDestroy2 so no callback reaches a destroyed fragment.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.annotation.SuppressLint;

import com.zaltatro.android.common.subscription.SubscriptionManager;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DefaultValues;
import com.zaltatro.ktv.android.common.loading.LoadingView;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongHelper;
import com.zaltatro.ktv.android.kingpk.game.FavoriteContainer;
import com.zaltatro.ktv.android.kingpk.game.KingPkSongListView;
import com.zaltatro.ktv.android.kingpk.request.DougeFavoriteSongManageRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkInfoRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkPageRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkSelectSongProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkSelectSongRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class KingPkSongListDelegate extends KtvBaseDelegate implements KingPkSongHelper {
    private final SubscriptionManager requestManager;
    private final KingPkSongListView host;
    /**
     * Read from the host under sourceTypeKey in the constructor and asserted to be set, but not
     * read anywhere else in this class.
     */
    private final int mode;
    /**
     * Chooses the request used in requestSongs, and whether shown songs are added to the favorite
     * container in showSongs.
     */
    private final int listType;
    private Subscription loadSubscription;
    /**
     * The last song of the newest page, whose id is the cursor for the next cursor-based request;
     * refresh or loadFirst clear it.
     */
    private KingPkSongInfo lastSong;
    private final LoadingView view;
    /**
     * The number of the newest page that loaded successfully, so a failed load-more leaves it
     * unchanged and the same page is asked for again.
     */
    private int currentPage = 0;

    public KingPkSongListDelegate(KtvBaseFragment fragment, LoadingView view) {
        super(fragment);
        AssertUtil.assertTrue(fragment instanceof KingPkSongListView);
        AssertUtil.assertNotNull(view);
        view.showLoading();
        host = (KingPkSongListView) fragment;
        this.view = view;
        this.requestManager = SubscriptionManager.create();
        // A missing value becomes -1, and the assertion that follows rejects that.
        mode = (Integer) DefaultValues.firstNonNull(host.load(KingPkSongListView.sourceTypeKey), -1);
        AssertUtil.assertTrue(mode != -1);
        listType = DefaultValues.firstNonNull(host.load(KingPkSongListView.pageTypeKey), -1);
        AssertUtil.assertTrue(listType != -1);
    }

    public void collectSong(final KingPkSongInfo song) {
        // Sends the favorite toggle with action 1 through a wrapper that shows loading on the
        // fragment. On a true result the id is added to the favorite container if one is set, the
        // row is redrawn as collected and a toast is shown. A false or null result shows the
        // failure toast.
        Subscription subscription = DougeFavoriteSongManageRequest.toggleFavoriteSong(song.getSongId(), 1).compose(new ProtocolUtils.LoadingCallbackWrapper(getFragment())).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean favoriteResult) {
                if (DefaultValues.firstNonNull(favoriteResult, false)) {
                    FavoriteContainer favoriteContainer = host.load(KingPkSongListView.favoriteContainerKey);
                    if (favoriteContainer != null) {
                        favoriteContainer.add(song.getSongId());
                    }
                    host.updateSongItem(song, true);
                    ToastUtils.show(KGCommonApplication.getContext(), "已添加到收藏");
                } else {
                    ToastUtils.show(KGCommonApplication.getContext(), "收藏失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (LogUtils.isDebug()) {
                    LogUtils.error(error);
                }
                // Shows the message taken from the error, or the generic fallback text when none
                // can be taken.
                ToastUtils.show(KGCommonApplication.getContext(), ProtocolUtils.getErrorMessage(error, "请求失败"));
            }
        });
        requestManager.add(subscription);
    }

    public void uncollectSong(final KingPkSongInfo song) {
        // Works like collectSong but sends action 2, removes the id from the favorite container
        // and redraws the row as not collected.
        Subscription subscription = DougeFavoriteSongManageRequest.toggleFavoriteSong(song.getSongId(), 2).compose(new ProtocolUtils.LoadingCallbackWrapper(getFragment())).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean favoriteResult) {
                if (DefaultValues.firstNonNull(favoriteResult, false)) {
                    FavoriteContainer favoriteContainer = host.load(KingPkSongListView.favoriteContainerKey);
                    if (favoriteContainer != null) {
                        favoriteContainer.remove(song.getSongId());
                    }
                    host.updateSongItem(song, false);
                    ToastUtils.show(KGCommonApplication.getContext(), "已取消收藏");
                } else {
                    ToastUtils.show(KGCommonApplication.getContext(), "取消收藏失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (LogUtils.isDebug()) {
                    LogUtils.error(error);
                }
                ToastUtils.show(KGCommonApplication.getContext(), ProtocolUtils.getErrorMessage(error, "请求失败"));
            }
        });
        requestManager.add(subscription);
    }

    public void requestSongs(boolean loadFirst, boolean refresh, boolean loadMore) {
        // Stops any earlier load still running, so an older page cannot arrive after this one and
        // overwrite it.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        final int countBefore = currentPage;
        int pageNo;
        // For example, with currentPage 2, loadMore alone asks for page 3, while refresh or
        // loadFirst ask for page 1 and clear the cursor.
        if (refresh || loadFirst) {
            lastSong = null;
            pageNo = 1;
        } else {
            if (loadMore) {
                pageNo = countBefore + 1;
            } else {
                // At least one of the three flags must be true, otherwise no page number can be
                // chosen.
                throw new IllegalStateException("loadPageSource either loadFirst or loadMore is set to true!");
            }
        }
        if (loadFirst) {
            view.showLoading();
        }
        // With no earlier song the cursor is 0; after a page whose last song has id 1057, the next
        // request sends 1057.
        final int lastShownSongId = lastSong != null ? lastSong.getSongId() : 0;
        final int singerId = DefaultValues.firstNonNull(host.load(KingPkSongListView.singerIdKey), 0);
        final int singerId4Song = DefaultValues.firstNonNull(host.load(KingPkSongListView.singerId4SongKey), 0);
        final int cursor = lastShownSongId;
        final int pageNo1 = pageNo;
        Subscription subscription = ProtocolUtils.toObservable(false, new ProtocolUtils.EmptyProtocolTask<KingPkInfo>() {

            @SuppressLint("SwitchIntDef")
            private int resolveListType() {
                // Maps the screen's list type to the one the page protocols expect: 4 goes to 3, 3
                // to 2, 2 to 1, and any other value to 1.
                switch (listType) {
                    case 4:
                        return 3;
                    case 3:
                        return 2;
                    case 2:
                        return 1;
                }
                return 1;
            }

            @Override
            public void subscribe(ResponseListener<KingPkInfo> listener) {
                // List type 1 pages by cursor and singer ids, not by page number, and it starts an
                // APM measurement first.
                if (listType == 1) {
                    ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG, -2L);
                    if (!GlobalUser.hasPlayerId()) {
                        new KingPkSelectSongRequest(activity).requestSelectSong(GlobalUser.getUserId(), cursor, singerId, singerId4Song, listener);
                    } else {
                        new KingPkInfoRequest(activity).fetchInfo(GlobalUser.getUserId(), cursor, singerId, singerId4Song, listener);
                    }
                } else {
                    // Other list types page by number. A user with a player id always gets
                    // fetchSelectSong. A user without one gets a page request only for list type
                    // 2, and for any other type an empty KingPkInfo succeeds right away.
                    if (GlobalUser.hasPlayerId()) {
                        new KingPkSelectSongProtocol(activity).fetchSelectSong(GlobalUser.getUserId(), resolveListType(), pageNo1, listener);
                    } else {
                        if (listType == 2) {
                            new KingPkPageRequest(activity).requestPage(GlobalUser.getUserId(), resolveListType(), pageNo1, listener);
                        }else {
                            listener.onSuccess(new KingPkInfo());
                        }
                    }
                }
            }
        }).subscribe(new Action1<KingPkInfo>() {
            @Override
            public void call(KingPkInfo pageResult) {
                // currentPage is set only here, after success, so only a page that loaded moves
                // the next load-more forward.
                currentPage = pageNo1;
                List<KingPkSongInfo> songs = new ArrayList<KingPkSongInfo>();
                boolean noMore = true;
                // A null result counts as an empty last page.
                if (pageResult == null) {
                    showSongs(pageNo1, songs, noMore);
                    return;
                }
                // Only a value of exactly 1 means another page exists.
                boolean noNextPage = pageResult.getHasNextPage() != 1;
                List<KingPkSongInfo> resultList = pageResult.getSongInfo();
                // An empty song list keeps noMore true whatever hasNextPage says, so load-more
                // stops.
                if (CollectionUtils.isEmpty(resultList)) {
                    songs = new ArrayList<KingPkSongInfo>();
                } else {
                    // The last song of the page becomes the next cursor.
                    lastSong = resultList.get(resultList.size() - 1);
                    songs = resultList;
                    noMore = noNextPage;
                }
                showSongs(pageNo1, songs, noMore);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                showError(pageNo1, e);
            }
        });
        requestManager.add(subscription);
        loadSubscription = subscription;
    }

    /**
     * The host first renders the page, and after that its no-data flag decides whether the loading
     * view shows the empty state or hides.
     */
    private void showSongs(int pageNo, List<KingPkSongInfo> transforms, boolean noMore) {
        host.showSongList(pageNo, transforms, noMore);

        if (host.load(KingPkSongListView.noPageData2ShowKey)) {
            view.showEmpty();
        } else {
            view.hide();
        }

        // For list type 4, every non-null song shown is also marked in the favorite container, so
        // contains() is true for them afterwards.
        if (listType == 4 && CollectionUtils.isNotEmpty(transforms)) {
            FavoriteContainer favoriteContainer = host.load(KingPkSongListView.favoriteContainerKey);
            if (favoriteContainer != null) {
                List<Integer> ids = new ArrayList<Integer>();
                for (KingPkSongInfo song : transforms) {
                    if (song != null) {
                        ids.add(song.getSongId());
                    }
                }
                favoriteContainer.addAll(ids);
            }
        }
    }

    /**
     * The host gets the error text for that page. With nothing already shown, the loading view
     * shows a generic error text; otherwise the view hides and the error appears only as a toast.
     */
    private void showError(int pageNo, Throwable e) {
        final String errorMessage = ProtocolUtils.getErrorText(activity, e);
        host.showPageMessage(pageNo, errorMessage);

        if (host.load(KingPkSongListView.noPageData2ShowKey)) {
            view.showError(ProtocolUtils.resolveErrorText(activity, null));
        } else {
            view.hide();
            // show error message
            ToastUtils.show(view.getContext(), errorMessage);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Unsubscribes every request this delegate started, including loads and favorite toggles
        // still running.
        requestManager.clear();
    }
}
