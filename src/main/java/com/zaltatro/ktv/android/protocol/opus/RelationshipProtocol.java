package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.common.msgcenter.entity.RelationshipEntity;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 斗歌里查询与对手的关注关系：后台线程请求用户中心，结果在主线程交给回调（失败时结果的 errcode 不为 0）
 */
public class RelationshipProtocol {

    /** 斗歌查询关系的来源，与斗歌里关注的来源相同 */
    public static final int SOURCE_KINGPK = 12;

    public interface RelationshipCallback {
        void onResult(RelationshipEntity relationshipEntity);
    }

    private final long targetUserId;
    private final RelationshipCallback callback;

    public RelationshipProtocol(long targetUserId, RelationshipCallback callback) {
        this.targetUserId = targetUserId;
        this.callback = callback;
    }

    public void request() {
        Observable.fromCallable(new Callable<RelationshipEntity>() {
            @Override
            public RelationshipEntity call() {
                return new com.zaltatro.common.msgcenter.protocol.RelationshipProtocol().request(targetUserId, SOURCE_KINGPK);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RelationshipEntity>() {
                    @Override
                    public void call(RelationshipEntity entity) {
                        if (callback != null) {
                            callback.onResult(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }
}
