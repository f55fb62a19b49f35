package com.zaltatro.android.qrcodescan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.share.QzoneShareHelper;

/**
 * 我的二维码：当前登录用户的昵称和二维码（内容为 USER_PREFIX 加用户 id）；扫一扫识别出这样的内容时打开该用户的主页。
 * 参数 "fromFo" 是打开它的入口。
 */
public class UserQRCodeFragment extends DelegateFragment {
    public static final String USER_PREFIX = "ktvuser:";

    /**
     * 二维码内容里的用户 id；不是"我的二维码"的内容时为 0
     */
    public static long parseUserId(String text) {
        if (TextUtils.isEmpty(text) || !text.startsWith(USER_PREFIX)) {
            return 0;
        }
        try {
            return Long.parseLong(text.substring(USER_PREFIX.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_user_qrcode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        getTitleDelegate().setTitle((CharSequence) "我的二维码");
        ((TextView) view.findViewById(R.id.user_qrcode_name)).setText(UserEnvironment.getNickName());
        int size = DeviceUtils.dip2px(220.0F);
        ((ImageView) view.findViewById(R.id.user_qrcode_image)).setImageBitmap(
                QzoneShareHelper.createQrCode(USER_PREFIX + UserEnvironment.getUserId(), size, size));
    }
}
