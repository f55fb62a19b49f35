package com.zaltatro.android.splash.record;

import com.zaltatro.android.splash.entity.SplashRecordItem;

import java.util.List;

/**
 * 闪屏记录页：SplashRecordPresenter 加载完后调用其中之一。
 */
public interface SplashRecordView {
    void showRecords(List<SplashRecordItem> records);

    void showEmpty();
}
