package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.album.activity.ShareImagesViewPagerFragment;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 看大图（type 32）：images 为逗号分开的图片地址，index 为先显示的一张
 */
public class PhotoJump extends StringTypeJumpHandler {

    private ArrayList<String> images = new ArrayList<String>();
    private int index;

    public PhotoJump() {
        super("32");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        images = new ArrayList<String>();
        String value = params.get("images");
        if (!TextUtils.isEmpty(value)) {
            images.addAll(Arrays.asList(value.split(",")));
        }
        index = StringUtils.parseInt(params.get("index"), 0);
    }

    @Override
    protected void execute() {
        if (images.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", images);
        bundle.putInt("index", index);
        FragmentLauncher.startFragment(ShareImagesViewPagerFragment.class, bundle);
    }
}
