/*
 * Shows a promotional popup for one KtvFloatAd and, when its button is tapped, acts on the ad's
 * action type: it opens a URL, launches, installs or downloads an app package, hands off to the
 * banner jump delegate, opens a mini program, or opens a VIP page. For action type 2, bindAd
 * checks whether the app is installed and whether an APK path was saved, and records one of three
 * states in actionState along with the button label. The click handler reads that same state, so
 * bindAd must run before the button is tapped. Downloads go through ApkSoDownloader with
 * downloadListener, which installs the finished APK and saves its path under a key built from the
 * package name. A later bindAd then finds that file and offers installation instead of a download.
 */
package com.zaltatro.ktv.android.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.share.model.WeixinShare;
import com.zaltatro.common.utils.ApkSoDownloader;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.main.KtvAdActionData;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.musicfees.VipJumpUtils;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.dynamic.delegate.KtvBannerJumpDelegate;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.h;

import java.io.File;

import rx.functions.Action1;

/**
 * 应用推广弹窗
 */
public class KtvAppFloatAdDialog extends BaseActivity2 {

    /**
     * Holds one of the STATE_ constants chosen in bindAd for action type 2; the button click reads
     * it to choose between launching, installing and downloading, and any other value, including
     * the initial 0, falls through to download.
     */
    int actionState = 0;
    private final int STATE_INSTALLED_OPEN = 1;
    private final int STATE_NEED_INSTALL = 2 ;
    private final int STATE_NEED_DOWNLOAD = 3 ;

    private ImageView adImage;
    private TextView adTitle, adContent, confirmText;
    private RoundBgRelativeLayoutView adButton;
    private ImageView closeButton;

    /**
     * The ad currently shown; it is null until bindAd accepts one, and while it is null the button
     * click only dismisses.
     */
    KtvFloatAd floatAd;
    KtvBannerJumpDelegate jumpHandler;
    Activity activity;
    private View contentView;
    // =================== download =======================

    private long downloadId;
    /**
     * Created lazily in onError on the main looper so the failure toast is posted to the main
     * thread.
     */
    private Handler handler;
    String apkPath;
    /**
     * Callback handed to ApkSoDownloader; only error and completion do any work.
     */
    private ApkSoDownloader.DownloadCallback downloadListener = new ApkSoDownloader.DownloadCallback() {
        @Override
        public void onStart(String s) {
        }

        @Override
        public void onStop(String s) {
        }


        @Override
        public void onProgress(String s, int i) {

        }

        @Override
        public void onError(String s, int i) {
            if (handler == null)
                handler = new SafeHandler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(KGCommonApplication.getContext(), "下载失败，请下次再试");
                }
            });
        }

        @Override
        public void onComplete(String s, String s1) {
            try {
                // s1 is used as the downloaded file path: it is installed and then saved, so a
                // later bindAd finds it through isApkDownloaded and switches to the install state;
                // if installApk throws, the path is not saved because saving comes after it in the
                // same try.
                DeviceUtils.installApk(KGCommonApplication.getContext(), s1);
                saveApkPath(s1);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    };

    /**
     * The context must be an Activity because it is cast and then used for jumps, toasts and image
     * loading; views are inflated and wired before any ad is bound.
     */
    public KtvAppFloatAdDialog(Context context) {
        super(context, R.style.Ktv_DialogFloat);
        activity = (Activity) context;
        jumpHandler = new KtvBannerJumpDelegate(activity);
        contentView = createView(LayoutInflater.from(context));
        setContentView(contentView);
        // Only the close button or the action button dismisses the dialog; a touch outside does
        // not.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.ktv_main_ad_img);
        adTitle = (TextView) findViewById(R.id.ktv_main_ad_title);
        adContent = (TextView) findViewById(R.id.ktv_main_ad_content);
        adButton = (RoundBgRelativeLayoutView) findViewById(R.id.ktv_main_ad_btn);
        adButton.setGradientColor(Color.parseColor("#fff13c"), Color.parseColor("#ffd506"));
        closeButton = (ImageView) findViewById(R.id.ktv_main_ad_close);
        confirmText = (TextView) findViewById(R.id.ktv_confirm_text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Failures in click tracking are swallowed so they never block the dismiss
                    // that follows.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                dismiss();
            }
        });
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (floatAd == null) {
                    dismiss();
                    return;
                }

                // The event value joins the id and the title with '#', so id 12 with title Foo
                // gives "12#Foo".
                UmsAgent.trackEventWithValue(activity, "ktv_ad_homepage_box_click", String.valueOf(floatAd.getId()) + "#" + floatAd.getTitle());

                switch (floatAd.getActionType()) {
                    case 1: // 应用外链接
                        if (floatAd.getActionData() != null && !TextUtils.isEmpty(floatAd.getActionData().getH5Url())) {
                            ActivityJumper.openUrl(floatAd.getActionData().getH5Url(), true);
                        }
                        dismiss();
                        break;
		    		case 2: // 应用包下载地址
                        if(floatAd.getActionData() != null) {
                            // The branch follows the state fixed in bindAd rather than a fresh
                            // check, so the install branch uses the apkPath that isApkDownloaded
                            // loaded at bind time.
                            if (actionState == STATE_INSTALLED_OPEN) {
                                String deviceModel = DeviceUtils.getDeviceModel();
                                // 判断机型====r11不执行打开
                                if (deviceModel != null && !deviceModel.toUpperCase().contains("OPPO R11")) {
                                    launchApp(floatAd.getActionData().getApkPackageName());
                                }
                            } else if (actionState == STATE_NEED_INSTALL) {
                                DeviceUtils.installApk(KGCommonApplication.getContext(), apkPath);
                            } else {
                                // Network checks and any confirmation happen inside
                                // checkAndDownload; the popup is dismissed right after, whether or
                                // not the download has started yet.
                                checkAndDownload();
                            }
                        }
		    			dismiss();
		    			break;
                    case 3:
                        jumpHandler.handleBanner(floatAd.getActionData(), false);
                        dismiss();
                        break;
                    case 4://小程序
                        // The module loads asynchronously, so this dismiss runs inside the
                        // callback once the provider arrives; load errors go to DexLoadErrorAction
                        // and this callback's dismiss does not run.
                        KtvModuleRouter.load("KtvFloatAdDialog#onClick")
                                .subscribe(new Action1<KtvComponentProvider>() {
                                    @Override
                                    public void call(KtvComponentProvider componentProvider) {
                                        KtvAdActionData actionData = floatAd.getActionData();
                                        // The mini program id and its H5 URL must both be
                                        // non-empty, or nothing is shared; the dialog is still
                                        // dismissed afterwards.
                                        if (actionData != null && !FormatUtil.isEmptyOrNull(actionData.getMiniProgramId())
                                                && !FormatUtil.isEmptyOrNull(actionData.getMiniProgramH5Url()))
                                            componentProvider.getKtvTarget().weixinMiniProgramShare(activity, false,
                                                    ImageUrlUtils.getImageUrl(actionData.getMiniProgramMsgImg()),
                                                    actionData.getMiniProgramMsgContent(),
                                                    actionData.getMiniProgramH5Url(),
                                                    actionData.getMiniProgramId(),
                                                    actionData.getMiniProgramPath());
                                        dismiss();
                                    }
                                }, new DexLoadErrorAction());
                        break;
                    case 5://小程序
                        KtvAdActionData data = floatAd.getActionData();
                        if (data != null && !FormatUtil.isEmptyOrNull(data.getMiniProgramId())) {
                            WeixinShare shareWXUtil = new WeixinShare();
                            // If the app is not installed, a toast is shown and the handler
                            // returns early, so the dismiss below does not run.
                            if(!shareWXUtil.isWeixinInstalled()){
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.show(activity, activity.getResources().getString(R.string.share_lyric_no_weixin));
                                    }
                                });
                                return;
                            }

                            shareWXUtil.openMiniProgram(data.getMiniProgramId(), data.getMiniProgramPath());
                        }
                        dismiss();
                        break;
                    case 6://跳转会员中心
                        if (floatAd.getActionData() != null && !TextUtils.isEmpty(floatAd.getActionData().getH5Url())) {
                            openVipInfo(floatAd.getActionData().getH5Url());
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The key is the fixed prefix plus the package name, the same key that isApkDownloaded reads;
     * any exception, such as missing action data, is printed and ignored.
     */
    private void saveApkPath(String path) {
        try {
            KtvPreferences.putString("kayMainFloadAdAppPath" + floatAd.getActionData().getApkPackageName(), path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three checks run in order. With no network, a toast is shown and nothing else happens. On a
     * non-Wi-Fi connection the user must confirm before the download starts. Otherwise, outside
     * online mode, the WifiOnlyDialog is shown, and the download starts only if online mode is on
     * once that dialog closes.
     */
    final void checkAndDownload() {
        if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), activity.getResources().getString(R.string.ktv_no_network));
            return;
        }
        if (!NetworkUtils.isWifiConnected(KGCommonApplication.getContext())) {
            // The cancel listener is null, so declining does nothing.
            DialogHelper.showConfirmDialog(activity, "当前不在wifi环境，是否继续下载？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    startDownloadTask();
                }
            }, null);
            return;
        }
        if (!UserEnvironment.isOnlineMode()) {
            showDialogThen(new Runnable() {
                @Override
                public void run() {
                    startDownloadTask();
                }
            });
        } else
            startDownloadTask();
    }

    private void startDownloadTask() {
        if (floatAd != null && floatAd.getActionData() != null) {
            // Type 1010 is passed through to the downloader, the returned id is kept in
            // downloadId, and results arrive at downloadListener.
            downloadId = ApkSoDownloader.getInstance().downloadByType(1010, floatAd.getActionData().getApkFileName(), "", floatAd.getActionData().getApkUrl(), downloadListener);
            ToastUtils.show(KGCommonApplication.getContext(), "开始下载" + floatAd.getActionData().getApkFileName());
        }
    }

    private void launchApp(String packageName) {
        try {
            // The launch intent comes from h.a, given the package manager and the package name;
            // any exception while building or starting it is printed and ignored.
            Intent launcherIntent = h.a(activity.getPackageManager(), packageName);
            activity.startActivityForResult(launcherIntent, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WifiOnlyDialog progressDialog;

    /**
     * Returns early if the activity is finishing or a WifiOnlyDialog is already showing, so
     * repeated taps do not stack dialogs; next runs from the dismiss listener only if online mode
     * is on at that moment.
     */
    private void showDialogThen(final Runnable next) {
        if (activity == null || activity.isFinishing())
            return;
        if (progressDialog != null && progressDialog.isDialogShowing()) return;
        progressDialog = new WifiOnlyDialog(activity);
        progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (UserEnvironment.isOnlineMode()) {
                    if (next != null)
                        next.run();
                }
            }
        });
        if (progressDialog.isDialogShowing())
            progressDialog.dismiss();
        progressDialog.show();
    }

    /**
     * An ad without action data is dismissed and not stored, so floatAd keeps its previous value.
     */
    public void bindAd(KtvFloatAd floatAd) {
        if (floatAd == null || floatAd.getActionData() == null) {
            dismiss();
            return;
        }
        this.floatAd = floatAd;
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(this.floatAd.getImg())).into(adImage);
        adTitle.setText(TextUtils.isEmpty(floatAd.getTitle()) ? "" : floatAd.getTitle());
        adContent.setText(TextUtils.isEmpty(floatAd.getContent()) ? "" : floatAd.getContent());
        if (this.floatAd.getActionType() == 2) { // 应用包下载
            // The installed state needs both an installed package and popupWhenApkExists equal to
            // 1; an installed package with any other flag value falls through to the stored-APK
            // check.
            if (DeviceUtils.isAppInstalled(activity, this.floatAd.getActionData().getApkPackageName()) && this.floatAd.getActionData().getPopupWhenApkExists() == 1) { // 已经安装
                actionState = STATE_INSTALLED_OPEN;
                String deviceModel = DeviceUtils.getDeviceModel();
                // 判断机型= r11不显示打开
                if (deviceModel != null && !deviceModel.toUpperCase().contains("OPPO R11")) {
                    confirmText.setText("点击跳转到" + this.floatAd.getActionData().getApkFileName());
                } else {
                    confirmText.setText("关闭");
                }

            } else if (isApkDownloaded(this.floatAd.getActionData().getApkPackageName())){ // 已经下载
                actionState = STATE_NEED_INSTALL;
                confirmText.setText("点击安装" + this.floatAd.getActionData().getApkFileName());
            } else { // 需要下载
                actionState = STATE_NEED_DOWNLOAD;
                // A null or empty button text from the ad becomes an empty label.
                confirmText.setText(TextUtils.isEmpty(floatAd.getButton()) ? "" : floatAd.getButton());
            }
        } else { // 其他
            confirmText.setText(TextUtils.isEmpty(floatAd.getButton()) ? "" : floatAd.getButton());
        }
    }

    //判断下载到本地的文件是否存在
    private boolean isApkDownloaded(String packageName) {
        try {
            apkPath = KtvPreferences.getString("kayMainFloadAdAppPath" + packageName, "");
            if (new File(apkPath).exists())
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 是否要显示，分为如下三种情况：
     * 1、action不为打开安装包，则显示
     * 2、action是打开安装包，且已安装，弹窗设置为 可以弹窗，则显示
     * 3、action是打开安装包，且已安装，弹窗设置为 不能弹窗，则不显示
     *
     * @return true显示，false不显示
     */
    public boolean shouldShow() {
        // The result depends on bindAd having stored an ad. For example, action type 2 with the
        // app installed and popupWhenApkExists 0 returns false, while the same ad with flag 1, or
        // with the app not installed, returns true.
        if (floatAd == null || floatAd.getActionData() == null)
            return false;
        if (floatAd.getActionType() != 2 || !DeviceUtils.isAppInstalled(activity, floatAd.getActionData().getApkPackageName()) || floatAd.getActionData().getPopupWhenApkExists() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Lets a caller replace the image loaded in bindAd; the call is ignored when the image view
     * was not found.
     */
    public void setAdImage(Drawable drawable) {
        if (adImage != null)
            adImage.setImageDrawable(drawable);
    }

    /**
     * Protected so a subclass can supply another layout; initViews still looks up the same ids in
     * whatever view this returns.
     */
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_main_ktvapp_float_ad_dialog, null);
    }

    /**
     * The VIP page class is looked up by name at runtime, so a missing class or a failed jump is
     * logged rather than thrown.
     */
    final void openVipInfo(String url) {
        try {
            //用try防止可能的跳转失败
            if (TextUtils.isEmpty(url)) return;
            Class VIPInfoFragment = Class.forName("com.zaltatro.android.useraccount.VIPInfoFragment");
            VipJumpUtils.getInstance().setIntent(new Intent(activity, VIPInfoFragment)).setUrl(url).setTitle("会员特权").start(activity);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
