package com.zaltatro.ktv.android.match.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.KingPkLevelProtocol;

/**
 * PK赛首页标题栏"我的成就": 在入口下方弹出选手的荣誉等级(每次弹出时向服务器取)。
 */
public class MatchDialog extends KtvBaseDelegate {

    private final Activity hostActivity;
    private PopupWindow popupWindow;
    private TextView contentText;

    public MatchDialog(Activity activity, KtvBaseFragment fragment) {
        super(fragment);
        this.hostActivity = activity;
    }

    public void show(final View anchor) {
        new KingPkLevelProtocol(hostActivity).requestKingPkLevel(new KingPkLevelProtocol.KingPkLevelCallback() {
            @Override
            public void onSuccess(AssignKingPkLevelInfo info) {
                if (info == null || hostActivity.isFinishing()) {
                    return;
                }
                showPopup(anchor, buildText(info));
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                ToastUtils.show(hostActivity, TextUtils.isEmpty(reason) ? "获取成就失败" : reason);
            }
        });
    }

    private String buildText(AssignKingPkLevelInfo info) {
        StringBuilder text = new StringBuilder("荣誉等级 LV." + info.getHonorLevel());
        KingPkLevelConfig level = info.getLevelInfo();
        if (level != null && !TextUtils.isEmpty(level.getHonorContent())) {
            text.append('\n').append(level.getHonorContent());
        }
        if (!TextUtils.isEmpty(info.getToastContent())) {
            text.append('\n').append(info.getToastContent());
        }
        return text.toString();
    }

    private void showPopup(View anchor, String text) {
        if (popupWindow == null) {
            contentText = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.ktv_match_popup_layout, null);
            popupWindow = new PopupWindow(contentText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
        }
        contentText.setText(text);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
