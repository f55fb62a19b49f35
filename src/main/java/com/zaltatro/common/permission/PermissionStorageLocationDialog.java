/*
 * A notice dialog explaining why storage and location permissions are requested, using the parent
 * notice layout with its image hidden, a 300dp width and its own title.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 存储与定位权限申请弹窗
 */
public class PermissionStorageLocationDialog extends PermissionNoticeDialog {

    public PermissionStorageLocationDialog(Context context) {
        super(context);
        findViewById(R.id.permission_notice_image).setVisibility(View.GONE);
        findViewById(R.id.permission_notice_root).getLayoutParams().width = CommonUtils.dpToPx(context, 300.0F);
        TextView noticeTitle = findViewById(R.id.permission_notice_title);
        noticeTitle.setText("存储与定位权限申请");
    }

    /**
     * Overrides the parent's content hook with a fixed explanation string.
     */
    @Override
    protected CharSequence getContentText() {
        return "存储权限用于伴奏及作品下载等，定位权限帮助你可以快速邀请附近" +
                "的玩家一起排位，同时对你感兴趣的玩家能更快地发现你";
    }
}
