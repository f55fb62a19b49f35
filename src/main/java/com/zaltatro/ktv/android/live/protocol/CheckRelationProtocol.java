package com.zaltatro.ktv.android.live.protocol;

import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.msgcenter.protocol.RelationshipProtocol;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房间名片等处查询与某个用户的关注关系：后台线程请求，结果在主线程交给 observer
 */
public class CheckRelationProtocol {

    /** 名片页查询关系的来源 */
    public static final int SOURCE_ROOM = 10;

    public Subscription check(final long userId, Observer<RelationshipEntity> observer) {
        return Observable.fromCallable(new Callable<RelationshipEntity>() {
            @Override
            public RelationshipEntity call() {
                return new RelationshipProtocol().request(userId, SOURCE_ROOM);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
