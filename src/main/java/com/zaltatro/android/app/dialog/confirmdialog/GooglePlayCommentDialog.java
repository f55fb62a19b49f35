/*
 * Rating prompt that opens this app's details page in the Play Store app when accepted, and traces
 * show, rate and refuse events through BackgroundServiceUtil. Showing sets a preference flag, and
 * shouldShowRating returns false while that flag is set.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.base.BaseConfirmDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * google play 谷歌应用商店评论的弹框
 */

public class GooglePlayCommentDialog extends BaseConfirmDialog {
    private String googlePlayPackage="com.android.vending";//GooglePlay的包名
    private Context context;
    public GooglePlayCommentDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_google_play_comment_activity);
        TextView messageText = (TextView) findViewById(R.id.message_text);
        messageText.setText("五星酷狗五星服务，希望您为酷狗投上五星好评！");
        setTitleText("给酷狗好评");
        this.positiveButton.setText("去评分");
        this.negativeButton.setText("残忍的拒绝");
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPositiveClick(View v) {
        super.onPositiveClick(v);
        // Passes this app's own package name so the store opens its details page.
        openGooglePlayPage(context.getPackageName());
        BackgroundServiceUtil.trace(new BaseTask(context, EasyTraceEvents.GOOGLE_PLAY_COMMENT_RATE));
    }

    @Override
    protected void onNegativeClick(View v) {
        super.onNegativeClick(v);
        BackgroundServiceUtil.trace(new BaseTask(context,EasyTraceEvents.GOOGLE_PLAY_COMMENT_REFUSE));
    }

    private void openGooglePlayPage(String pageName){
        Intent detailIntent = com.lannefen.qmethod.pandoraex.c.h.a(context.getPackageManager(), googlePlayPackage);
        ComponentName componentName = new ComponentName(googlePlayPackage, "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        if (detailIntent == null) {
            return;
        }
        detailIntent.setComponent(componentName);
        detailIntent.setData(Uri.parse("market://details?id=" + pageName ));
        context.startActivity(detailIntent);
    }

    /**
     * The shown flag is written before the show event is traced.
     */
    public void showDialog(){
        super.show();
        SettingPreferences.getInstance().setShowGoolePlayComment(true);
        BackgroundServiceUtil.trace(new BaseTask(context,EasyTraceEvents.GOOGLE_PLAY_COMMENT_SHOW));
    }


    /**
     * 是否应该展示谷歌商店的评分弹框
     * @return
     */
    public boolean shouldShowRating() {
        // 距安装至少3天
        if(DeviceUtils.isAppInstalled(context,googlePlayPackage)
                 &&!SettingPreferences.getInstance().isShowGoolePlayComment()
                 &&MainConfigManager.getInstance().getString(AppConfigKey.GOOGLE_PLAY_COMMENT_SWITCH).equals("1")
                 &&System.currentTimeMillis() - SettingPreferences.getInstance().getInstallDate() >= 259200000L ){
            // All four checks must pass: the store app is installed, the prompt was never shown,
            // the GOOGLE_PLAY_COMMENT_SWITCH config equals "1", and at least 259200000 ms (3 × 24
            // × 3600 × 1000) have passed since the install date.
            return true;
        }
        return false;
    }



    /**
     * show is routed through showDialog so each show sets the flag and traces. Tracking errors are
     * swallowed.
     */
    @Override
    public void show() {
        this.showDialog();

        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }
}
