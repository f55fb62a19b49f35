package com.zaltatro.android.qrcodescan.scan;

import android.content.Intent;

import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.scan.bdar.BdarScanUtils;
import com.zaltatro.android.scan.bdar.IScanDelegate;

/**
 * Stand-in for the AR recognition ("AI scan") mode: its SDK is not part of this app, so the delegate
 * is never set up (isSucceed is false and the page keeps the QR code mode) and shows nothing.
 */
public class BDARScanDelegate implements IScanDelegate {
    private final QRCodeScanFragment fragment;
    private final boolean succeed;

    public BDARScanDelegate(QRCodeScanFragment fragment) {
        this.fragment = fragment;
        this.succeed = BdarScanUtils.isReady();
    }

    public boolean isSucceed() {
        return succeed;
    }

    @Override
    public void startView() {
    }

    @Override
    public void stopView() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentResumeAfterPause() {
    }

    @Override
    public void onDestroy() {
    }
}
