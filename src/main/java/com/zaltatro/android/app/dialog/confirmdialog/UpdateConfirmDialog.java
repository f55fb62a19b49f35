/*
 * Update prompt built on BaseActivity2 with the PopDialogTheme style. Its update button first
 * requests storage permission, then configures and starts UpdateTaskManager, stores the pending
 * install in the "install" preferences and closes. Closing by the X or the back key leaves
 * downloaded false, so dismiss applies updateMode: mode 2 zeroes the pop date and exits the app,
 * and mode 1 stores the current time. Actions go to StatisticsReporter as 1 for update, 2 for
 * close and 3 for back, alongside UmsAgent events.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class UpdateConfirmDialog extends BaseActivity2
        implements View.OnClickListener {
    private int updateMode;
    private boolean patchUpdate;
    private String channel;
    private String content;
    private String title;
    private String apkHash;
    private String source;
    private String apkUrl;
    private String apkPath;
    private int versionNumber;
    private boolean isGray;
    private String tag;
    private int sourceType;
    private boolean downloaded = false;

    /**
     * A weak reference does not keep the activity alive, so getActivity returns null once it is
     * collected.
     */
    private WeakReference<Activity> activityRef;

    public UpdateConfirmDialog(Activity activity, String tag, String apkHash, String apkUrl, String apkPath, String content, int updateMode,
                               boolean patchUpdate, String channel, String source,boolean isGray,int sourceType,int versionNumber) {
        super(activity, R.style.PopDialogTheme);
        this.apkHash = apkHash;
        this.apkUrl = apkUrl;
        this.apkPath = apkPath;
        this.content = content;
        this.updateMode = updateMode;
        this.patchUpdate = patchUpdate;
        this.channel = channel;
        this.source = source;
        this.isGray = isGray;
        this.tag = tag;
        this.sourceType = sourceType;
        this.versionNumber = versionNumber;
        // content must be non-null. title is the text before the first CRLF and later drives the
        // isgray flag and the stored version.
        this.title = this.content.split("\r\n")[0];
        this.activityRef = new WeakReference<Activity>(activity);

        applyWindowLayout(activity);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Stretches the window to full width, with dialog8_margin_horizontal padding on each side and
     * height wrapping the content.
     */
    protected void applyWindowLayout(Context $this) {
        Window ctDialogWindow = this.getWindow();
        int margin = $this.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        ctDialogWindow.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams p = ctDialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ctDialogWindow.setAttributes(p);
    }

    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_v2);

        TextView tv_title = (TextView) findViewById(R.id.dialog_update_v2_title);
        TextView tv_content = (TextView) findViewById(R.id.dialog_update_v2_content);
        TextView tv_btn = (TextView) findViewById(R.id.dialog_update_v2_btn);
        tv_btn.setOnClickListener(this);
        tv_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_title.setText("");//灰度弹框不展示title
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_content.setText(content);
        ((ImageView) findViewById(R.id.dialog_update_v2_close)).setOnClickListener(this);
        //灰度版和正式版的展示背景不同
        findViewById(R.id.dialog_update_v2_background).setBackgroundResource(isGray?R.drawable.update_dialog_background_gray:R.drawable.update_dialog_background_pub);


        //埋点
        trackShow();
    }

    public void handleClick(View clickedView) {
        if (clickedView.getId() == R.id.dialog_update_v2_btn) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The storage paths are read again now that the permission is granted.
                    KtvConfig.refreshPaths();
                    onUpdateConfirmed();
                }
            };
            // The same runnable is given for both callbacks. Whichever one the helper runs, paths
            // are refreshed and onUpdateConfirmed proceeds.
            StoragePermissionUtil.requestStoragePermissionLegacy(getActivity(),
                    R.string.common_file_storge_permission_download_ktv, runnable, runnable);
        } else if (clickedView.getId() == R.id.dialog_update_v2_close) {
            // downloaded is still false here, so dismiss applies the updateMode handling before
            // the close is logged as action 2.
            dismiss();
            trackAction(2);
            UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_gray_window_cancle_click");

        }
    }

    /**
     * Hands apkUrl, source and channel straight to the task manager, unlike ForceUpdateDialog,
     * then writes the install record.
     */
    final void onUpdateConfirmed() {
        UpdateTaskManager taskManager = UpdateTaskManager.getInstance();
        taskManager.setApkPath(this.apkPath);
        taskManager.setApkHash(this.apkHash);
        taskManager.setApkUrl(this.apkUrl);
        taskManager.setPatchUpdate(this.patchUpdate);
        taskManager.setSource(this.source);
        taskManager.setChannel(this.channel);
        taskManager.setVersionNumber(this.versionNumber);
        taskManager.start();

        SettingPreferences.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
        // The toast appears only when no file exists yet at the fixed download location.
        if (!getApkFile().exists()) {
            ToastUtils.show(getContext(), getContext().getString(R.string.download_new_ver));
        }
        // isgray is true unless the title contains 正式版, so "V5.2.0正式版" stores false.
        // InstallVersionDialog reads this flag to choose its version label.
        PreferenceHelper.getInstance("install").putBoolean2("isgray", title.contains("正式版") ? false : true);
        // Drops the last two characters and then strips U+4E00–U+9FA5 ideographs, so "V5.2.0正式版"
        // becomes "V5.2.0正" and then "V5.2.0". A title of two characters or fewer is used whole.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        String version = title.length() > 2 ? title.substring(0, title.length() - 2) : title;
        PreferenceHelper.getInstance("install").putString2("version", p.matcher(version).replaceAll(""));
        PreferenceHelper.getInstance("install").putString2("path", apkPath);
        // installed 0 marks the package as pending until InstallVersionDialog sets it to 1.
        PreferenceHelper.getInstance("install").putInt2("installed", 0);
        PreferenceHelper.getInstance("install").putString2("apk_hash", apkHash);
        PreferenceHelper.getInstance("install").putInt2("version_number", versionNumber);
        // This must be set before dismiss so dismiss calls notifyFinished instead of the refusal
        // handling that exits the app in mode 2.
        downloaded = true;
        dismiss();
        trackAction(1);
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_gray_window_update_click");
    }

    /**
     * Clears the global update-dialog flag, then branches on downloaded. On refusal, any mode
     * other than 1 or 2 changes nothing more.
     */
    public void dismiss() {
        UserEnvironment.setUpdateDialogShowing(false);

        if (!downloaded) {
            if (updateMode == 2) {
                SettingPreferences.getInstance().setDialogUpdatePopDate(0);
                KGCommonApplication.exit();
            } else if (updateMode == 1) {
                SettingPreferences.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
            }

        } else { // click update
            notifyFinished();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same dismiss flow, then is logged as action 3.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            trackAction(3);
        }
        return super.onKeyDown(keyCode, event);
    }


    private static final String fn = "douge.apk";

    /**
     * Uses the same fixed file name and directory that ForceUpdateDialog checks.
     */
    private File getApkFile() {
        return new File(StoragePaths.APK_DOWNLOAD_DIR, fn);
    }


    /**
     * The show event carries apkHash, versionNumber, isGray as 1 or 0, and sourceType, all as
     * strings. It is sent once from onCreate.
     */
    private void trackShow() {
        StatisticsCallback callback = new StatisticsCallback(getContext(),
                EasyTraceCodes.UPDATE_DIALOG_SHOW);
        callback.setSvar1(apkHash);
        callback.setIvar1(String.valueOf(versionNumber));
        callback.setIvar2(String.valueOf(isGray?1:0));
        callback.setIvar3(String.valueOf(sourceType));
        StatisticsReporter.report((StatisticsEvent) callback);
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_gray_window_show");

    }

    /**
     * Sends the same fields as the show event plus the action in ivar4: 1 for update, 2 for close,
     * 3 for back.
     */
    private void trackAction(int action) {
        StatisticsCallback callback = new StatisticsCallback(getContext(),
                EasyTraceCodes.UPDATE_DIALOG_CLICK);
        callback.setSvar1(apkHash);
        callback.setIvar1(String.valueOf(versionNumber));
        callback.setIvar2(String.valueOf(isGray?1:0));
        callback.setIvar3(String.valueOf(sourceType));
        callback.setIvar4(String.valueOf(action));
        StatisticsReporter.report((StatisticsEvent) callback);

    }


    public Activity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    /**
     * Click tracking failures are swallowed so handleClick still runs.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
