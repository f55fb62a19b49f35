package com.zaltatro.android.app;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 打开一个接唱：按接唱 id 向服务器要接唱的信息，拿到后交给 {@link NavigationUtils#openSegueOpus} 打开。
 */
public class SegueNavigator {

    private static final String TAG = "SegueNavigator";

    public static void open(final DelegateFragment fragment, String segueId) {
        final int id;
        try {
            id = Integer.parseInt(segueId);
        } catch (NumberFormatException e) {
            LogUtils.debug(TAG, "bad segue id " + segueId);
            return;
        }
        SegueProtocol.requestSegue(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SegueProtocol.CommonResult<SegueProtocol.SegueInfo>>() {
                    @Override
                    public void call(SegueProtocol.CommonResult<SegueProtocol.SegueInfo> result) {
                        if (result == null || result.data == null || !fragment.isAlive()) {
                            return;
                        }
                        NavigationUtils.openSegueOpus(0, id, fragment, result.data, null, 0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.debug(TAG, "segue " + id + " failed: " + throwable);
                    }
                });
    }
}
