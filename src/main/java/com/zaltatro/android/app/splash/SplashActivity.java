package com.zaltatro.android.app.splash;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.PrivacyInitializer;
import com.zaltatro.android.app.boot.config.BootConfig;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.utils.BackgroundExecutor;

/**
 * 启动闪屏（清单里的启动界面）：有基本权限时记下；未同意隐私协议时先显示隐私协议；
 * 然后显示选出的闪屏，没有闪屏时直接进入主界面MediaActivity；同时在后台查询实时闪屏，缓存下次启动的闪屏。
 * 闪屏广告由广告服务提供，这里不显示广告（见AdFilter），闪屏照常结束。
 */
public class SplashActivity extends BaseSplashActivity {

    private final BootConfig bootConfig = new BootConfig();
    private boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionHandler.hasStoragePermission(this)) {
            KGCommonApplication.setHasBasicPermission(true);
        }
        initSplashView(false);
        // PrivacyUtil.isAgreed()是新安装待同意的标记：同意隐私协议前为true，同意后清除
        if (PrivacyUtil.isAgreed()) {
            PrivacyUtil.showNoticeDialog(this, new Runnable() {
                @Override
                public void run() {
                    // 同意后即初始化要同意后才能用的部分：有基本权限（如 Android 11 起）时启动任务已在同意前跑过，不会再补做
                    PrivacyInitializer.initPrivacy(getApplicationContext());
                    startSplash();
                }
            });
        } else {
            startSplash();
        }
    }

    private void startSplash() {
        // 本地闪屏的选取只读本地缓存，在这里同步完成
        pickLocalRunnable.run();
        queryRealTimeSplash();
        loadSplashData();
        prepareSplash();
        if (!hasSplashResource()) {
            jumpToMain();
            return;
        }
        splashReady = decodeFinished;
        startCountdown();
    }

    /**
     * 后台向实时闪屏服务查询下次启动的闪屏：返回的闪屏被缓存并下载资源
     */
    private void queryRealTimeSplash() {
        final RealTimeSplashDelegate delegate = new RealTimeSplashDelegate();
        splashDelegate = delegate;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                delegate.selectSplash(0, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashDelegate != null) {
            splashDelegate.cancel();
        }
    }

    @Override
    protected BootConfig getSplashState() {
        return bootConfig;
    }

    @Override
    protected void jumpToMain() {
        if (jumped || shouldSkipLaunch()) {
            return;
        }
        jumped = true;
        Intent intent = new Intent(this, MediaActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        overridePendingTransition(enterAnimRes, exitAnimRes);
        finish();
    }

    /**
     * 一闪广告由广告服务展示，这里没有广告：直接进入主界面
     */
    @Override
    protected void showSplashAd(boolean showSplash) {
        jumpToMain();
    }

    @Override
    protected void onSplashFinished() {
        onSplashFaced();
    }

    @Override
    protected void onPermissionGranted() {
        jumpToMain();
    }
}
