/*
 * Update prompt whose confirm button configures and starts the UpdateTaskManager singleton, saves
 * the pending install in the "install" preferences and closes. dismiss is overridden to log the
 * dismissal and then run finishDismiss, which checks updateStarted. With no update started,
 * updateMode 2 zeroes the pop date and exits the app, while updateMode 1 stores the current time.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.priority.DialogPriority;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

import java.io.File;
import java.util.regex.Pattern;

@DialogPriority(priority = 101.0F)
public class ForceUpdateDialog extends PopDialog {
    private int updateMode;
    private boolean patchUpdate;
    private String channel;
    private String content;
    private String firstLine;
    private String apkHash;
    private String extraInfo;
    private String signature;
    private String apkPath;
    private int versionNumber;
    private TextView contentText;
    private boolean updateStarted = false;

    /**
     * content must be non-null. firstLine keeps only the text before the first CRLF, so
     * "V5.2.0正式版\r\nnotes" gives "V5.2.0正式版", which later becomes the stored version string.
     */
    public ForceUpdateDialog(Context context, String apkHash, String extraInfo, String apkPath,String content, int updateMode,
                             boolean patchUpdate, String signature, String channel,int versionNumber) {
        super(context);
        this.apkHash = apkHash;
        this.extraInfo = extraInfo;
        this.apkPath = apkPath;
        this.content = content;
        this.updateMode = updateMode;
        this.patchUpdate = patchUpdate;
        this.signature = signature;
        this.channel = channel;
        this.firstLine = content.split("\r\n")[0];
        this.versionNumber = versionNumber;
        this.setDismissOnClickView(false);
        this.setTextSize(16.0F);
        this.setAlpha(0.9F);
        this.setTitle(R.string.update_tips);
        // initContent writes to contentText, which is only assigned in makeBodyView, so the body
        // view has to be built before this call.
        initContent();
        // In updateMode 2 a touch outside the dialog does not cancel it.
        this.setCanceledOnTouchOutside(updateMode != 2);
    }

    private void initContent() {
        this.contentText.setText(this.content);
        if(this.patchUpdate) {
            this.setPositiveHint(R.string.patch_update);
        } else {
            this.setPositiveHint(R.string.force_update);
        }

        // Mode 2 labels the negative button as exit because closing without an update in that mode
        // ends the app in finishDismiss.
        if(this.updateMode == 2) {
            this.setNegativeHint(R.string.pop_menu_exit);
        } else {
            this.setNegativeHint(R.string.update_later);
        }

    }

    /**
     * Copies the fields into UpdateTaskManager and starts it. extraInfo goes in as the APK URL,
     * channel as the source and signature as the channel.
     */
    protected void onPositiveBtnClick() {
        super.onPositiveBtnClick();
        UpdateTaskManager taskManager = UpdateTaskManager.getInstance();
        taskManager.setApkPath(this.apkPath);
        taskManager.setApkHash(this.apkHash);
        taskManager.setApkUrl(this.extraInfo);
        taskManager.setPatchUpdate(this.patchUpdate);
        taskManager.setSource(this.channel);
        taskManager.setChannel(this.signature);
        taskManager.setVersionNumber(this.versionNumber);
        taskManager.start();
        SettingPreferences.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
        // The toast appears only when no file exists yet at the fixed download location, checked
        // right after the task starts.
        if(!this.getApkFile().exists()) {
            ToastUtils.show(this.mContext, this.getContext().getString(R.string.download_new_ver));
        }

        PreferenceHelper p = PreferenceHelper.getInstance("install");
        // Drops the last two characters of firstLine and then strips ideographs in U+4E00–U+9FA5.
        // For example, "V5.2.0正式版" becomes "V5.2.0正" and then "V5.2.0". A line of two characters
        // or fewer is used whole.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        String version = this.firstLine.length() > 2?this.firstLine.substring(0, this.firstLine.length() - 2):this.firstLine;
        p.putString2("version", pattern.matcher(version).replaceAll(""));
        PreferenceHelper.getInstance("install").putString2("path", this.apkPath);
        // installed stays 0 until InstallVersionDialog sets it to 1 when the user taps install.
        PreferenceHelper.getInstance("install").putInt2("installed", 0);
        PreferenceHelper.getInstance("install").putString2("apk_hash", this.apkHash);
        PreferenceHelper.getInstance("install").putInt2("version_number", this.versionNumber);
        // This must be set before dismiss, or finishDismiss treats the close as a refusal and, in
        // mode 2, exits the app.
        this.updateStarted = true;
        this.dismiss();
    }

    /**
     * Refusing runs the dismiss flow with updateStarted false, so mode 2 exits the app.
     */
    protected void onNegativeBtnClick() {
        super.onNegativeBtnClick();
        this.dismiss();
    }

    protected View makeBodyView() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.setting_confirm_dialog_content_layout, null);
        this.contentText = (TextView)rootView.findViewById(R.id.content_txt);
        this.contentText.setAlpha(0.76F);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14dp. Line spacing adds 11dp
        // converted to pixels.
        this.contentText.setTextSize(1, 14.0F);
        this.contentText.setLineSpacing((float)DeviceUtils.dip2px(11.0F), 1.0F);
        return rootView;
    }

    /**
     * Clears the global update-dialog flag and applies the mode outcome; any mode other than 1 or
     * 2 changes nothing more. It ends with super.dismiss so the overridden dismiss is not
     * re-entered.
     */
    public void finishDismiss() {
        UserEnvironment.setUpdateDialogShowing(false);

        if(!this.updateStarted) {
            if(this.updateMode == 2) {
                SettingPreferences.getInstance().setDialogUpdatePopDate(0);
                KGCommonApplication.exit();
            } else if(this.updateMode == 1) {
                SettingPreferences.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
            }
        } else {
           notifyFinished();
        }

        super.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Back runs the same dismiss flow before the event is passed
        // on.
        if(keyCode == 4) {
            this.dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

    private static final String fn = "douge.apk";

    private File getApkFile() {
        return new File(StoragePaths.APK_DOWNLOAD_DIR, fn);
    }

    @Override
    public void dismiss() {
        try {
            // A Throwable from dismissal tracking is swallowed so finishDismiss still runs.
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable e) {
        }
        finishDismiss();
    }
}
