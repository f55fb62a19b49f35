package com.zaltatro.android.ugc.wusing;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 舞唱作品上传页。推送弹窗不在这个页面上弹出（PushDialogManager.activityClassNames）；第一版代码里没有打开它的地方。
 */
public class WuSingUploadLogicFragment extends DelegateFragment {
}
