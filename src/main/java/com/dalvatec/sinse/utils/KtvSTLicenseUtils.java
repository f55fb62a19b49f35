/*
 * Copies the license file, the face model, a lookup image and 20 sticker folders from the app's
 * assets into the external files directory through FileUtils. checkLicensePath and
 * checkResourcePath can run in either order and skip files that already have content. The three
 * arrays resPath, resName and res are parallel: entry i of each describes the same sticker, so
 * they must keep the same length and order.
 */
package com.dalvatec.sinse.utils;

import android.content.Context;

import com.zaltatro.android.R;

public class KtvSTLicenseUtils {

    private static final String TAG = "STLicenseUtils";

    /**
     * Copied to the files root by checkResourcePath.
     */
    public static final String LOOK_UP = "faceuwhite.png";
    public static final String LICENSE_NAME = "SenseME.lic";
    public static final String MODEL_NAME = "M_SenseME_Face_Video_5.3.3.model";

    /**
     * Asset folders; each entry is copied one level deep to the same relative path under the files
     * directory.
     */
    public static String[] resPath = {
            "sucai/cweichudao",
            "sucai/ericiyuanmengmeizi",
            "sucai/fengmengzhixin",
            "sucai/fenlianhudiejie",
            "sucai/huahuamao",
            "sucai/lujiaoxiaoshi",
            "sucai/mengmengmao",
            "sucai/mengmengshu",
            "sucai/mengmengxiong",
            "sucai/nihongdengyanjing",
            "sucai/qiudianzhan",
            "sucai/qiuguanzhu",
            "sucai/saihongmao",
            "sucai/xiaoermo",
            "sucai/xiaolubeileimao",
            "sucai/xinyuediandian",
            "sucai/xiongyaoxiongjing",
            "sucai/yingguangtuerduo",
            "sucai/zhongguofeng",
            "sucai/zhuanshiyanjing"
    };

    /**
     * Display names, matched by index with resPath.
     */
    public static String[] resName = {
            "C位出道",
            "二次元萌妹子",
            "粉梦之心",
            "粉恋蝴蝶结",
            "花花猫",
            "鹿角小饰",
            "萌萌猫",
            "萌萌鼠",
            "萌萌熊",
            "霓虹灯眼镜",
            "求点赞",
            "求关注",
            "腮红猫",
            "小恶魔",
            "小鹿贝雷帽",
            "心悦点点",
            "星耀熊镜",
            "右耳",
            "中国风",
            "钻石眼睛"
    };

    /**
     * Icon drawables, matched by index with resPath and resName.
     */
    public static int[] res = {
            R.drawable.ktv_coolplay_effect_icon1,
            R.drawable.ktv_coolplay_effect_icon2,
            R.drawable.ktv_coolplay_effect_icon3,
            R.drawable.ktv_coolplay_effect_icon4,
            R.drawable.ktv_coolplay_effect_icon5,
            R.drawable.ktv_coolplay_effect_icon6,
            R.drawable.ktv_coolplay_effect_icon7,
            R.drawable.ktv_coolplay_effect_icon8,
            R.drawable.ktv_coolplay_effect_icon9,
            R.drawable.ktv_coolplay_effect_icon10,
            R.drawable.ktv_coolplay_effect_icon11,
            R.drawable.ktv_coolplay_effect_icon12,
            R.drawable.ktv_coolplay_effect_icon13,
            R.drawable.ktv_coolplay_effect_icon14,
            R.drawable.ktv_coolplay_effect_icon15,
            R.drawable.ktv_coolplay_effect_icon16,
            R.drawable.ktv_coolplay_effect_icon17,
            R.drawable.ktv_coolplay_effect_icon18,
            R.drawable.ktv_coolplay_effect_icon19,
            R.drawable.ktv_coolplay_effect_icon20
    };


    /**
     * The boolean results are ignored, and a target that already has content is kept, so an
     * updated asset does not replace an existing copy.
     */
    public static void checkLicensePath(Context context) {
        FileUtils.copyFileIfNeed(context, LICENSE_NAME);
        FileUtils.copyFileIfNeed(context, MODEL_NAME);
    }

    /**
     * Every folder is copied before the lookup image, and an IOException in one folder does not
     * stop the others.
     */
    public static void checkResourcePath(Context context) {
        for (int i = 0; i < resPath.length; i++) {
            FileUtils.copyFolderIfNeed(context, resPath[i]);
        }
        FileUtils.copyFileIfNeed(context, LOOK_UP);
    }


}
