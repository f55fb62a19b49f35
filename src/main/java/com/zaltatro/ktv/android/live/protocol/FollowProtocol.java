package com.zaltatro.ktv.android.live.protocol;

import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房间内关注某个用户：后台线程发送关注请求，结果在主线程交给 observer。
 * relation 为调用方当前记录的关系，随请求发送；特殊来源（如直播间官方入口）另带标记。
 */
public class FollowProtocol {

    private boolean specialSource;

    public void setSpecialSource(boolean specialSource) {
        this.specialSource = specialSource;
    }

    public Subscription follow(final int source, int relation, final long userId, Observer<FollowResult> observer) {
        final Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("relation", relation);
        if (specialSource) {
            extra.put("special_source", 1);
        }
        return Observable.fromCallable(new Callable<FollowResult>() {
            @Override
            public FollowResult call() {
                return new FollowUserProtocol().follow(source, userId, extra);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
