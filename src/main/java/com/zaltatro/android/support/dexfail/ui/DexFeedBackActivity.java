package com.zaltatro.android.support.dexfail.ui;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * dex 加载失败后的反馈页。推送弹窗不在这个页面上弹出（PushDialogManager.activityClassNames）；第一版代码里没有打开它的地方。
 */
public class DexFeedBackActivity extends AbsBaseActivity {
}
