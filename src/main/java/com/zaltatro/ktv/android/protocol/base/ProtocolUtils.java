/*
 * Bridges callback-style protocol requests into RxJava 1 Observables and turns their failures into
 * error codes and user-facing text. A ProtocolTask starts a request and reports through a
 * ResponseListener. toObservable wraps it so the result arrives as one onNext plus onCompleted, or
 * as onError carrying a ProtocolException with the server's code and message.
 * LoadingCallbackWrapper can be composed onto such an Observable to fire loading events, and the
 * getError methods read these exceptions back, falling back to defaults for any other Throwable.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 协议请求相关的工具方法
 */
public abstract class ProtocolUtils {
    /**
     * createEmptyObject supplies what toObservable emits for a null result or, when asked, for a
     * failure; subscribe must call the listener once, or the Observable never terminates.
     */
    public interface ProtocolTask<T> {
        /**
         * 创建一个空的实体对象，用于解析数据为空时返回
         */
        T createEmptyObject();

        /**
         * 订阅请求的逻辑
         */
        void subscribe(ResponseListener<T> responseListener);
    }

    /**
     * subscribe starts nothing, so no listener call ever happens, and createEmptyObject always
     * throws, so toObservable can never substitute an empty object for this task.
     */
    public static class EmptyProtocolTask<T> implements ProtocolTask<T> {

        @Override
        public T createEmptyObject() {
            throw new UnsupportedOperationException("Unsupported create emptyObject protocol!");
        }

        @Override
        public void subscribe(ResponseListener<T> responseListener) {

        }
    }

    public interface LoadingListener {
        /**
         * 加载开始
         */
        void onLoadingStart();

        /**
         * 加载完成
         */
        void onLoadingFinish();
    }

    /**
     * Carries the server error code and message out of toObservable; getMessage returns the stored
     * message because the superclass constructor is never given it.
     */
    public static class ProtocolException extends Exception {
        private int errorCode;
        private String errorMessage;

        public ProtocolException(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String getMessage() {
            return errorMessage;
        }
    }

    /**
     * The listener is held through a WeakReference, so the wrapper does not keep it alive; once it
     * is collected, or if null was passed, notifications are skipped silently.
     */
    public static class LoadingCallbackWrapper<T> implements Observable.Transformer<T, T> {

        private WeakReference<LoadingListener> listenerRef;

        public LoadingCallbackWrapper(LoadingListener listener) {
            if (null != listener) {
                listenerRef = new WeakReference<>(listener);
            }
        }

        private void notifyLoading(boolean isLoading) {
            if (null != listenerRef && null != listenerRef.get()) {
                if (isLoading) {
                    listenerRef.get().onLoadingStart();
                } else {
                    listenerRef.get().onLoadingFinish();
                }
            }
        }

        /**
         * Start fires on subscribe and finish on either error or completion, so each terminated
         * stream gives one start/finish pair; unsubscribing before termination fires no finish.
         */
        public Observable<T> applyLoading(Observable<T> objectObservable) {
            return objectObservable.doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            notifyLoading(true);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {

                        @Override
                        public void call(Throwable e) {
                            notifyLoading(false);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            notifyLoading(false);
                        }
                    });
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            return applyLoading(observable);
        }
    }

    /**
     * 请求异常时返回处理
     *
     * @param defCode defaultErrorCode
     * @return 返回错误码
     */
    public static int getErrorCode(Throwable t, int defCode) {
        // Only a ProtocolException supplies its code; any other Throwable, including null, yields
        // defCode.
        if (t instanceof ProtocolException) {
            return ((ProtocolException) t).getErrorCode();
        } else {
            return defCode;
        }
    }

    /**
     * 请求异常时返回处理
     *
     * @param defMessage defaultMessage
     * @return 错误提示文字
     */
    public static String getErrorMessage(Throwable t, String defMessage) {
        String errorMessage;
        // Non-protocol errors count as having no message, so they and blank protocol messages both
        // fall back to defMessage.
        if (t instanceof ProtocolException) {
            errorMessage = t.getMessage();
        } else {
            errorMessage = null;
        }
        if (StringUtils.isBlank(errorMessage)) {
            errorMessage = defMessage;
        }
        return errorMessage;
    }

    /**
     * 请求异常时返回处理
     *
     * @return 错误提示语
     */
    public static String getErrorText(Context context, Throwable t) {
        // Passing null as the default leaves errorText empty for non-protocol or blank errors, so
        // resolveErrorText picks the generic service error string.
        String errorText = getErrorMessage(t, null);

        return resolveErrorText(context, errorText);
    }

    public static String resolveErrorText(Context context, String errorText) {
        // Without a network connection the no-network string replaces any message; with one, a
        // server message is kept and only an empty one becomes the service error string.
        if (CommonUtils.isNetworkConnected(context)) {
            if (TextUtils.isEmpty(errorText)) {
                    errorText = context.getResources().getString(R.string.ktv_service_error);
                }
        } else {
            errorText = context.getResources().getString(R.string.ktv_load_data_no_network);
        }

        return errorText;
    }

    public static <T> Observable<T> toObservable(final boolean isReturnEmptyObject, final ProtocolTask<T> task) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                subscriber.onStart();
                task.subscribe(new ResponseListener<T>() {
                    @Override
                    public void onSuccess(T object) {
                        // A subscriber that has already unsubscribed gets nothing, and the task's
                        // result is discarded.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        try {
                            // A null result is replaced by createEmptyObject, so downstream never
                            // sees null; if that throws, or onNext does, the exception goes out
                            // through onError.
                            subscriber.onNext(object != null ? object : task.createEmptyObject());
                            subscriber.onCompleted();
                        } catch (Throwable t) {
                            subscriber.onError(t);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errStrMsg, ProtocolError extra) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        Throwable extraThrowable = null;
                        // With isReturnEmptyObject set, a failure becomes a normal empty result.
                        // If createEmptyObject throws, as EmptyProtocolTask's does, the throwable
                        // is kept as suppressed and the original failure is reported instead.
                        if (isReturnEmptyObject) {
                            try {
                                subscriber.onNext(task.createEmptyObject());
                                subscriber.onCompleted();
                                return;
                            } catch (Throwable t) {
                                extraThrowable = t;
                            }
                        }

                        ProtocolException exception = new ProtocolException(errCode, errStrMsg);
                        if (extraThrowable != null) {
                            exception.addSuppressed(extraThrowable);
                        }
                        subscriber.onError(exception);
                    }
                });
            }
        });
    }
}
