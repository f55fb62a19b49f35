/*
 * Hosts a camera scan screen with two modes, QR code and AI scan, each run by its own
 * IScanDelegate that is created on first use and kept for the life of the fragment. switchMode is
 * the single path between modes: prepareDelegate picks or builds the delegate, the mask and mode
 * buttons are updated, the previous delegate is stopped, and the new one's view is started.
 * Scanning itself begins only through startScanIfPermitted, which checks the runtime permissions
 * first. Lifecycle callbacks reach only the active delegate, while onDestroy destroys every
 * delegate created and stores the final mode in the static lastMode.
 */
package com.zaltatro.android.qrcodescan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.ImageType;
import com.zaltatro.android.qrcodescan.util.AiScanSupport;
import com.zaltatro.android.qrcodescan.util.ScanButtonUtils;
import com.zaltatro.android.qrcodescan.scan.BDARScanDelegate;
import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;
import com.zaltatro.android.scan.bdar.BdarScanUtils;
import com.zaltatro.android.scan.bdar.IScanDelegate;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import net.jaltador.small.h;

/**
 * 扫一扫
 */
@FragmentId(value = 326648226)
public class QRCodeScanFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * Mode values held in currentMode and passed to switchMode and prepareDelegate; any other
     * value makes prepareDelegate return false.
     */
    private static final int QRCODE = 0;
    private static final int AI_SCAN = 1;

    /**
     * Static, so it is shared by all instances; written only in onDestroy with the mode that was
     * active when the fragment was destroyed.
     */
    public static int lastMode;
    /**
     * Checked together in startScanIfPermitted and requested together in requestCameraPermission,
     * so scanning waits on the whole set, not on the camera alone.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,};
    private ViewGroup qrCodeScanButton;
    private ViewGroup aiScanButton;
    private View scanMask;
    /**
     * Changes only in switchMode, and only after prepareDelegate succeeds, so it always matches
     * the delegate in currentDelegate.
     */
    private int currentMode = QRCODE;
    /**
     * Reassigned inside prepareDelegate, which is why switchMode saves the old value before
     * calling it.
     */
    private IScanDelegate currentDelegate;
    private IScanDelegate qrCodeDelegate;
    private IScanDelegate arDelegate;
    /**
     * Each delegate is added at most once, because both additions are guarded by a null check on
     * their field; onDestroy walks this list so an inactive delegate is still destroyed.
     */
    private List<IScanDelegate> delegates = new ArrayList<>();

    private boolean hasPermission = false;
    /**
     * Set after the first permission request and never cleared, so the request is made at most
     * once per fragment instance.
     */
    private boolean permissionRequested;

    private boolean isAiScanSupported() {
        return AiScanSupport.isSupported();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_qrcode_scan_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the display on while the camera preview runs.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enableTitleDelegate();

        initDelegates();

        // A colour value of 0 is fully transparent, letting the camera preview show through the
        // title bar.
        getTitleDelegate().setBackgroundColor(0);
        getTitleDelegate().setTitle((CharSequence) "扫一扫");
        getTitleDelegate().setRightIconVisible(false);
        getTitleDelegate().setRightVisible(true);
        getTitleDelegate().getRightTextView().setText("相册");
        getTitleDelegate().setTitleColor(Color.WHITE);
        getTitleDelegate().getRightTextView().setTextColor(Color.WHITE);
        getTitleDelegate().setBackIconColor(Color.WHITE);
        getTitleDelegate().getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in click tracking is swallowed so the album action still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onAlbumClick(v);
            }

            private void onAlbumClick(View v) {
                // In AI mode the album button opens a web page rather than the image picker; the
                // gallery, and the tracing event, are used only in QR mode.
                if (currentMode == AI_SCAN) {
                    String url = "https://activity.scanapp.example/vo-activity/9d3615b0-6f47-11ea-bd83-e73dc97ba287/index.html";
                    openWebPage(url, false);
                } else {
                    BackgroundServiceUtil.trace(
                            new BaseTask(getContext(), EasyTraceEvents2.qrAlbumClick));
                    openGallery();
                }

            }
        });
        // Fits the top spacer to the status bar height so the content sits below it.
        DeviceUtils.fitStatusBar(
                (Space) this.$(R.id.qrcode_scan_top_space), this.getActivity(), true);

        this.scanMask = this.$(R.id.qrcode_scan_mask);
        this.$(R.id.qrcode_scan_btn_mine).setOnClickListener(this);
        this.$(R.id.qrcode_scan_btn_question).setOnClickListener(this);
        this.qrCodeScanButton = (ViewGroup) this.$(R.id.qrcode_scan_btn);
        this.aiScanButton = (ViewGroup) this.$(R.id.ai_scan_btn);
        this.qrCodeScanButton.setOnClickListener(this);
        this.aiScanButton.setOnClickListener(this);
        // With AI scan unsupported, both mode buttons are hidden and the screen can only stay in
        // QR mode.
        if (!isAiScanSupported()) {
            qrCodeScanButton.setVisibility(View.GONE);
            aiScanButton.setVisibility(View.GONE);
        }
        // keepPause is true here, so the QR delegate's view is started but neither scanning nor a
        // permission request happens at this point.
        switchMode(QRCODE, true);
    }

    /**
     * Posts to the UI thread, so it can be called from a worker thread; it undoes the mask that
     * switchMode shows on entering AI mode.
     */
    public void hideScanMask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanMask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When keepPause is false, it ends by calling startScanIfPermitted, so a user-driven switch
     * starts scanning at once if permissions allow.
     */
    private void switchMode(int mode, boolean keepPause) {
        IScanDelegate lastDelegate = currentDelegate;
        boolean succeed = prepareDelegate(mode);
        // On failure, the mode, mask, buttons and active delegate are all left as they were, so
        // the old mode keeps running.
        if (!succeed) {
            showToast("打开失败");
            return;
        }
        if (mode == AI_SCAN) {
            scanMask.setVisibility(View.VISIBLE);
        } else {
            scanMask.setVisibility(View.GONE);
        }
        this.currentMode = mode;
        // Button states are only set when AI scan is supported, because otherwise onViewCreated
        // has hidden both buttons.
        if (isAiScanSupported()) {
            if (mode == AI_SCAN) {
                ScanButtonUtils.setButtonActive(qrCodeScanButton, false);
                ScanButtonUtils.setButtonActive(aiScanButton, true);
            } else {
                ScanButtonUtils.setButtonActive(qrCodeScanButton, true);
                ScanButtonUtils.setButtonActive(aiScanButton, false);
            }
        }
        // The old delegate's view and scan are stopped before the new view starts; on the first
        // call lastDelegate is null, so this step is skipped.
        if (lastDelegate != null) {
            lastDelegate.stopView();
            lastDelegate.stop();
        }
        if (currentDelegate != null) {
            currentDelegate.startView();
        }
        if (!keepPause)
            startScanIfPermitted();

        if (mode == AI_SCAN) {
            StatisticsReporter.report(EasyTraceCodes.aiScanModeShow);
        }
    }

    /**
     * Returns true only when currentDelegate now points to a usable delegate for the requested
     * mode; for an unknown mode, currentDelegate is not touched.
     */
    private boolean prepareDelegate(int mode) {
        switch (mode) {
            case QRCODE:
                if (qrCodeDelegate == null) {
                    qrCodeDelegate = new QRCodeScanDelegate(this);
                    this.delegates.add(qrCodeDelegate);
                }
                currentDelegate = qrCodeDelegate;
                return true;
            case AI_SCAN:
                boolean ok = true;
                if (arDelegate == null) {
                    BDARScanDelegate bdarScanDelegate = new BDARScanDelegate(this);
                    // A delegate whose isSucceed is false is dropped without being stored, so the
                    // next attempt constructs a fresh one.
                    if (bdarScanDelegate.isSucceed()) {
                        arDelegate = bdarScanDelegate;
                        this.delegates.add(arDelegate);
                    } else {
                        ok = false;
                    }
                }
                if (ok) {
                    currentDelegate = arDelegate;
                }
                return ok;
            default:
                break;
        }
        return false;
    }

    /**
     * The gallery result from openGallery arrives here and goes to the active delegate, which in
     * album use is the QR delegate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the active delegate gets lifecycle events; the inactive one was stopped in switchMode
     * and receives none until it becomes active again.
     */
    @Override
    public void onResume() {
        super.onResume();
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onFragmentResume();
        }
    }

    @Override
    public void onFragmentResumeAfterPause() {
        super.onFragmentResumeAfterPause();
        IScanDelegate delegate = currentDelegate;
        if (delegate != null) {
            delegate.onFragmentResumeAfterPause();
        }
    }


    /**
     * Every delegate in the list is destroyed, not just the active one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lastMode = this.currentMode;
        for (IScanDelegate delegate : this.delegates) {
            if (delegate != null)
                delegate.onDestroy();
        }
    }

    /**
     * Request code 116 is what the result handler in the delegate receives through
     * onActivityResult.
     */
    private void openGallery() {
        GalleryPicker.from(this)
                .mimeTypes(ImageType.JPEG, ImageType.PNG)
                .confirmText("确定").build()
                .startForResult(116);
    }

    /**
     * When replace is true, the web page takes this fragment's place; otherwise it opens on top of
     * it, so back returns to the scanner.
     */
    public void openWebPage(String url, boolean replace) {
        Bundle args = new Bundle();
        args.putString("web_url", url);
        if (replace) {
            replaceFragment(KGFelxoWebFragment.class, args);
        } else {
            startFragment(KGFelxoWebFragment.class, args);
        }
    }

    /**
     * Shared by onClick; the album text in the title bar has its own listener and does not pass
     * through here.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.qrcode_scan_btn_mine: {
                if (!UserEnvironment.isLogin()) {
                    NavigationUtils.startLoginFragment(getContext(), "其他");
                } else {
                    BackgroundServiceUtil.trace(
                            new BaseTask(getContext(), EasyTraceEvents2.myQRCodeClick)
                                    .setIvar1(String.valueOf(2)));
                    Bundle bundle = new Bundle();
                    bundle.putString("fromFo", "扫一扫内二维码");
                    startFragment(UserQRCodeFragment.class, bundle);
                }
                break;
            }
            case R.id.qrcode_scan_btn: {
                // Tapping the active QR button does nothing, which avoids stopping and restarting
                // the same delegate in switchMode.
                if (currentMode == QRCODE) {
                    return;
                }
                switchMode(QRCODE, false);
                break;
            }
            case R.id.ai_scan_btn: {
                startAiScan();
                break;
            }
            case R.id.qrcode_scan_btn_question: {
                String url = "https://h5.scanapp.example/apps/scan/tips.html";
                openWebPage(url, false);
                break;
            }
        }
    }

    /**
     * Returns without any message when already in AI mode or when no network is available.
     */
    private void startAiScan() {
        if (currentMode == AI_SCAN) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        StatisticsReporter.report(EasyTraceCodes.aiScanButtonClick);

        // Initialization runs only before the AR delegate exists and while BdarScanUtils is not
        // ready; a() closes the progress dialog and enters AI mode, and b() closes it and shows a
        // failure toast.
        if (arDelegate == null && !BdarScanUtils.isReady()) {
            showProgressDialog();
            BdarScanUtils.init(new h.a_2() {
                @Override
                public void a() {
                    dismissProgressDialog();
                    switchMode(AI_SCAN, false);
                }

                @Override
                public void b() {
                    dismissProgressDialog();
                    showToast("AR初始化失败");
                }
            });
        } else {
            switchMode(AI_SCAN, false);
        }
    }

    private void requestCameraPermission() {
        KGPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(KGCommonRational.newInstance(getActivity(),
                        "允许使用您的摄像头权限？", "用于实现扫描二维码功能。\n可在手机设置->应用管理->权限中取消授予乐听该权限。"))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        hasPermission = false;
                        // On API 21 and 22 a toast is shown instead of the settings dialog.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                            showToast("没有相机权限或者相机被其他程序占用");
                        } else {
                            showPermissionDialog();
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        hasPermission = true;
                        // Scanning is started on the UI thread, and the call to
                        // startScanIfPermitted rechecks the permissions before starting the
                        // delegate.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startScanIfPermitted();
                            }
                        });
                    }
                })
                .start();
    }

    /**
     * The dialog can be closed only by its buttons; the positive button opens the permission
     * settings through KGPermission, and the negative button just closes it.
     */
    private void showPermissionDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_permission_acquire, null);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText("乐听需要获取（相机）和（存储空间）权限请在【设置-应用-乐听-权限】中开启权限" +
                "，以正常使用乐听");
        PopDialog popDialog = new PopDialog(getContext());
        popDialog.setTitle("权限申请");
        popDialog.setBodyView(contentView);
        popDialog.setPositiveHint("去设置");
        popDialog.setNegativeHint("我知道了");
        popDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                KGPermission.with(getContext())
                        .runtime().setting().start();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onOptionClick(OptionRow t) {

            }
        });
        popDialog.setButtonMode(2);
        popDialog.setCanceledOnTouchOutside(false);
        popDialog.setCancelable(false);
        popDialog.show();
    }

    /**
     * Example: on first entry without permissions, hasPermission is false and permissionRequested
     * is false, so a request is made; if permission is granted, onGranted calls this again, the
     * check now passes, and currentDelegate.start runs. If permission is denied, later calls do
     * nothing until permissions are granted elsewhere.
     */
    public void startScanIfPermitted() {
        hasPermission = KGPermission.hasPermissions(this, permissions);
        if (hasPermission) {
            if (currentDelegate != null) {
                currentDelegate.start();
            }
        } else if (!permissionRequested) {
            // ask only once per fragment instance
            requestCameraPermission();
            permissionRequested = true;
        }
    }

    /**
     * The menu and the slide gesture are enabled only when AI scan is unsupported.
     */
    @Override
    public boolean hasMenu() {
        return !isAiScanSupported();
    }

    @Override
    public boolean canSlide() {
        return !isAiScanSupported();
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean onLayerChange() {
        return false;
    }

    /**
     * As with the album listener, a tracking failure is ignored so handleClick always runs.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
