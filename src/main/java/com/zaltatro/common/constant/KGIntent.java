package com.zaltatro.common.constant;

import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;

/**
* 自定义Intent
*/
public class KGIntent extends Intent {
	/**
	 * 应用程序退出时发出的事件Action
	 */
	public static final String EXIT_APP_WITH_OUTSIDE_EVENT = KGCommonApplication.getContext().getPackageName()
			+ ".exit_app_with_outside_event";
	/**
	 * 应用程序退出时发出的事件Action
	 */
	public static final String EXIT_APP_WITH_SUPPORT_EVENT = KGCommonApplication.getContext().getPackageName()
			+ ".exit_app_with_support_event";
	
	/**
	 * 睡眠模式时的Dialog Action 
	 */
	public static final String SLEEP_MODE_DIALOG_ACTION = "kugoudouge." + KGCommonApplication.getContext().getPackageName() + ".android.sleep_mode_dialog";
	
	/**
	 * BPM 90 变化时的 Action 
	 */
	public static final String BPM_90_CHANGED_ACTION = "kugoudouge." + KGCommonApplication.getContext().getPackageName() + ".action_runner_bpm_90_changed";
	
	/**
	 * 关闭睡眠模式时的Dialog Action 
	 */
	public static final String CLOSE_SLEEP_MODE_DIALOG_ACTION = KGCommonApplication.getContext().getPackageName() + ".android.close_sleep_mode_dialog";

}
