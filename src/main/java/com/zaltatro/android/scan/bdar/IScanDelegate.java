package com.zaltatro.android.scan.bdar;

import android.content.Intent;

/**
 * 扫一扫页（QRCodeScanFragment）的一种扫描方式：startView/stopView 显示或收起它的画面，start/stop 开始或停止扫描，
 * 其余是页面转给当前方式的生命周期和页面结果。
 */
public interface IScanDelegate {

    void startView();

    void stopView();

    void start();

    void stop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onFragmentPause();

    void onFragmentResume();

    void onFragmentResumeAfterPause();

    void onDestroy();
}
