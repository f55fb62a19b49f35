package com.zaltatro.android.app;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

/**
 * 附近的人：打开 KTV 模块页表里的附近页面（LBSNearbyMainFragment）的“附近的人”（页面类型 2），模块没加载时不打开
 */
public class NearbyUtils {

    public static void openNearby(Context context) {
        KtvComponentProvider module = KtvModuleRouter.getModule("NearbyUtils.openNearby");
        if (module != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_pageType", 2);
            module.getKtvTarget().startFragment("LBSNearbyMainFragment", bundle);
        }
    }
}
