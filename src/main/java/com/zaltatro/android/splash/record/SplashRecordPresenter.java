package com.zaltatro.android.splash.record;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.splash.entity.SplashRecordItem;
import com.zaltatro.android.splash.helper.SplashStats;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.startMs;
import com.zaltatro.fanxing.enterproxy.Source;

import java.util.List;

/**
 * 近7天闪屏记录：在后台从 SplashStats 读出记录，回到主线程交给页面；打开记录的跳转链接。
 */
public class SplashRecordPresenter {

    private static final int DAYS = 7;

    private final DelegateFragment fragment;
    private final SplashRecordView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashRecordPresenter(DelegateFragment fragment, SplashRecordView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void loadRecords() {
        fragment.showProgressDialog();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<SplashRecordItem> records = SplashStats.recentRecords(DAYS);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.getActivity() == null) {
                            return;
                        }
                        if (records.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showRecords(records);
                        }
                    }
                });
            }
        });
    }

    public void openLink(SplashRecordItem item) {
        if (item == null || TextUtils.isEmpty(item.link)) {
            ToastUtils.show(fragment.getContext(), "该闪屏没有链接");
            return;
        }
        startMs.openWebPage(fragment.getActivity(), item.link, Source.OTHER);
    }
}
