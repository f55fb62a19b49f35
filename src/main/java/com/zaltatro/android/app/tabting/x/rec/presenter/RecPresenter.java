package com.zaltatro.android.app.tabting.x.rec.presenter;

import com.zaltatro.android.app.common.comment.event.CommentEvent;
import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.player.comment.event.MusicCommentEvent;
import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.app.tabting.x.rec.contract.RecDataView;
import com.zaltatro.android.app.tabting.x.rec.repository.RecRepository;
import com.zaltatro.android.netmusic.bills.special.superior.event.SpecialCollectEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads pages of the recommend list off the main thread and hands them to the view; changes from
 * other pages (likes, follows, comments, collects) refresh the cards they touch. The list is
 * offered for a refresh when the last load is older than REFRESH_INTERVAL (chosen: 30 minutes).
 */
public class RecPresenter {
    private static final long REFRESH_INTERVAL = 30 * 60 * 1000L;
    private static final int MAX_PAGES = 20;

    private final RecDataView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private long lastLoadTime;
    private boolean destroyed;

    public RecPresenter(RecDataView view) {
        this.view = view;
    }

    public void request(int type, int page, boolean refresh, boolean fromCache) {
        load(type, page, 1);
    }

    public void requestPage(int type, int page) {
        load(type, page, 3);
    }

    /** Shows the cached first page at once (load mode 2), then asks the server. */
    public void requestWithCache(int type, int page, boolean refresh, boolean fromCache, boolean showCache) {
        if (showCache && RecRepository.getInstance().hasCache()) {
            view.onSongsLoaded(RecRepository.getInstance().getCache(), type, 2);
        }
        load(type, page, 1);
    }

    private void load(final int type, final int page, final int loadMode) {
        Subscription s = Observable.just(page).map(new Func1<Integer, List<RecItem>>() {
            @Override
            public List<RecItem> call(Integer p) {
                return RecRepository.getInstance().load(type, p);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RecItem>>() {
            @Override
            public void call(List<RecItem> items) {
                if (destroyed) {
                    return;
                }
                if (items != null) {
                    lastLoadTime = System.currentTimeMillis();
                }
                view.onSongsLoaded(items, type, loadMode);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!destroyed) {
                    view.onSongsLoaded(null, type, loadMode);
                }
            }
        });
        subscriptions.add(s);
    }

    public void checkRefresh() {
        if (lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > REFRESH_INTERVAL) {
            view.onDataLoaded(false, false, null, null, false);
        }
    }

    public boolean canLoadMore(int total, int fromIndex) {
        return total > 0 && fromIndex < MAX_PAGES && RecRepository.getInstance().hasMore();
    }

    public boolean isExposureEnabled() {
        return !destroyed && lastLoadTime > 0;
    }

    public void destroy() {
        destroyed = true;
        subscriptions.unsubscribe();
    }

    public void onCommentEvent(CommentEvent event) {
        view.refreshByType2("comment", null);
    }

    public void onMusicCommentEvent(MusicCommentEvent event) {
        view.refreshByType2("comment", null);
    }

    public void onSpecialCollectEvent(SpecialCollectEvent event) {
        view.refreshByType2("special", null);
    }

    public void onMvLikeChanged(long videoId, int count) {
        List<MvCardData> changed = new ArrayList<MvCardData>();
        for (MvCardData card : cachedCards()) {
            if (card.getVideoId() == videoId) {
                card.setLikeCount(count);
                changed.add(card);
            }
        }
        view.refreshByType2("video", changed);
    }

    public void onFollowChanged(long userId, boolean followed, int source) {
        List<MvCardData> changed = new ArrayList<MvCardData>();
        for (MvCardData card : cachedCards()) {
            if (card.getUserId() == userId || (!card.isUserVideo && card.getSingers() != null
                    && !card.getSingers().isEmpty() && card.getSingers().get(0).getId() == userId)) {
                card.setFollowed(followed);
                changed.add(card);
            }
        }
        view.refreshByType2("video", changed);
    }

    public void onRecItemEvent(RecItem item) {
        view.refreshByType2(item.getModuleName(), item instanceof RecVideoItem ? ((RecVideoItem) item).mvCards : null);
    }

    public void onRecItemRemoved(RecItem item) {
        RecRepository.getInstance().remove(item);
        view.refreshByType2(item.getModuleName(), null);
    }

    public void onMvEvent(MvCardData data) {
        view.refreshByType2("video", data);
    }

    private List<MvCardData> cachedCards() {
        List<MvCardData> cards = new ArrayList<MvCardData>();
        for (RecItem item : RecRepository.getInstance().getCache()) {
            if (item instanceof RecVideoItem && ((RecVideoItem) item).mvCards != null) {
                cards.addAll(((RecVideoItem) item).mvCards);
            }
        }
        return cards;
    }
}
