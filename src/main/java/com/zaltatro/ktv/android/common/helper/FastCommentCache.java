/*
 * Caches quick-comment data for the process, trying a network request first and falling back to a
 * JSON file bundled as a raw resource. load answers from the remote result once it exists. While a
 * fetch is in flight, the loading flag makes any further call return without invoking its
 * callback. A remote failure hands off to loadLocal, which parses the raw file on an io thread and
 * delivers the result on the main thread. The local result is cached separately, so later calls
 * still try the network first.
 */
package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.android.common.entity.FastCommentResponse;
import com.zaltatro.ktv.android.kingpk.request.FastCommentRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 快捷评语缓存
 */
public class FastCommentCache {

    /**
     * Set only by a successful request; once non-null, load answers from it without sending
     * another request.
     */
    private FastCommentResponse remoteResponse;
    /**
     * Parsed raw-resource fallback, reused on later failures without reading the file again.
     */
    private FastCommentResponse localResponse;
    /**
     * True from the start of a request until a result is delivered; every finishing path clears
     * it.
     */
    private boolean loading = false;

    private FastCommentCache() {
    }

    public static FastCommentCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Warms the cache without a callback.
     */
    public void fetch() {
        load(null);
    }

    // 先请求远端配置，失败时读取本地 raw 配置
    public void load(final FastCommentCallback callback) {
        if (remoteResponse != null) {
            if (callback != null) {
                callback.onResult(remoteResponse);
            }
            return;
        }
        if (loading) {
            return;
        }
        // Set before the request goes out, so a second call that arrives before the response is
        // ignored.
        loading = true;
        new FastCommentRequest(KGCommonApplication.getContext())
                .requestFastComment(new FastCommentRequest.FastCommentCallback() {
                    @Override
                    public void onSuccess(FastCommentResponse response) {
                        // Stored before the callback runs, so a callback that calls load again
                        // gets the cached result.
                        remoteResponse = response;
                        if(callback != null){
                            callback.onResult(remoteResponse);
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError error) {
                        // loading stays true here; each outcome in loadLocal clears it.
                        loadLocal(callback);
                    }
                });
    }

    private void loadLocal(final FastCommentCallback callback){
        if (localResponse != null) {
            if (callback != null) {
                callback.onResult(localResponse);
            }
            loading = false;
            return;
        }
        // The emitted empty value only starts the chain; the real work is the raw read inside map.
        Observable.just("")
                .map(new Func1<String, FastCommentResponse>() {
                    @Override
                    public FastCommentResponse call(String o) {
                        String config = FileUtils.readRawResource(KGCommonApplication.getContext(), R.raw.fast_comment_config, "UTF-8");
                        FastCommentResponse response = JsonUtils.fromJson(config, FastCommentResponse.class);
                        return response;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FastCommentResponse>() {
                    @Override
                    public void call(FastCommentResponse response) {
                        localResponse = response;
                        if(callback != null){
                            callback.onResult(localResponse);
                        }
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if(callback != null){
                            // A read or parse error reaches the callback as null, so callers must
                            // handle a null response.
                            callback.onResult(null);
                        }
                        loading = false;
                    }
                });
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static FastCommentCache instance = new FastCommentCache();
    }

    public interface FastCommentCallback {
        void onResult(FastCommentResponse response);
    }

}
