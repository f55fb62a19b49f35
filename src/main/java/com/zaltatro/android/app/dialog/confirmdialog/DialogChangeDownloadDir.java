/*
 * Dialog-styled activity that reports a failed download path and offers to switch to the path
 * passed in its intent. showDlg is the entry point: it starts the activity from the application
 * context unless one is already showing, one closed less than a minute ago, or the path is empty.
 * The static flags sIsShowing and sDissmissTime are written in onCreate and onDestroy and read by
 * showDlg. Accepting stores the path in AppConfig and in the download and MV-download file
 * holders, then broadcasts it. Both buttons finish the activity.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.attrs.SkinBgType;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.drawable.SkinBackground;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.LogUtils;

@FragmentId(id = 841112913)
public final class DialogChangeDownloadDir extends AbsBaseActivity implements View.OnClickListener {
	
	private String mTryDir;
	private TextView mMyTitle;
	
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before any view setup, so from this point showDlg refuses to start a second copy.
    	sIsShowing = true;
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // The extra key must match the one showDlg writes.
        this.mTryDir = intent.getStringExtra("intent.try.downloag.dir");
        this.setContentView(R.layout.base_pop_dialog_layout);
        this.initViews();
        this.addBodyMessage();
        this.applyDialogBackground();
    }
    
    private void initViews() {
        this.mMyTitle = findViewById(R.id.title);
        TextView title = this.mMyTitle;
        title.setText("下载失败");
        // The title's layout params are cast to LinearLayout.LayoutParams, so the title must sit
        // directly inside a LinearLayout in base_pop_dialog_layout.
        LinearLayout.LayoutParams layoutPara = (LinearLayout.LayoutParams) this.mMyTitle.getLayoutParams();
        layoutPara.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_top);
        this.mMyTitle.setLayoutParams(layoutPara);
        Button negButton = findViewById(R.id.negativeBtn);
        negButton.setText("取消");
        Button posButton = findViewById(R.id.positiveBtn);
        posButton.setText("一键设置");    
        negButton.setOnClickListener(this);
        posButton.setOnClickListener(this);
    }    
    
    private void addBodyMessage() {
        // The body text is built in code, coloured with the skin's primary text colour, and
        // appended to bodyArea, with the target path shown inside the message.
        TextView contentText = new TextView(this);
        SkinManager manager = SkinManager.getInstance();
        int color = manager.getColor(SkinColorType.PRIMARY_TEXT);
        contentText.setTextColor(color);
        StringBuilder sb = new StringBuilder();
        sb.append("你的下载路径无效，改为新下载路径（");
        sb.append(this.mTryDir);
        sb.append("），即可下载");
        String message = sb.toString();
        contentText.setText(message);
        ViewGroup layout = findViewById(R.id.bodyArea);
        layout.addView(contentText);
    }

    private void applyDialogBackground() {
        View mainLayout = findViewById(R.id.ll_pop_dialog);
        SkinBackground skinBackground = SkinManager.getInstance().getDrawable(SkinBgType.DIALOG);
        // setBackground exists only from API 16; older devices use setBackgroundDrawable with the
        // same skin drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mainLayout.setBackground(skinBackground);
        } else {
            mainLayout.setBackgroundDrawable(skinBackground);
        }
    }
    
    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag and stamping the close time starts the one-minute quiet window that
        // showDlg checks.
        sIsShowing = false;
        sDissmissTime = System.currentTimeMillis();
    }
    
    protected void onOKButtonClick(View view) {
        // An empty path changes nothing and is only logged in debug builds; the dialog still
        // closes.
        if (!TextUtils.isEmpty(this.mTryDir)) {
            DialogChangeDownloadDir.setDownloadDir(this.mTryDir);
        } else if (LogUtils.isDebug) {
        	StringBuilder sb = new StringBuilder();
        	sb.append("failed mTryDir ");
        	sb.append(this.mTryDir);
        	LogUtils.warn("vz-DialogChangeDownloadDironOKButtonClick", sb.toString());
        }
        this.hideSoftInput();
        finish();
        return;
    }
    
    protected void onCancelButtonClick(View view) {
        this.hideSoftInput();
        finish();
        return;
    }
    
    public static void showDlg(String tryDir) {
        if (LogUtils.isDebug) {
            LogUtils.debug("vz-DialogChangeDownloadDir", "showDlg begin");
        }
        long currentTime = System.currentTimeMillis();
        // Example: closed at t=0, a call at t=30000 ms is dropped and one at t=60000 ms goes on.
        // sDissmissTime starts at 0, so the first call passes because current time is far above
        // 60000.
        if (currentTime - sDissmissTime < 60000L) {
            if (LogUtils.isDebug) {
                LogUtils.debug("vz-DialogChangeDownloadDir", "showDlg in 1min");
            }
            return;
        }
        if (sIsShowing) { 
        	return;
        }
        // The checks run in this order: quiet window, then already showing, then empty path. Each
        // one returns silently.
        if (TextUtils.isEmpty(tryDir)) {
            if (LogUtils.isDebug){
                StringBuilder sb = new StringBuilder();
                sb.append("show failed because tryDir is ");
                sb.append(tryDir);
                LogUtils.warn("vz-DialogChangeDownloadDirshowDlg", sb.toString());
            }
            return;
        }
        Intent intent = new Intent(KGCommonApplication.getContext(), DialogChangeDownloadDir.class);
        intent.putExtra("intent.try.downloag.dir", tryDir);
        intent.setFlags(268435456);
        KGCommonApplication.getContext().startActivity(intent);
    }
    
    /**
     * The new folder is written to three places: the app config, the download holder and the
     * MV-download holder. A broadcast then carries it under the downloaded_folder extra so
     * settings stay in step.
     */
    private static void setDownloadDir(String dir) {
        AppConfig config = AppConfig.getInstance();
        config.setDownloadDir(dir);
        int downloadCode = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getCode();
        MVCacheHelper.setHolderDir(downloadCode, dir);
        int mvDownloadCode = FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getCode();
        MVCacheHelper.setHolderDir(mvDownloadCode, dir);

        // 同步修改设置。
        String action = "kugoudouge.com.kugou.android.setting_downloaded_changed";
        Intent intent = new Intent(action);
        String extra = "downloaded_folder";
        intent.putExtra(extra, dir);
        IntentBroadcaster.sendBroadcast(intent);
    }
    
    /**
     * Both statics are shared by all instances; the close time defaults to 0 until the first
     * onDestroy.
     */
    private static long sDissmissTime;
    private static boolean sIsShowing = false;
    /**
     * Dispatches by view id; ids other than the two buttons are ignored.
     */
    public void onClickImplOnDialogChangeDownloadDir(View view) {
        int id = view.getId();
        if (id == R.id.positiveBtn) {
            this.onOKButtonClick(view);
        } else if (id == R.id.negativeBtn) {
            this.onCancelButtonClick(view);
        }
        return;
    }
    
    public void onClick(View view) {
        // Click tracking failures are swallowed, so the button action always runs.
        try {
            DataCollector dc = DataCollector.getInstance();
            dc.trackClick(view);
        } catch (Throwable dc) {
        }
        this.onClickImplOnDialogChangeDownloadDir(view);
        return;
    }
}
