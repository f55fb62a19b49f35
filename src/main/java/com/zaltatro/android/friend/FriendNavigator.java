package com.zaltatro.android.friend;

import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.userCenter.FriendRemarkEvent;

import de.greenrobot.event.EventBus;

/**
 * 好友列表的跳转。备注名：弹出输入框（预填当前备注，提示为昵称），确定后经 saveRemark 发出 FriendRemarkEvent，
 * 好友/粉丝/关注列表据此改显示的备注；留空即清除备注，显示回昵称。
 * 代码里没有备注名的服务端接口，备注只在本次运行的列表里生效。
 */
public class FriendNavigator {

    /**
     * 设定一个好友的备注名（不经输入框，如加好友时带上的预设备注）：发出 FriendRemarkEvent，列表据此显示。
     */
    public static void saveRemark(Fragment host, long userId, String remark) {
        EventBus.getDefault().post(new FriendRemarkEvent(userId, remark));
    }

    public static void openRemarkSetting(Fragment host, final long userId, String remark, String nickname) {
        if (host == null || host.getActivity() == null) {
            return;
        }
        final EditPopDialog dialog = new EditPopDialog(host.getActivity());
        dialog.setTitle("设置备注名");
        dialog.setPositiveHint("确定");
        dialog.setNegativeHint("取消");
        EditText editText = dialog.getInput1();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        dialog.setTextAndHint(TextUtils.isEmpty(remark) ? "" : remark, TextUtils.isEmpty(nickname) ? "设置备注名" : nickname);
        editText.setSelection(editText.getText().length());
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                saveRemark(null, userId, dialog.getInputValues()[0].trim());
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
