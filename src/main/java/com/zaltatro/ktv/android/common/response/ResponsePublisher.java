package com.zaltatro.ktv.android.common.response;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 把加载结果发给页面：加载器（子类或直接使用）调用 publishData / publishRequest，
 * 页面用 subscribe 接收 ResponseData，结果总在主线程送达；页面销毁时 unsubscribe。
 * 页面常在请求之后才订阅：没有订阅者时到达的最近一个结果留给下一个订阅者，只送一次。
 */
public class ResponsePublisher<T> {

    protected final Fragment fragment;
    private final PublishSubject<ResponseData<T>> subject = PublishSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResponseData<T> unclaimed;

    public ResponsePublisher(Fragment fragment) {
        this.fragment = fragment;
    }

    public Subscription subscribe(Action1<? super ResponseData<T>> onNext, Action1<Throwable> onError) {
        Subscription s = subject.subscribe(onNext, onError);
        subscriptions.add(s);
        ResponseData<T> held = unclaimed;
        unclaimed = null;
        if (held != null) {
            subject.onNext(held);
        }
        return s;
    }

    public Subscription subscribe(Action1<? super ResponseData<T>> onNext) {
        return subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void unsubscribe() {
        subscriptions.clear();
    }

    /** 页面仍在（已添加、未分离、所在 Activity 未结束）。 */
    protected boolean isFragmentAlive() {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /** 发出数据，loadType 为 TYPE_LOCAL 或 TYPE_REMOTE。 */
    public void publishData(T data, int loadType) {
        emit(new ResponseData<>(data, ResponseData.TYPE_DEFAULT, loadType, 0, null));
    }

    /** 发出请求失败，不带加载类型（loadType 为 TYPE_DEFAULT）；要标明来源的用四个参数的形式。 */
    public void publishRequest(int errorCode, String message, Object error) {
        publishRequest(errorCode, message, error, ResponseData.TYPE_DEFAULT);
    }

    public void publishRequest(int errorCode, String message, Object error, int loadType) {
        emit(new ResponseData<T>(null, ResponseData.TYPE_FAILED, loadType, errorCode, message));
    }

    private void emit(final ResponseData<T> data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(data);
                }
            });
        }
    }

    private void deliver(ResponseData<T> data) {
        if (subject.hasObservers()) {
            subject.onNext(data);
        } else {
            unclaimed = data;
        }
    }
}
