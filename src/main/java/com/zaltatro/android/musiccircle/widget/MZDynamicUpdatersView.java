package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排有新动态的用户头像（最多 MAX_SHOWN 个）。
 */
public class MZDynamicUpdatersView extends LinearLayout {
    private static final int MAX_SHOWN = 5;
    private final ArrayList<MainDynamicUpdateAvatarResult.User> data = new ArrayList<>();

    public MZDynamicUpdatersView(Context context) {
        this(context, null);
    }

    public MZDynamicUpdatersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDynamics(List<MainDynamicUpdateAvatarResult.User> users) {
        data.clear();
        if (users != null) {
            data.addAll(users);
        }
        removeAllViews();
        int size = DeviceUtils.dip2px(24.0F);
        for (int i = 0; i < data.size() && i < MAX_SHOWN; i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = DeviceUtils.dip2px(4.0F);
            addView(avatar, params);
            Glide.with(getContext()).load(data.get(i).pic).placeholder(R.drawable.kg_login_user_avatar_default).into(avatar);
        }
    }

    public List<MainDynamicUpdateAvatarResult.User> getData() {
        return data;
    }
}
