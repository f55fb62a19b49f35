package com.zaltatro.android.app.tabting.x.helper;

import android.support.v4.app.Fragment;

import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.android.app.tabting.x.bean.RecSongItem;
import com.zaltatro.android.app.tabting.x.rec.repository.RecRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the new-song cards (request type 4, the cards of kind 1) once; finished stays set after a
 * load until cleared.
 */
public class NewSongLoader {
    private final Fragment fragment;
    private boolean loading;
    private boolean finished;

    public NewSongLoader(Fragment fragment, boolean append) {
        this.fragment = fragment;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void load(final RecPositionUtil.LoadCallback callback, boolean fromNetwork) {
        loading = true;
        Observable.just(4).map(new Func1<Integer, List<RecItem>>() {
            @Override
            public List<RecItem> call(Integer type) {
                return RecRepository.getInstance().load(type, 1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RecItem>>() {
            @Override
            public void call(List<RecItem> items) {
                loading = false;
                if (!fragment.isAdded()) {
                    return;
                }
                if (items == null) {
                    callback.onError("no answer");
                    return;
                }
                finished = true;
                List<RecItem> songs = new ArrayList<RecItem>();
                for (RecItem item : items) {
                    if (item instanceof RecSongItem && item.getType() % 25 == 1) {
                        songs.add(item);
                    }
                }
                callback.onLoaded(songs.toArray(new RecItem[0]));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                loading = false;
                callback.onError(throwable);
            }
        });
    }
}
