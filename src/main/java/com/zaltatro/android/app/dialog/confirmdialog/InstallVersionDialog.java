/*
 * Prompt to install a downloaded update. Confirming installs the APK at installPath, marks it
 * installed in the "install" preferences and records the install with UpdateManager. The body
 * shows a version label, and show and dismissal events go to UmsAgent with updateUrl and
 * updateType, each dismissal tagged with its action code.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.android.update.UpdateManager;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallVersionDialog extends PopDialog{
	private TextView versionText;
	private String installPath;
	private String versionName;
	private String updateUrl;/** 关联更新id，打点使用*/
	private int updateType;/** 关联更新type，打点使用*/

	public InstallVersionDialog(Context context,String installPath,String versionName, String updateUrl, int updateType) {
		super(context);
		setTitle("安装新版本");
		setDismissOnClickView(true);
		this.installPath = installPath;
		this.versionName = versionName;
		
		setCanceledOnTouchOutside(false);
		setPositiveHint("立即安装");

        this.updateUrl = updateUrl;
        this.updateType = updateType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The show event is sent from onCreate.
		trackShow();
	}

	@Override
	protected View makeBodyView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.setting_downloading_tips_layout,null);
		versionText = (TextView) rootView.findViewById(R.id.txt_version);
		return rootView;
	}
	
	/**
	 * Shows versionName with colons removed plus the 版 suffix only when it is non-empty, contains
	 * a digit and the isgray preference written by UpdateConfirmDialog is false. For example,
	 * "5.2.0" gives "5.2.0版", while "beta" or a true isgray falls back to 内测版.
	 */
	public void showWithVersion() {
		super.show();
		if(!TextUtils.isEmpty(versionName) && hasDigits(versionName) && !PreferenceHelper.getInstance("install").getBoolean("isgray")){
            versionText.setText(getContext().getString(R.string.kg_download_dialog_version, versionName.replace(":", "") + "版"));

        }else{
            versionText.setText(getContext().getString(R.string.kg_download_dialog_version, "内测版"));
        }
	}
	
	@Override
	protected void onNegativeBtnClick() {
		super.onNegativeBtnClick();

        trackDismiss(2);
    }
	@Override
	protected void onPositiveBtnClick() {
		// An empty path skips installation, but installed is still set to 1 and the install is
		// still recorded.
		super.onPositiveBtnClick();
		
		if(!TextUtils.isEmpty(installPath)) {
			DeviceUtils.installApk(KGCommonApplication.getContext(), installPath);
		}
		
		PreferenceHelper.getInstance("install").putInt2("installed", 1);

        trackDismiss(3);

        // 记录本次安装
        UpdateManager.getInstance().recordInstall(updateUrl, updateType);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses, logs action 1, then passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            trackDismiss(1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * matches() must span the whole string, so the surrounding .* make this true when any digit
	 * appears. Because . skips line terminators, any input containing a line break returns false.
	 */
	public boolean hasDigits(String string){
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /** 展示安装新版本dialog，打点*/
	private void trackShow(){
        UmsAgent.trackEventWithTwoParams(getContext(), "ktv_upgrade_install_dialog_show", "1", updateUrl, String.valueOf(updateType));
    }

    /** 移除安装新版本dialog，打点
     * @param action:
     *  1) 返回键
     *  2) 点击取消
     *  3) 点击安装按钮
     * */
    private void trackDismiss(int action){
        UmsAgent.trackEventWithThreeParams(getContext(), "ktv_upgrade_install_dialog_dismiss", "1", updateUrl, String.valueOf(updateType), String.valueOf(action));
    }

	/**
	 * Routes through showWithVersion so the label is refreshed on each show. Tracking errors are
	 * swallowed.
	 */
	@Override
	public void show() {
		this.showWithVersion();

		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
	}
}
